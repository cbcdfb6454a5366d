/*
 * Shows ticket sales for one event by fetching its ticket orders from the server each time the
 * fragment resumes, then filling per-category rows, an overall sold percentage and one donut chart
 * per purchase source. The Events object reaches the fragment through the arguments set by
 * newInstance and is read back in onCreate. onViewCreated binds every widget field through
 * initView, and onResume then sends a POST request whose success callback hands the deserialized
 * TicketSoldModel to setData. setData shows a category only when its quantity is positive, adds
 * those quantities into the total capacity, and uses getProgressCount to turn sold over quantity
 * into a 0 to 100 bar value.
 */
package com.obmeren.apsession.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.model.DownloadedSource;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.TicketSoldModel;
import com.obmeren.apsession.session.SessionManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class TicketsoldFragment extends Fragment {
   

  /**
   * Event whose sales are shown; it is read from the arguments in onCreate, and its id goes into
   * every request, so it must be set before onResume runs.
   */
  private Events events;

    /**
     * Donut charts for the share of purchased tickets per source; setData only writes to a chart
     * when that source's count is above zero.
     */
    private DonutProgress  iosCount,androidCount,onlineCount;
    private TextView solticketpercentage,totalTickets,ticketsold,generalTotalTickets,generatTicketSold,complimentaryText,complimentarysoldTicket,complimentaryTotalTicket;
    private RoundCornerProgressBar generatlTicketprogress,vipticketprogress,complimentaryprogress;
    private LinearLayout generatlTickets,vipTicketView , complimentaryView;
    private TextView vipTotalTicket;
    private TextView vipTicketSold;

    /**
     * Each of the eight custom slots has the same five widgets: row container, label, sold count,
     * total text and progress bar, all filled by setData only when that slot's quantity is
     * positive.
     */
    private LinearLayout custom1View;
    private TextView custom1Text;
    private TextView custom1soldTicket;
    private TextView custom1TotalTicket;
    private RoundCornerProgressBar custom1progress;

    private LinearLayout custom2View;
    private TextView custom2Text;
    private TextView custom2soldTicket;
    private TextView custom2TotalTicket;

    private RoundCornerProgressBar custom2progress;
    private LinearLayout custom3View;
    private TextView custom3Text;
    private TextView custom3soldTicket;
    private TextView custom3TotalTicket;
    private RoundCornerProgressBar custom3progress;

    private LinearLayout custom4View;
    private TextView custom4Text;
    private TextView custom4soldTicket;
    private TextView custom4TotalTicket;
    private RoundCornerProgressBar custom4progress;
    private LinearLayout custom5View;
    private TextView custom5Text;
    private TextView custom5soldTicket;
    private TextView custom5TotalTicket;

    private RoundCornerProgressBar custom5progress;
    private LinearLayout custom6View;
    private TextView custom6Text;
    private TextView custom6soldTicket;
    private TextView custom6TotalTicket;
    private RoundCornerProgressBar custom6progress;

    private LinearLayout custom7View;
    private TextView custom7Text;
    private TextView custom7soldTicket;
    private TextView custom7TotalTicket;

    private RoundCornerProgressBar custom7progress;
    private LinearLayout custom8View;
    private TextView custom8Text;
    private TextView custom8soldTicket;
    private TextView custom8TotalTicket;
    private RoundCornerProgressBar custom8progress;

    public TicketsoldFragment() {

    }


    /**
     * Passes the event as a Serializable argument, so the framework keeps it when it recreates the
     * fragment and onCreate can read it back under the same "events" key.
     */
    public static TicketsoldFragment newInstance(Events events) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("events",events);
        TicketsoldFragment fragment = new TicketsoldFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, events stays null, and building the request in loadAllEvents then
        // fails inside its catch, so no request is sent.
        if (getArguments() != null) {
            events = (Events) getArguments().getSerializable("events");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ticket_sold_actvity, container, false);
    }

   
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields must be bound here, before onResume triggers the request whose callback writes to
        // them through setData.
        initView(view);
    }

    /**
     * Looks up every widget by id in the inflated layout; any id missing from ticket_sold_actvity
     * leaves its field null, and setData would fail on that field.
     */
    private void initView(View view) {
        iosCount = view.findViewById(R.id.iosCount);
        androidCount = view.findViewById(R.id.androidCount);
        onlineCount = view.findViewById(R.id.onlineCount);
        solticketpercentage=view.findViewById(R.id.solticketpercentage);
        totalTickets=view.findViewById(R.id.totalTickets);
        ticketsold=view.findViewById(R.id.ticketsold);
        generatlTickets=view.findViewById(R.id.generatlTickets);
        generatTicketSold=view.findViewById(R.id.generatTicketSold);
        generalTotalTickets=view.findViewById(R.id.generalTotalTickets);
        generatlTicketprogress=view.findViewById(R.id.generatlTicketprogress);
        vipTotalTicket = view.findViewById(R.id.vipTotalTicket);
        vipTicketSold = view.findViewById(R.id.vipTicketSold);
        vipTicketView = view.findViewById(R.id.vipTicketView);
        vipticketprogress=view.findViewById(R.id.vipticketprogress);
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
        complimentaryView=view.findViewById(R.id.complimentaryView);
        complimentaryText=view.findViewById(R.id.complimentaryText);
        complimentarysoldTicket=view.findViewById(R.id.complimentarysoldTicket);
        complimentaryTotalTicket=view.findViewById(R.id.complimentaryTotalTicket);
        complimentaryprogress = view.findViewById(R.id.complimentaryprogress);
        onlineCount=view.findViewById(R.id.onlineCount);
        androidCount=view.findViewById(R.id.androidCount);
        iosCount=view.findViewById(R.id.iosCount);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the numbers refresh when the user comes back to this screen;
        // setData only writes values and sets rows VISIBLE and never hides them again.
        loadAllEvents();
    }

    /**
     * Builds a body of the form
     * {"request_type":{"request_name":"ticketorders"},"requestinfo":{"userId":host
     * id,"event_id":event id}} and posts it through RequestUtil. Any exception while building the
     * request is caught and ignored, and the screen then keeps its current values.
     */
    private void loadAllEvents() {
try {
    final RequestUtil mRequestUtil = new RequestUtil();
    JSONObject jsonRequest = new JSONObject();
    JSONObject jsonRequest_type = new JSONObject();
    JSONObject jsonRequest_info = new JSONObject();
    jsonRequest_type.put("request_name", "ticketorders");

    // The user id comes from the shared SessionManager singleton, so the request is made for
    // whoever is signed in as host at that moment.
    jsonRequest_info.put("userId", SessionManager.getInstance().getHostId());
    jsonRequest_info.put("event_id", events.getId());

    jsonRequest.put("request_type", jsonRequest_type);
    jsonRequest.put("requestinfo", jsonRequest_info);

    // reset clears the helper before builder hands out the request variables that the next three
    // calls fill in.
    mRequestUtil.reset();
    final RequestUtil.RequestVars requestVars = mRequestUtil.builder();
    requestVars.setMethod(Request.Method.POST);
    requestVars.setUrl("https://api.eventhost.example/v6/mobile/request");
    requestVars.setDataString(jsonRequest.toString());
    mRequestUtil.sendRequest();
    mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
        @Override
        public void onRequestSuccess(String response) {
            // runCommon is called once on every outcome, whether success, a failed request or a
            // failed connection, before any other handling.
            runCommon();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only errorcode 0 updates the screen; any other code leaves the view as it was.
                // Exceptions from parsing or from setData are printed rather than thrown.
                if (jsonObject.getInt("errorcode") == 0) {

                    // Re-serializes the parsed object and asks RequestUtil to build a
                    // TicketSoldModel from it, passing the "response" key.
                    TicketSoldModel ticketSoldModel = mRequestUtil.deserialize(jsonObject.toString(), TicketSoldModel.class, "response");
                    setData(ticketSoldModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRequestFailed(VolleyError volleyError) {
            super.onRequestFailed(volleyError);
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
} catch (Exception e) {
}
    }

    /**
     * Fills the screen from the first entry of the model's nested list, which holds per-category
     * quantities and sold counts. If that list is empty, get(0) throws, and the caller's catch
     * absorbs the exception.
     */
    private void setData(TicketSoldModel ticketSoldModel) {

        ArrayList<TicketSoldModel> ticketSoldModelArrayList = ticketSoldModel.getTicketSoldModel();
        TicketSoldModel model = ticketSoldModelArrayList.get(0);
        // Running capacity: the quantity of each shown category, complimentary included, is added
        // to it. For example, general 50 and VIP 10 with nothing else give a total of 60.
        int total =0;
        if (model != null) {
         // The general row is filled only for a positive quantity, which also keeps
         // getProgressCount from ever being called with a total of zero.
         if (model.getGeneralQty()>0) {
             generatlTickets.setVisibility(View.VISIBLE);
             total = total + model.getGeneralQty();
             // The total text starts with " / " so that the sold count and the total read together
             // as, for example, 12 / 50.
             generalTotalTickets.setText(" / " + String.valueOf(model.getGeneralQty()));
             generatTicketSold.setText(String.valueOf(model.getGeneralticket_sold()));
             float per = getProgressCount(model.getGeneralticket_sold(), model.getGeneralQty());
             generatlTicketprogress.setProgress(per);

         }
         if (model.getVipQty() > 0) {
             vipTicketView.setVisibility(View.VISIBLE);
             total = total + model.getVipQty();
             vipTotalTicket.setText(" / " + String.valueOf(model.getVipQty()));
             vipTicketSold.setText(String.valueOf(model.getVipticket_sold()));
             int per = getProgressCount(model.getVipticket_sold(), model.getVipQty());
             vipticketprogress.setProgress(per);
         }
            // Unlike the general and VIP rows, each custom slot also makes its label visible and
            // shows the label supplied by the model.
            if (model.getCustom1Qty() > 0) {
                custom1View.setVisibility(View.VISIBLE);
                custom1Text.setVisibility(View.VISIBLE);
                custom1Text.setText(model.getCustom1Label());
                total = total + model.getCustom1Qty();
                custom1TotalTicket.setText(" / " + String.valueOf(model.getCustom1Qty()));
                custom1soldTicket.setText(String.valueOf(model.getCustom1_qty_sold()));
                int per = getProgressCount(model.getCustom1_qty_sold(), model.getCustom1Qty());
                custom1progress.setProgress(per);
            }

            // Slots two to eight repeat the custom1 steps with their own getters and widgets, and
            // each slot is checked on its own, so slot 3 can show while slot 2 stays untouched.
            if (model.getCustom2Qty() > 0) {
                custom2View.setVisibility(View.VISIBLE);
                custom2Text.setVisibility(View.VISIBLE);
                custom2Text.setText(model.getCustom2Label());
                total = total + model.getCustom2Qty();
                custom2TotalTicket.setText(" / " + String.valueOf(model.getCustom2Qty()));
                custom2soldTicket.setText(String.valueOf(model.getCustom2_qty_sold()));
                int per = getProgressCount(model.getCustom2_qty_sold(), model.getCustom2Qty());
                custom2progress.setProgress(per);
            }
            if (model.getCustom3Qty() > 0) {
                custom3View.setVisibility(View.VISIBLE);
                custom3Text.setVisibility(View.VISIBLE);
                custom3Text.setText(model.getCustom3Label());
                total = total + model.getCustom3Qty();
                custom3TotalTicket.setText(" / " + String.valueOf(model.getCustom3Qty()));
                custom3soldTicket.setText(String.valueOf(model.getCustom3_qty_sold()));
                int per = getProgressCount(model.getCustom3_qty_sold(), model.getCustom3Qty());
                custom3progress.setProgress(per);
            }

            if (model.getCustom4Qty() > 0) {
                custom4View.setVisibility(View.VISIBLE);
                custom4Text.setVisibility(View.VISIBLE);
                custom4Text.setText(model.getCustom4Label());
                total = total + model.getCustom4Qty();
                custom4TotalTicket.setText(" / " + String.valueOf(model.getCustom4Qty()));
                custom4soldTicket.setText(String.valueOf(model.getCustom4_qty_sold()));
                int per = getProgressCount(model.getCustom4_qty_sold(), model.getCustom4Qty());
                custom4progress.setProgress(per);
            }

            if (model.getCustom5Qty() > 0) {
                custom5View.setVisibility(View.VISIBLE);
                custom5Text.setVisibility(View.VISIBLE);
                custom5Text.setText(model.getCustom5Label());
                total = total + model.getCustom5Qty();
                custom5TotalTicket.setText(" / " + String.valueOf(model.getCustom5Qty()));
                custom5soldTicket.setText(String.valueOf(model.getCustom5_qty_sold()));
                int per = getProgressCount(model.getCustom5_qty_sold(), model.getCustom5Qty());
                custom5progress.setProgress(per);
            }
            if (model.getCustom6Qty() > 0) {
                custom6View.setVisibility(View.VISIBLE);
                custom6Text.setVisibility(View.VISIBLE);
                custom6Text.setText(model.getCustom6Label());
                total = total + model.getCustom6Qty();
                custom6TotalTicket.setText(" / " + String.valueOf(model.getCustom6Qty()));
                custom6soldTicket.setText(String.valueOf(model.getCustom6_qty_sold()));
                int per = getProgressCount(model.getCustom6_qty_sold(), model.getCustom6Qty());
                custom6progress.setProgress(per);
            }
            if (model.getCustom7Qty() > 0) {
                custom7View.setVisibility(View.VISIBLE);
                custom7Text.setVisibility(View.VISIBLE);
                custom7Text.setText(model.getCustom7Label());
                total = total + model.getCustom7Qty();
                custom7TotalTicket.setText(" / " + String.valueOf(model.getCustom7Qty()));
                custom7soldTicket.setText(String.valueOf(model.getCustom7_qty_sold()));
                int per = getProgressCount(model.getCustom7_qty_sold(), model.getCustom7Qty());
                custom7progress.setProgress(per);
            }
            if (model.getCustom8Qty() > 0) {
                custom8View.setVisibility(View.VISIBLE);
                custom8Text.setVisibility(View.VISIBLE);
                custom8Text.setText(model.getCustom8Label());
                total = total + model.getCustom8Qty();
                custom8TotalTicket.setText(" / " + String.valueOf(model.getCustom8Qty()));
                custom8soldTicket.setText(String.valueOf(model.getCustom8_qty_sold()));
                int per = getProgressCount(model.getCustom8_qty_sold(), model.getCustom8Qty());
                custom8progress.setProgress(per);
            }

            // Complimentary tickets follow the same steps as the custom slots but keep the label
            // text from the layout, since the model supplies none.
            if (model.getComplimentry_tickets() > 0) {
                complimentaryView.setVisibility(View.VISIBLE);
                complimentaryText.setVisibility(View.VISIBLE);
                total = total + model.getComplimentry_tickets();
                complimentaryTotalTicket.setText(" / " + String.valueOf(model.getComplimentry_tickets()));
                complimentarysoldTicket.setText(String.valueOf(model.getComplimentry_tickets_qty_sold()));
                int per = getProgressCount(model.getComplimentry_tickets_qty_sold(), model.getComplimentry_tickets());
                complimentaryprogress.setProgress(per);
            }
            // Totals and purchase sources come from the outer response, not the first entry
            Integer percent = Math.round(((float)ticketSoldModel.getTotalpurcahsed_tickets()/(float)total)*100F);
            solticketpercentage.setText(percent + "%");
            ticketsold.setText(String.valueOf( ticketSoldModel.getTotalpurcahsed_tickets()));
            // The total text has no spaces around the slash, unlike the " / " used on the category
            // rows.
            totalTickets.setText("/" + String.valueOf(total));
            if (ticketSoldModel.getDownloadedSources().size() > 0) {
                int android = 0, ios = 0, online = 0;


                // Keeps only the android, ios and online entries, ignoring case; if a source
                // appears twice, the later entry overwrites the earlier, and any other source name
                // is skipped.
                for (DownloadedSource source : ticketSoldModel.getDownloadedSources()) {
                    if (source.getPurchase_source().equalsIgnoreCase("android")) {
                        android = source.getTotalpurcahsed();
                    } else if (source.getPurchase_source().equalsIgnoreCase("ios")) {
                        ios = source.getTotalpurcahsed();
                    } else if (source.getPurchase_source().equalsIgnoreCase("online")) {
                        online = source.getTotalpurcahsed();
                    }
                }
                // The share is taken of all purchased tickets, not of capacity. For example, 12
                // from iOS out of 48 purchased rounds to 25. A source with zero purchases leaves
                // its donut as it was.
                if (ios > 0) {
                    int f = Math.round(((float)ios/ticketSoldModel.getTotalpurcahsed_tickets())*100F);
                    iosCount.setDonut_progress(String.valueOf(f));
                }

                if (android > 0) {
                    int a = Math.round(((float)android/ticketSoldModel.getTotalpurcahsed_tickets())*100F);
                    androidCount.setDonut_progress(String.valueOf(a));
                }

                if (online > 0) {
                    int o = Math.round(((float)online/ticketSoldModel.getTotalpurcahsed_tickets())*100F);
                    onlineCount.setDonut_progress(String.valueOf(o));
                }
            }
        }

    }


    /**
     * Turns a sold count into a whole-number percentage of the quantity. Zero sold returns 0 at
     * once, and an exact match returns 100 without dividing; otherwise, for example, 3 of 8 gives
     * 37.5, which Math.round makes 38. Callers in setData only pass a quantity above zero.
     */
    private int getProgressCount(int complate, int total) {

        float sold = 0;
        if (complate == 0) {
            return 0;
        } else if (complate == total) {
            return 100;
        } else {
            sold = (((float) complate / (float) total)) * 100f;
        }

        return Math.round(sold);
    }
    /**
     * Returns 0 when quantity and sold count are equal and sold minus quantity otherwise. For
     * example, quantity 10 and sold 7 give −3.
     */
    private int ticketSold(int qty, int sold) {
        if (qty == sold) {
            return 0;
        }
        return sold - qty;
    }


}
