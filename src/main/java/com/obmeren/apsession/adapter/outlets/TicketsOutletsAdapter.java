/*
 * Lists outlets as rows whose single text line combines the business name with an invitation
 * status: a pending mark or the total sale. Each row also shows a round logo and passes its
 * RollsModel to the ItemClickListner when tapped. Logos load through GlideImageLoader into a
 * SimpleTarget kept on each holder, so a recycled holder can cancel the load it started for an
 * earlier row before it begins a new one. setData swaps in the caller's list and redraws
 * everything.
 */
package com.obmeren.apsession.adapter.outlets;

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
import com.obmeren.apsession.interfaces.ItemClickListner;
import com.obmeren.apsession.model.RollsModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class TicketsOutletsAdapter extends RecyclerView.Adapter<TicketsOutletsAdapter.MyViewHolder> {
    /**
     * Only its application context is used, both for the image loader and for Glide.
     */
    private final Context mainActivity;
    private ArrayList<RollsModel> rollsModelArrayList;
    ItemClickListner itemClickListner;

    public TicketsOutletsAdapter(Context mainActivity, ItemClickListner itemClickListner) {
        this.mainActivity = mainActivity;
        this.itemClickListner = itemClickListner;
    }

    @Override
    public TicketsOutletsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.outlet_view, parent, false);
        return new TicketsOutletsAdapter.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try {
            final RollsModel rollsModel = rollsModelArrayList.get(position);
            String name = rollsModel.getBusiness_name();
            // P matches only in upper case, while A matches in any case; any other status,
            // including null, shows the name alone. A null business name throws at concat, and the
            // outer catch then skips the rest of the bind.
            if ("P".equals(rollsModel.getInvitation_status()))
                name = name.concat("\nPending*");
            else if ("A".equalsIgnoreCase(rollsModel.getInvitation_status())) {
                // Total sale arrives as text, e.g. "1234.5" shows as "$1,234.50" under a US
                // locale. A value that does not parse shows the name alone.
                try {
                    // A null total makes parseDouble throw, and that is handled by the inner catch
                    // so the name is still shown.
                    String formatedValue = String.format("%,.2f", Double.parseDouble(rollsModel.getTotalsale()));
                    name = name.concat("\n$" + formatedValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.username.setText(name);
            // Set again on each bind so a tap reports the model now shown and not a recycled row's
            // old one.
            holder.list_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListner.onclickLisnter(rollsModel);
                }
            });

            GlideImageLoader imageLoader = new GlideImageLoader(mainActivity.getApplicationContext());
            // The holder's earlier load is cancelled, and the row shows the default logo until its
            // own arrives. Rows without a logo make no image request.
            holder.image.setImageResource(R.drawable.outlet_img);
            Glide.with(mainActivity.getApplicationContext()).clear(holder.target);
            if (rollsModel.getBusiness_logo() != null && !rollsModel.getBusiness_logo().isEmpty())
                imageLoader.bindImageAsBitmap(rollsModel.getBusiness_logo(), new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }
                }, holder.target = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            // The bitmap goes straight onto the holder's image, and any error is
                            // printed rather than thrown back into the Glide callback.
                            holder.image.setImageBitmap(resource);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });

        } catch (Exception e) {
            // A bind that throws is printed, and the row keeps its earlier content and click
            // listener.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return rollsModelArrayList != null ? rollsModelArrayList.size() : 0;
    }

    public void setData(ArrayList<RollsModel> rollsModelArrayList) {
        // The caller's list is kept by reference, and null shows as empty.
        this.rollsModelArrayList = rollsModelArrayList;
        notifyDataSetChanged();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView username;
        CircleImageView image;
        LinearLayout list_item;
        /**
         * Set during binding. It stays null until the first logo load, and for rows without a logo
         * it still points at the target already cleared.
         */
        SimpleTarget<Bitmap> target;

        MyViewHolder(View v) {
            super(v);
            username = v.findViewById(R.id.username);
            image = v.findViewById(R.id.image);
            list_item = v.findViewById(R.id.list_item);
        }


    }

}
