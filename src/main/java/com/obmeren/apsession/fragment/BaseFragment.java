/*
 * Gives subclass fragments the host activity, cast to BaseFragmentActivity, while they are
 * attached, and passes their toolbar and navigation-icon calls on to it. On attach it also paints
 * the status bar white. One progress dialog is created lazily and shared by subclasses: the show
 * method creates it once and reshows it after that, the hide method dismisses it, and onDestroy
 * hides it. The forwarding methods and setStatusBarColor work only between onAttach and onDetach,
 * because baseActivity is null outside that span.
 */
package com.obmeren.apsession.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.obmeren.apsession.R;
import com.obmeren.apsession.actvity.BaseFragmentActivity;
import com.obmeren.apsession.interfaces.FragmentProvider;

public class BaseFragment extends Fragment implements FragmentProvider {

    /**
     * Assigned in onAttach and cleared in onDetach, so every forwarding call made outside that
     * window dereferences null.
     */
    protected BaseFragmentActivity baseActivity;
    private ProgressDialog progress;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the host activity is not a BaseFragmentActivity.
        baseActivity = (BaseFragmentActivity)context;
        setStatusBarColor(R.color.white);
    }

    @Override
    public void onDetach() {
        baseActivity = null;
        super.onDetach();
    }

    public void setToolbarTitle(String title) {
        baseActivity.setToolbarTitle(title);
    }

    public void setToolbarTitle(int resId) {
        baseActivity.setToolbarTitle(resId);
    }

    public void setToolbarColor(int resId) {
        baseActivity.setToolbarColor(resId);
    }

    public void hideToolbar() {
        baseActivity.hideToolbar();
    }

    public void setStatusBarColor(int statusBarColor){
        // Below Lollipop the status bar is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = baseActivity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The argument is a colour resource id, not a colour value, so it goes through
            // getColor first.
            window.setStatusBarColor(baseActivity.getResources().getColor(statusBarColor));
        }
    }


    public void changeNavigationIcon(int firstIcon, int secondIcon) {
        baseActivity.changeNavigationIcon(firstIcon, secondIcon);
    }

    public void hideProgressBar() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    public void showProgressBarWithoutHide() {
        // The first call builds the dialog. Later calls reuse it, and they show it again only if
        // it is hidden, so it never gets a second show call.
        if (progress == null) {
            progress = new ProgressDialog(getActivity());
            progress.setMessage(getString(R.string.please_wait));
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
        }else{
            if(!progress.isShowing())
            progress.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgressBar();
    }

    @Override
    public BaseFragment createFragment(Bundle bundle) {
        // Always returns null here.
        return null;
    }
}
