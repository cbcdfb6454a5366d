/*
 * Dashboard for one event, built from the Events object, the draft flag and the redirect flag
 * passed in the intent. The side drawer offers delete, publish, unpublish and edit; which buttons
 * appear depends on the user type, event type and post visibility. A tab strip and a fragment
 * pager are filled in matching order, also chosen by user type. Each status action first shows a
 * confirmation dialog, which sets eventstatus before calling eventStatuschange, because
 * jsonRequest reads that field when it builds the body. Any parseable reply to the status request
 * closes the activity.
 */
package com.obmeren.apsession.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.actvity.BaseFragmentActivity;
import com.obmeren.apsession.fragment.CheckinsFragment;
import com.obmeren.apsession.fragment.EventConfigFragment;
import com.obmeren.apsession.fragment.PayoutFragment;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.session.SessionManager;
import com.obmeren.apsession.utils.AndroidUtilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DashboardActvity extends AppCompatActivity {
    /**
     * Read from the "eventsDetails" extra and used for the title, button visibility, the tab set
     * and the request body.
     */
    private Events events;
    private ProgressDialog progress;
    /**
     * eventstatus is written only by the three confirmation dialogs; redirect is only tested for
     * null.
     */
    private String eventstatus, redirect;
    /**
     * Defaults to an empty string so the equalsIgnoreCase check in the edit handler works when the
     * intent has no "draft" extra.
     */
    private String draft = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_dashboard);
        if (getIntent() != null) {
            events = (Events) getIntent().getSerializableExtra("eventsDetails");
            if (getIntent().getStringExtra("draft") != null) {
                draft = getIntent().getStringExtra("draft");
            }
            if (getIntent().getStringExtra("redirect") != null) {
                redirect = getIntent().getStringExtra("redirect");
            }
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageButton menuBtn = findViewById(R.id.menuBtn);
        // The drawer opens from the END edge, and the same button toggles it closed.
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
            }
        });
        TextView eventName = findViewById(R.id.eventName);
        eventName.setText(events.getName());
        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        Button deleteBtn = headerView.findViewById(R.id.deleteBtn);
        // Each drawer action closes the drawer before showing its confirmation dialog.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCloseDrawable();
                deleteConfirm();
            }
        });
        Button published = headerView.findViewById(R.id.published);
        published.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCloseDrawable();
                publishConfirm();
            }
        });
        Button unpublished = headerView.findViewById(R.id.unpublished);
        unpublished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCloseDrawable();
                unpublished();
            }
        });
        Button editEventBtn = headerView.findViewById(R.id.editEventBtn);
        editEventBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCloseDrawable();
                // The event is stored as JSON in SessionManager rather than in the intent. The
                // flag is "Draft" only when draft equals "draft" ignoring case, and "Update"
                // otherwise.
                Gson gson = new Gson();
                String eventJson = gson.toJson(events);
                SessionManager.getInstance().setEventData(eventJson);
                Intent intent = new Intent(DashboardActvity.this, BaseFragmentActivity.class);
                if (!draft.equalsIgnoreCase("draft")) {
                    intent.putExtra("Event", "Update");
                } else {
                    intent.putExtra("Event", "Draft");
                }
                intent.putExtra("EXTRA_FRAGMENT_SIGNUP", new EventConfigFragment());
                startActivity(intent);
            }
        });

        // The match is case-sensitive, so only the exact "admin" sees the menu. INVISIBLE keeps
        // the button's space in the layout.
        if (events.getUser_type().equals("admin")) {
            menuBtn.setVisibility(View.VISIBLE);
        } else {
            menuBtn.setVisibility(View.INVISIBLE);
        }
        // Each branch only sets buttons VISIBLE or GONE; buttons a branch does not touch keep
        // their layout visibility.
        if (events.getEvent_type().equalsIgnoreCase("past")) {
            deleteBtn.setVisibility(View.GONE);
            editEventBtn.setVisibility(View.GONE);
            published.setVisibility(View.GONE);
        } else if (events.getPostVisibility().equals("review_pending") || events.getPostVisibility().equals("published") && events.getTicketsold() == 0) {
            deleteBtn.setVisibility(View.VISIBLE);
            unpublished.setVisibility(View.VISIBLE);
            editEventBtn.setVisibility(View.VISIBLE);
        } else if (events.getPostVisibility().equals("draft")) {
            deleteBtn.setVisibility(View.VISIBLE);
            editEventBtn.setVisibility(View.VISIBLE);
            published.setVisibility(View.VISIBLE);
        }
        final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        final ViewPager viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        // The indicator height is 2dp converted to pixels; at density 3.0 it is 6px.
        tabLayout.setSelectedTabIndicatorHeight((int) (2 * getResources().getDisplayMetrics().density));
        tabLayout.setTabTextColors(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));

        // Scanner accounts, matched ignoring case, get a single Check-ins tab backed by one
        // fragment.
        if (events != null && events.getUser_type().equalsIgnoreCase("Event_Scanner")) {
            tabLayout.addTab(tabLayout.newTab().setText("Check-ins"));
            adapter.addFragment(CheckinsFragment.newInstance(events));
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        } else {
            tabLayout.addTab(tabLayout.newTab().setText("Overview"));
            tabLayout.addTab(tabLayout.newTab().setText("Earnings"));
            tabLayout.addTab(tabLayout.newTab().setText("Sales"));
            tabLayout.addTab(tabLayout.newTab().setText("Check-ins"));
            if (events != null && events.getUser_type().equals("admin")) {
                tabLayout.addTab(tabLayout.newTab().setText("Payout"));
            }
            adapter.addFragment(OverviewFragment.newInstance(events));
            // Admins and Managers get TransactionsViewFragment under Earnings; every other user
            // type gets TransactionFragment.
            if (events != null && (events.getUser_type().equals("admin") || events.getUser_type().equals("Manager"))) {
                adapter.addFragment(TransactionsViewFragment.newInstance(events));
            } else {
                adapter.addFragment(TransactionFragment.newInstance(events));
            }
            adapter.addFragment(TicketsoldFragment.newInstance(events));

            adapter.addFragment(CheckinsFragment.newInstance(events));
            if (events != null && events.getUser_type().equals("admin")) {
                adapter.addFragment(PayoutFragment.newInstance(events));
            }
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
            // Any redirect value opens position 3, the Check-ins page.
            if (redirect != null) {
                viewPager.setCurrentItem(3);
            }
        }
    }

    /**
     * Closes the drawer only when it is open, so calling it with the drawer closed does nothing.
     */
    private void hideCloseDrawable() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        }
    }

    /**
     * Non-cancelable, so the dialog can only be left by Yes or No. Yes sets "publish" before
     * eventStatuschange reads it.
     */
    private void publishConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to publish event?");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        eventstatus = "publish";
                        eventStatuschange();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Same flow as publishConfirm, with eventstatus set to "deleted".
     */
    private void deleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to delete event?");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        eventstatus = "deleted";
                        eventStatuschange();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Unpublishing sets eventstatus to "draft".
     */
    private void unpublished() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to unpublish event?");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        eventstatus = "draft";
                        eventStatuschange();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Serves fragments by position from a list. Every fragment here is added before setAdapter, so
     * the count is fixed when the pager first reads it.
     */
    static class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Insertion order is the pager order and must match the order of the tabs.
         */
        private final List<Fragment> mFragments = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment) {
            mFragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * Creates the non-cancelable spinner once, then only re-shows it when hidden; it never
     * dismisses it.
     */
    public void showProgressBarWithoutHide() {
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setMessage(getString(R.string.please_wait));
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
        } else {
            if (!progress.isShowing()) {
                progress.show();
            }
        }
    }

    /**
     * Sends the event id and the current eventstatus under the request name "eventstaus", exactly
     * as written. Returns an empty string if building the JSON throws.
     */
    private String jsonRequest() {
        try {
            JSONObject data = new JSONObject();
            JSONObject requestType = new JSONObject();
            requestType.put("request_name", "eventstaus");
            JSONObject requestinfo = new JSONObject();
            requestinfo.put("event_id", events.getId());
            requestinfo.put("eventstatus", eventstatus);
            data.put("request_type", requestType);
            data.put("requestinfo", requestinfo);
            return data.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Shows the spinner, then posts the status change with a fresh RequestUtil, in the same
     * pattern the other requests use.
     */
    private void eventStatuschange() {
        try {
            showProgressBarWithoutHide();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        final RequestUtil mRequestUtil = new RequestUtil();
        mRequestUtil.reset();

        RequestUtil.RequestVars reqVars = mRequestUtil.builder();
        reqVars.setMethod(Request.Method.POST);
        reqVars.setUrl("https://api.tickets.example/v6/mobile/request");
        reqVars.setDataString(jsonRequest());

        mRequestUtil.sendRequest();
        mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    runCommon();
                    JSONObject object = new JSONObject(response);
                    AndroidUtilities.showToast(object.getString("message"));
                    // Closes the dashboard after toasting the message, without checking errorcode;
                    // only a reply that cannot be parsed keeps the screen open.
                    DashboardActvity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    AndroidUtilities.showToast(getString(R.string.processing_error));
                }
            }

            @Override
            public void onRequestFailed(VolleyError error) {
                super.onRequestFailed(error);
                runCommon();
                AndroidUtilities.showToast(getString(R.string.processing_error));
            }

            @Override
            public void connectionFailed() {
                super.connectionFailed();
                runCommon();
                AndroidUtilities.showToast(getString(R.string.processing_error));
            }

            @Override
            public void runCommon() {
                // The spinner is shown, or created, and then dismissed straight away, so it is
                // never left showing after this runs.
                super.runCommon();
                showProgressBarWithoutHide();
                if (progress != null) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }
            }
        });

    }

}
