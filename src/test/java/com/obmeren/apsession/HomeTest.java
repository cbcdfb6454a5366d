package com.obmeren.apsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obmeren.apsession.view.MainActivity;

import org.junit.Test;

import java.util.List;

public class HomeTest extends StandInTest {

    @Test
    public void tabsListTheAccountsEventsWithPendingRequests() {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        waitFor(() -> visibleTexts(main).contains("Summer Jam"));
        List<String> live = visibleTexts(main);
        assertTrue(live.toString(), live.contains("2 Request Pending"));
        assertFalse(live.contains("Spring Gala"));
        assertFalse(live.contains("Corner Night"));

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals("Past", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> page(pager, 1).contains("Spring Gala"));
        assertFalse(page(pager, 1).contains("Summer Jam"));

        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        waitFor(() -> page(pager, 2).contains("Winter Draft Party"));
    }

    private static List<String> page(ViewPager pager, int position) {
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
        return shownTexts(view);
    }
}
