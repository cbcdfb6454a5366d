/*
 * Hosts the sales screen for one event: a header with net earnings and gross sales, plus two tabs,
 * Transactions and Purchase History, backed by a ViewPager. The event from the "events" argument
 * fills the header and is passed to both child fragments. Tab layout and pager are linked both
 * ways, so swiping moves the tab indicator and tapping a tab moves the pager.
 */
package com.obmeren.apsession.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obmeren.apsession.R;
import com.obmeren.apsession.model.Events;

import java.util.ArrayList;
import java.util.List;

public class TransactionsViewFragment extends Fragment {

    private TextView earnings, gross_sale;
    private Events events;


    public TransactionsViewFragment() {


    }

    /**
     * Stores the event under "events"; onCreate reads it back, and onViewCreated relies on it
     * being present.
     */
    public static TransactionsViewFragment newInstance(Events event) {
        Bundle args = new Bundle();
        args.putSerializable("events", event);
        TransactionsViewFragment fragment = new TransactionsViewFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);

        if (getArguments() != null) {
            events = (Events) getArguments().getSerializable("events");
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.transactionsview_layout, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        earnings = view.findViewById(R.id.earnings);
        gross_sale = view.findViewById(R.id.gross_sale);
        // Needs a non-null events, since it is dereferenced here directly. Net is paid minus fees:
        // 80 minus 5 shows "$75.00" with the currency code as a small superscript.
        earnings.setText(Html.fromHtml("$".concat(String.format("%,.2f", (events.getPaid_amount() - events.getFees()))) + " <sup><small><small>" + events.getCurrency() + "</small></small></sup>"));
        gross_sale.setText(Html.fromHtml("$".concat(String.format("%,.2f", (events.getPaid_amount()))) + " <sup><small><small>" + events.getCurrency() + "</small></small></sup>"));
        ViewPager viewPager=view.findViewById(R.id.viewpager);

        TabLayout tabLayout=view.findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        // Converts 2dp to pixels, e.g. 2 times a density of 3.0 gives 6 px.
        tabLayout.setSelectedTabIndicatorHeight((int) (2 * getResources().getDisplayMetrics().density));
        tabLayout.setTabTextColors(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));

        tabLayout.addTab(tabLayout.newTab().setText("Transactions"));
        tabLayout.addTab(tabLayout.newTab().setText("Purchase History"));

        // The child fragment manager ties the pages' lifecycle to this fragment. Pages are added
        // in tab order, so index 0 is Transactions and index 1 is Purchase History.
        PagerAdapter adapter=new PagerAdapter(getChildFragmentManager());
        adapter.addFragment(TransactionsFragment.newInstance(events));
        adapter.addFragment(PurchasehistoryFragment.newInstance(events));

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // This later call wins over the white indicator color set above.
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FFEA06"));
    }
    /**
     * Keeps the page fragments in insertion order. getItem returns the instances added up front,
     * and getCount is simply how many were added.
     */
    static class PagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        public PagerAdapter(FragmentManager man) {
            super(man);
        }

        public void addFragment(Fragment fragment){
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
}
