/*
 * Lists role members with a name, a status line and a round avatar, and forwards taps to a
 * RollsonitemclickListner. An invitation status of exactly "P" adds a pending marker; "A" in any
 * case adds the total sale as a grouped dollar amount. The avatar is loaded as a bitmap into a
 * SimpleTarget kept on the view holder, so the next bind of that holder can clear the earlier
 * request before starting its own. Rows whose user type is "admin" in any case ignore taps. Errors
 * during binding are printed and the row is left as far as it got.
 */
package com.obmeren.apsession.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.obmeren.apsession.R;
import com.obmeren.apsession.imageloader.GlideImageLoader;
import com.obmeren.apsession.interfaces.RollsonitemclickListner;
import com.obmeren.apsession.model.RollsModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class EventManagerAdapter extends RecyclerView.Adapter<EventManagerAdapter.MyViewHolder> {
    private ArrayList<RollsModel> rollsModelArrayList;
    private Context mainActivity;
    /**
     * Receives the member model of a tapped non-admin row.
     */
    private RollsonitemclickListner rollsonitemclickListner;

    public EventManagerAdapter(Context mainActivity, RollsonitemclickListner rollsonitemclickListner) {
        this.mainActivity = mainActivity;
        this.rollsonitemclickListner = rollsonitemclickListner;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.list_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int pos) {
        try {
            final RollsModel rollsModel = rollsModelArrayList.get(pos);
            String str = rollsModel.getFirst_name();
            // "P" must match exactly, while "A" below is compared without regard to case.
            if ("P".equals(rollsModel.getInvitation_status())) {
                str = str.concat("\nPending*");
            } else if ("A".equalsIgnoreCase(rollsModel.getInvitation_status())) {
                // A non-numeric total shows the first name alone.
                try {
                    double val = Double.parseDouble(rollsModel.getTotalsale());
                    // Grouped with two decimals in the default locale; a total of "1234.5" becomes
                    // "$1,234.50" on the second line.
                    str = str.concat("\n$" + String.format("%,.2f", val));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.username.setText(str);
            // The holder's earlier load is cancelled, and the row shows the placeholder until its
            // own image arrives.
            holder.image.setImageResource(R.drawable.place_holder);
            Glide.with(mainActivity.getApplicationContext()).clear(holder.target);
            // With no image URL the row keeps the placeholder set above.
            if (rollsModel.getImage() != null) {
                RequestListener<Bitmap> requestListener = new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        // Returning false lets Glide pass the failure on to the target as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide deliver the bitmap to the target below.
                        return false;
                    }
                };
                // A new loader is created for each bind that has an image.
                GlideImageLoader imageLoader = new GlideImageLoader(mainActivity.getApplicationContext());
                // The target is stored on the holder in the same expression that starts the load,
                // so the next bind of this holder can clear it.
                imageLoader.bindImageAsBitmap(rollsModel.getImage(), requestListener, holder.target = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            // The bitmap goes straight onto the holder's image view; any error
                            // setting it is printed rather than thrown.
                            holder.image.setImageBitmap(resource);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }


                    }
                });
            }
            holder.list_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Admin rows are skipped, with the comparison ignoring case.
                    if (!rollsModel.getUser_type().equalsIgnoreCase("admin")) {
                        rollsonitemclickListner.itemClicklisnter(rollsModel);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return rollsModelArrayList != null ? rollsModelArrayList.size() : 0;
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setData(ArrayList<RollsModel> required) {
        this.rollsModelArrayList = required;
        notifyDataSetChanged();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView image;
        TextView username;
        LinearLayout list_item;
        /**
         * Set in onBindViewHolder when an image load starts; null until the first such bind, and
         * used to clear that load on rebind.
         */
        SimpleTarget<Bitmap> target;

        MyViewHolder(View itemView) {
            super(itemView);
            username = itemView.findViewById(R.id.username);
            image = itemView.findViewById(R.id.image);
            list_item = itemView.findViewById(R.id.list_item);

        }
    }
}
