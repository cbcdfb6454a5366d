/*
 * Lists people from RollsModel entries with a name, a pending mark for status "P", and a round
 * avatar loaded through Glide. Each holder keeps the target of its pending image load, and a
 * rebind clears it first, so a reused row never shows an earlier entry's picture. A row click
 * passes the bound model to the RollsonitemclickListner.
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

public class TicketScannerAdapter extends RecyclerView.Adapter<TicketScannerAdapter.MyViewHolder> {

    /**
     * Null until setData; getItemCount then reports zero rows.
     */
    private ArrayList<RollsModel> rollsModelArrayList;
    private Context mainActivity;
    private RollsonitemclickListner rollsonitemclickListner;

    public TicketScannerAdapter(Context mainActivity, RollsonitemclickListner rollsonitemclickListner) {
        this.mainActivity = mainActivity;
        this.rollsonitemclickListner = rollsonitemclickListner;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // An exception here or further down is printed by the catch at the end, leaving the
            // row partly bound.
            final RollsModel rollsModel = rollsModelArrayList.get(position);
            String name = rollsModel.getFirst_name();

            // "P" matches only in upper case. The "A" branch adds nothing, so accepted people and
            // every other status show the name alone.
            if ("P".equals(rollsModel.getInvitation_status())) {
                name = name.concat("\n" + "Pending*");
            } else if ("A".equalsIgnoreCase(rollsModel.getInvitation_status())) {
            }

            holder.username.setText(name);
            // The holder's earlier load is cancelled, and the row shows the placeholder until its
            // own image arrives.
            holder.image.setImageResource(R.drawable.place_holder);
            Glide.with(mainActivity.getApplicationContext()).clear(holder.target);

            // Only a null address skips the load, so any non-null string, empty included, goes to
            // the loader.
            if (rollsModel.getImage() != null) {

                GlideImageLoader glideImageLoader = new GlideImageLoader(mainActivity.getApplicationContext());
                glideImageLoader.bindImageAsBitmap(rollsModel.getImage(), new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide go on to hand the failure to the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSourceParam, boolean isFirstResource) {
                        // Returning false lets Glide deliver the bitmap to the target below.
                        return false;
                    }
                }, holder.target = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            holder.image.setImageBitmap(resource);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // The click listener is set on every bind so it reports the model now bound to this
            // row.
            holder.list_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rollsonitemclickListner.itemClicklisnter(rollsModel);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        return rollsModelArrayList != null ? rollsModelArrayList.size() : 0;
    }

    /**
     * Takes the caller's list object and redraws every row. A null list makes the adapter empty.
     */
    public void setData(ArrayList<RollsModel> rollsModelArrayList) {

        this.rollsModelArrayList = rollsModelArrayList;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView username;
        CircleImageView image;
        LinearLayout list_item;
        /**
         * The target of the image load last started for this row.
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
