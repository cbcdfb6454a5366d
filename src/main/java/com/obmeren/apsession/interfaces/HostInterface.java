/*
 * Callback contract a hosting screen implements so fragments can switch fragments, set the toolbar
 * title or status bar colour, select a drawer item and request a country call.
 */
package com.obmeren.apsession.interfaces;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface HostInterface {

    void changeCurrentFragmentTo(int fragmentId, Bundle args);

    void setToolbarTitle(String title);

    void setToolbarTitle(int titleRes);

    void setStatusBarColor(int colorResource);

    void changeDrawerItem(int itemId);

    void callCountryAPI(Fragment fragment);
}
