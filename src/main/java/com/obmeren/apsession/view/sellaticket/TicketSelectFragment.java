/*
 * Shows an event's ticket types, lets the user pick a quantity for each, and hands the chosen
 * seats to a registration screen. onCreate reads the event from the arguments, onCreateView binds
 * the views, and onViewCreated sizes the cover image, loads the flyer and posts a ticket request.
 * A successful reply replaces allTickets and installs a TicketAdapter over that same list. Spinner
 * choices in the adapter write quantities straight into the shared Ticket objects, so
 * updateTotalAmount and stepToRegistration both read whatever the rows last set.
 */
package com.obmeren.apsession.view.sellaticket;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.actvity.BaseFragmentActivity;
import com.obmeren.apsession.common.Constants;
import com.obmeren.apsession.fragment.BaseFragment;
import com.obmeren.apsession.imageloader.GlideImageLoader;
import com.obmeren.apsession.imageloader.ImageLoader;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.Ticket;
import com.obmeren.apsession.pojo.EventDetail;
import com.obmeren.apsession.pojo.TicketList;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class TicketSelectFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = TicketSelectFragment.class.getSimpleName();
    private RecyclerView listAllTickets;
    /**
     * Starts empty, so the first total update shows the plain checkout label; after a successful
     * reply the adapter holds this same list reference.
     */
    private ArrayList<Ticket> allTickets = new ArrayList<>();
    /**
     * Read from the "extra_event" argument and stays null without arguments; jsonRequest reads its
     * id and user type without a null check.
     */
    private Events eventDetail;
    private TextView txtBtn;
    /**
     * Checkout label with a price placeholder; it must be loaded before updateTotalAmount can
     * format a positive total.
     */
    private String format;
    private ImageView btnClose;
    private RelativeLayout bottompanel;
    private TextView eventName;
    private ImageView imgCover;
    private ProgressBar progressBar;
    private ImageLoader imageLoader;
    private View imgCoverOverlay;
    private LinearLayout layEventDetail;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        Context appContext = Objects.requireNonNull(activity).getApplicationContext();
        imageLoader = new GlideImageLoader(appContext);

        hideToolbar();
        Bundle extra = getArguments();
        if (extra != null) {
            // Any Serializable stored under this key is cast to Events here.
            eventDetail = (Events) extra.getSerializable("extra_event");
        }
        setStatusBarColor(R.color.colorAccent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_selection, container, false);
        txtBtn = view.findViewById(R.id.txtBtn);
        btnClose = view.findViewById(R.id.btnClose);
        bottompanel = view.findViewById(R.id.bottom_panel);
        layEventDetail = view.findViewById(R.id.layEventDetail);
        listAllTickets = view.findViewById(R.id.listAllTickets);
        eventName = view.findViewById(R.id.eventName);
        progressBar = view.findViewById(R.id.progressBar);
        imgCover = view.findViewById(R.id.imgCover);
        imgCoverOverlay = view.findViewById(R.id.imgCoverOverlay);
        return view;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before updateTotalAmount, which needs it whenever the total is positive.
        format = getString(R.string.btn_check_out_with_price);
        updateTotalAmount();
        listAllTickets.setLayoutManager(new LinearLayoutManager(getActivity()));
        ViewCompat.setNestedScrollingEnabled(listAllTickets, false);
        // Waits for a layout pass so imgCover has a real width to scale from.
        imgCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                int originalWidth = imgCover.getWidth();
                // The height follows the measured width, e.g. a 900 px wide cover gets 900 ×
                // 0.9777778 ≈ 880.00002, truncated to 880 below.
                float imgHeight = (float) originalWidth * 0.9777778F;
                params.width = originalWidth;
                // The same truncated height doubles as the vertical offset for the event details.
                int topMargin = params.height = (int) imgHeight;
                Log.e(TAG, "imgCover Dim:" + originalWidth + "/" + imgHeight);
                imgCover.setLayoutParams(params);
                imgCoverOverlay.setLayoutParams(params);
                // Removed after the first call so later layout passes do not resize the cover
                // again.
                imgCover.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                /*
                Event info is an overlay on the event cover image, so layEventDetail
                is pushed down by the cover height minus half of
                Constants.APP_EVENT_COVER_OVERLAY_MARGIN.
                 */
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Integer division halves the constant, rounding down when it is odd; with a cover
                // height of 880 the offset is 880 minus that half.
                int marginTopOfLayEventDetail = topMargin - Constants.APP_EVENT_COVER_OVERLAY_MARGIN / 2;
                params2.topMargin = marginTopOfLayEventDetail;
                Log.i(TAG, "layEventDetail top margin: " + params2.topMargin);
                // The offset is applied as top padding, so layEventDetail keeps whatever layout
                // params it already has.
                layEventDetail.setPadding(0, params2.topMargin, 0, 0);
            }
        });

        if (eventDetail != null && eventDetail.getName() != null) {
            eventName.setText(eventDetail.getName());
        }
        // Only a non-empty flyer URL is loaded; otherwise the spinner is hidden and the fallback
        // banner shown at once.
        if (eventDetail != null && eventDetail.getHorizontalFlyer() != null && eventDetail.getHorizontalFlyer().length() > 0) {
            progressBar.setVisibility(View.VISIBLE);
            imageLoader.bindImage(imgCover, eventDetail.getHorizontalFlyer(), new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // On failure the spinner is hidden and the fallback banner replaces the cover.
                    progressBar.setVisibility(View.GONE);
                    imgCover.setImageResource(R.drawable.bg_add_event_banner);
                    // Returning false leaves Glide to run its own failure handling on the target
                    // after this callback.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide set the loaded drawable on imgCover itself.
                    return false;
                }

            });
        } else {
            progressBar.setVisibility(View.GONE);
            imgCover.setImageResource(R.drawable.bg_add_event_banner);
        }
        bottompanel.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        // The ticket list is requested each time the view is created, after the listeners are in
        // place.
        getEventDetailById();
    }

    @Override
    public void onClick(View v) {
        // Only the bottom panel and the close button are wired to this listener; other ids fall
        // through.
        switch (v.getId()) {
            case R.id.bottom_panel:
                stepToRegistration();
                break;
            case R.id.btnClose:
                baseActivity.finish();
                break;
        }
    }

    @SuppressLint("LongLogTag")
    private void updateTotalAmount() {
        double totalAmount = 0.0;
        double price;
        for (Ticket ticket : allTickets) {
            if (ticket != null && ticket.getQty() != null && ticket.getQty() > 0) {
                if (ticket.getAdvancePrice() != null) {
                    try {
                        price = Double.parseDouble(ticket.getAdvancePrice());
                        if (price > 0) {
                            totalAmount += ticket.getQty() * price;
                        } else {
                            Log.e(TAG, "price is less then 0");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (totalAmount > 0) {
            txtBtn.setText(String.format(format, totalAmount));
        } else {
            txtBtn.setText(getString(R.string.checkout));
        }
    }

    /**
     * Applies the same filter as updateTotalAmount, then expands each chosen type into one clone
     * per seat with a running number across all types in list order. Example: 3 of the first type
     * and 2 of the second give tickets numbered 1–3 and 4–5.
     */
    private void stepToRegistration() {


        ArrayList<Ticket> buyrTickets = new ArrayList<>();
        int no = 1;
        double price;

        for (Ticket ticket : allTickets) {
            if (ticket != null && ticket.getQty() != null && ticket.getQty() > 0) {
                if (ticket.getAdvancePrice() != null) {
                    try {
                        price = Double.parseDouble(ticket.getAdvancePrice());
                        if (price > 0) {
                            // Fees are set on the original ticket before the copies are made from
                            // it.
                            ticket.setFees(calculateFees(price, ticket));
                            // one numbered copy per purchased seat
                            for (int i = 0; i < ticket.getQty(); i++) {
                                Ticket newTicketGen = ticket.clone();
                                newTicketGen.setTicketNo(no);
                                buyrTickets.add(newTicketGen);
                                no++;
                            }

                        } else {
                            Log.e(TAG, "price is less then 0");
                        }
                    } catch (Throwable e) {
                        // A failure on one ticket skips only that ticket; tickets already expanded
                        // stay in the list.
                        e.printStackTrace();
                    }
                }
            }
        }
        // With no priced, positive-quantity ticket, the user gets a Snackbar instead of
        // navigation.
        if (buyrTickets.size() > 0) {
            TicketList ticketList = new TicketList();
            ticketList.setAllTickets(buyrTickets);
            // The chosen seats are passed on as a JSON string of a TicketList rather than as
            // objects.
            String buyTickets = new Gson().toJson(ticketList);
            Intent eventDetailIntent = new Intent(getActivity(), BaseFragmentActivity.class);
            Bundle eventDetailBundle = new Bundle();
            eventDetailBundle.putSerializable("event_detail", eventDetail);
            eventDetailBundle.putString("event_tickets", buyTickets);
            eventDetailIntent.putExtra("bundle", eventDetailBundle);
            // The event and ticket JSON travel inside the "bundle" extra, and the fragment to show
            // travels under "EXTRA_FRAGMENT_SIGNUP"; these keys must match what the receiving
            // activity reads.
            eventDetailIntent.putExtra("EXTRA_FRAGMENT_SIGNUP", new TicketRegistrationFragment());
            startActivity(eventDetailIntent);

        } else {
            Snackbar.make(listAllTickets, R.string.err_select_ticket, Snackbar.LENGTH_LONG).show();
        }
    }

    @SuppressLint("LongLogTag")
    private double calculateFees(double price, Ticket ticket) {
        double fees = 0.0;
        try {
            if (ticket.getCash_proccessing_fee_percentage() > 0) {
                fees = fees + ((ticket.getCash_proccessing_fee_percentage() / 100f) * price);

            }
            if (ticket.getCash_convenience_fee_dollar_amount().doubleValue() > 0) {
                fees = fees + ticket.getCash_convenience_fee_dollar_amount().doubleValue();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return 0.0;
        }

        return fees;
    }


    /**
     * Inner, not static, so its spinner listener can call the fragment's updateTotalAmount; it
     * shares the ticket list reference passed in, so quantity changes land in allTickets.
     */
    class TicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final String TAG = "TicketAdapter";
        private final Context context;
        private ArrayList<Ticket> ticketList = new ArrayList<>();

        private TicketAdapter(Context context, ArrayList<Ticket> ticketList) {
            this.ticketList = ticketList;
            this.context = context;
            Log.i(TAG, "List size: " + this.ticketList.size());
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflation uses the parent's context, while row colours use the context given to the
            // constructor.
            Context context = parent.getContext();

            View view = LayoutInflater.from(context)
                    .inflate(R.layout.card_ticket_select, parent, false);
            return new TicketAdapter.ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                final ItemViewHolder viewHolder = (ItemViewHolder) holder;
                final Ticket ticket = ticketList.get(position);
                viewHolder.ticketType.setText(ticket.getTitle() != null ? ticket.getTitle() : "");
                viewHolder.ticketDesc.setText(ticket.getDescription() != null ? ticket.getDescription() : "");
                // Shows the remaining stock as reported by the server, not reduced by the current
                // selection.
                viewHolder.ticketQty.setText("Quantity Left:" + ticket.getQtyleft());
                // The price strip is highlighted only when this ticket already has a positive
                // quantity.
                if (ticket.getQty() != null && ticket.getQty() > 0) {
                    viewHolder.layPriceType.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                } else {
                    viewHolder.layPriceType.setBackgroundColor(ContextCompat.getColor(context, R.color.color_5per_black));
                }
                ArrayList<Integer> list = new ArrayList<>();
                // A sold-out row offers only 0, so no seats of that type can be chosen.
                if (ticket.getQtyleft() < 1) {
                    viewHolder.ticketCurrency.setText("SOLD OUT");
                    list.add(0);

                } else {
                    viewHolder.ticketCurrency.setText(ticket.getCurrency());
                    viewHolder.ticketPrice.setText(ticket.getAdvancePrice() != null ? ticket.getAdvancePrice() : "");
                    // A missing, non-positive or above-10 limit is replaced by 11; the list runs
                    // from 0 to the limit inclusive, e.g. a limit of 4 gives 0–4, five entries.
                    if (ticket.getQtyLimit() == null || ticket.getQtyLimit() <= 0 || ticket.getQtyLimit() > 10) {
                        // Written back into the shared ticket, so later binds of this row see 11.
                        ticket.setQtyLimit(11);
                    }

                    for (int i = 0; i <= ticket.getQtyLimit(); i++) {
                        list.add(i);
                    }
                }
                ArrayAdapter<Integer> dataAdapter = new ArrayAdapter<>(context,
                        android.R.layout.simple_spinner_item, list);

                // attaching data adapter to spinner; a rebound row keeps the quantity chosen
                viewHolder.spinnQty.setAdapter(dataAdapter);
                // List entry i holds the value i, so the stored quantity is also the spinner
                // index; a rebound row therefore shows the earlier choice.
                viewHolder.spinnQty.setSelection(ticket.getQty() != null ? ticket.getQty() : 0);
                // The spinner may report the restored selection once laid out; that rewrites the
                // same quantity and only recomputes the total.
                viewHolder.spinnQty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        Log.i(TAG, "Selected " + position + " for ticket " + ticket.getTitle());
                        // The position is the quantity, since each list entry equals its index.
                        ticket.setQty(position);
                        if (position > 0) {
                            viewHolder.layPriceType.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        } else {
                            viewHolder.layPriceType.setBackgroundColor(ContextCompat.getColor(context, R.color.color_5per_black));
                        }
                        // Recomputes the checkout label from all tickets, not just this row.
                        updateTotalAmount();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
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
         * Holds the row views found once at creation so binding does no repeated lookups.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            private final TextView ticketQty;
            private final Spinner spinnQty;
            private final TextView ticketDesc;
            private final TextView ticketType;
            private final LinearLayout layPriceType;
            private final TextView ticketCurrency;
            private final TextView ticketPrice;

            public ItemViewHolder(View view) {
                super(view);

                ticketQty = view.findViewById(R.id.ticketQty);
                spinnQty = view.findViewById(R.id.spinnQty);
                ticketDesc = view.findViewById(R.id.ticketDesc);
                ticketType = view.findViewById(R.id.ticketType);
                layPriceType = view.findViewById(R.id.layPriceType);
                ticketCurrency = view.findViewById(R.id.ticketCurrency);
                ticketPrice = view.findViewById(R.id.ticketPrice);
            }
        }
    }

    /**
     * Builds a body of the form
     * {"request_type":{"request_name":"event_tickets"},"requestinfo":{"id_event":…,"type":…}}; if
     * building it throws, an empty string is sent instead.
     */
    private String jsonRequest() {
        try {
            JSONObject request_type = new JSONObject();
            JSONObject requestObj = new JSONObject();
            JSONObject request = new JSONObject();
            request_type.put("request_name", "event_tickets");
            requestObj.put("id_event", eventDetail.getId());
            requestObj.put("type", eventDetail.getUser_type());
            request.put("request_type", request_type);
            request.put("requestinfo", requestObj);
            return request.toString();
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Shows a progress indicator that stays until runCommon hides it, then posts the event id and
     * user type. Only a reply with errorcode 0 and a non-empty ticket list replaces allTickets and
     * installs a new adapter; every other outcome leaves the current list and adapter in place.
     */
    private void getEventDetailById() {
        try {
            // A failure to show the progress indicator is logged and the request still goes out.
            showProgressBarWithoutHide();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        final RequestUtil mRequestUtil = new RequestUtil();
        mRequestUtil.reset();
        final RequestUtil.RequestVars mRequestVars = mRequestUtil.builder();
        mRequestVars.setMethod(Request.Method.POST);
        mRequestVars.setUrl("https://api.eventapp.example/v6/mobile/request");
        mRequestVars.setDataString(jsonRequest());
        // Sending allRequest
        mRequestUtil.sendRequest();
        mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
            @Override
            public void onRequestSuccess(String result) {
                try {
                    // Called first so the progress indicator is hidden even when parsing below
                    // throws.
                    runCommon();
                    JSONObject jsonObject = new JSONObject(result);

                    // getInt throws when "errorcode" is missing; the catch below absorbs that.
                    if (jsonObject.getInt("errorcode") == 0) {

                        // This local EventDetail shadows the eventDetail field, which keeps the
                        // Events object from the arguments.
                        EventDetail eventDetail = mRequestUtil.deserialize(jsonObject.toString(), EventDetail.class, "response");
                        if (eventDetail.getTicketArrayList() != null && eventDetail.getTicketArrayList().size() > 0) {
                            allTickets = eventDetail.getTicketArrayList();
                            TicketAdapter adapter = new TicketAdapter(getActivity(), allTickets);
                            listAllTickets.setAdapter(adapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onRequestFailed(VolleyError error) {
                // Both failure callbacks only hide the progress indicator, so the screen keeps its
                // earlier empty or loaded list.
                super.onRequestFailed(error);
                runCommon();
            }

            @Override
            public void connectionFailed() {
                super.connectionFailed();
                runCommon();
            }

            @Override
            public void runCommon() {
                super.runCommon();
                // Pairs with showProgressBarWithoutHide, which does not hide itself.
                hideProgressBar();

            }
        });

    }
}
