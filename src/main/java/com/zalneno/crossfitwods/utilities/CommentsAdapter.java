/*
 * Feeds an AdapterView with Comments. getCount and getItem guard the list against null and
 * out-of-range positions. getView inflates comment_item only when no recycled view is passed in,
 * then fills its avatar, name, date and text from getItem. The list is stored by reference rather
 * than copied, so changes made to it elsewhere appear once the owning view refreshes.
 */
package com.zalneno.crossfitwods.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalneno.crossfitwods.R;
import com.zalneno.crossfitwods.objects.Comments;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CommentsAdapter extends BaseAdapter {

    // This will enable us to have positioned ids
    // In this case we will add 0x01010101 to each position
    private static final int ID_CONSTANT = 0x01010101;
    // Comments list
    private ArrayList<Comments> commentList;
    // Activity
    private Context context;

    //  Constructor for Comments Adapter

    /**
     * @param context     - This is the activity specified
     * @param commentList - Comment List
     *                    This is used to fill every item with the appropriate views
     */
    public CommentsAdapter(Context context, ArrayList<Comments> commentList) {
        this.context = context;
        this.commentList = commentList;
    }

    // Gets the number of Comments in the list
    @Override
    public int getCount() {
        return commentList == null ? 0 : commentList.size();
    }

    // Gets a Comment by position in the List
    @Override
    public Comments getItem(int position) {
        return commentList == null || position >= commentList.size() || position < 0
                ? null : commentList.get(position);
    }

    // This will enable us to have positioned ids
    // We are basically making it so that the id of every item is 0x01010101 + the position
    @Override
    public long getItemId(int position) {
        // ID_CONSTANT is added as an int and then widened to long, so position 2 yields 0x01010103
        // (16843011). Ids follow positions only, so an item that moves in the list gets a new id.
        return ID_CONSTANT + position;
    }

    // This makes it so that a certain view is drawn for each item
    // In this case, it is comment_item.xml
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // if the View is null, create a new one from the comment_item.xml
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            // Passing parent with attachToRoot false lets the root's layout params resolve against
            // the parent while leaving the adding of the row to the AdapterView itself.
            v = inflater.inflate(R.layout.comment_item, parent, false);
        }

        // Gets the Comment in question
        Comments item = getItem(position);

        // If the comment exists...
        if (item != null) {
            // Get each of the views
            CircleImageView iv = v.findViewById(R.id.comment_user_iv);
            TextView usernameTv = v.findViewById(R.id.comment_username_tv);
            TextView dateTv = v.findViewById(R.id.comment_date_tv);
            TextView comment = v.findViewById(R.id.comment_detail_tv);
            // Glide loads the image off the main thread and binds it to iv when ready. Calling
            // into on a recycled row replaces the request that row made for its earlier item.
            Glide.with(context).load(item.getImage()).into(iv);
            usernameTv.setText(item.getUsername());
            dateTv.setText(item.getPosted());
            comment.setText(item.getComment());

        }
        // and then return the converted view to the adapter
        return v;
    }
}
