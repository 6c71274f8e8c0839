/*
 * Holds one workout as three strings fixed at construction; in the tests date is the row title,
 * wod the detail text and keyword an image URI that the row loads.
 */
package com.zalneno.crossfitwods.objects;

import java.io.Serializable;

public class WODs implements Serializable {
    private final String date;
    private final String keyword;
    private final String wod;

    public WODs(String date, String keyword, String wod) {
        this.date = date;
        this.keyword = keyword;
        this.wod = wod;
    }

    public String getDate() {
        return date;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getWod() {
        return wod;
    }
}
