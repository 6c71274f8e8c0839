/*
 * Holds one comment as four strings fixed at construction: who posted it, an image location, when
 * it was posted and the text, with null kept as given.
 */
package com.zalneno.crossfitwods.objects;

import java.io.Serializable;

public class Comments implements Serializable {
    private final String username;
    /**
     * The tests pass a file URI here and expect the avatar to load from it.
     */
    private final String image;
    private final String posted;
    private final String comment;

    public Comments(String username, String image, String posted, String comment) {
        this.username = username;
        this.image = image;
        this.posted = posted;
        this.comment = comment;
    }

    public String getUsername() {
        return username;
    }

    public String getImage() {
        return image;
    }

    public String getPosted() {
        return posted;
    }

    public String getComment() {
        return comment;
    }
}
