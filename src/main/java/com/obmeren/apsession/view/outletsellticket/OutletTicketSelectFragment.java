/*
 * Shows one event's cover image and name, fetches that event's ticket types with a POST request,
 * and lists them so the user can choose a quantity for each type. The Ticket objects in allTickets
 * are shared with the list adapter, which writes each chosen quantity onto them and then calls
 * updateTotalAmount to refresh the checkout label. Tapping the bottom panel expands the chosen
 * tickets into one copy per unit, attaches fees, serializes them with Gson and opens
 * BaseFragmentActivity with the registration fragment. The event comes from the "extra_event"
 * argument read in onCreate, before the view code and the request use it.
 */
package com.obmeren.apsession.view.outletsellticket;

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

public class OutletTicketSelectFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "OutletTicketSelectFragment";

    /**
     * Null when the fragment was created without arguments or without the "extra_event" entry;
     * onViewCreated checks for null before showing the name and flyer.
     */
    private Events eventDetail;
    private LinearLayout layEventDetail;
    private View imgCoverOverlay;
    private ImageView imgCover;
    private RelativeLayout bottompanel;
    private TextView txtBtn;
    private ImageView btnClose;
    private TextView eventName;
    private ProgressBar progressBar;
    private RecyclerView listAllTickets;
    /**
     * Starts empty, so the first updateTotalAmount call sees no tickets and shows the plain
     * checkout label. It is replaced by the server's list in the request callback, and the adapter
     * holds that same instance, so quantities chosen in the list are what the total and checkout
     * read here.
     */
    private ArrayList<Ticket> allTickets = new ArrayList<>();
    private ImageLoader imageLoader;
    /**
     * Used as a String.format pattern with the total as its only argument; it is set in
     * onViewCreated before the first updateTotalAmount call.
     */
    private String format;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireNonNull throws a NullPointerException if the fragment is not attached to an
        // activity at this point.
        FragmentActivity activity = Objects.requireNonNull(getActivity());
        Context appContext = activity.getApplicationContext();
        imageLoader = new GlideImageLoader(appContext);

        hideToolbar();

        Bundle currentBundle = getArguments();
        if (currentBundle != null) {
            // getSerializable returns null when the key is missing, which leaves eventDetail null.
            eventDetail = (Events) currentBundle.getSerializable("extra_event");
        }
        setStatusBarColor(R.color.colorAccent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the fragment manager
        // adds it to the container.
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

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be read before updateTotalAmount below, which formats the label with it when the
        // total is positive.
        format = getString(R.string.btn_check_out_with_price);

        // With allTickets still empty the total is 0, so this sets the checkout label without a
        // price.
        updateTotalAmount();

        listAllTickets.setLayoutManager(new LinearLayoutManager(getActivity()));
        ViewCompat.setNestedScrollingEnabled(listAllTickets, false);

        imgCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Size the cover and its overlay to a fixed aspect ratio of the measured width
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Runs after the first layout pass, when the cover has its real width; the
                // listener is then removed so the resize happens only once.
                int width = imgCover.getWidth();
                // For example, a width of 1080 gives a height of about 1056.0, which the cast
                // below turns into 1056.
                float height = width * 0.9777778F;
                rlp.width = width;
                rlp.height = (int) height;
                Log.e(TAG, "imgCover Dim:" + width + "/" + height);
                imgCover.setLayoutParams(rlp);
                // The overlay receives the same params object as the cover, so both get exactly
                // the same size.
                imgCoverOverlay.setLayoutParams(rlp);

                // unregister listener
                imgCover.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Only the computed topMargin of these params is used, and it is applied as top
                // padding, so the details start half the margin constant above the cover's bottom
                // edge. For a height of 1056 and a constant of 40, the padding is 1056 - 20 =
                // 1036; an odd constant loses its remainder in the integer division.
                RelativeLayout.LayoutParams detailRLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                detailRLP.topMargin = (int) height - (Constants.APP_EVENT_COVER_OVERLAY_MARGIN / 2);
                Log.i(TAG, "layEventDetail top margin: " + detailRLP.topMargin);
                layEventDetail.setPadding(0, detailRLP.topMargin, 0, 0);
            }
        });

        if (eventDetail != null && eventDetail.getName() != null) {
            eventName.setText(eventDetail.getName());
        }
        // An empty flyer string is treated like a missing one and falls through to the default
        // banner.
        if (eventDetail != null && eventDetail.getHorizontalFlyer() != null && eventDetail.getHorizontalFlyer().length() > 0) {
            progressBar.setVisibility(View.VISIBLE);
            // Both callbacks hide the spinner and return false, so Glide still delivers the result
            // or failure to the target itself.
            imageLoader.bindImage(imgCover, eventDetail.getHorizontalFlyer(), new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    imgCover.setImageResource(R.drawable.bg_add_event_banner);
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
        // The ticket request is sent each time the view is created, after the click listeners are
        // in place.
        getEventDetailById();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bottom_panel) {
            stepToRegistration();
        } else if (id == R.id.btnClose) {
            baseActivity.finish();
        }
    }

    /**
     * Sums quantity times unit price for tickets with a positive quantity and a positive,
     * parseable advance price. For example, 2 tickets at "15.50" plus 1 ticket at "0" gives 31.0,
     * because the zero-priced one is logged and skipped. An unparseable price is caught and that
     * ticket is left out, so a total of 0 means nothing chosen or only free tickets.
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
                } catch (Throwable e) {
                    e.printStackTrace();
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
     * Uses the same filter as updateTotalAmount, so free or unparseable tickets are never sent on.
     * The fee is set on the source ticket before cloning so every copy carries it. Copies are
     * numbered consecutively across all types: 2 of type A and 1 of type B become tickets 1 and 2
     * (A) and 3 (B).
     */
    private void stepToRegistration() {
        ArrayList<Ticket> allTempTickets = new ArrayList<>();

        int ticketCounter = 1;
        for (Ticket ticket : allTickets) {
            if (ticket != null && ticket.getQty() != null && ticket.getQty() > 0 && ticket.getAdvancePrice() != null) {
                try {
                    double price = Double.parseDouble(ticket.getAdvancePrice());
                    if (price > 0) {
                        ticket.setFees(calculateFees(price, ticket));
                        for (int i = 0; i < ticket.getQty(); i++) {
                            Ticket clone = ticket.clone();
                            // Each copy gets the event's country code, since the ticket itself is
                            // copied from the server's ticket entry.
                            clone.setCountry_code(eventDetail.getCountry_code());
                            if (clone != null) {
                                clone.setTicketNo(ticketCounter);
                                allTempTickets.add(clone);
                                ticketCounter += 1;
                            }
                        }
                    } else {
                        Log.e(TAG, "price is less then 0");
                    }
                } catch (Throwable e) {
                    // The catch is per ticket type, so a bad price on one type does not stop the
                    // loop over the others.
                    e.printStackTrace();
                }
            }
        }
        // When every chosen ticket is free, nothing was copied and the user sees the selection
        // error instead.
        if (allTempTickets.size() > 0) {
            TicketList ticketList = new TicketList();
            ticketList.setAllTickets(allTempTickets);
            // The tickets travel as one JSON string under "event_tickets" next to the serialized
            // event under "event_detail", all inside an extra named "bundle".
            String allTicket = new Gson().toJson(ticketList);

            Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("event_detail", eventDetail);
            bundle.putString("event_tickets", allTicket);
            intent.putExtra("bundle", bundle);
            intent.putExtra("EXTRA_FRAGMENT_SIGNUP", new OutletTicketRegistrationFragment());
            startActivity(intent);
        } else {
            Snackbar.make(listAllTickets, R.string.err_select_ticket, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Adds up to four parts, each only when its value is positive: a processing percentage of the
     * unit price, a flat processing amount, a platform percentage of the price and a flat platform
     * amount. Flat amounts are added once per ticket whatever the price. Because price is the unit
     * price, the result is the fee for a single ticket.
     */
    private double calculateFees(double price, Ticket ticket) {
        double calculatedFees = 0;
        try {
            if (eventDetail.getOutlet_proccessing_fee_percentage() > 0) {
                double processingFee = price * (eventDetail.getOutlet_proccessing_fee_percentage() / 100);
                calculatedFees = calculatedFees + processingFee;
            }
            if (eventDetail.getOutlet_processing_fee_dollar_amount() > 0) {
                calculatedFees = calculatedFees + (eventDetail.getOutlet_processing_fee_dollar_amount());
            }
            if (eventDetail.getOutlet_apsession_fee_percentage() > 0) {
                double apsessionFees = price * (eventDetail.getOutlet_apsession_fee_percentage() / 100);
                calculatedFees = calculatedFees + apsessionFees;
            }
            if (eventDetail.getOutlet_apsession_fee_dollar_amount() > 0) {
                calculatedFees = calculatedFees + (eventDetail.getOutlet_apsession_fee_dollar_amount());
            }
        } catch (Throwable th) {
            // Any exception discards the parts already added and gives a fee of 0.
            th.printStackTrace();
            return 0;
        }
        return calculatedFees;
    }


    /**
     * Builds
     * {"request_type":{"request_name":"event_tickets"},"requestinfo":{"id_event":...,"type":...}}
     * from the event's id and user type; if JSONObject.put throws, the body becomes an empty
     * string.
     */
    private String jsonRequest() {
        try {
            JSONObject jObjectType = new JSONObject();
            jObjectType.put("request_name", "event_tickets");

            JSONObject jsonobject = new JSONObject();
            jsonobject.put("id_event", eventDetail.getId());
            jsonobject.put("type", eventDetail.getUser_type());

            JSONObject jsonobjectFinal = new JSONObject();
            jsonobjectFinal.put("request_type", jObjectType);
            jsonobjectFinal.put("requestinfo", jsonobject);

            return jsonobjectFinal.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Shows the progress indicator, posts the body from jsonRequest to the fixed endpoint, and
     * handles the reply in the delegate below.
     */
    private void getEventDetailById() {

        try {
            // Any exception from showing the progress indicator is swallowed so the request is
            // still sent.
            showProgressBarWithoutHide();
        } catch (Throwable th) {
            th.printStackTrace();
        }

        final RequestUtil mRequestUtil = new RequestUtil();
        mRequestUtil.reset();
        RequestUtil.RequestVars builder = mRequestUtil.builder();
        builder.setMethod(Request.Method.POST);
        builder.setUrl("https://api.events.example/v6/mobile/request");
        builder.setDataString(jsonRequest());
        mRequestUtil.sendRequest();
        mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
            public void onRequestSuccess(String str) {
                try {
                    // Called first so the progress indicator is hidden even if parsing below
                    // throws. The failure and connection callbacks also end in runCommon, so every
                    // outcome hides it.
                    runCommon();

                    JSONObject jObject = new JSONObject(str);
                    // Only errorcode 0 counts as success; the "response" member is then
                    // deserialized into EventDetail.
                    if (jObject.getInt("errorcode") == 0) {
                        EventDetail responseObj = mRequestUtil.deserialize(jObject.toString(), EventDetail.class,
                                "response");
                        // A missing or empty ticket list leaves allTickets and the list unchanged,
                        // with no adapter set.
                        if (responseObj.getTicketArrayList() != null && responseObj.getTicketArrayList().size() > 0) {
                            // The adapter receives this same list instance, which keeps spinner
                            // selections visible to updateTotalAmount and stepToRegistration.
                            allTickets = responseObj.getTicketArrayList();
                            TicketAdapter adapter = new TicketAdapter(getActivity(), allTickets);
                            listAllTickets.setAdapter(adapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onRequestFailed(VolleyError volleyError) {
                super.onRequestFailed(volleyError);
                runCommon();
            }

            public void connectionFailed() {
                super.connectionFailed();
                runCommon();
            }

            public void runCommon() {
                super.runCommon();
                hideProgressBar();
            }
        });
    }

    /**
     * Declared as an inner class so its spinner listener can call the fragment's
     * updateTotalAmount. It changes the Ticket objects it shows by writing quantity and quantity
     * limit back onto them.
     */
    class TicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private static final String TAG = "TicketAdapter";
        private ArrayList<Ticket> ticketList = new ArrayList<>();

        private TicketAdapter(Context context, ArrayList<Ticket> list) {
            this.ticketList = list;
            this.context = context;
            Log.i(TAG, "List size: " + list.size());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_ticket_select, viewGroup, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof ItemViewHolder) {
                final ItemViewHolder holder = (ItemViewHolder) viewHolder;
                final Ticket ticket = ticketList.get(position);

                holder.ticketType.setText((ticket.getTitle() != null) ? ticket.getTitle() : "");
                holder.ticketDesc.setText((ticket.getDescription() != null) ? ticket.getDescription() : "");
                holder.ticketQty.setText("Quantity Left:" + ticket.getQtyleft());

                // The price area is highlighted when the ticket already has a chosen quantity, so
                // a recycled row shows the right state before any new selection.
                if (ticket.getQty() != null && ticket.getQty() > 0) {
                    holder.layPriceType.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                } else {
                    holder.layPriceType.setBackgroundColor(ContextCompat.getColor(context, R.color.color_5per_black));
                }

                ArrayList<Integer> list = new ArrayList<>();
                // A sold-out ticket offers only 0. Otherwise the options run from 0 to the limit
                // inclusive; a limit of 4 gives 0 to 4. A null, zero, negative or above-10 limit
                // is written back as 11, giving 12 options from 0 to 11, and later binds keep that
                // stored 11.
                if (ticket.getQtyleft() <= 0) {
                    holder.ticketCurrency.setText("SOLD OUT");
                    list.add(0);
                } else {
                    holder.ticketCurrency.setText(ticket.getCurrency());
                    holder.ticketPrice.setText((ticket.getAdvancePrice() != null) ? ticket.getAdvancePrice() : "");
                    if (ticket.getQtyLimit() == null || ticket.getQtyLimit() <= 0 || ticket.getQtyLimit() > 10) {
                        ticket.setQtyLimit(11);
                    }
                    for (int i = 0; i <= ticket.getQtyLimit(); i++) {
                        list.add(i);
                    }
                }
                ArrayAdapter<Integer> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, list);
                holder.spinnQty.setAdapter(adapter);
                // A rebound row keeps the quantity chosen before.
                holder.spinnQty.setSelection(ticket.getQty() != null ? ticket.getQty() : 0);
                holder.spinnQty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int selectedPosition, long id) {
                        Log.i(TAG, "Selected " + selectedPosition + " for ticket " + ticket.getTitle());
                        // The options start at 0 and step by 1, so the selected position is the
                        // quantity itself and is stored directly on the ticket.
                        ticket.setQty(selectedPosition);
                        if (selectedPosition > 0) {
                            holder.layPriceType.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        } else {
                            holder.layPriceType.setBackgroundColor(ContextCompat.getColor(context, R.color.color_5per_black));
                        }
                        updateTotalAmount();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // Recomputes the total from the quantities already stored, without
                        // changing this ticket.
                        updateTotalAmount();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Follows the list given to the constructor, which is the fragment's allTickets.
            return ticketList.size();
        }

        /**
         * Looks up each row's views once when the row is inflated, so binding only sets values.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            private final TextView ticketQty;
            private final Spinner spinnQty;
            private final TextView ticketDesc;
            private final TextView ticketType;
            private final LinearLayout layPriceType;
            private final TextView ticketCurrency;
            private final TextView ticketPrice;

            public ItemViewHolder(View convertView) {
                super(convertView);
                ticketQty = convertView.findViewById(R.id.ticketQty);
                spinnQty = convertView.findViewById(R.id.spinnQty);
                ticketDesc = convertView.findViewById(R.id.ticketDesc);
                ticketType = convertView.findViewById(R.id.ticketType);
                layPriceType = convertView.findViewById(R.id.layPriceType);
                ticketCurrency = convertView.findViewById(R.id.ticketCurrency);
                ticketPrice = convertView.findViewById(R.id.ticketPrice);
            }
        }

    }
}
