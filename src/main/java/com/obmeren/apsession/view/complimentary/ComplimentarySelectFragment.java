/*
 * Shows one event's complimentary ticket and lets the user pick a quantity before moving on to
 * registration. onCreate builds a single free Ticket from the event passed in the arguments, and
 * onViewCreated shows the cover image, the event name and a RecyclerView whose TicketAdapter reads
 * and writes that same allTickets list. Each spinner choice stores the quantity on the shared
 * Ticket and refreshes the button label through updateTotalAmount. Tapping the bottom panel runs
 * stepToRegistration, which turns the chosen quantity into numbered ticket copies, serialises them
 * with Gson and starts BaseFragmentActivity with a ComplimentaryRegistrationFragment.
 */
package com.obmeren.apsession.view.complimentary;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.obmeren.apsession.R;
import com.obmeren.apsession.actvity.BaseFragmentActivity;
import com.obmeren.apsession.common.Constants;
import com.obmeren.apsession.fragment.BaseFragment;
import com.obmeren.apsession.imageloader.GlideImageLoader;
import com.obmeren.apsession.imageloader.ImageLoader;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.Ticket;
import com.obmeren.apsession.pojo.TicketList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ComplimentarySelectFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = ComplimentarySelectFragment.class.getSimpleName();


    private ImageView btnClose;
    private View imgCoverOverlay;
    private RelativeLayout bottompanel;
    private LinearLayout layEventDetail;
    private RecyclerView listAllTickets;
    private TextView txtBtn, eventName;
    private ImageView imgCover;
    private ProgressBar progressBar;
    private Events eventDetail;
    /**
     * Holds the tickets on offer; onCreate adds at most one entry to it. The adapter receives this
     * same list object, so quantities picked in the rows are the values stepToRegistration reads
     * later.
     */
    private final ArrayList<Ticket> allTickets = new ArrayList<>();
    /**
     * Price format string for the button label, loaded in onViewCreated before the first call to
     * updateTotalAmount.
     */
    private String format;
    private ImageLoader imageLoader;

    @Override
    public void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Throws straight away if the fragment has no activity, so the code below can use the
        // activity without checking.
        Objects.requireNonNull(getActivity());
        FragmentActivity activity = getActivity();

        Context context = activity.getApplicationContext();
        imageLoader = new GlideImageLoader(context);

        hideToolbar();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The event must be present under this key once arguments exist, since the next lines
            // read its complimentary counts, fee and currency without checking for null.
            eventDetail = (Events) bundle.getSerializable("extra_event");

            Ticket comp = new Ticket();
            comp.setTitle("Complimentary");
            comp.setDescription("Complimentary tickets for sale");
            // With the price "0.00" this ticket never adds to the total in updateTotalAmount,
            // which only counts prices above zero, so the button keeps the plain checkout text.
            comp.setAdvancePrice("0.00");
            comp.setQtyLimit(eventDetail.getComplimentry_tickets());
            comp.setQtyleft(eventDetail.getComplimentry_tickets_left());
            comp.setQty(0);
            comp.setComp_fee(eventDetail.getComp_fee());
            comp.setCurrency(eventDetail.getCurrency());
            comp.setAdmissiontype("Complimentary");

            allTickets.add(comp);

        }

        setStatusBarColor(R.color.colorAccent);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.
                inflate(R.layout.fragment_ticket_selection,
                        container, false);
        txtBtn = rootView.findViewById(R.id.txtBtn);
        btnClose = rootView.findViewById(R.id.btnClose);
        bottompanel = rootView.findViewById(R.id.bottom_panel);

        layEventDetail = rootView.findViewById(R.id.layEventDetail);

        listAllTickets = rootView.findViewById(R.id.listAllTickets);
        eventName = rootView.findViewById(R.id.eventName);
        progressBar = rootView.findViewById(R.id.progressBar);
        imgCover = rootView.findViewById(R.id.imgCover);
        imgCoverOverlay = rootView.findViewById(R.id.imgCoverOverlay);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // Must be loaded before updateTotalAmount runs, because that method formats the total with
        // this string whenever the total is positive.
        format = getString(R.string.btn_check_out_with_price);
        updateTotalAmount();

        listAllTickets.setLayoutManager(new LinearLayoutManager(getActivity()));
        ViewCompat.setNestedScrollingEnabled(listAllTickets, false);
        // The cover's width is only known after layout, so the height and the detail panel's
        // offset are worked out in a one-shot global layout listener.
        imgCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams coverlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int wth = imgCover.getWidth();
                // Height follows the measured width by a fixed factor; for example, a width of
                // 1080 gives 1056.00002, which is cut to 1056 below.
                float hgt = wth * 0.9777778F;
                coverlp.width = wth;
                coverlp.height = (int) hgt;
                Log.e(TAG, "imgCover Dim:" + wth + "/" + hgt);
                imgCover.setLayoutParams(coverlp);
                // The overlay gets the same params object as the cover, so both always share the
                // same size.
                imgCoverOverlay.setLayoutParams(coverlp);
                // Removed on the first call so the resizing runs once and does not set off another
                // layout pass each time.
                imgCover.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                RelativeLayout.LayoutParams lleventlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The margin is never set on a view; it only serves as the top padding below. It
                // is the cover height less half the overlay margin constant, which pushes the
                // event details down to overlap the bottom of the cover.
                lleventlp.topMargin = (int) hgt - Constants.APP_EVENT_COVER_OVERLAY_MARGIN / 2;
                Log.i(TAG, "layEventDetail top margin: " + lleventlp.topMargin);

                layEventDetail.setPadding(0, lleventlp.topMargin, 0, 0);

            }
        });

        if (eventDetail != null) {
            if (eventDetail.getName() != null)
                eventName.setText(eventDetail.getName());
        }


        // A flyer is loaded only when the URL is non-empty; otherwise the default banner is shown
        // at once and the spinner is hidden.
        if (eventDetail != null && eventDetail.getHorizontalFlyer() != null && eventDetail.getHorizontalFlyer().length() > 0) {
            progressBar.setVisibility(View.VISIBLE);
            imageLoader.bindImage(imgCover, eventDetail.getHorizontalFlyer(), new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    imgCover.setImageResource(R.drawable.bg_add_event_banner);
                    // Returning false lets Glide go on and notify the target in its usual way
                    // after the fallback banner has been set.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            imgCover.setImageResource(R.drawable.bg_add_event_banner);
        }
        bottompanel.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        // The adapter is made last, after the listeners, and shares allTickets rather than a copy.
        final TicketAdapter ticketAdapter = new TicketAdapter(getActivity(), allTickets);
        listAllTickets.setAdapter(ticketAdapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClose: {
                // Closes the host activity held by the base fragment, which leaves this screen
                // without opening registration.
                baseActivity.finish();
                break;
            }
            case R.id.bottom_panel: {
                stepToRegistration();
                break;
            }
        }
    }

    /**
     * Sums quantity times price over the tickets that have a positive quantity and a price. For
     * example, quantity 2 at "15.50" gives 31.0. A price that cannot be parsed is logged and that
     * ticket is skipped. A price of zero or less adds nothing.
     */
    private void updateTotalAmount() {
        double totalAmount = 0;
        for (Ticket ticket : allTickets) {
            if (ticket != null && ticket.getQty() != null && ticket.getQty() > 0 && ticket.getAdvancePrice() != null) {
                try {
                    double price = Double.parseDouble(ticket.getAdvancePrice());
                    if (price > 0) {
                        totalAmount += ticket.getQty() * price;
                    } else {
                        Log.e(TAG, "price is less then 0");
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }


        }
        // When the total is zero, as with the free complimentary ticket, the label falls back to
        // plain checkout text instead of a formatted price.
        if (totalAmount > 0) {
            txtBtn.setText(String.format(format, totalAmount));
        } else {
            txtBtn.setText(getString(R.string.checkout));
        }
    }


    /**
     * Expands each ticket with quantity n into n clones and numbers them 1, 2, 3… across all
     * tickets, then passes the list as JSON to the registration screen.
     */
    private void stepToRegistration() {

        ArrayList<Ticket> selectedTicketList = new ArrayList<Ticket>();
        int ticketNo = 1;
        for (Ticket ticket : allTickets) {
            // Only the quantity and price are checked here, not the price value, so the
            // zero-priced complimentary ticket still goes through.
            if (ticket != null && ticket.getQty() != null && ticket.getQty() > 0 && ticket.getAdvancePrice() != null) {
                try {
                    // Unboxes the remaining count; if it is null, the exception is caught below
                    // and that ticket adds no copies.
                    int qtyleft = ticket.getQtyleft();
                    for (int i = 0; i < ticket.getQty(); i++) {
                        // the comp fee applies only while 50 or fewer tickets are left
                        if (qtyleft <= 50) {
                            // The fee is set on the shared ticket before cloning, so each copy
                            // keeps the fee it had when it was cloned. For example, with 52 left
                            // and quantity 4, the first two copies get 0.0 (at 52 and 51) and the
                            // last two get the comp fee (at 50 and 49).
                            ticket.setFees(ticket.getComp_fee());
                        } else
                            ticket.setFees(0.0);

                        qtyleft--;

                        Ticket selectedTicket = ticket.clone();
                        // A null clone is skipped and ticketNo is not advanced, so the numbers
                        // stay gapless.
                        if (selectedTicket != null) {
                            selectedTicket.setTicketNo(ticketNo);
                            selectedTicketList.add(selectedTicket);
                            ticketNo++;
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }

            }
        }
        if (selectedTicketList.size() > 0) {

            // The copies are wrapped in a TicketList so Gson writes a single JSON object, which
            // goes in the bundle as a string under "event_tickets".
            TicketList allTicketList = new TicketList();
            allTicketList.setAllTickets(selectedTicketList);
            String allTicketStr = new Gson().toJson(allTicketList);
            final Intent signupIntent = new Intent(getActivity(), BaseFragmentActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("event_detail", eventDetail);
            mBundle.putString("event_tickets", allTicketStr);
            signupIntent.putExtra("bundle", mBundle);
            signupIntent.putExtra("EXTRA_FRAGMENT_SIGNUP", new ComplimentaryRegistrationFragment());
            startActivity(signupIntent);

        } else {
            // Nothing was selected, so the user stays here and sees an error instead.
            Snackbar.make(listAllTickets, R.string.err_select_ticket, Snackbar.LENGTH_LONG).show();
        }

    }


    /**
     * Binds one row per ticket, each with a quantity spinner that writes the chosen value back
     * into the Ticket and calls the outer updateTotalAmount.
     */
    class TicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private static final String TAG = "TicketAdapter";
        private ArrayList<Ticket> ticketList = new ArrayList<Ticket>();

        private TicketAdapter(Context context, ArrayList<Ticket> ticketList) {
            // Replaces the empty list created by the field initialiser with the fragment's own
            // list, so changes in the rows reach the fragment.
            this.ticketList = ticketList;
            this.context = context;
            Log.i(TAG, "List size: " + ticketList.size());

        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.card_ticket_select, viewGroup, false);
            return new ItemViewHolder(view);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ItemViewHolder) {

                final ItemViewHolder viewHolder = (ItemViewHolder) holder;
                final Ticket ticket = ticketList.get(position);

                viewHolder.ticketType.setText(ticket.getTitle() != null ? ticket.getTitle() : "");
                viewHolder.ticketDesc.setText(ticket.getDescription() != null ? ticket.getDescription() : "");
                // A null remaining count is shown as "0".
                viewHolder.ticketQty.setText("Quantity Left:" + (ticket.getQtyleft() != null ? ticket.getQtyleft() : "0"));

                if (ticket.getQty() != null && ticket.getQty() > 0) {
                    viewHolder.layPriceType.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                } else {
                    viewHolder.layPriceType.setBackgroundColor(ContextCompat.getColor(context, R.color.color_5per_black));
                }
                final List<Integer> quant = new ArrayList<Integer>();

                // A sold-out row offers only 0, so no quantity can be picked for it.
                if ((ticket.getQtyleft() == null || ticket.getQtyleft() <= 0)) {

                    viewHolder.ticketCurrency.setText("SOLD OUT");
                    quant.add(0);
                } else {
                    viewHolder.ticketCurrency.setText(ticket.getCurrency());
                    viewHolder.ticketPrice.setText(ticket.getAdvancePrice() != null ? ticket.getAdvancePrice() : "");

                    // A limit that is missing, zero or less, or above 10 is replaced with 11, and
                    // the new value is stored on the ticket. For example, a limit of 4 offers 0 to
                    // 4, while a limit of 25 offers 0 to 11.
                    if (ticket.getQtyLimit() == null || ticket.getQtyLimit() <= 0 || ticket.getQtyLimit() > 10)
                        ticket.setQtyLimit(11);

                    // The entries run from 0 upward in steps of one, so a spinner position equals
                    // the quantity it stands for. That is why the listener can store pos directly
                    // and setSelection can take the quantity as an index.
                    for (int i = 0; i <= ticket.getQtyLimit(); i++) {
                        quant.add(i);
                    }
                }

                ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(context, android.R.layout.simple_spinner_item, quant);
                viewHolder.spinnQty.setAdapter(adapter);
                // A rebound row keeps the quantity chosen before.
                viewHolder.spinnQty.setSelection(ticket.getQty() != null ? ticket.getQty() : 0);

                viewHolder.spinnQty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int pos, final long l) {

                        Log.i(TAG, "Selected " + pos + " for ticket " + ticket.getTitle());
                        // Writes to the shared Ticket object, which is the same one
                        // stepToRegistration later expands.
                        ticket.setQty(pos);
                        if (pos > 0) {

                            viewHolder.layPriceType.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        } else {
                            viewHolder.layPriceType.setBackgroundColor(ContextCompat.getColor(context, R.color.color_5per_black));
                        }
                        // Recomputes the button label from every ticket, not only this row.
                        updateTotalAmount();
                    }

                    @Override
                    public void onNothingSelected(final AdapterView<?> adapterView) {
                        updateTotalAmount();
                    }
                });


            }

        }


        @Override
        public int getItemCount() {
            return ticketList.size();
        }

        /**
         * Looks up a row's child views once, when the row view is created, so binding does not
         * repeat findViewById.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            private final TextView ticketQty;
            private final Spinner spinnQty;
            private final TextView ticketDesc;
            private final TextView ticketType;
            private final LinearLayout layPriceType;
            private final TextView ticketCurrency;
            private final TextView ticketPrice;

            public ItemViewHolder(View itemView) {
                super(itemView);
                ticketQty = itemView.findViewById(R.id.ticketQty);
                spinnQty = itemView.findViewById(R.id.spinnQty);
                ticketDesc = itemView.findViewById(R.id.ticketDesc);
                ticketType = itemView.findViewById(R.id.ticketType);
                layPriceType = itemView.findViewById(R.id.layPriceType);
                ticketCurrency = itemView.findViewById(R.id.ticketCurrency);
                ticketPrice = itemView.findViewById(R.id.ticketPrice);

            }
        }
    }
}
