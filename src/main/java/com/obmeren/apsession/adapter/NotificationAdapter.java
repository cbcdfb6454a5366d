/*
 * Shows notifications as cards, each with a message, a time and the sender's image loaded as a
 * bitmap. setData supplies the list; until it is called the list is empty. onBindViewHolder builds
 * the text, hands clicks on the whole card to the listener given at construction, and starts an
 * image load. The load's result is used only if it matches the tag on the row's image view. Any
 * exception while binding is only printed.
 */
package com.obmeren.apsession.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.obmeren.apsession.model.NotificationModel;
import com.obmeren.apsession.utils.AndroidUtilities;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NotificationAdapter
        extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    /**
     * Receives the notification of whichever card is clicked.
     */
    ItemClickListner itemClickListner;
    private Context mainActivity;
    /**
     * Null until setData; getItemCount reports 0 until then.
     */
    private ArrayList<NotificationModel> notificationModelArrayList;

    public NotificationAdapter(Context mainActivity, ItemClickListner itemClickListner) {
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
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        try {

            final NotificationModel notificationModel = notificationModelArrayList.get(position);
            String string_add = "";
            // A username prefix, taken from a string resource with USERNAME replaced by the name,
            // is added only when the name is non-empty and the type is not PURCHASED; the type is
            // read only once the name has passed its checks.
            if (notificationModel.getUsername() != null && !notificationModel.getUsername().isEmpty() && !notificationModel.getNotification_type().equals("PURCHASED"))
                string_add = mainActivity.getResources().getString(R.string.username).replace("USERNAME", notificationModel.getUsername());
            // The prefix and message are joined with a space and parsed as HTML, so with no prefix
            // the text starts with a space, and markup in the message is rendered.
            holder.subjectView.setText(Html.fromHtml(string_add + " " + notificationModel.getMessage()));
            holder.timing.setText(AndroidUtilities.getTimeCount(notificationModel.getCreated_on()));
            holder.carView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model captured at bind time is passed, not a position.
                    itemClickListner.onclickLisnter(notificationModel);
                }
            });
            // The tag names the image the row waits for, so that a late bitmap or failure for a
            // notification the holder showed before is dropped.
            holder.userImage.setTag(notificationModel.getImage());
            // Only a non-empty image starts a load; otherwise the placeholder is shown at once.
            if (notificationModel.getImage() != null && !notificationModel.getImage().isEmpty()) {
                // The placeholder shows until this row's own image arrives.
                holder.userImage.setImageResource(R.drawable.place_holder);
                // A new loader is made on each bind. Its listener returns false in both callbacks,
                // so Glide still goes on to deliver each result to the target below.
                new GlideImageLoader(mainActivity).bindImageAsBitmap(notificationModel.getImage(), new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // On failure the row shows the loader image, but only if it still waits
                        // for this image.
                        if (notificationModel.getImage().equals(holder.userImage.getTag()))
                            holder.userImage.setImageResource(R.drawable.app_img_loader);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The holder may already have been rebound when this late bitmap arrives;
                        // then it is dropped. A failed set is only printed.
                        try {
                            if (notificationModel.getImage().equals(holder.userImage.getTag()))
                                holder.userImage.setImageBitmap(resource);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
            } else
                holder.userImage.setImageResource(R.drawable.place_holder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return notificationModelArrayList != null ? notificationModelArrayList.size() : 0;
    }


    /**
     * Replaces the whole list and redraws every row; passing null empties it.
     */
    public void setData(ArrayList<NotificationModel> eventsArrayList) {
        this.notificationModelArrayList = eventsArrayList;
        notifyDataSetChanged();
    }

    /**
     * Static, so holders keep no reference to the adapter; the views are looked up once per
     * inflated card.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView subjectView, timing;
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
