/*
 * Holds a username for storage and for reading users out of the database.
 */
package com.zalneno.crossfitwods.objects;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * Not final, so it can be set after the empty constructor runs.
     */
    private String username;

    // Needed by DataHelper.childList, which fills users from the database
    public User() {
    }

    public User(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
