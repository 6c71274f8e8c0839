/*
 * Lists WODs in a RecyclerView; the options menu switches it between all saved WODs and the
 * favorites, opens the log book and comments as list dialogs, or starts a report. Every switch
 * goes through showList, which sets shownList and showingFav together with a fresh adapter, so the
 * two stay in step. The adapter calls wodNav when a WOD is opened and favUpdate when a star is
 * toggled.
 */
package com.zalneno.crossfitwods.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.zalneno.crossfitwods.R;
import com.zalneno.crossfitwods.objects.WODs;
import com.zalneno.crossfitwods.utilities.CommentsAdapter;
import com.zalneno.crossfitwods.utilities.CustomDialogs;
import com.zalneno.crossfitwods.utilities.DataHelper;
import com.zalneno.crossfitwods.utilities.PRAdapter;
import com.zalneno.crossfitwods.utilities.WODsAdapter;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

public class MainActivity extends Activity implements WODsAdapter.AdapterListener {

    // Read by CustomDialogs: true when the log entry dialog is opened from a WOD
    public static boolean onDetail;

    private RecyclerView wodsRV;
    /**
     * Kept so that wodNav hands prDialog the same list that the adapter's ids refer to.
     */
    private ArrayList<WODs> shownList;
    private boolean showingFav = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        wodsRV = findViewById(R.id.main_wods_rv);
        wodsRV.setLayoutManager(new LinearLayoutManager(this));
        showList(DataHelper.loadWODs(this), false);
    }

    // Shows the given WODs in the list; fav tells whether they are the favorites
    private void showList(ArrayList<WODs> list, boolean fav) {
        shownList = list;
        showingFav = fav;
        WODsAdapter adapter = new WODsAdapter(this, list);
        // The listener must be set on every new adapter, or opening and starring rows would no
        // longer reach wodNav and favUpdate.
        adapter.setOnItemClickListener(this);
        wodsRV.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_wods:
                showList(DataHelper.loadWODs(this), false);
                return true;
            case R.id.menu_favorites:
                showList(DataHelper.loadFav(this), true);
                return true;
            case R.id.menu_log_book:
                // Read fresh from storage on each pick; with a null click listener, tapping a row
                // does nothing.
                new AlertDialog.Builder(this).setTitle("Log Book")
                        .setAdapter(new PRAdapter(this, DataHelper.loadLog(this)), null).show();
                return true;
            case R.id.menu_comments:
                new AlertDialog.Builder(this).setTitle("Comments")
                        .setAdapter(new CommentsAdapter(this, DataHelper.loadComments(this)), null).show();
                return true;
            case R.id.menu_report:
                new CustomDialogs().reportDialog(this, DataHelper.loadUser(this),
                        FirebaseDatabase.getInstance().getReference());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void wodNav(int id) {
        // Must be set before prDialog reads it: true gives the WOD log entry form rather than the
        // personal record one.
        onDetail = true;
        new CustomDialogs().prDialog(this, shownList, id);
    }

    @Override
    public void favUpdate() {
        // Only the favorites view is rebuilt, so an unstarred WOD drops out of it, while the full
        // list keeps all its rows.
        if (showingFav) {
            showList(DataHelper.loadFav(this), true);
        }
    }
}
