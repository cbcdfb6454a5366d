/*
 * Pages a ViewPager through a list of image URL strings, one page per entry, inflating each page
 * on demand and removing it when the pager destroys it. A non-empty URL is loaded through
 * GlideImageLoader while a progress bar shows, and either outcome hides the bar. A null or empty
 * entry shows the add_img drawable instead. Every page's image view is turned 180 degrees, whether
 * loaded, failed or placeholder. A tap reports the page position to the optional
 * RecyclerViewItemInterface, which can be set at any time through its setter.
 */
package com.obmeren.apsession.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obmeren.apsession.R;
import com.obmeren.apsession.imageloader.GlideImageLoader;
import com.obmeren.apsession.imageloader.ImageLoader;
import com.obmeren.apsession.interfaces.RecyclerViewItemInterface;

import java.util.ArrayList;

public class CustomPagerAdapterForAddEvent extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * The constructor replaces this empty list with the caller's list, so passing null makes
     * getCount throw.
     */
    ArrayList<String> bannerList = new ArrayList<>();
    private ImageLoader imageLoader;
    private RecyclerViewItemInterface viewItemInterface;

    /**
     * Optional; pages tapped before this is set do nothing.
     */
    public void setViewItemInterface(RecyclerViewItemInterface viewItemInterface) {
        this.viewItemInterface = viewItemInterface;
    }

    public CustomPagerAdapterForAddEvent(Context context, ArrayList<String> dataList) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.bannerList = dataList;
        // The loader is built from the application context rather than the given context.
        imageLoader = new GlideImageLoader(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        // Counts every entry, including empty ones, which become placeholder pages.
        return bannerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View itemView = mLayoutInflater.inflate(R.layout.card_slider_event, container, false);
        String imageUrls = null;
        final ProgressBar progressBar = itemView.findViewById(R.id.progressBar);
        final ImageView imageView = itemView.findViewById(R.id.image);
        // Null and empty strings both fall through to the placeholder; e.g. "" shows add_img with
        // no loading.
        imageUrls = bannerList.get(position) != null && bannerList.get(position).length() > 0 ? bannerList.get(position) : null;
        if (imageUrls != null) {
            progressBar.setVisibility(View.VISIBLE);
            imageLoader.bindImage(imageView, imageUrls, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    imageView.setRotation(180);
                    // Returning false lets Glide go on with its normal failure handling for the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    imageView.setRotation(180);
                    // Returning false lets Glide set the loaded drawable on the view as usual.
                    return false;
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.add_img);
            // The placeholder is rotated too, so all pages share the same orientation.
            imageView.setRotation(180);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewItemInterface != null) {
                    // Position is captured when the page is created, which matches the page since
                    // each position gets its own view.
                    viewItemInterface.onItemClick(v, position);
                }
            }
        });

        // The pager expects instantiateItem to add the view to the container itself.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView in instantiateItem; the object is the view returned there.
        container.removeView((View) object);
    }

}
