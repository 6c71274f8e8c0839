/*
 * Builds and shows two full-width dialogs. prDialog lets the user pick a date and a record type
 * from four spinners, whose listeners copy each choice into the instance fields dayStr, monthStr,
 * yearStr and typeStr. Its submit handler later reads those fields, prepends a PersonalRecord to
 * the signed-in user's log through DataHelper.loadLog and saveLog, and closes the dialog.
 * reportDialog writes a free-text report under the reports node of the given Firebase reference,
 * keyed by the current minute and the first user's username.
 */
package com.zalneno.crossfitwods.utilities;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalneno.crossfitwods.R;
import com.zalneno.crossfitwods.activities.MainActivity;
import com.zalneno.crossfitwods.objects.PersonalRecord;
import com.zalneno.crossfitwods.objects.User;
import com.zalneno.crossfitwods.objects.WODs;
import com.google.firebase.database.DatabaseReference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomDialogs {
    /**
     * These are set only by the spinner listeners below and read by the submit handler, so each
     * holds the last choice reported in the most recent prDialog. A field whose spinner never
     * reported a selection stays null.
     */
    private String dayStr;
    private String monthStr;
    private String typeStr;
    private String yearStr;

    /**
     * Custom Dialog for Submitting a PR or WOD Log entry
     *
     * @param context This is the current activity
     * @param list    This is the list of WODs
     * @param id      This is the position of the WOD in question inside the list
     */
    public void prDialog(final Context context, ArrayList<WODs> list, int id) {
        final Dialog dialogPr;
        // Spinners
        Spinner daySpinner;
        Spinner monthSpinner;
        Spinner yearSpinner;
        Spinner typeSpinner;

        // Cancel Button and Submit Button
        Button submitBtn;
        ImageView cancelBtn;
        EditText volumeET;
        EditText notesET;

        // Each listener indexes its array directly by position, so every spinner's adapter and its
        // listener must use the same array.
        String[] month = context.getResources().getStringArray(R.array.month);
        String[] day = context.getResources().getStringArray(R.array.day);
        String[] year = context.getResources().getStringArray(R.array.year);
        String[] type = context.getResources().getStringArray(R.array.type);

        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        // Day, month and year come from SimpleDateFormat output in the default time zone, and the
        // strings are parsed to ints; a day formatted as "07" parses to 7.
        int dayInt = Integer.parseInt(dayFormat.format(new Date()));
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
        int monthInt = Integer.parseInt(monthFormat.format(new Date()));
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        int yearInt = Integer.parseInt(yearFormat.format(new Date()));

        // Creates a Dialog
        dialogPr = new Dialog(context);
        dialogPr.setContentView(R.layout.custom_pr_dialog);
        // Creates Layout Parameters
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Gives the Layout Parameters the Dialog's attributes
        lp.copyFrom(dialogPr.getWindow().getAttributes());
        // Formats the Layout Parameters
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        // Gets each of the views
        TextView header = dialogPr.findViewById(R.id.pr_header);
        final EditText exerciseET = dialogPr.findViewById(R.id.pr_exercise_et);
        // list.get(id) throws if id is outside the list, before the dialog is ever shown.
        exerciseET.setText(list.get(id).getDate()); // sets exercise name to WOD date

        volumeET = dialogPr.findViewById(R.id.pr_volume_et);
        notesET = dialogPr.findViewById(R.id.pr_notes_et);
        submitBtn = dialogPr.findViewById(R.id.pr_submit_btn);
        daySpinner = dialogPr.findViewById(R.id.pr_spinner_day);
        monthSpinner = dialogPr.findViewById(R.id.pr_spinner_month);
        yearSpinner = dialogPr.findViewById(R.id.pr_spinner_year);
        typeSpinner = dialogPr.findViewById(R.id.pr_spinner_type);


        // This changes the header of the UI to the appropriate information depending on
        // the context from which you access the PR dialog
        if (MainActivity.onDetail) {
            // MainActivity.onDetail is a static flag read once here, so the header reflects its
            // value at the moment prDialog is called.
            header.setText("New WOD Log Entry");
        } else {
            header.setText("New Personal Record");
        }

        // Creates the adapters for each of the spinners
        ArrayAdapter dayAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, day);
        dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        daySpinner.setAdapter(dayAdapter);
        // Selection is by index, so day 15 selects entry 14 of R.array.day. Even though this runs
        // before the listener is attached, the spinner still reports the initial selection to
        // onItemSelected once laid out, which is what fills dayStr.
        daySpinner.setSelection(dayInt - 1);
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dayStr = day[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        ArrayAdapter monthAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, month);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(monthAdapter);
        // Month works the same way: the third month formats as "03", parses to 3 and selects index
        // 2.
        monthSpinner.setSelection(monthInt - 1);
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                monthStr = month[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter yearAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, year);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);
        // The year spinner always starts at its first entry and does not follow yearInt.
        yearSpinner.setSelection(0);
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                yearStr = year[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter typeAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, type);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);
        // No selection is set here, so the spinner starts at index 0. Its first report decides
        // volumeET's input type and hint before the user touches it.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                typeStr = type[position];
                // Comparison is exact and case-sensitive. A type string that matches none of the
                // four branches leaves volumeET's input type and hint as they were.
                if (typeStr.equals("Distance")) {
                    // Distance and Time allow decimal numbers, while Weight and Reps below accept
                    // whole numbers only.
                    volumeET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    volumeET.setHint("Enter Distance");

                } else if (typeStr.equals("Time")) {
                    volumeET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    volumeET.setHint("Enter Time");
                } else if (typeStr.equals("Weight")) {
                    volumeET.setInputType(InputType.TYPE_CLASS_NUMBER);
                    volumeET.setHint("Enter Weight");
                } else if (typeStr.equals("Reps")) {
                    volumeET.setInputType(InputType.TYPE_CLASS_NUMBER);
                    volumeET.setHint("Enter Reps");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Creates a Click Listener for the submit button
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks that an exercise was entered, then adds the entry to the log book
                String eName = exerciseET.getText().toString();
                // The date is assembled from the listener fields, not read from the spinners:
                // month M, day D and year Y give "M D, Y". A field that is still null is
                // concatenated as the text null.
                String eDate = monthStr + " " + dayStr + ", " + yearStr;
                String eType = typeStr;
                String eVolume = volumeET.getText().toString();
                String eNotes = notesET.getText().toString();
                // Only the exercise text is required; volume and notes may be empty strings.
                if (!eName.equals("")) {
                    // The whole log is read, the new entry is inserted at index 0 so the list runs
                    // newest first, and the full list is written back over the user's log file.
                    ArrayList<PersonalRecord> prList = DataHelper.loadLog(context);
                    prList.add(0, new PersonalRecord(eName, eDate, eType, eVolume, eNotes));
                    DataHelper.saveLog(context, prList);
                    Toast.makeText(context, "WOD info added to Log Book", Toast.LENGTH_SHORT).show();
                    dialogPr.dismiss();
                } else {
                    // On empty input the dialog stays open and the error appears on the exercise
                    // field.
                    exerciseET.setError("Please enter an exercise");
                }
            }
        });

        // Creates a Click Listener for the cancel button
        cancelBtn = dialogPr.findViewById(R.id.pr_cancel_iv);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPr.dismiss();
            }
        });


        // Shows the Dialog and sets the Layout Parameters
        dialogPr.show();
        // The full-width params copied from the window are applied only after show().
        dialogPr.getWindow().setAttributes(lp);
    }

    /**
     * Shows a dialog whose button stores the typed text as a report. userList must hold at least
     * one user, because the username of entry 0 becomes part of the database path.
     */
    public void reportDialog(final Context context, final ArrayList<User> userList,
                             final DatabaseReference mRef) {
        final Dialog dialog;
        final EditText reportDesc;
        Button reportBtn;
        ImageView reportCancel;

        dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_report_dialog);

        // Creates Layout Parameters
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Gives the Layout Parameters the Dialog's attributes
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Formats the Layout Parameters
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        reportDesc = dialog.findViewById(R.id.custom_report_et);
        reportBtn = dialog.findViewById(R.id.custom_report_btn);
        reportCancel = dialog.findViewById(R.id.report_cancel_iv);

        reportCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rDes = String.valueOf(reportDesc.getText());
                // The key has minute precision, so an hour of 14 and minute of 05 end the key with
                // 1405. Two reports from the same username within one minute share a path, and the
                // second setValue replaces the first.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                String currentDateandTime = sdf.format(new Date());

                // Empty text does nothing: there is no write and no message, and the dialog stays
                // open.
                if (!rDes.equals("")) {
                    // setValue is asynchronous; the dialog is dismissed and the toast shown
                    // without waiting for the write to finish.
                    mRef.child("reports").child(currentDateandTime).
                            child(userList.get(0).getUsername()).setValue(rDes);
                    dialog.dismiss();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden using the window token of the edit field from the
                    // just-dismissed dialog.
                    imm.hideSoftInputFromWindow(reportDesc.getWindowToken(), 0);
                    Toast.makeText(context, "Issue Reported", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
}
