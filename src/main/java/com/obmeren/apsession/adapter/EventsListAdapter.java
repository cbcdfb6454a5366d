/*
 * Shows a list of events as cards and turns each card's buttons into navigation: selling a ticket,
 * scanning, or opening a sales dashboard. The adapter is built with the host activity and one list
 * type, and setData then supplies the rows; until then the list is empty. For each row,
 * onBindViewHolder picks which buttons and earnings to show from the row's user type and the list
 * type. It then fills in the text, role icon and cover, and attaches click listeners that capture
 * that row's event and pass it to the next screen in a Bundle. Any exception while binding is only
 * printed.
 */
package com.obmeren.apsession.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obmeren.apsession.R;
import com.obmeren.apsession.actvity.BaseFragmentActivity;
import com.obmeren.apsession.dialog.ComplimentaryDialogFragment;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.view.DashboardActvity;
import com.obmeren.apsession.view.ScannerActivity;
import com.obmeren.apsession.view.outletsellticket.OutletTicketSelectFragment;
import com.obmeren.apsession.view.rolls.AmbassdorsaleActivity;
import com.obmeren.apsession.view.sellaticket.TicketSelectFragment;

import java.util.ArrayList;

public class EventsListAdapter
        extends RecyclerView.Adapter<EventsListAdapter.MyViewHolder> {
    /**
     * The list type this adapter was built for, compared without case to "live", "Past" and
     * "draft"; any other value leaves the buttons as the user-type checks set them.
     */
    private final String event_type;

    /**
     * Host used to start the next screens, to load covers with Glide and to show the complimentary
     * dialog through its fragment manager.
     */
    private final FragmentActivity mainActivity;
    /**
     * Null until setData, and the caller's own list is held rather than a copy, so a caller who
     * changes it afterwards must notify the adapter for the rows to match.
     */
    private ArrayList<Events> eventsArrayList;

    public EventsListAdapter(FragmentActivity mainActivity, String event_type) {
        this.mainActivity = mainActivity;
        this.event_type = event_type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates one card per holder without attaching it to the parent; RecyclerView attaches
        // it and reuses it for other positions.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.events_list_adapter, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        try {

            // The position comes from RecyclerView and stays below getItemCount, which is 0 while
            // the list is null.
            final Events events = eventsArrayList.get(position);

            // Event_Scanner rows only ever get the scan button. Selling, the dashboard and the
            // earnings are hidden whatever the event_type. A recycled row may have been a post
            // pending review, so the button bar is shown again and the notice hidden.
            if (events.getUser_type().equals("Event_Scanner")) {
                holder.selllticket.setVisibility(View.GONE);
                holder.dashboardView.setVisibility(View.GONE);
                holder.cardScan.setVisibility(View.VISIBLE);
                holder.amountearned.setVisibility(View.GONE);
                holder.currency.setVisibility(View.GONE);
                holder.buttonView.setVisibility(View.VISIBLE);
                holder.eventReviewTxt.setVisibility(View.GONE);
            } else {
                holder.amountearned.setVisibility(View.VISIBLE);
                holder.currency.setVisibility(View.VISIBLE);
                // Selling and the dashboard start shown, as on a new row, since a recycled row may
                // have been an Event_Scanner row; the event_type checks below hide what they must.
                holder.selllticket.setVisibility(View.VISIBLE);
                holder.dashboardView.setVisibility(View.VISIBLE);
                if (events.getPostVisibility().equalsIgnoreCase("review_pending")) {
                    holder.selllticket.setVisibility(View.GONE);
                    holder.buttonView.setVisibility(View.GONE);
                    holder.eventReviewTxt.setVisibility(View.VISIBLE);
                } else {
                    holder.buttonView.setVisibility(View.VISIBLE);
                    holder.eventReviewTxt.setVisibility(View.GONE);
                }
                // The list type then narrows this. On a live list, Ambassador and Outlet rows lose
                // the scan button while other users keep it, and selling is shown again. On a Past
                // list, scanning and selling are hidden and only the dashboard stays, so a Manager
                // row there shows the dashboard and earnings only. On a draft list neither branch
                // applies, and selling and the dashboard stay as set above.
                if (event_type.equalsIgnoreCase("live")) {
                    if (events.getUser_type().equals("Ambassador") || events.getUser_type().equals("Outlet"))
                        holder.cardScan.setVisibility(View.GONE);
                    else
                        holder.cardScan.setVisibility(View.VISIBLE);
                    holder.selllticket.setVisibility(View.VISIBLE);
                } else if (event_type.equalsIgnoreCase("Past")) {
                    holder.cardScan.setVisibility(View.GONE);
                    holder.selllticket.setVisibility(View.GONE);
                    holder.dashboardView.setVisibility(View.VISIBLE);
                }
            }
            holder.eventDate.setText(events.getDate());
            holder.eventName.setText(events.getName());
            // Outlet rows never have amount or currency text shown; a recycled row's are cleared.
            if (!events.getUser_type().equals("Outlet")) {
                // The paid amount gets grouping and two decimals after a dollar sign, so 1234.5
                // becomes $1,234.50 under an English default locale; the currency code goes in its
                // own view.
                holder.amountearned.setText("$".concat(String.format("%,.2f", events.getPaid_amount())));
                holder.currency.setText(events.getCurrency());
            } else {
                holder.amountearned.setText("");
                holder.currency.setText("");
            }
            // The role icon is matched exactly for Manager and Ambassador and without case for
            // Outlet; any other user type, Event_Scanner included, clears the background.
            if (events.getUser_type().equals("Manager"))
                holder.evenTypeview.setBackgroundResource(R.drawable.manager);
            else if (events.getUser_type().equals("Ambassador"))
                holder.evenTypeview.setBackgroundResource(R.drawable.ambassador1);
            else if (events.getUser_type().equalsIgnoreCase("Outlet"))
                holder.evenTypeview.setBackgroundResource(R.drawable.outlet_img);
            else
                holder.evenTypeview.setBackgroundResource(0);

            // Listeners are set on every bind and replace the ones from the row's last use, so
            // each click acts on the event this row shows now.
            holder.selllticket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outlet (matched exactly) and Ambassador (matched without case) users open
                    // the shared fragment host with the event in a nested Bundle under "bundle"
                    // and the fragment to show under "EXTRA_FRAGMENT_SIGNUP"; the two differ only
                    // in which ticket fragment is passed.
                    if (events.getUser_type().equals("Outlet")) {
                        Intent intent = new Intent(mainActivity, BaseFragmentActivity.class);
                        Bundle bundle = new Bundle();
                        // If adding the event fails, the failure is printed and the screen still
                        // starts, with a bundle that lacks the event.
                        try {
                            bundle.putSerializable("extra_event", events);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", new OutletTicketSelectFragment());
                        mainActivity.startActivity(intent);
                    } else if (events.getUser_type().equalsIgnoreCase("Ambassador")) {
                        Intent intent = new Intent(mainActivity, BaseFragmentActivity.class);
                        Bundle bundle = new Bundle();
                        try {
                            bundle.putSerializable("extra_event", events);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", new TicketSelectFragment());
                        mainActivity.startActivity(intent);
                    } else {
                        // Every other user type gets the complimentary dialog instead, built from
                        // this event and shown through the host's fragment manager.
                        FragmentManager fm = mainActivity.getSupportFragmentManager();
                        ComplimentaryDialogFragment editNameDialogFragment = ComplimentaryDialogFragment.newInstance(events);
                        editNameDialogFragment.setMainActivity(mainActivity);
                        editNameDialogFragment.show(fm, "fragment_edit_name");
                    }
                }
            });
            // A cover is loaded only for a non-null, non-empty flyer URL.
            if (events.getHorizontalFlyer() != null && events.getHorizontalFlyer().length() > 0) {
                String imageUrl = events.getHorizontalFlyer();
                Glide.with(mainActivity)
                        .load(imageUrl)
                        .into(holder.imgEventCover);
            } else
                holder.imgEventCover.setBackgroundResource(0);

            holder.cardScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The scanner gets the event as a top-level extra under "eventsDetails", not
                    // inside a nested bundle.
                    Intent intent = new Intent(mainActivity, ScannerActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("eventsDetails", events);
                    intent.putExtras(bundle);
                    mainActivity.startActivity(intent);
                }
            });
            holder.dashboardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    Intent intent;
                    // The target screen and the key depend on the user. Ambassador and Outlet rows
                    // open the sales screen with the event under "events". Other rows open the
                    // dashboard with it under "eventsDetails", plus a "draft" flag when this is
                    // the draft list.
                    if (events.getUser_type().equals("Ambassador") || events.getUser_type().equals("Outlet")) {
                        intent = new Intent(mainActivity, AmbassdorsaleActivity.class);
                        bundle.putSerializable("events", events);
                    } else {
                        intent = new Intent(mainActivity, DashboardActvity.class);
                        bundle.putSerializable("eventsDetails", events);
                        if (event_type.equalsIgnoreCase("draft"))
                            bundle.putString("draft", "draft");
                    }
                    intent.putExtras(bundle);
                    mainActivity.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // A null user type or visibility, or any other failure, stops binding at that step and
            // is only printed, leaving the row with whatever the earlier steps set.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return eventsArrayList != null ? eventsArrayList.size() : 0;
    }


    /**
     * Replaces the whole list and redraws every row; passing null empties the list.
     */
    public void setData(ArrayList<Events> eventsArrayList) {
        this.eventsArrayList = eventsArrayList;
        notifyDataSetChanged();
    }

    /**
     * Looks up each view of a card once, when the card is inflated, so binding does no lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView amountearned;
        private final TextView currency;
        private final ImageView evenTypeview;

        private final LinearLayout dashboardView;
        private final LinearLayout cardScan;
        private final LinearLayout selllticket;
        private final TextView eventReviewTxt;
        private final LinearLayout buttonView;
        TextView eventDate, eventName;
        ImageView imgEventCover;

        MyViewHolder(View view) {
            super(view);

            currency = view.findViewById(R.id.currency);
            eventDate = view.findViewById(R.id.eventDate);
            eventName = view.findViewById(R.id.eventName);
            imgEventCover = view.findViewById(R.id.imgEventCover);
            amountearned = view.findViewById(R.id.amountearned);
            dashboardView = view.findViewById(R.id.dashboardView);
            cardScan = view.findViewById(R.id.cardScan);
            selllticket = view.findViewById(R.id.selllticket);
            evenTypeview = view.findViewById(R.id.evenTypeview);
            eventReviewTxt = view.findViewById(R.id.eventReviewTxt);
            buttonView = view.findViewById(R.id.buttonView);
        }
    }
}
