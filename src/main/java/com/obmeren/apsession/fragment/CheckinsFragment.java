/*
 * Shows check-in and ticket-sales figures for one event. newInstance stores the Events object in
 * the fragment arguments, and onCreate reads it back. Once the layout is inflated, initView binds
 * every widget and attaches the arrival-list adapter. Each onResume posts a JSON request for the
 * event. When the reply has errorcode 0, setData writes the claimed and unclaimed counts, a
 * per-category sold/total row with a progress bar for every category whose total is above zero,
 * and the arrival list.
 */
package com.obmeren.apsession.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.adapter.ArrivalListAdapter;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.TicketSoldModel;
import com.obmeren.apsession.utils.FileLog;

import org.json.JSONObject;

public class CheckinsFragment extends Fragment {

        /**
         * Set only in onCreate from the "events" argument. Its id is what jsonRequest sends, so
         * the request depends on the fragment having been built through newInstance.
         */
        private Events events;
        private TextView ticket_sold;
        private  TextView norecord;
        /**
         * Kept as a field and created only once in initView, so the same adapter instance is
         * reattached whenever the fragment's view is inflated again.
         */
        private ArrivalListAdapter arrivalListAdapter;
        private TextView unclaimedcount;
        private TextView guestcheckedcount;

        /**
         * Each ticket category below has the same group of widgets: a container, a label, a sold
         * count, a " / total" text and a progress bar. setData fills them from the matching pair
         * of model values.
         */
        private LinearLayout generatlTickets;
        private TextView generatTicketSold;
        private TextView generalTotalTickets;
        private TextView generatTicketView;
        private RoundCornerProgressBar generatlTicketprogress;

        private LinearLayout vipTicketView;
        private TextView vipTicketSold;
        private TextView vipTotalTicket;
        private TextView vipTicketText;
        private RoundCornerProgressBar vipticketprogress;

        /**
         * Eight custom category slots are laid out like the general and VIP rows. Unlike those
         * two, their label text comes from the model (getCustomNLabel) rather than being fixed.
         */
        private LinearLayout custom1View, custom2View,
                custom3View, custom4View, custom5View, custom6View,
                custom7View, custom8View;

        private TextView custom1Text, custom1soldTicket,
                custom1TotalTicket;
        private RoundCornerProgressBar custom1progress;

        private TextView custom2Text, custom2soldTicket,
                custom2TotalTicket;
        private RoundCornerProgressBar custom2progress;

        private TextView custom3Text, custom3soldTicket,
                custom3TotalTicket;
        private RoundCornerProgressBar custom3progress;

        private TextView custom4Text, custom4soldTicket,
                custom4TotalTicket;
        private RoundCornerProgressBar custom4progress;

        private TextView custom5Text, custom5soldTicket,
                custom5TotalTicket;
        private RoundCornerProgressBar custom5progress;

        private TextView custom6Text, custom6soldTicket,
                custom6TotalTicket;
        private RoundCornerProgressBar custom6progress;

        private TextView custom7Text, custom7soldTicket,
                custom7TotalTicket;
        private RoundCornerProgressBar custom7progress;

        private TextView custom8Text, custom8soldTicket,
                custom8TotalTicket;
        private RoundCornerProgressBar custom8progress;

        /**
         * The complimentary row uses the same widget set, but setData makes it visible based on a
         * different model value than its total.
         */
        private LinearLayout complimentaryView;
        private TextView complimentaryText, complimentarysoldTicket,
                complimentaryTotalTicket;
        private RoundCornerProgressBar complimentaryprogress;

        private TextView solticketpercentage;


        /**
         * Bundle.putSerializable only accepts a Serializable, so Events must implement it for this
         * to compile. The key "events" must match the one read in onCreate.
         */
        public static CheckinsFragment newInstance(Events events) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("events", events);
            CheckinsFragment fragment = new CheckinsFragment();
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments (a fragment not created through newInstance), events stays null,
            // and jsonRequest then falls into its catch block.
            if (getArguments() != null) {
                events = (Events) getArguments().getSerializable("events");
            }
        }


        @Override
        public View onCreateView(@NonNull LayoutInflater inflater,
                                 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(R.layout.checkin_activity, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view,
                                  @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Runs after inflation so findViewById can resolve every id against the inflated
            // checkin_activity layout.
            initView(view);
        }

        private void initView(View view) {
            ticket_sold = view.findViewById(R.id.ticket_sold);

            // The RecyclerView is only needed here to set its layout manager and adapter, so it is
            // not kept as a field.
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            norecord = view.findViewById(R.id.norecord);
            unclaimedcount = view.findViewById(R.id.unclaimedcount);
            guestcheckedcount = view.findViewById(R.id.guestcheckedcount);
            generatTicketView = view.findViewById(R.id.generatTicketView);
            generatlTickets = view.findViewById(R.id.generatlTickets);
            generatTicketSold = view.findViewById(R.id.generatTicketSold);
            generalTotalTickets = view.findViewById(R.id.generalTotalTickets);
            generatlTicketprogress = view.findViewById(R.id.generatlTicketprogress);

            vipTotalTicket = view.findViewById(R.id.vipTotalTicket);
            vipTicketText = view.findViewById(R.id.vipTicketText);
            vipTicketSold = view.findViewById(R.id.vipTicketSold);
            vipTicketView = view.findViewById(R.id.vipTicketView);
            vipticketprogress = view.findViewById(R.id.vipticketprogress);

            custom1View = view.findViewById(R.id.custom1View);
            custom1Text = view.findViewById(R.id.custom1Text);
            custom1soldTicket = view.findViewById(R.id.custom1soldTicket);
            custom1TotalTicket = view.findViewById(R.id.custom1TotalTicket);
            custom1progress = view.findViewById(R.id.custom1progress);


            custom2View = view.findViewById(R.id.custom2View);
            custom2Text = view.findViewById(R.id.custom2Text);
            custom2soldTicket = view.findViewById(R.id.custom2soldTicket);
            custom2TotalTicket = view.findViewById(R.id.custom2TotalTicket);
            custom2progress = view.findViewById(R.id.custom2progress);


            custom3View = view.findViewById(R.id.custom3View);
            custom3Text = view.findViewById(R.id.custom3Text);
            custom3soldTicket = view.findViewById(R.id.custom3soldTicket);
            custom3TotalTicket = view.findViewById(R.id.custom3TotalTicket);
            custom3progress = view.findViewById(R.id.custom3progress);


            custom4View = view.findViewById(R.id.custom4View);
            custom4Text = view.findViewById(R.id.custom4Text);
            custom4soldTicket = view.findViewById(R.id.custom4soldTicket);
            custom4TotalTicket = view.findViewById(R.id.custom4TotalTicket);
            custom4progress = view.findViewById(R.id.custom4progress);


            custom5View = view.findViewById(R.id.custom5View);
            custom5Text = view.findViewById(R.id.custom5Text);
            custom5soldTicket = view.findViewById(R.id.custom5soldTicket);
            custom5TotalTicket = view.findViewById(R.id.custom5TotalTicket);
            custom5progress = view.findViewById(R.id.custom5progress);


            custom6View = view.findViewById(R.id.custom6View);
            custom6Text = view.findViewById(R.id.custom6Text);
            custom6soldTicket = view.findViewById(R.id.custom6soldTicket);
            custom6TotalTicket = view.findViewById(R.id.custom6TotalTicket);
            custom6progress = view.findViewById(R.id.custom6progress);


            custom7View = view.findViewById(R.id.custom7View);
            custom7Text = view.findViewById(R.id.custom7Text);
            custom7soldTicket = view.findViewById(R.id.custom7soldTicket);
            custom7TotalTicket = view.findViewById(R.id.custom7TotalTicket);
            custom7progress = view.findViewById(R.id.custom7progress);

            custom8View = view.findViewById(R.id.custom8View);
            custom8Text = view.findViewById(R.id.custom8Text);
            custom8soldTicket = view.findViewById(R.id.custom8soldTicket);
            custom8TotalTicket = view.findViewById(R.id.custom8TotalTicket);
            custom8progress = view.findViewById(R.id.custom8progress);


            complimentaryView = view.findViewById(R.id.complimentaryView);
            complimentaryText = view.findViewById(R.id.complimentaryText);
            complimentarysoldTicket = view.findViewById(R.id.complimentarysoldTicket);
            complimentaryTotalTicket = view.findViewById(R.id.complimentaryTotalTicket);
            complimentaryprogress = view.findViewById(R.id.complimentaryprogress);
            // A LinearLayoutManager built with just a context lays the arrival rows out in a
            // vertical list.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The null check keeps the existing adapter across view recreation instead of
            // replacing it with an empty one.
            if (arrivalListAdapter == null)
                arrivalListAdapter = new ArrivalListAdapter(getActivity());
            recyclerView.setAdapter(arrivalListAdapter);

        }

        @Override
        public void onResume() {
            super.onResume();
            // Reloads on every resume, so the figures refresh each time the user returns to this
            // screen, not just on first display.
            loadAllEvents();
        }

        /**
         * Builds the body
         * {"request_type":{"request_name":"checkins"},"requestinfo":{"id_event":<event id>}} and
         * returns it as a string.
         */
        private String jsonRequest() {
            String jsonstring = "";
            try {
                JSONObject jsonObject = new JSONObject();

                JSONObject requestName = new JSONObject();
                requestName.put("request_name", "checkins");

                JSONObject requestinfo = new JSONObject();
                // If events is null, the NullPointerException thrown here is caught below as an
                // Exception, and the method returns its initial empty string.
                requestinfo.put("id_event", events.getId());

                jsonObject.put("request_type", requestName);
                jsonObject.put("requestinfo", requestinfo);
                jsonstring = jsonObject.toString();
            } catch (Exception ex) {
                // an empty body is sent if the request can't be built
            }
            return jsonstring;
        }

        /**
         * Posts the check-in request for the current event. The anonymous delegate routes the
         * reply: success parses it and may call setData, while every path calls runCommon.
         */
        private void loadAllEvents() {

            RequestUtil mRequestUtil = new RequestUtil();
            mRequestUtil.reset();
            RequestUtil.RequestVars requestVars = mRequestUtil.builder();
            requestVars.setMethod(Request.Method.POST);
            requestVars.setUrl("https://api.scanner.example/v6/mobile/request");
            requestVars.setDataString(jsonRequest());
            mRequestUtil.sendRequest();
            mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String response) {
                    // runCommon is called before parsing, so it still runs when the JSON below is
                    // malformed and the catch block is taken.
                    runCommon();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // org.json's getInt throws a JSONException if "errorcode" is missing or
                        // not numeric. That skips both setData and the log line and lands in the
                        // catch.
                        int errorCode = jsonObject.getInt("errorcode");
                        if (errorCode == 0) {
                            // Only the value under the "response" key is turned into a
                            // TicketSoldModel. The outer wrapper with errorcode is not part of the
                            // model.
                            TicketSoldModel ticketSoldModels = mRequestUtil.deserialize(jsonObject.toString(), TicketSoldModel.class,
                                    "response");
                            setData(ticketSoldModels);

                        }
                        // Sits outside the errorcode check, so replies with a nonzero code are
                        // logged too. It is skipped only when an exception is thrown earlier.
                        FileLog.e(response);
                    } catch (Exception ex) {
                        // A parse or binding failure is only printed. The widgets keep whatever
                        // they showed before this request.
                        ex.printStackTrace();

                    }
                }

                @Override
                public void onRequestFailed(VolleyError error) {
                    // Both failure callbacks keep the base behaviour and then call runCommon, so
                    // all three outcomes reach runCommon.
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
                    // Adds nothing to the base implementation. The failure overrides and
                    // onRequestSuccess call this method.
                    super.runCommon();

                }
            });
        }

        /**
         * Writes one reply to the screen. Overall counts and the arrival list are read from the
         * outer model, and the per-category figures from the nested model it returns. Categories
         * are only made visible here, never hidden.
         */
        private void setData(TicketSoldModel ticketSoldModel) {


            // Everything below is guarded by this nested object. If it is null, nothing on screen
            // changes, including the overall counts and the arrival list, even though those come
            // from the outer model.
            TicketSoldModel ticketSoldModels = ticketSoldModel.getTicketSoldModels();
            if (ticketSoldModels != null) {
                unclaimedcount.setText(String.valueOf(ticketSoldModel.getTicketunclaimedTickets()));
                guestcheckedcount.setText(String.valueOf(ticketSoldModel.getTotalClaimed_Tickets()));

                // The headline is claimed over purchased. For example, 45 claimed of 60 purchased
                // gives 45/60*100 = 75, shown as "75%".
                int percentage = getProgressCount(ticketSoldModel.getTotalClaimed_Tickets(),
                        ticketSoldModel.getTotalpurcahsed_tickets());
                ticket_sold.setText(percentage + "%");


                // A category appears only when its total is above zero. Events without that ticket
                // type leave the row in its layout state.
                if (ticketSoldModels.getGeneralticket_total() > 0) {
                    generatTicketView.setVisibility(View.VISIBLE);
                    generatlTickets.setVisibility(View.VISIBLE);
                    // The total is prefixed with " / " so it reads after the sold count, e.g. sold
                    // "12" beside " / 50".
                    generalTotalTickets.setText(" / ".concat(String.valueOf(ticketSoldModels.getGeneralticket_total())));
                    generatTicketSold.setText(String.valueOf(ticketSoldModels.getGeneralticket_sold()));
                    // getProgressCount returns an int, which is widened to float here. The bar
                    // gets a whole-number percentage, the same as the other rows.
                    float generatprogress = getProgressCount(ticketSoldModels.getGeneralticket_sold(),
                            ticketSoldModels.getGeneralticket_total());
                    generatlTicketprogress.setProgress(generatprogress);
                }

                if (ticketSoldModels.getVipticket_total() > 0) {
                    vipTicketText.setVisibility(View.VISIBLE);
                    vipTicketView.setVisibility(View.VISIBLE);
                    vipTotalTicket.setText(" / ".concat(String.valueOf(ticketSoldModels.getVipticket_total())));
                    vipTicketSold.setText(String.valueOf(ticketSoldModels.getVipticket_sold()));
                    int vipProgress = getProgressCount(ticketSoldModels.getVipticket_sold(), ticketSoldModels.getVipticket_total());
                    vipticketprogress.setProgress(vipProgress);
                }

                if (ticketSoldModels.getCustom1_qty_total() > 0) {
                    custom1View.setVisibility(View.VISIBLE);
                    custom1Text.setVisibility(View.VISIBLE);
                    // Custom rows take their caption from the model, while the general and VIP
                    // captions are only made visible.
                    custom1Text.setText(ticketSoldModels.getCustom1Label());

                    custom1TotalTicket.setText(" / ".concat(String.valueOf(ticketSoldModels.getCustom1_qty_total())));
                    custom1soldTicket.setText(String.valueOf(ticketSoldModels.getCustom1_qty_sold()));

                    int custom1Progress = getProgressCount(ticketSoldModels.getCustom1_qty_sold(), ticketSoldModels.getCustom1_qty_total());
                    custom1progress.setProgress(custom1Progress);

                }

                if (ticketSoldModels.getCustom2_qty_total() > 0) {
                    custom2View.setVisibility(View.VISIBLE);
                    custom2Text.setVisibility(View.VISIBLE);
                    custom2Text.setText(ticketSoldModels.getCustom2Label());

                    custom2TotalTicket.setText(" / ".concat(String.valueOf(ticketSoldModels.getCustom2_qty_total())));
                    custom2soldTicket.setText(String.valueOf(ticketSoldModels.getCustom2_qty_sold()));

                    int custom2Progress = getProgressCount(ticketSoldModels.getCustom2_qty_sold(), ticketSoldModels.getCustom2_qty_total());
                    custom2progress.setProgress(custom2Progress);

                }

                if (ticketSoldModels.getCustom3_qty_total() > 0) {
                    custom3View.setVisibility(View.VISIBLE);
                    custom3Text.setVisibility(View.VISIBLE);
                    custom3Text.setText(ticketSoldModels.getCustom3Label());

                    custom3TotalTicket.setText(" / ".concat(String.valueOf(ticketSoldModels.getCustom3_qty_total())));
                    custom3soldTicket.setText(String.valueOf(ticketSoldModels.getCustom3_qty_sold()));

                    int custom3Progress = getProgressCount(ticketSoldModels.getCustom3_qty_sold(), ticketSoldModels.getCustom3_qty_total());
                    custom3progress.setProgress(custom3Progress);

                }

                if (ticketSoldModels.getCustom4_qty_total() > 0) {
                    custom4View.setVisibility(View.VISIBLE);
                    custom4Text.setVisibility(View.VISIBLE);
                    custom4Text.setText(ticketSoldModels.getCustom4Label());

                    custom4TotalTicket.setText(" / ".concat(String.valueOf(ticketSoldModels.getCustom4_qty_total())));
                    custom4soldTicket.setText(String.valueOf(ticketSoldModels.getCustom4_qty_sold()));

                    int custom4Progress = getProgressCount(ticketSoldModels.getCustom4_qty_sold(), ticketSoldModels.getCustom4_qty_total());
                    custom4progress.setProgress(custom4Progress);

                }

                if (ticketSoldModels.getCustom5_qty_total() > 0) {
                    custom5View.setVisibility(View.VISIBLE);
                    custom5Text.setVisibility(View.VISIBLE);
                    custom5Text.setText(ticketSoldModels.getCustom5Label());

                    custom5TotalTicket.setText(" / ".concat(String.valueOf(ticketSoldModels.getCustom5_qty_total())));
                    custom5soldTicket.setText(String.valueOf(ticketSoldModels.getCustom5_qty_sold()));

                    int custom5Progress = getProgressCount(ticketSoldModels.getCustom5_qty_sold(), ticketSoldModels.getCustom5_qty_total());
                    custom5progress.setProgress(custom5Progress);

                }

                if (ticketSoldModels.getCustom6_qty_total() > 0) {
                    custom6View.setVisibility(View.VISIBLE);
                    custom6Text.setVisibility(View.VISIBLE);
                    custom6Text.setText(ticketSoldModels.getCustom6Label());

                    custom6TotalTicket.setText(" / ".concat(String.valueOf(ticketSoldModels.getCustom6_qty_total())));
                    custom6soldTicket.setText(String.valueOf(ticketSoldModels.getCustom6_qty_sold()));

                    int custom6Progress = getProgressCount(ticketSoldModels.getCustom6_qty_sold(), ticketSoldModels.getCustom6_qty_total());
                    custom6progress.setProgress(custom6Progress);
                }

                if (ticketSoldModels.getCustom7_qty_total() > 0) {
                    custom7View.setVisibility(View.VISIBLE);
                    custom7Text.setVisibility(View.VISIBLE);
                    custom7Text.setText(ticketSoldModels.getCustom7Label());

                    custom7TotalTicket.setText(" / ".concat(String.valueOf(ticketSoldModels.getCustom7_qty_total())));
                    custom7soldTicket.setText(String.valueOf(ticketSoldModels.getCustom7_qty_sold()));

                    int custom7Progress = getProgressCount(ticketSoldModels.getCustom7_qty_sold(), ticketSoldModels.getCustom7_qty_total());
                    custom7progress.setProgress(custom7Progress);

                }


                if (ticketSoldModels.getCustom8_qty_total() > 0) {
                    custom8View.setVisibility(View.VISIBLE);
                    custom8Text.setVisibility(View.VISIBLE);
                    custom8Text.setText(ticketSoldModels.getCustom8Label());

                    custom8TotalTicket.setText(" / ".concat(String.valueOf(ticketSoldModels.getCustom8_qty_total())));
                    custom8soldTicket.setText(String.valueOf(ticketSoldModels.getCustom8_qty_sold()));

                    int custom8Progress = getProgressCount(ticketSoldModels.getCustom8_qty_sold(), ticketSoldModels.getCustom8_qty_total());
                    custom8progress.setProgress(custom8Progress);

                }

                // The visibility check uses getComplimentry_tickets(), while the numbers shown
                // come from the separate qty_total and qty_sold getters.
                if (ticketSoldModels.getComplimentry_tickets() > 0) {
                    complimentaryView.setVisibility(View.VISIBLE);
                    // complimentaryText is only made visible; its text is not set here.
                    complimentaryText.setVisibility(View.VISIBLE);

                    complimentaryTotalTicket.setText(" / ".concat(String.valueOf(ticketSoldModels.getComplimentry_tickets_qty_total())));
                    complimentarysoldTicket.setText(String.valueOf(ticketSoldModels.getComplimentry_tickets_qty_sold()));

                    int customComplimentryProgress = getProgressCount(ticketSoldModels.getComplimentry_tickets_qty_sold(), ticketSoldModels.getComplimentry_tickets_qty_total());
                    complimentaryprogress.setProgress(customComplimentryProgress);

                }

                // A null list and an empty list are treated alike: both show the no-record label.
                if (ticketSoldModel.getArrivalListModels() != null
                        && ticketSoldModel.getArrivalListModels().size() > 0) {
                    norecord.setVisibility(View.GONE);
                    // The adapter only receives the list when it has entries. In the else branch
                    // it is not called, so only the label visibility changes.
                    arrivalListAdapter.setData(ticketSoldModel.getArrivalListModels());
                } else {
                    norecord.setVisibility(View.VISIBLE);
                }

            }
        }

        /**
         * Turns a part and a whole into a whole-number percentage. The zero checks run first, so a
         * part of 0 or a whole of 0 gives 0 rather than dividing by zero. The result is not capped,
         * so 130 sold of 100 gives 130.
         */
        private int getProgressCount(int grtval, int totalval) {
            // With parts of 1 of 3, the last branch gives 33.33..., rounded to 33. With 2 of 3 it
            // gives 66.67..., rounded to 67.
            float count = 0;
            if (grtval == 0 || totalval == 0) {   // if either value is zero
                count = 0;
            } else if (grtval == totalval) { // if both value are equal then count is 100 .
                // Equal non-zero values skip the division and give exactly 100. For example, 40 of
                // 40 returns 100.
                count = 100;
            } else { // otherwise the percentage of the total
                count = (float) grtval / (float) totalval * 100;
            }
            // Math.round on a float rounds half up and returns an int. For example, 1 of 8 gives
            // 12.5 and returns 13.
            return Math.round(count);  // round float to int

        }
    }
