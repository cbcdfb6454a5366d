/*
 * Shows ticket sales in a RecyclerView from a list handed over by setData. When loading is flagged
 * and the list has more than one entry, the last position is drawn as a centred progress spinner
 * in place of a sale row. onCreateViewHolder and onBindViewHolder pick the row kind from
 * getItemViewType. A click on a sale row passes that row's model to the ItemClickListner.
 */
package com.obmeren.apsession.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.apsession.R;
import com.obmeren.apsession.interfaces.ItemClickListner;
import com.obmeren.apsession.model.Ticketsalemodel;
import com.obmeren.apsession.utils.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class SeachbynameAdapter extends RecyclerView.Adapter {

    /**
     * When true and the list has more than one entry, the last position renders as the loader
     * footer; it is changed through setIsToLoad.
     */
    boolean isToLoad;
    /**
     * Null until setData gets a non-null list or getDataList creates one. The adapter keeps the
     * caller's list object, not a copy.
     */
    private ArrayList<Ticketsalemodel> ticketsalemodelArrayList;
    private Context mainActivity;
    ItemClickListner itemClickListner;
    private static final int VIEWTYPE_LOADER = 0;

    private static final int VIEWTYPE_ITEM = 1;

    public SeachbynameAdapter(Context mainActivity, ItemClickListner itemClickListner) {
        this.mainActivity = mainActivity;
        this.itemClickListner = itemClickListner;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The loader row gets a bare FrameLayout, and FooterViewHolder adds the ProgressBar into
        // it.
        if (viewType == VIEWTYPE_LOADER) {
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            return new FooterViewHolder(frameLayout);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticketsale_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Footer holders are skipped, so only sale rows read from the list.
            if (holder instanceof MyViewHolder) {
                MyViewHolder myViewHolder = (MyViewHolder) holder;

                // When the last position is a footer, the entry at that index is not shown.
                Ticketsalemodel ticketsalemodel = ticketsalemodelArrayList.get(position);
                myViewHolder.soldDatetime.setText(ticketsalemodel.getExpirtation_date() + "- Ticket #" + ticketsalemodel.getId());
                myViewHolder.soldtoUser.setText(ticketsalemodel.getFirstname() + " " + ticketsalemodel.getLastname());

                // The email is shown when it is non-empty, otherwise the phone, so an empty email
                // with phone "x" gives "Delivered to :x".
                myViewHolder.deliveredto.setText("Delivered to :"
                        + (!ticketsalemodel.getUseremail().isEmpty() ?
                        ticketsalemodel.getUseremail() : ticketsalemodel.getPhone()));
                myViewHolder.ticketType.setText(ticketsalemodel.getTicket_type() + "-$" + ticketsalemodel.getPrice_paid());

                // A null or empty seller clears the text, so a recycled row does not keep the
                // previous row's seller.
                if (ticketsalemodel.getUsername() != null
                        && !ticketsalemodel.getUsername().isEmpty()) {
                    myViewHolder.soldbyuser.setText("Sold by :" + ticketsalemodel.getUsername());
                } else {
                    myViewHolder.soldbyuser.setText("");
                }
                myViewHolder.ticketstatus.setText(ticketsalemodel.getPayment_status());

                // The listener is set again on every bind so a click reports the model now at this
                // position, not the one the holder showed before.
                myViewHolder.soldTicketView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListner.onclickLisnter(ticketsalemodel);
                    }
                });

            }
        } catch (Exception e) {
            // Any exception while binding is printed, and the row keeps whatever fields were set
            // before it.
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        return ticketsalemodelArrayList != null ? ticketsalemodelArrayList.size() : 0;
    }

    public void setData(ArrayList<Ticketsalemodel> ticketsalemodels) {
        // A null list is ignored, which keeps the current data and skips the refresh.
        if (ticketsalemodels == null) {
            return;
        }
        this.ticketsalemodelArrayList = ticketsalemodels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 entries and isToLoad true, position 4 is the loader and 0 to 3 are sales. With a
        // single entry there is never a loader.
        return getItemCount() > 1 && position == getItemCount() - 1 && isToLoad ? VIEWTYPE_LOADER : VIEWTYPE_ITEM;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView soldDatetime, soldtoUser, soldbyuser,
                ticketType, deliveredto;
        LinearLayout resendBtn;
        TextView ticketstatus;

        LinearLayout soldTicketView;

        MyViewHolder(View itemView) {
            super(itemView);
            soldDatetime = itemView.findViewById(R.id.soldDatetime);
            soldtoUser = itemView.findViewById(R.id.soldtoUser);
            soldbyuser = itemView.findViewById(R.id.soldbyuser);
            ticketType = itemView.findViewById(R.id.ticketType);
            deliveredto = itemView.findViewById(R.id.deliveredto);
            resendBtn = itemView.findViewById(R.id.resendBtn);
            ticketstatus = itemView.findViewById(R.id.ticketstatus);
            soldTicketView = itemView.findViewById(R.id.soldTicketView);
        }
    }


    public void setIsToLoad(boolean isToLoad){
        this.isToLoad=isToLoad;

        // The Handler binds to the calling thread's Looper, so the refresh runs on a later pass of
        // that loop and not during the current call, for example inside a RecyclerView scroll or
        // layout callback, where RecyclerView rejects change notifications.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });

    }
    public List<Ticketsalemodel> getDataList(){

        // A missing list is created and stored, so the caller gets the adapter's own list. Adding
        // to it changes what the adapter shows, but only after a notify.
        if(ticketsalemodelArrayList==null){
            ticketsalemodelArrayList=new ArrayList<>();
            return ticketsalemodelArrayList;
        }else {
            return ticketsalemodelArrayList;
        }

    }

    /**
     * It is an inner class because it reads the adapter's mainActivity for colours.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar loader;

        public FooterViewHolder(View itemView) {
            super(itemView);

            FrameLayout layout = (FrameLayout) itemView;
            loader = new ProgressBar(layout.getContext());

            // The indeterminate tint setters exist from API 21 on. Older devices keep the default
            // spinner colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                loader.setIndeterminateTintList(ColorStateList.valueOf(mainActivity.getResources().getColor(R.color.colorPrimaryDark)));
                loader.setIndeterminateTintMode(PorterDuff.Mode.SRC_ATOP);
            }
            layout.addView(loader, LayoutHelper.createFrame(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Full width lets the centre gravity place the spinner in the middle of the row.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));


        }
    }
}
