/*
 * Backs an AdapterView with PersonalRecord entries in the same way CommentsAdapter does for
 * comments: a range-checked getItem, position-based ids, and a getView that reuses or inflates
 * pr_item. getView then fills five text fields and shows the record value with a unit chosen from
 * the record's type.
 */
package com.zalneno.crossfitwods.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalneno.crossfitwods.R;
import com.zalneno.crossfitwods.objects.PersonalRecord;

import java.util.ArrayList;

public class PRAdapter extends BaseAdapter {

    // This will enable us to have positioned ids
    // In this case we will add 0x01010101 to each position
    private static final int ID_CONSTANT = 0x01010101;
    // Personal record list
    private ArrayList<PersonalRecord> prList;
    // Activity
    private Context context;

    //  Constructor for PR Adapter

    /**
     * @param context     - This is the activity specified
     * @param prList - Personal Record List
     *                    This is used to fill every item with the appropriate views
     */
    public PRAdapter(Context context, ArrayList<PersonalRecord> prList) {
        this.context = context;
        this.prList = prList;
    }

    // Gets the number of records in the list
    @Override
    public int getCount() {
        return prList == null ? 0 : prList.size();
    }

    // Gets a record by position in the List
    @Override
    public PersonalRecord getItem(int position) {
        return prList == null || position >= prList.size() || position < 0
                ? null : prList.get(position);
    }

    // This will enable us to have positioned ids
    // We are basically making it so that the id of every item is 0x01010101 + the position
    @Override
    public long getItemId(int position) {
        // Same scheme as CommentsAdapter: position 0 gets 0x01010101 and position 1 gets
        // 0x01010102.
        return ID_CONSTANT + position;
    }

    // This makes it so that a certain view is drawn for each item
    // In this case, it is pr_item.xml
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // if the View is null, create a new one from the pr_item.xml
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            v = inflater.inflate(R.layout.pr_item, parent, false);
        }

        // Gets the record in question
        PersonalRecord item = getItem(position);

        // If the record exists...
        if (item != null) {
            // Get each of the views
            TextView eName = v.findViewById(R.id.pr_exercise_tv);
            TextView eType = v.findViewById(R.id.pr_type_tv);
            TextView eVolume = v.findViewById(R.id.pr_record_tv);
            TextView eDate = v.findViewById(R.id.pr_date_tv);
            TextView eNotes = v.findViewById(R.id.pr_note_tv);

            // Place the record in the appropriate Text View
            if (item.getType().equals("Distance")) {
                // The four type strings are the same ones CustomDialogs.prDialog checks; a
                // Distance record of 400 shows as "400 Meters".
                eVolume.setText(item.getRecord() +" Meters");
            } else if (item.getType().equals("Weight")) {
                eVolume.setText(item.getRecord() + " lbs");
            } else if (item.getType().equals("Reps")) {
                // Reps shows the value with no unit.
                eVolume.setText(item.getRecord());
            } else if (item.getType().equals("Time")) {
                // No space is added here, so a value of 12 shows as "12Min".
                eVolume.setText(item.getRecord() +"Min");
            }
            // The type label gets a colon and a space, as in "Weight: ". A type matching none of
            // the branches above leaves eVolume with whatever text it already held, and a null
            // type throws at the first equals.
            eType.setText(item.getType()+ ": ");
            eName.setText(item.getExercise());
            eDate.setText(item.getDate());
            eNotes.setText(item.getNotes());
        }
        // and then return the converted view to the adapter
        return v;
    }
}
