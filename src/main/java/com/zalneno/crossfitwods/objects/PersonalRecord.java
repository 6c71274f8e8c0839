/*
 * Holds one log book or personal record entry as five strings fixed at construction; nothing is
 * parsed or checked, so record and date stay as typed.
 */
package com.zalneno.crossfitwods.objects;

import java.io.Serializable;

public class PersonalRecord implements Serializable {
    private final String exercise;
    private final String date;
    /**
     * The tests use Distance, Time, Weight and Reps, which set the unit the log book shows after
     * record, e.g. 500 Meters.
     */
    private final String type;
    private final String record;
    private final String notes;

    public PersonalRecord(String exercise, String date, String type, String record, String notes) {
        this.exercise = exercise;
        this.date = date;
        this.type = type;
        this.record = record;
        this.notes = notes;
    }

    public String getExercise() {
        return exercise;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getRecord() {
        return record;
    }

    public String getNotes() {
        return notes;
    }
}
