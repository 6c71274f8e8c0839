/*
 * Checks DataHelper against Robolectric's app storage and the in-memory FirebaseDatabase: that
 * childList keeps following the users node, that account data and a salted password hash land in
 * SharedPreferences, that shared lists load back in saved order, and that per-user lists live in
 * files named after the signed-in user.
 */
package com.zalneno.crossfitwods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.zalneno.crossfitwods.objects.Comments;
import com.zalneno.crossfitwods.objects.PersonalRecord;
import com.zalneno.crossfitwods.objects.User;
import com.zalneno.crossfitwods.objects.WODs;
import com.zalneno.crossfitwods.utilities.DataHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void childListFillsWithEachUserInTheDatabase() {
        DatabaseReference users = FirebaseDatabase.getInstance().getReference().child("users");
        users.child("u1").setValue(new User("alice"));
        ArrayList<User> list = DataHelper.childList(context);
        assertEquals(1, list.size());
        users.child("u2").setValue(new User("bob"));
        // The same list grows after a later write, so childList stays subscribed; 2 rather than 3
        // shows the first user is not added twice.
        assertEquals(2, list.size());
        // The database here keeps children in a sorted map, so u2's user comes after u1's.
        assertEquals("bob", list.get(list.size() - 1).getUsername());
    }

    @Test
    public void saveUserDataKeepsAccountDetails() throws Exception {
        SharedPreferences prefs = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        // Takes the preferences rather than a context, so the test can read back from the same
        // file.
        DataHelper.saveUserData(prefs, "athlete1", "a@b.com", "secret12");
        assertEquals("athlete1", prefs.getString("USER_NAME", null));
        assertEquals("a@b.com", prefs.getString("USER_EMAIL", null));
        // The password is kept as a salted hash that matches it, never as plain text
        String[] saltAndHash = prefs.getString("USER_PASSWORD", "").split(":");
        // The stored value is salt and hash in Base64 without line breaks, joined by a colon;
        // rehashing with PBKDF2-HMAC-SHA1, 10000 iterations and a 256-bit key must give the same
        // hash, so changing any of these in saveUserData fails this check.
        byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
                "secret12".toCharArray(), Base64.decode(saltAndHash[0], Base64.NO_WRAP), 10000, 256)).getEncoded();
        assertEquals(Base64.encodeToString(hash, Base64.NO_WRAP), saltAndHash[1]);
    }

    @Test
    public void listsLoadBackInOrderAndEmptyWhenNeverSaved() {
        ArrayList<WODs> wods = new ArrayList<>(Arrays.asList(new WODs("A", null, "1"), new WODs("B", null, "2")));
        // Each loader gives an empty list, not null, on the storage Robolectric starts fresh for
        // the test.
        assertTrue(DataHelper.loadWODs(context).isEmpty());
        assertTrue(DataHelper.loadGirls(context).isEmpty());
        assertTrue(DataHelper.loadHero(context).isEmpty());
        assertTrue(DataHelper.loadUser(context).isEmpty());
        assertTrue(DataHelper.loadComments(context).isEmpty());

        DataHelper.saveWODs(context, wods);
        // Saved as B then A and read back with A second, so order is kept as saved, not sorted.
        DataHelper.saveGirls(context, new ArrayList<>(Arrays.asList(wods.get(1), wods.get(0))));
        DataHelper.saveHero(context, new ArrayList<>(wods.subList(0, 1)));
        DataHelper.saveUser(context, new ArrayList<>(Arrays.asList(new User("x"), new User("y"))));
        DataHelper.saveComments(context, new ArrayList<>(Arrays.asList(new Comments("x", null, "now", "hi"))));
        assertEquals("B", DataHelper.loadWODs(context).get(1).getDate());
        assertEquals("A", DataHelper.loadGirls(context).get(1).getDate());
        assertEquals(1, DataHelper.loadHero(context).size());
        assertEquals("y", DataHelper.loadUser(context).get(1).getUsername());
        assertEquals("hi", DataHelper.loadComments(context).get(0).getComment());
    }

    @Test
    public void perUserListsAreKeptInTheSignedInUsersFiles() {
        // FirebaseAuth here reports this property as the signed-in user's name.
        String signedIn = System.getProperty("user.name");
        ArrayList<PersonalRecord> records = new ArrayList<>(Arrays.asList(new PersonalRecord("Row", "May 1, 2026", "Distance", "500", "")));
        DataHelper.savePR(context, records);
        DataHelper.saveLog(context, records);
        DataHelper.saveFav(context, new ArrayList<>(Arrays.asList(new WODs("A", null, "1"))));
        for (String file : new String[]{"pr.dat", "log.dat", "favs.dat"}) {
            // The name is joined to the file name with no separator, e.g. user sam gives sampr.dat
            // in the files directory.
            assertTrue(file, new File(context.getFilesDir(), signedIn + file).exists());
        }
        assertEquals("Row", DataHelper.loadPR(context).get(0).getExercise());

        // Another name means other files, which don't exist, so all three loads come back empty.
        System.setProperty("user.name", signedIn + "2");
        try {
            assertTrue(DataHelper.loadPR(context).isEmpty());
            assertTrue(DataHelper.loadLog(context).isEmpty());
            assertTrue(DataHelper.loadFav(context).isEmpty());
        } finally {
            // Restored in finally so a failed assertion cannot leave later tests reading another
            // user's files.
            System.setProperty("user.name", signedIn);
        }
        assertEquals("A", DataHelper.loadFav(context).get(0).getDate());
    }
}
