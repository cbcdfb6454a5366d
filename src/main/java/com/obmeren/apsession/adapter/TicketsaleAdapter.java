/*
 * Shows ticket sales as RecyclerView rows and can draw the last position as a spinning loader
 * while more data is fetched. The caller supplies the list through setData, or fills the one
 * returned by getDataList, and turns the loader on or off with setIsToLoad. getItemViewType reads
 * that flag and the list size to choose between the footer holder and the item holder. Each item
 * row is filled from one Ticketsalemodel and passes that model to the ItemClickListner when its
 * resend button is tapped.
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

public class TicketsaleAdapter extends RecyclerView.Adapter {
    private static final int VIEWTYPE_LOADER = 0;
    private static final int VIEWTYPE_ITEM = 1;
    ItemClickListner itemClickListner;
    /**
     * Held by reference: setData stores the caller's list and getDataList returns that same list,
     * so edits made outside show only after a notify call.
     */
    private ArrayList<Ticketsalemodel> ticketsalemodelArrayList;
    private Context mainActivity;
    /**
     * Read by getItemViewType; setIsToLoad changes it and schedules a redraw.
     */
    boolean isToLoad;

    public TicketsaleAdapter(Context mainActivity, ItemClickListner itemClickListner) {
        this.mainActivity = mainActivity;
        this.itemClickListner = itemClickListner;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The loader footer holds only a progress bar
        if (viewType == VIEWTYPE_LOADER) {
            return new FooterViewHolder(new FrameLayout(parent.getContext()));
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ticketsale_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof MyViewHolder) {
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                //Get Ticket Details
                final Ticketsalemodel ticketsalemodel = ticketsalemodelArrayList.get(position);
                // Values are joined as they are, so id 12 gives the date followed directly by "-
                // Ticket #12".
                myViewHolder.soldDatetime.setText(ticketsalemodel.getExpirtation_date() + "" + "- Ticket #" + ticketsalemodel.getId());
                myViewHolder.soldtoUser.setText(ticketsalemodel.getFirstname() + " " + ticketsalemodel.getLastname());
                myViewHolder.ticketType.setText(ticketsalemodel.getTicket_type() + "-$" + ticketsalemodel.getPrice_paid());
                // A non-empty email is preferred over the phone, and the button label on the next
                // line uses the same test, so the two always agree.
                myViewHolder.deliveredto.setText("Delivered to :" + (!ticketsalemodel.getUseremail().isEmpty() ? ticketsalemodel.getUseremail() : ticketsalemodel.getPhone()));
                myViewHolder.ticketstatus.setText(!ticketsalemodel.getUseremail().isEmpty() ? "Resend Email" : "Resend Text");
                // PURCHASED in any letter case shows the fixed seller name; otherwise a non-empty
                // username is shown. With neither, the text is set to empty so a recycled row does
                // not keep an earlier seller.
                if (ticketsalemodel.getNotification_type() != null && ticketsalemodel.getNotification_type().equalsIgnoreCase("PURCHASED")) {
                    myViewHolder.soldbyuser.setText("Sold by :" + "Apsession");
                } else if (ticketsalemodel.getUsername() != null && !ticketsalemodel.getUsername().isEmpty())
                    myViewHolder.soldbyuser.setText("Sold by :" + ticketsalemodel.getUsername());
                else
                    myViewHolder.soldbyuser.setText("");
                // A new listener is set on every bind, so a tap reports the model at this position
                // and not the row the holder showed before.
                myViewHolder.resendBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListner.onclickLisnter(ticketsalemodel);
                    }
                });
            }


        } catch (Exception e) {
            // Any error while binding is printed and swallowed, and the row keeps whatever it had
            // been set to so far.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // The loader takes the last index instead of an extra slot, so this count never includes a
        // footer.
        return ticketsalemodelArrayList != null ? ticketsalemodelArrayList.size() : 0;
    }

    public void setData(ArrayList<Ticketsalemodel> ticketsalemodelArrayList) {
        // A null list is ignored and the previous data stays on screen.
        if (null == ticketsalemodelArrayList) return;
        this.ticketsalemodelArrayList = ticketsalemodelArrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position shows the loader only while more data is loading
        // and the list holds more than one item
        if (getItemCount() > 1) {
            // With 5 entries and isToLoad true, position 4 is the loader and positions 0 to 3 are
            // items; with one entry the flag has no effect.
            return position == getItemCount() - 1 && isToLoad ? VIEWTYPE_LOADER : VIEWTYPE_ITEM;
        } else
            return VIEWTYPE_ITEM;
    }

    /**
     * Inner rather than static because it reads the adapter's context for its colours.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar loader;

        public FooterViewHolder(View itemView) {
            super(itemView);
            FrameLayout frameLayout = (FrameLayout) itemView;
            loader = new ProgressBar(frameLayout.getContext());
            // Tinting the indeterminate drawable needs API 21; older devices keep the default
            // colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                loader.setIndeterminateTintList(ColorStateList.valueOf(mainActivity.getResources().getColor(R.color.colorPrimaryDark)));
                loader.setIndeterminateTintMode(PorterDuff.Mode.SRC_ATOP);
            }
            frameLayout.addView(loader, LayoutHelper.createFrame(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));
        }
    }

    public void setIsToLoad(boolean isToLoad) {
        this.isToLoad = isToLoad;
        // The redraw is posted to the calling thread's looper instead of running at once, so this
        // must be called on a thread that has a looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public List<Ticketsalemodel> getDataList() {
        // Creates the list on first use so callers can add to it directly; adding alone does not
        // redraw.
        if (ticketsalemodelArrayList == null)
            ticketsalemodelArrayList = new ArrayList<>();
        return ticketsalemodelArrayList;
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView soldbyuser, soldDatetime, soldtoUser, ticketType, deliveredto, ticketstatus;
        LinearLayout resendBtn;

        MyViewHolder(View v) {
            super(v);
            soldDatetime = v.findViewById(R.id.soldDatetime);
            soldtoUser = v.findViewById(R.id.soldtoUser);
            soldbyuser = v.findViewById(R.id.soldbyuser);
            ticketType = v.findViewById(R.id.ticketType);
            deliveredto = v.findViewById(R.id.deliveredto);
            resendBtn = v.findViewById(R.id.resendBtn);
            ticketstatus = v.findViewById(R.id.ticketstatus);

        }


    }

}
