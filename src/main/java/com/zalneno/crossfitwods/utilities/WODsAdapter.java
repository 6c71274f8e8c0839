/*
 * Binds a list of WODs entries to card views in a RecyclerView, showing each entry's date, workout
 * text, an image and a star for whether its date appears in the stored favorites. Favorites are
 * read through DataHelper.loadFav when view holders are created and again on each star tap. A tap
 * toggles the entry by date, saves the list with DataHelper.saveFav and calls the listener's
 * favUpdate, while taps on the image or title report the adapter position through wodNav. The
 * listener must be set with setOnItemClickListener before any tap, since every click handler calls
 * it directly.
 */
package com.zalneno.crossfitwods.utilities;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalneno.crossfitwods.R;
import com.zalneno.crossfitwods.objects.WODs;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WODsAdapter extends RecyclerView.Adapter<WODsAdapter.ViewHolder>{

    private final Context context;
    private ArrayList<WODs> wodsList;
    /**
     * Cached favorites, refreshed in onCreateViewHolder and on each star tap, and read by
     * onBindViewHolder to pick the star icon.
     */
    private ArrayList<WODs> favList;
    /**
     * Scratch flag recomputed on every bind, not a per-item state.
     */
    private boolean isFav = false;

    //Fav Sync Interface
    public WODsAdapter.AdapterListener mListener;
    /**
     * wodNav receives the adapter position, an index into wodsList, and favUpdate fires after
     * every saved favorite change.
     */
    public interface AdapterListener {
        void wodNav(int id);
        void favUpdate();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView wodIV;
        public TextView wodTitle;
        public TextView wodDetail;
        public ImageView favBtn;

        public ViewHolder(@NonNull View view) {
            super(view);

            wodIV = view.findViewById(R.id.wod_list_iv);
            wodTitle = view.findViewById(R.id.card_title);
            wodDetail = view.findViewById(R.id.card_detail);
            favBtn = view.findViewById(R.id.card_fav_btn);

            wodIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION is returned while the item is being removed or layout is
                    // pending, so the check skips the callback then.
                    int position = getAdapterPosition();

                    if (position != RecyclerView.NO_POSITION) {
                        mListener.wodNav(position);
                    }
                }
            });
            wodTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();

                    if (position != RecyclerView.NO_POSITION) {
                        mListener.wodNav(position);
                    }
                }
            });
            favBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // Reloads favorites from storage before comparing, so the toggle works on the
                    // saved list rather than the cached one.
                    favList = DataHelper.loadFav(context);

                    if (position != RecyclerView.NO_POSITION) {

                        //Checks the boolean variable if it's a favorite
                        boolean isFav = false;
                        int favIndex = -1;
                        // Favorites are matched by date string, and the loop does not stop early,
                        // so if dates match at indexes 0 and 2, favIndex ends as 2.
                        for (int i = 0; i < favList.size(); i++) {
                            if (favList.get(i).getDate().equals(wodsList.get(position).getDate())) {
                                isFav = true;
                                favIndex = i;
                            }
                        }
                        if (isFav == false) {
                            Toast.makeText(context, "You Added " + wodsList.get(position).getDate() + " to Favorites", Toast.LENGTH_SHORT).show();
                            favBtn.setImageResource(R.drawable.ic_star_black);
                            // A new WODs is built from date, keyword and wod instead of storing
                            // the list's own object.
                            favList.add(new WODs(wodsList.get(position).getDate(), wodsList.get(position).getKeyword(), wodsList.get(position).getWod()));
                            DataHelper.saveFav(context, favList);
                            mListener.favUpdate();
                        } else {
                            Toast.makeText(context, "You Removed " + wodsList.get(position).getDate() + " to Favorites", Toast.LENGTH_SHORT).show();
                            favBtn.setImageResource(R.drawable.ic_star_border_black);
                            // Only the one matched entry is removed, even if several share the
                            // date.
                            favList.remove(favIndex);
                            DataHelper.saveFav(context, favList);
                            mListener.favUpdate();
                        }
                    }
                }
            });
        }
    }

    public WODsAdapter(Context context, ArrayList<WODs> dataset) {
        this.context = context;
        this.wodsList = dataset;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // This local shadows the context field and is used only for loading favorites and
        // inflating.
        Context context = parent.getContext();
        favList = DataHelper.loadFav(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.wod_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Holders are reused, so the flag is reset to keep a star from a previous row from
        // carrying over.
        isFav = false;
        for (int i = 0; i < favList.size(); i++) {
            if (favList.get(i).getDate().equals(wodsList.get(position).getDate())) {
                isFav = true;
            }
        }

        final WODs wod = wodsList.get(position);

        ImageView wodIV = holder.wodIV;
        holder.wodTitle.setText(wod.getDate());
        holder.wodDetail.setText(wod.getWod());
        ImageView favBtn = holder.favBtn;
        if (isFav == false) {
            favBtn.setImageResource(R.drawable.ic_star_border_black);
        } else {
            favBtn.setImageResource(R.drawable.ic_star_black);
        }
        // The keyword is loaded as an image address, a null keyword falls back to a fixed default
        // image, and fit() scales it to the ImageView's size.
        String keyword = wodsList.get(position).getKeyword();
        if (keyword != null) {
            Picasso.with(context).load(keyword).fit().into(wodIV);
        } else {
            Picasso.with(context).load("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/images%2Fdefault.jpg?alt=media&token=YOUR_TOKEN").fit().into(wodIV);
        }
    }

    @Override
    public int getItemCount() {
        // wodsList is held by reference from the constructor, so the count follows changes the
        // caller makes to that list.
        return wodsList.size();
    }

    /**
     * Sets the AdapterListener that serves both the navigation and favorite callbacks.
     */
    public void setOnItemClickListener(AdapterListener listener) {
        this.mListener = listener;
    }
}
