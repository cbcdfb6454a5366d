/*
 * Hosts the signed-in home screen: a navigation drawer whose header shows the account's name,
 * email and picture from SessionManager, a notification badge, and a three-tab pager of
 * EventsFragment instances for live, past and draft events. onCreate registers the activity with
 * NotificationCenter for two events, and onDestroy removes both. Between those calls,
 * didReceivedNotification can refresh the badge or reload the header picture. Every drawer item
 * goes through the single onClick, which either opens another screen or starts logout. Logout
 * posts a request through RequestUtil behind a blocking spinner, and on success clears the
 * session, signs out of Google and replaces this screen with LoginActivity.
 */
package com.obmeren.apsession.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.actvity.BaseFragmentActivity;
import com.obmeren.apsession.actvity.FaqActivity;
import com.obmeren.apsession.actvity.NotificationActivity;
import com.obmeren.apsession.actvity.Termsandconditions;
import com.obmeren.apsession.fragment.EventConfigFragment;
import com.obmeren.apsession.fragment.EventsFragment;
import com.obmeren.apsession.imageloader.GlideImageLoader;
import com.obmeren.apsession.session.SessionManager;
import com.obmeren.apsession.utils.NotificationCenter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, NotificationCenter.NotificationCenterDelegate {

    /**
     * Built lazily by showProgressBarWithoutHide and kept afterwards; hideProgressBar dismisses it
     * but does not null the field, so the next show reuses the same dialog.
     */
    private ProgressDialog progress;
    /**
     * Notification badge, and also the anchor view for both logout snackbars.
     */
    private TextView counText;
    private CircleImageView userImage;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sessionManager = SessionManager.getInstance();
        // Observers are registered before counText is assigned, which is why
        // didReceivedNotification checks counText for null.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.refreshNotification);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.refeshdata);
        Toolbar my_toolbar = findViewById(R.id.my_toolbar);
        // An empty title keeps the toolbar free of the activity label next to the drawer toggle.
        my_toolbar.setTitle("");
        setSupportActionBar(my_toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, my_toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState sets the toggle icon to match the drawer's current open or closed state.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        counText = findViewById(R.id.notificationCount);
        // The badge is shown only for a count above zero; otherwise it keeps the visibility set in
        // the layout.
        int notification = sessionManager.getNotificationcount();
        if (notification > 0) {
            counText.setVisibility(View.VISIBLE);
            counText.setText(String.valueOf(notification));
        }
        FrameLayout notificationView = findViewById(R.id.notificationView);
        notificationView.setVisibility(View.VISIBLE);
        notificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, NotificationActivity.class));
            }
        });
        View headerview = navigationView.getHeaderView(0);
        TextView name = headerview.findViewById(R.id.name);
        TextView email = headerview.findViewById(R.id.email);
        userImage = headerview.findViewById(R.id.userImage);
        // Outlet accounts show the business name, email and logo, and every other register type
        // shows the personal name, email and image. The match ignores case, so "Outlet" counts
        // too.
        if (sessionManager.getRegisterType().equalsIgnoreCase("outlet")) {
            name.setText(SessionManager.getInstance().getBusinessName());
            email.setText(SessionManager.getInstance().getBusinessEmail());
            setUserImage(sessionManager.getBusinessLogo());
        } else {
            name.setText(SessionManager.getInstance().getUserName());
            email.setText(SessionManager.getInstance().getEmail());
            setUserImage(sessionManager.getImage());
        }
        LinearLayout moreinfo = headerview.findViewById(R.id.moreinfo);
        // Opens the profile screen and closes the drawer that holds the header.
        moreinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ProfileActivity.class));
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);
            }
        });
        ViewPager viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        // Converts a 2 dp indicator height to pixels. For example, density 3.0 gives 6 px, and
        // density 1.5 gives 3.0, which casts to 3.
        tabLayout.setSelectedTabIndicatorHeight((int) (2 * getResources().getDisplayMetrics().density));
        // Selected and unselected tabs use the same white, so only the indicator marks the current
        // tab.
        tabLayout.setTabTextColors(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
        tabLayout.addTab(tabLayout.newTab().setText("Live"));
        tabLayout.addTab(tabLayout.newTab().setText("Past"));
        tabLayout.addTab(tabLayout.newTab().setText("Draft"));
        // Fragments are added in the same order as the tabs above, so pager position i matches tab
        // i. Reordering one list without the other puts them out of step.
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(EventsFragment.newInstance("live"));
        pagerAdapter.addFragment(EventsFragment.newInstance("past"));
        pagerAdapter.addFragment(EventsFragment.newInstance("draft"));
        viewPager.setAdapter(pagerAdapter);
        // These two listeners sync in both directions: a swipe selects the matching tab, and a tab
        // tap moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        TextView createEvent = headerview.findViewById(R.id.createEvent);
        // Outlet accounts cannot create events, so the item is hidden. It still gets the click
        // listener below.
        if ("outlet".equalsIgnoreCase(sessionManager.getRegisterType())) {
            createEvent.setVisibility(View.GONE);
        }
        createEvent.setOnClickListener(this);
        TextView bankinformations = headerview.findViewById(R.id.bankinformations);
        bankinformations.setOnClickListener(this);
        TextView support = headerview.findViewById(R.id.support);
        support.setOnClickListener(this);
        TextView termsandconditions = headerview.findViewById(R.id.termsandconditions);
        termsandconditions.setOnClickListener(this);
        TextView faq = headerview.findViewById(R.id.faq);
        faq.setOnClickListener(this);
        TextView logout = headerview.findViewById(R.id.logout);
        logout.setOnClickListener(this);
    }

    /**
     * Loads the picture asynchronously through GlideImageLoader, and a null or empty URL leaves
     * the current picture untouched. On failure the placeholder drawable is set. Both listener
     * callbacks return false, so Glide carries on with its normal handling and delivers a loaded
     * bitmap to the SimpleTarget, which puts it in userImage.
     */
    private void setUserImage(String imageurl) {
        if (imageurl != null && !imageurl.isEmpty()) {
            GlideImageLoader imageloader = new GlideImageLoader(this);
            imageloader.bindImageAsBitmap(imageurl, new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            userImage.setImageResource(R.drawable.app_img_loader);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model
                                , Target<Bitmap> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    },
                    new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Any error while setting the bitmap is printed and swallowed instead
                            // of propagating out of the Glide callback.
                            try {
                                userImage.setImageBitmap(resource);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // The count is read again from the session rather than from args. The badge hides once the
        // count reaches zero or below.
        if (id == NotificationCenter.refreshNotification) {
            int notificationcount = SessionManager.getInstance().getNotificationcount();
            if (counText != null && notificationcount > 0) {
                counText.setVisibility(View.VISIBLE);
                counText.setText(String.valueOf(notificationcount));
            } else if (counText != null) {
                counText.setVisibility(View.GONE);
            }
        } else if (id == NotificationCenter.refeshdata) {
            String url;
            // Uses the same outlet rule as onCreate to pick the business logo or the personal
            // image, then reloads it into the header.
            if (sessionManager.getRegisterType().equalsIgnoreCase("outlet")) {
                url = sessionManager.getBusinessLogo();
            } else {
                url = sessionManager.getImage();
            }
            setUserImage(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keep these removals in step with the addObserver calls in onCreate.
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.refreshNotification);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.refeshdata);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. An id with no case does nothing here except close
        // the drawer below.
        switch (v.getId()) {
            case R.id.createEvent:
                Intent intent = new Intent(this, BaseFragmentActivity.class);
                // Hands BaseFragmentActivity a new EventConfigFragment together with an "Event"
                // extra of "Create".
                intent.putExtra("EXTRA_FRAGMENT_SIGNUP", new EventConfigFragment());
                intent.putExtra("Event", "Create");
                startActivity(intent);
                break;
            case R.id.bankinformations:
                startActivity(new Intent(this, BankInformations.class));
                break;
            case R.id.support:
                startActivity(new Intent(this, SupportActvity.class));
                break;
            case R.id.termsandconditions:
                startActivity(new Intent(this, Termsandconditions.class));
                break;
            case R.id.faq:
                startActivity(new Intent(this, FaqActivity.class));
                break;
            case R.id.logout:
                logout();
                break;
        }
        // The drawer closes after every click, including logout and unmatched ids.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
    }

    /**
     * A fixed-list adapter that serves fragments built up front instead of creating them on demand
     * in getItem.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        /**
         * getItem and getCount read this list directly, so all fragments have to be added before
         * setAdapter. Adding more afterwards would change getCount without the pager being
         * notified.
         */
        private final List<Fragment> mFragments = new ArrayList<>();

        private PagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        private void addFragment(Fragment fragment) {
            mFragments.add(fragment);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance at that position. A position outside 0 to size-1
            // throws IndexOutOfBoundsException.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * Shows an indeterminate, non-cancelable spinner. The first call builds and shows it, and
     * later calls show it again only if it is hidden, so repeated calls never stack dialogs.
     */
    public void showProgressBarWithoutHide() {
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setMessage(getString(R.string.please_wait));
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
        } else if (!progress.isShowing()) {
            progress.show();
        }
    }

    /**
     * Posts the body {"request_type":{"request_name":"logout"}} as a string. runCommon hides the
     * spinner on each outcome: the success path calls it first, and the failure and
     * connection-lost overrides call it after their super calls.
     */
    private void logout() {
        try {
            showProgressBarWithoutHide();
            JSONObject all = new JSONObject();
            JSONObject req_type = new JSONObject();
            req_type.put("request_name", "logout");
            all.put("request_type", req_type);
            RequestUtil requestUtil = new RequestUtil();
            requestUtil.reset();
            RequestUtil.RequestVars rv = requestUtil.builder();
            rv.setMethod(Request.Method.POST);
            rv.setDataString(all.toString());
            rv.setUrl("https://api.service.example/v6/user/request");
            requestUtil.sendRequest();
            // The delegate's runCommon override adds hideProgressBar to the base behaviour, and
            // the other three callbacks route through it.
            requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String response) {
                    try {
                        // The spinner is hidden before the session is cleared and the Google
                        // client signs out. finish removes this activity so Back does not return
                        // to a logged-out home screen.
                        runCommon();
                        Snackbar.make(counText, getString(R.string.logout_message), Snackbar.LENGTH_SHORT).show();
                        SessionManager.getInstance().clearPreferences();
                        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
                        GoogleSignIn.getClient(getApplicationContext(), gso).signOut();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar.make(counText, getResources().getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onRequestFailed(VolleyError e) {
                    super.onRequestFailed(e);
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
                    hideProgressBar();
                }
            });
        } catch (Exception e) {
            hideProgressBar();
        }
    }

    /**
     * Dismisses the dialog but keeps the reference, so showProgressBarWithoutHide can show the
     * same one again. Calling this before any show does nothing.
     */
    public void hideProgressBar() {
        if (progress != null) {
            progress.dismiss();
        }
    }
}
