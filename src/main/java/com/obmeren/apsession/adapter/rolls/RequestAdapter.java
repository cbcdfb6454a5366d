/*
 * Lists notification-style entries from RequestModel. Each card shows HTML-formatted text built
 * from an optional username and the message, a time label, and an avatar loaded through
 * GlideImageLoader when the model has an image address. Tapping a card hands that row's model to
 * the ItemClickListner given at construction. setData replaces the whole list and redraws every
 * row; until it is called the list is null and no rows show.
 */
package com.obmeren.apsession.adapter.rolls;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.obmeren.apsession.R;
import com.obmeren.apsession.imageloader.GlideImageLoader;
import com.obmeren.apsession.interfaces.ItemClickListner;
import com.obmeren.apsession.model.RequestModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.MyViewHolder> {

    private Context mainActivity;
    /**
     * Null until setData is called, and held by reference rather than copied.
     */
    private ArrayList<RequestModel> requestModelArrayList;
    private ItemClickListner itemClickListner;

    public RequestAdapter(Context mainActivity, ItemClickListner itemClickListner) {
        this.mainActivity = mainActivity;
        this.itemClickListner = itemClickListner;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int i) {
        // Any failure while binding is caught and printed, and the row keeps whatever was set
        // before the failure.
        try {

            final RequestModel requestModel = requestModelArrayList.get(i);
            String usernames = "";
            if (requestModel.getUsername() != null && !requestModel.getUsername().isEmpty()) {
                // The username string resource serves as a template: every "USERNAME" in it is
                // replaced by the name, and the result is placed in front of the message. With no
                // name, the subject is the message alone.
                usernames = mainActivity.getResources().getString(R.string.username).replace("USERNAME", requestModel.getUsername());
            }
            String subject = usernames + requestModel.getMessage();
            // The text is parsed as HTML, so markup in the resource or the message is rendered
            // rather than shown as raw text.
            holder.subjectView.setText(Html.fromHtml(subject));
            holder.timing.setText(requestModel.getTimediff());

            // A new listener is set on each bind and replaces the one from the row this view
            // showed before, so a tap reports the model bound last.
            holder.carView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListner.onclickLisnter(requestModel);
                }
            });

            if (requestModel.getImage() != null && !requestModel.getImage().isEmpty()) {
                new GlideImageLoader(mainActivity).bindImageAsBitmap(requestModel.getImage(), new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Shows the app_img_loader drawable when loading fails. Returning false
                        // leaves Glide to continue its usual failure handling.
                        holder.userImage.setImageResource(R.drawable.app_img_loader);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide deliver the bitmap to the target below.
                        return false;
                    }
                }, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            // Any error while setting the bitmap is printed and ignored.
                            holder.userImage.setImageBitmap(resource);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Rows without an image get the place_holder drawable, so a recycled view does not
                // keep a previous row's picture.
                holder.userImage.setImageResource(R.drawable.place_holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // Returns zero when setData has not been called.
        return (requestModelArrayList != null ? requestModelArrayList.size() : 0);
    }

    public void setData(ArrayList<RequestModel> requestModelArrayList) {
        this.requestModelArrayList = requestModelArrayList;
        notifyDataSetChanged();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView timing;
        TextView subjectView;
        CardView carView;
        CircleImageView userImage;

        MyViewHolder(View view) {
            super(view);
            subjectView = view.findViewById(R.id.subjectView);
            timing = view.findViewById(R.id.timing);
            carView = view.findViewById(R.id.carView);
            userImage = view.findViewById(R.id.userImage);
        }
    }


}
