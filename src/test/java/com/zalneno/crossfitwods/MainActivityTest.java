/*
 * Drives MainActivity under Robolectric through its list, menu and dialogs. Each test saves two
 * WODs before the activity is built, since onCreate reads them only once. Helpers idle the main
 * looper so the RecyclerView lays out its rows, poll for images that loaders fetch off the main
 * thread, and read which drawable resource a star came from. Database writes are seen by listeners
 * registered on the in-memory FirebaseDatabase, and MainActivity.onDetail, being static, is set by
 * tests rather than assumed.
 */
package com.zalneno.crossfitwods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zalneno.crossfitwods.activities.MainActivity;
import com.zalneno.crossfitwods.objects.Comments;
import com.zalneno.crossfitwods.objects.PersonalRecord;
import com.zalneno.crossfitwods.objects.User;
import com.zalneno.crossfitwods.objects.WODs;
import com.zalneno.crossfitwods.utilities.CustomDialogs;
import com.zalneno.crossfitwods.utilities.DataHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A drawable inside the project as a file URI, so image loaders read it from disk; the path is
     * relative, so tests must run from the module directory.
     */
    private static final String IMAGE = new File("src/main/res/drawable/ic_star_black.png").toURI().toString();

    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void start() {
        DataHelper.saveWODs(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(
                new WODs("Monday 201214", IMAGE, "5 rounds for time"),
                new WODs("Tuesday 201215", IMAGE, "Rest day"))));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.main_wods_rv);
    }

    // The list's rows once it is laid out again
    private int shownRows() {
        // The RecyclerView adds child views only once laid out, so the count stays 0 until posted
        // layout work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list.getChildCount();
    }

    private View row(int i) {
        shownRows();
        // getChildAt counts laid-out views, so i matches the adapter position only while the list
        // is not scrolled.
        return list.getChildAt(i);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    // Picasso and Glide load on their own threads, then deliver on the main looper
    private static Drawable loadedImage(ImageView view) throws InterruptedException {
        // Up to 50 rounds of 100 ms real sleep plus 300 ms of looper time, about 5 seconds of wall
        // time, stopping once a drawable is set; null comes back if none arrives.
        for (int i = 0; i < 50 && view.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        return view.getDrawable();
    }

    private static int starOf(View row) {
        // Robolectric records the resource a drawable was created from, which tells ic_star_black
        // from ic_star_border_black.
        return shadowOf(((ImageView) row.findViewById(R.id.card_fav_btn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void wodListShowsEachWod() throws InterruptedException {
        assertEquals(2, shownRows());
        View row = row(1);
        assertEquals("Tuesday 201215", text(row, R.id.card_title));
        assertEquals("Rest day", text(row, R.id.card_detail));
        assertEquals(R.drawable.ic_star_border_black, starOf(row));
        assertNotNull(loadedImage(row.findViewById(R.id.wod_list_iv)));
    }

    @Test
    public void starThenUnstarTogglesFavoriteAndIcon() {
        row(0).findViewById(R.id.card_fav_btn).performClick();
        assertEquals("You Added Monday 201214 to Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals("Monday 201214", DataHelper.loadFav(activity).get(0).getDate());
        assertEquals(R.drawable.ic_star_black, starOf(row(0)));

        row(0).findViewById(R.id.card_fav_btn).performClick();
        assertTrue(DataHelper.loadFav(activity).isEmpty());
        assertEquals(R.drawable.ic_star_border_black, starOf(row(0)));
    }

    @Test
    public void favoritesViewDropsAnUnstarredWod() {
        // Starring Tuesday first means the favorites view has exactly that one row, at index 0.
        row(1).findViewById(R.id.card_fav_btn).performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_favorites);
        assertEquals(1, shownRows());
        assertEquals("Tuesday 201215", text(row(0), R.id.card_title));

        // favUpdate reloads the favorites while they are shown, so unstarring here removes the
        // row.
        row(0).findViewById(R.id.card_fav_btn).performClick();
        assertEquals(0, shownRows());
        // The full list is reloaded from the saved WODs, so both rows return whatever the
        // favorites hold.
        shadowOf(activity).clickMenuItem(R.id.menu_wods);
        assertEquals(2, shownRows());
    }

    @Test
    public void openingAWodLogsItWithTodaysDate() {
        row(1).findViewById(R.id.card_title).performClick();
        // Static, and MainActivity never resets it, so it stays true for tests that follow; the
        // other dialog test clears it itself.
        assertTrue(MainActivity.onDetail);
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("New WOD Log Entry", text(dialog.getWindow().getDecorView(), R.id.pr_header));
        Spinner type = dialog.findViewById(R.id.pr_spinner_type);
        // Position 1 is the Time type: it changes the hint to Enter Time and later saves type
        // Time; the idle lets the spinner's selection callback run.
        type.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter Time", ((EditText) dialog.findViewById(R.id.pr_volume_et)).getHint().toString());
        ((EditText) dialog.findViewById(R.id.pr_volume_et)).setText("12");

        dialog.findViewById(R.id.pr_submit_btn).performClick();
        PersonalRecord entry = DataHelper.loadLog(activity).get(0);
        assertEquals("Tuesday 201215", entry.getExercise());
        // The date is today's full month name and day, a comma and a space, then the first entry
        // of R.array.year rather than the current year.
        assertEquals(new SimpleDateFormat("MMMM d, ", Locale.US).format(new Date())
                + activity.getResources().getStringArray(R.array.year)[0], entry.getDate());
        assertEquals("Time", entry.getType());
        assertEquals("WOD info added to Log Book", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logEntryNeedsAnExerciseAndCancelCloses() {
        // Cleared because it is static and may be left true by another test; false gives the
        // personal record form, prefilled from the WOD with id 0.
        MainActivity.onDetail = false;
        new CustomDialogs().prDialog(activity, DataHelper.loadWODs(activity), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New Personal Record", text(dialog.getWindow().getDecorView(), R.id.pr_header));
        EditText exercise = dialog.findViewById(R.id.pr_exercise_et);
        assertEquals("Monday 201214", exercise.getText().toString());

        exercise.setText("");
        // An empty exercise blocks submit: the field shows an error, nothing is logged and the
        // dialog stays open.
        dialog.findViewById(R.id.pr_submit_btn).performClick();
        assertEquals("Please enter an exercise", exercise.getError().toString());
        assertTrue(DataHelper.loadLog(activity).isEmpty());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.pr_cancel_iv).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logBookShowsEachRecordWithItsUnit() {
        DataHelper.saveLog(activity, new ArrayList<>(Arrays.asList(
                new PersonalRecord("Row", "May 1, 2026", "Distance", "500", "easy"),
                new PersonalRecord("Fran", "May 2, 2026", "Time", "4", ""),
                new PersonalRecord("Deadlift", "May 3, 2026", "Weight", "300", ""),
                new PersonalRecord("Pull-ups", "May 4, 2026", "Reps", "20", ""))));
        shadowOf(activity).clickMenuItem(R.id.menu_log_book);
        ListView lv = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // getView with a null convertView builds a row without laying out the dialog's list.
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("Row", text(first, R.id.pr_exercise_tv));
        assertEquals("Distance: ", text(first, R.id.pr_type_tv));
        assertEquals("May 1, 2026", text(first, R.id.pr_date_tv));
        assertEquals("easy", text(first, R.id.pr_note_tv));
        // Units follow the type: Distance adds " Meters", Time adds "Min" with no space (4 gives
        // 4Min), Weight adds " lbs" and Reps adds nothing.
        String[] records = {"500 Meters", "4Min", "300 lbs", "20"};
        for (int i = 0; i < records.length; i++) {
            assertEquals(records[i], text(lv.getAdapter().getView(i, null, lv), R.id.pr_record_tv));
        }
    }

    @Test
    public void commentsShowAvatarAndText() throws InterruptedException {
        DataHelper.saveComments(activity, new ArrayList<>(Arrays.asList(
                new Comments("coach", IMAGE, "Dec 1, 2026", "Great WOD"))));
        shadowOf(activity).clickMenuItem(R.id.menu_comments);
        ListView lv = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The looper is idled so the dialog's list has laid out its first row before
        // getChildAt(0).
        shadowOf(Looper.getMainLooper()).idle();
        View row = lv.getChildAt(0);
        assertEquals("coach", text(row, R.id.comment_username_tv));
        assertEquals("Dec 1, 2026", text(row, R.id.comment_date_tv));
        assertEquals("Great WOD", text(row, R.id.comment_detail_tv));
        assertNotNull(loadedImage(row.findViewById(R.id.comment_user_iv)));
    }

    // Every snapshot that the database hands a listener at the path, the first one at once
    private static List<DataSnapshot> watch(String... path) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        for (String name : path) {
            ref = ref.child(name);
        }
        List<DataSnapshot> seen = new ArrayList<>();
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Snapshots pile up in arrival order; the listener is never removed, so it records
                // for the rest of the test.
                seen.add(dataSnapshot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        return seen;
    }

    @Test
    public void reportIsWrittenUnderTimeAndFirstUser() {
        DataHelper.saveUser(activity, new ArrayList<>(Arrays.asList(new User("alice"), new User("bob"))));
        // The report path uses the minute of submission, so the stamp is taken at minute
        // precision.
        SimpleDateFormat minute = new SimpleDateFormat("yyyyMMddHHmm");
        String stamp = minute.format(new Date());
        // Registered before submitting so the write is captured; its first entry is the snapshot
        // of the still-empty path, given at once.
        List<DataSnapshot> sent = watch("reports", stamp, "alice");
        shadowOf(activity).clickMenuItem(R.id.menu_report);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.custom_report_et)).setText("Crash on start");
        dialog.findViewById(R.id.custom_report_btn).performClick();

        String now = minute.format(new Date());
        // If the clock moved to a new minute in between, the report sits under that minute
        // instead, e.g. a stamp ending 1259 and a submit at 13:00 write under a stamp ending 1300,
        // and a new watch reads it in its first snapshot.
        DataSnapshot report = now.equals(stamp) ? sent.get(sent.size() - 1) : watch("reports", now, "alice").get(0);
        // The report is stored as a plain string under the first saved user's name.
        assertEquals("Crash on start", report.getValue(String.class));
        assertFalse(dialog.isShowing());
        assertEquals("Issue Reported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyReportSendsNothingAndCancelCloses() {
        DataHelper.saveUser(activity, new ArrayList<>(Arrays.asList(new User("alice"))));
        // Watching the whole reports node catches a write anywhere below it, so a size of 1, the
        // initial snapshot alone, means nothing was sent.
        List<DataSnapshot> seen = watch("reports");
        shadowOf(activity).clickMenuItem(R.id.menu_report);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.custom_report_btn).performClick();
        assertEquals(1, seen.size());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.report_cancel_iv).performClick();
        assertFalse(dialog.isShowing());
    }
}
