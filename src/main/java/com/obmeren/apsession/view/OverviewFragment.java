/*
 * Shows one event's sales totals, visit and like counts, payout bank details and four collapsible
 * role lists (managers, ambassadors, outlets, ticket scanners), and opens the add or edit screens
 * for those roles. The event arrives as a fragment argument in onCreate, onViewCreated binds the
 * views and fills them from it, and each onResume sends four independent POST requests whose
 * responses fill the matching adapters. Editing depends on the event's user type being exactly
 * "admin", and the event plus the quantity list are forwarded as extras to every screen opened
 * from here.
 */
package com.obmeren.apsession.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.adapter.EventManagerAdapter;
import com.obmeren.apsession.adapter.TicketAmbassadorsAdapter;
import com.obmeren.apsession.adapter.TicketScannerAdapter;
import com.obmeren.apsession.adapter.outlets.TicketsOutletsAdapter;
import com.obmeren.apsession.interfaces.ItemClickListner;
import com.obmeren.apsession.interfaces.RollsonitemclickListner;
import com.obmeren.apsession.model.AddqtyModel;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.RollsModel;
import com.obmeren.apsession.view.outlet.OutletViewActvity;
import com.obmeren.apsession.view.outlet.UpdateOutletActivity;
import com.obmeren.apsession.view.rolls.AddManagerActivity;
import com.obmeren.apsession.view.rolls.AddrollsActivity;
import com.obmeren.apsession.view.rolls.ManagerupdateActivity;
import com.obmeren.apsession.view.rolls.UpdateAmbassdorActivity;
import com.obmeren.apsession.view.ticketscanner.AddTicketScanner;
import com.obmeren.apsession.view.ticketscanner.UpdateTicketScannerActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OverviewFragment extends Fragment {

    /**
     * Set once in onCreate from the "events" argument and read by every view binding, click
     * handler and request body, so it must be non-null before initView runs.
     */
    private Events events;
    private TextView ticket_sold;
    private TextView amount_redemption_date;
    private TextView earnings;
    private TextView gross_sale;
    private RecyclerView eventManagerRecycler;
    private EventManagerAdapter eventManagerAdapter;
    private RecyclerView ticketsAmbassadorsRecycler;
    private TicketAmbassadorsAdapter ticketAmbassadorsAdapter;
    private RecyclerView ticketOutletsRecycler;
    private TicketsOutletsAdapter ticketsOutletsAdapter;
    private RecyclerView ticketScannerViewRecycler;
    private TicketScannerAdapter ticketScannerAdapter;
    private RelativeLayout eventManagers;
    private RelativeLayout ticketAmbassadors;
    private RelativeLayout ticketOutlets;
    private RelativeLayout ticketScanner;
    /**
     * Expanded state of the four sections; all start false, so the first tap on a header shows its
     * list and switches its arrow to the up icon.
     */
    private boolean isEventDown;
    private boolean isTicketDown;
    private boolean isTicketScanner;
    private boolean isOutlets;
    private ImageView ibEventsManager;
    private ImageView ibTicketsAmbassadors;
    private ImageView ibTicketScanner;
    private ImageView ibTicketOutlets;
    private TextView eventlike_count;
    private TextView event_visit_count;
    private TextView bank_details;
    private LinearLayout addAmbassdor;
    /**
     * Replaced by the ticket scanner and manager responses, so the list forwarded as "qtylist" to
     * AddrollsActivity and OutletViewActvity is whichever of those two responses set it last, or
     * this empty list if neither has yet.
     */
    private ArrayList<AddqtyModel> addqtyModels = new ArrayList<>();
    private LinearLayout addManager;
    private LinearLayout addticketScanner;
    private LinearLayout outletView;
    private LinearLayout managerView;
    private LinearLayout ambassadorView;
    private LinearLayout ticketScannerView;
    private LinearLayout outAmbassdor;

    /**
     * Stores the event under the "events" key that onCreate reads back, so the fragment must be
     * built here for events to be set.
     */
    public static OverviewFragment newInstance(Events events) {
        Bundle args = new Bundle();
        args.putSerializable("events", events);
        OverviewFragment fragment = new OverviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments events stays null and the later view setup dereferences it.
        if (getArguments() != null) {
            events = (Events) getArguments().getSerializable("events");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is only inflated here; binding waits for onViewCreated so that findViewById
        // runs on the finished hierarchy.
        return inflater.inflate(R.layout.overview_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because setData writes to the fields it assigns.
        initView(view);
        setData();
    }

    /**
     * Looks up every view field and attaches the website link and the three add-role buttons;
     * setData and the load methods rely on these fields being assigned.
     */
    private void initView(View view) {
        ticket_sold = view.findViewById(R.id.ticket_sold);
        TextView websiteLink = view.findViewById(R.id.websiteLink);
        // The shown text and the browser target in the click handler are built the same way from
        // the event link, so changing one format means changing the other.
        websiteLink.setText("https://" + events.getEventlink() + ".eventapp.example");
        websiteLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + events.getEventlink() + ".eventapp.example"));
                startActivity(browserIntent);

            }
        });
        amount_redemption_date = view.findViewById(R.id.amount_redemption_date);
        earnings = view.findViewById(R.id.earnings);
        gross_sale = view.findViewById(R.id.gross_sale);
        addAmbassdor = view.findViewById(R.id.addAmbassdor);
        addAmbassdor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ambassador creation opens only for admins; for any other user type the tap does
                // nothing, and setData also hides this button for them.
                if (events.getUser_type().equals("admin")) {
                    Intent intent = new Intent(getActivity(), AddrollsActivity.class);
                    Bundle bundle = new Bundle();
                    // Sends the current quantity list along with the role type and the event; the
                    // type string matches the role sent in jsonRequest("Ambassador").
                    bundle.putSerializable("qtylist", addqtyModels);
                    bundle.putString("type", "Ambassador");
                    bundle.putSerializable("events", events);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        addManager = view.findViewById(R.id.addManager);
        addManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same admin check as the ambassador button, but no quantity list is passed to the
                // manager screen.
                if (events.getUser_type().equals("admin")) {
                    Intent intent = new Intent(getActivity(), AddManagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "Manager");
                    bundle.putSerializable("events", events);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        addticketScanner = view.findViewById(R.id.addticketScanner);
        // Unlike the other add buttons, this one has no admin check here and setData never hides
        // it, so every user type can open the scanner screen.
        addticketScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddTicketScanner.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "Event_Scanner");
                bundle.putSerializable("events", events);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        eventManagers = view.findViewById(R.id.eventManagers);
        ticketAmbassadors = view.findViewById(R.id.ticketAmbassadors);
        ticketOutlets = view.findViewById(R.id.ticketOutlets);
        ticketScanner = view.findViewById(R.id.ticketScanner);
        eventManagerRecycler = view.findViewById(R.id.eventManagerRecycler);
        ticketsAmbassadorsRecycler = view.findViewById(R.id.ticketsAmbassadorsRecycler);
        ticketOutletsRecycler = view.findViewById(R.id.ticketOutletsRecycler);
        ticketScannerViewRecycler = view.findViewById(R.id.ticketScannerViewRecycler);
        ibEventsManager = view.findViewById(R.id.ibEventsManager);
        ibTicketsAmbassadors = view.findViewById(R.id.ibTicketsAmbassadors);
        ibTicketScanner = view.findViewById(R.id.ibTicketScanner);
        ibTicketOutlets = view.findViewById(R.id.ibTicketOutlets);
        eventlike_count = view.findViewById(R.id.eventlike_count);
        event_visit_count = view.findViewById(R.id.event_visit_count);
        bank_details = view.findViewById(R.id.bank_details);
        // Note the layout id is lowercase "managerview" while the field is managerView; the
        // collapsible body of each section is separate from its clickable header.
        managerView = view.findViewById(R.id.managerview);
        ambassadorView = view.findViewById(R.id.ambassadorView);
        ticketScannerView = view.findViewById(R.id.ticketScannerView);
        outletView = view.findViewById(R.id.outletView);
        outAmbassdor = view.findViewById(R.id.outAmbassdor);
    }

    /**
     * Fills the summary values, attaches an adapter and horizontal layout to each of the four
     * lists, wires the section toggles and applies the admin visibility; the whole body sits in
     * one try, so an exception in any step skips every step after it and is only printed.
     */
    private void setData() {
        try {
            ticket_sold.setText(events.getTotalsold());
            // Earnings are the paid amount minus fees with grouping and two decimals, e.g. paid
            // 1500.5 and fees 45.25 give "$1,455.25" in an English locale, followed by the
            // currency code drawn as small superscript text through Html.fromHtml.
            earnings.setText(Html.fromHtml("$" + String.format("%,.2f", events.getPaid_amount() - events.getFees()) + " <sup><small><small>" + events.getCurrency() + "</small></small></sup>"));
            // Gross sale uses the same format but without subtracting fees, e.g. 1500.5 shows as
            // "$1,500.50".
            gross_sale.setText(Html.fromHtml("$" + String.format("%,.2f", events.getPaid_amount()) + " <sup><small><small>" + events.getCurrency() + "</small></small></sup>"));

            // Each list gets a fresh horizontal LinearLayoutManager because a re-created view has
            // new RecyclerView instances, while the adapters below are reused.
            RecyclerView.LayoutManager eventmanagerLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            eventManagerRecycler.setLayoutManager(eventmanagerLayout);
            // Adapters are fields, so they outlive a destroyed view; creating them only when null
            // keeps the rows already loaded when the view is rebuilt.
            if (eventManagerAdapter == null)
                eventManagerAdapter = new EventManagerAdapter(getActivity(), new RollsonitemclickListner() {
                    @Override
                    public void itemClicklisnter(RollsModel rollsModel) {
                        // Non-admins can see the managers but tapping one does nothing; admins get
                        // the update screen with the tapped row and the event.
                        if (!events.getUser_type().equals("admin"))
                            return;

                        Intent intent = new Intent(getActivity(), ManagerupdateActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("rollsmodel", rollsModel);
                        bundle.putString("type", "Manager");
                        bundle.putSerializable("events", events);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                });
            // Attaching the adapter before the requests in onResume finish is what lets their
            // setData calls show up in the list.
            eventManagerRecycler.setAdapter(eventManagerAdapter);


            RecyclerView.LayoutManager ticketScannerManagerLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            ticketScannerViewRecycler.setLayoutManager(ticketScannerManagerLayout);
            // Ticket scanner rows open UpdateTicketScannerActivity with type "Event_Scanner", the
            // same string used by the add button and the scanner request.
            if (ticketScannerAdapter == null)
                ticketScannerAdapter = new TicketScannerAdapter(getActivity(), new RollsonitemclickListner() {
                    @Override
                    public void itemClicklisnter(RollsModel rollsModel) {
                        if (!events.getUser_type().equals("admin"))
                            return;

                        Intent intent = new Intent(getActivity(), UpdateTicketScannerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "Event_Scanner");
                        bundle.putSerializable("rollsmodel", rollsModel);
                        bundle.putSerializable("events", events);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            ticketScannerViewRecycler.setAdapter(ticketScannerAdapter);


            RecyclerView.LayoutManager ticketAmbasadorslayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            ticketsAmbassadorsRecycler.setLayoutManager(ticketAmbasadorslayout);
            // Ambassador rows follow the manager pattern: admin only, passing the tapped
            // RollsModel under "rollsmodel".
            if (ticketAmbassadorsAdapter == null)
                ticketAmbassadorsAdapter = new TicketAmbassadorsAdapter(getActivity(), new RollsonitemclickListner() {
                    @Override
                    public void itemClicklisnter(RollsModel rollsModel) {
                        if (!events.getUser_type().equals("admin"))
                            return;

                        Intent intent = new Intent(getActivity(), UpdateAmbassdorActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("rollsmodel", rollsModel);
                        bundle.putString("type", "Ambassador");
                        bundle.putSerializable("events", events);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                });
            ticketsAmbassadorsRecycler.setAdapter(ticketAmbassadorsAdapter);

            RecyclerView.LayoutManager ticketOutleslayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            ticketOutletsRecycler.setLayoutManager(ticketOutleslayout);
            // This adapter reports clicks as a plain Object, so the handler casts it to
            // RollsModel; the adapter must pass RollsModel instances or the cast throws.
            if (ticketsOutletsAdapter == null)
                ticketsOutletsAdapter = new TicketsOutletsAdapter(getActivity(), new ItemClickListner() {
                    @Override
                    public void onclickLisnter(Object object) {
                        if (!events.getUser_type().equals("admin"))
                            return;

                        Intent intent = new Intent(getActivity(), UpdateOutletActivity.class);
                        Bundle bundle = new Bundle();
                        // The cast object travels under the same "rollsmodel" key the other update
                        // screens receive.
                        bundle.putSerializable("rollsmodel", (RollsModel) object);
                        bundle.putString("type", "Outlet");
                        bundle.putSerializable("events", events);
                        intent.putExtras(bundle);
                        startActivity(intent);


                    }
                });

            ticketOutletsRecycler.setAdapter(ticketsOutletsAdapter);


            // Each header tap flips its flag, then shows or hides the section body and swaps the
            // arrow icon to match; the other three sections repeat this with their own flag, body
            // and icon.
            eventManagers.setOnClickListener(v -> {
                if (isEventDown) {
                    isEventDown = false;
                    managerView.setVisibility(View.GONE);
                    ibEventsManager.setImageResource(R.drawable.ic_down_arrow);
                } else {
                    isEventDown = true;
                    managerView.setVisibility(View.VISIBLE);
                    ibEventsManager.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);

                }
            });

            // Ambassadors section toggle, driven by isTicketDown and ambassadorView.
            ticketAmbassadors.setOnClickListener(v -> {
                if (isTicketDown) {
                    isTicketDown = false;
                    ambassadorView.setVisibility(View.GONE);
                    ibTicketsAmbassadors.setImageResource(R.drawable.ic_down_arrow);
                } else {
                    isTicketDown = true;
                    ambassadorView.setVisibility(View.VISIBLE);
                    ibTicketsAmbassadors.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                }
            });

            // Ticket scanner section toggle, driven by isTicketScanner and ticketScannerView.
            ticketScanner.setOnClickListener(v -> {
                if (isTicketScanner) {
                    isTicketScanner = false;
                    ticketScannerView.setVisibility(View.GONE);
                    ibTicketScanner.setImageResource(R.drawable.ic_down_arrow);
                } else {
                    isTicketScanner = true;
                    ticketScannerView.setVisibility(View.VISIBLE);
                    ibTicketScanner.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);

                }
            });


            // Outlets section toggle, driven by isOutlets and outletView.
            ticketOutlets.setOnClickListener(v -> {
                if (isOutlets) {
                    isOutlets = false;
                    outletView.setVisibility(View.GONE);
                    ibTicketOutlets.setImageResource(R.drawable.ic_down_arrow);
                } else {
                    isOutlets = true;
                    outletView.setVisibility(View.VISIBLE);
                    ibTicketOutlets.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                }
            });

            // Opens the outlet screen with the quantity list and type "Outlet"; the listener has
            // no admin check itself, and the visibility rule at the end of setData hides the
            // button for non-admins.
            outAmbassdor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OutletViewActvity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("qtylist", addqtyModels);
                    bundle.putString("type", "Outlet");
                    bundle.putSerializable("events", events);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // These values go straight into setText as returned by the event getters.
            eventlike_count.setText(events.getWatchedby());
            event_visit_count.setText(events.getCounter());
            amount_redemption_date.setText(events.getRemittance_due_date());


            // Bank details are written only when the name and account are non-null and non-empty;
            // otherwise the view keeps its layout text.
            if (events.getBank_name() != null && events.getBank_account() != null) {
                if (!events.getBank_name().isEmpty() && !events.getBank_account().isEmpty()) {
                    // Show only the last five characters of the account number
                    String bankAccount = events.getBank_account();
                    // The Math.max guard keeps short numbers whole, e.g. "123456789" gives
                    // "XXXXX56789" while "123" gives "XXXXX123".
                    String last5bankNo = "XXXXX" + bankAccount.substring(Math.max(0, bankAccount.length() - 5));
                    bank_details.setText(events.getBank_name().concat(" "+last5bankNo));
                }
            }

            // These three buttons are visible only for the exact user type "admin" and gone for
            // every other value; the add scanner button is not part of this rule.
            addManager.setVisibility(events.getUser_type().equals("admin") ? View.VISIBLE : View.GONE);
            addAmbassdor.setVisibility(events.getUser_type().equals("admin") ? View.VISIBLE : View.GONE);
            outAmbassdor.setVisibility(events.getUser_type().equals("admin") ? View.VISIBLE : View.GONE);

        } catch (Exception e) {
            // Failures are only printed, so a view left unfilled by an earlier error shows its
            // layout default.
            e.printStackTrace();
        }
    }


    /**
     * Fetches the ticket scanner list for this event and fills ticketScannerAdapter; the other
     * three load methods follow the same steps with a different role string and adapter.
     */
    private void loadallTicketScanner() {
        RequestUtil mRequestUtil = new RequestUtil();
        // A new RequestUtil per call keeps the four requests started in onResume separate, each
        // with its own builder and delegate.
        mRequestUtil.reset();
        RequestUtil.RequestVars builder = mRequestUtil.builder();
        builder.setMethod(Request.Method.POST);
        builder.setDataString(jsonRequest("Event_Scanner"));
        builder.setUrl("https://api.eventapp.example/v6/eventappmobile/request");
        mRequestUtil.sendRequest();
        // The delegate is set after sendRequest, so its callbacks are expected to run later, when
        // the response arrives.
        mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    // runCommon is called on success, request failure and connection failure
                    // alike, and on success it runs before the response is parsed.
                    runCommon();
                    JSONObject object = new JSONObject(response);
                    // A non-zero errorcode leaves the adapter unchanged; a response with no
                    // errorcode throws JSONException, which the catch below only prints.
                    if (object.getInt("errorcode") == 0) {
                        // The payload is read from the "response" key of the reply into a
                        // RollsModel that holds both the role rows and the quantity list.
                        RollsModel rollsModel = mRequestUtil.deserialize(object.toString(), RollsModel.class, "response");
                        // Overwrites the shared quantity list that the ambassador and outlet
                        // screens receive.
                        addqtyModels = rollsModel.getQtydatalist();
                        // A null or empty row list is passed on as a new empty list, so the
                        // adapter always receives a non-null list.
                        if (rollsModel.getRollsModelArrayList() != null && rollsModel.getRollsModelArrayList().size() > 0)
                            ticketScannerAdapter.setData(rollsModel.getRollsModelArrayList());
                        else
                            ticketScannerAdapter.setData(new ArrayList<RollsModel>());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Request failures still reach runCommon after the parent handling, keeping the same
            // common step as on success.
            @Override
            public void onRequestFailed(VolleyError error) {
                super.onRequestFailed(error);
                runCommon();
            }

            // Connection failures also end with runCommon.
            @Override
            public void connectionFailed() {
                super.connectionFailed();
                runCommon();
            }

            // Only delegates to the parent; the three callbacks above call it so that each outcome
            // goes through it.
            @Override
            public void runCommon() {
                super.runCommon();

            }
        });

    }


    /**
     * Loads the "Manager" list into eventManagerAdapter; like the scanner load, its successful
     * response also replaces addqtyModels.
     */
    private void loadallManagers() {
        RequestUtil mRequestUtil = new RequestUtil();
        mRequestUtil.reset();
        RequestUtil.RequestVars builder = mRequestUtil.builder();
        builder.setMethod(Request.Method.POST);
        builder.setDataString(jsonRequest("Manager"));
        builder.setUrl("https://api.eventapp.example/v6/eventappmobile/request");
        mRequestUtil.sendRequest();
        mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    runCommon();
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("errorcode") == 0) {
                        RollsModel rollsModel = mRequestUtil.deserialize(object.toString(), RollsModel.class, "response");
                        // Because both this and the scanner response write the quantity list, its
                        // final value depends on which of the two requests finishes last.
                        addqtyModels = rollsModel.getQtydatalist();
                        if (rollsModel.getRollsModelArrayList() != null && rollsModel.getRollsModelArrayList().size() > 0)
                            eventManagerAdapter.setData(rollsModel.getRollsModelArrayList());
                        else
                            eventManagerAdapter.setData(new ArrayList<RollsModel>());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onRequestFailed(VolleyError error) {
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

            }
        });

    }


    /**
     * Loads the "Ambassador" list into ticketAmbassadorsAdapter; this response does not change
     * addqtyModels.
     */
    private void loadallAmbassador() {
        RequestUtil mRequestUtil = new RequestUtil();
        mRequestUtil.reset();
        RequestUtil.RequestVars builder = mRequestUtil.builder();
        builder.setMethod(Request.Method.POST);
        builder.setDataString(jsonRequest("Ambassador"));
        builder.setUrl("https://api.eventapp.example/v6/eventappmobile/request");
        mRequestUtil.sendRequest();
        mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    runCommon();
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("errorcode") == 0) {
                        RollsModel rollsModel = mRequestUtil.deserialize(object.toString(), RollsModel.class, "response");
                        // Same null-or-empty rule as the other loads, here applied to the
                        // ambassador adapter.
                        if (rollsModel.getRollsModelArrayList() != null && rollsModel.getRollsModelArrayList().size() > 0)
                            ticketAmbassadorsAdapter.setData(rollsModel.getRollsModelArrayList());
                        else
                            ticketAmbassadorsAdapter.setData(new ArrayList<RollsModel>());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onRequestFailed(VolleyError error) {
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

            }
        });

    }


    /**
     * Loads the "Outlet" list into ticketsOutletsAdapter and, like the ambassador load, leaves
     * addqtyModels as it is.
     */
    private void loadallOutlet() {
        RequestUtil mRequestUtil = new RequestUtil();
        mRequestUtil.reset();
        RequestUtil.RequestVars builder = mRequestUtil.builder();
        builder.setMethod(Request.Method.POST);
        builder.setDataString(jsonRequest("Outlet"));
        builder.setUrl("https://api.eventapp.example/v6/eventappmobile/request");
        mRequestUtil.sendRequest();
        mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    runCommon();
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("errorcode") == 0) {
                        RollsModel rollsModel = mRequestUtil.deserialize(object.toString(), RollsModel.class, "response");
                        // The outlet adapter gets the rows or an empty list; its click handler
                        // later casts each row back to RollsModel.
                        if (rollsModel.getRollsModelArrayList() != null && rollsModel.getRollsModelArrayList().size() > 0)
                            ticketsOutletsAdapter.setData(rollsModel.getRollsModelArrayList());
                        else
                            ticketsOutletsAdapter.setData(new ArrayList<RollsModel>());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onRequestFailed(VolleyError error) {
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

            }
        });

    }

    /**
     * Builds the request body
     * {"request_type":{"request_name":"roles_list"},"requestinfo":{"type":role,"id_event":event
     * id}}; the role is one of "Ambassador", "Manager", "Outlet" or "Event_Scanner".
     */
    private String jsonRequest(String role) {
        JSONObject object = new JSONObject();
        try {
            JSONObject requesttype = new JSONObject();
            requesttype.put("request_name", "roles_list");
            JSONObject requestinfo = new JSONObject();
            requestinfo.put("type", role);
            requestinfo.put("id_event", events.getId());
            object.put("request_type", requesttype);
            object.put("requestinfo", requestinfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If a put throws, the keys added before it are still returned, so the body can be partial
        // or "{}".
        return object.toString();
    }

    /**
     * Runs on every resume, including the return from an add or update screen, so the four lists
     * are requested again each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The four requests are independent and their responses may arrive in any order.
        loadallAmbassador();
        loadallManagers();
        loadallOutlet();
        loadallTicketScanner();
    }
}
