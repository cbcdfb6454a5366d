/*
 * Checks a verification code typed into a PIN view against one handed to the hosting activity,
 * then opens the password-change step. onCreate parses the intent extra "bundle" as JSON and keeps
 * its "id" and "code" values. The verify button compares the typed value with the code, ignoring
 * case. On a match it starts BaseFragmentActivity with the id and a ChangepasswordFragment and
 * finishes this activity; otherwise it shows a toast.
 */
package com.obmeren.apsession.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.goodiebag.pinview.Pinview;
import com.obmeren.apsession.R;
import com.obmeren.apsession.actvity.BaseFragmentActivity;
import com.obmeren.apsession.utils.AndroidUtilities;
import com.obmeren.apsession.utils.AppUtils;
import com.obmeren.apsession.view.LoginActivity;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpVerificationFragment extends BaseFragment implements View.OnClickListener {

    private Button verifyBtn;
    /**
     * Both come from the launching intent and stay null if the JSON cannot be parsed or lacks a
     * key.
     */
    private String code,id;
    private Pinview otp_text;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.hideKeyboard(Objects.requireNonNull(getActivity()));

        // setStatusBarColor exists only from Lollipop on, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = baseActivity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }
        FragmentActivity context = Objects.requireNonNull(getActivity());

            Intent intent = context.getIntent();
            if (intent != null) {
                try {
                    // requireNonNull throws if the intent has no extras. Only JSONException is
                    // caught below, so a missing "id" or "code" key leaves the fields null without
                    // crashing.
                    Bundle bundle = Objects.requireNonNull(intent.getExtras());
                    String args = bundle.getString("bundle");
                JSONObject jsonObj = new JSONObject(args);
                id = jsonObj.getString("id");
                code = jsonObj.getString("code");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        hideToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.otp_verification_screen, container, false);

        verifyBtn = view.findViewById(R.id.verifyBtn);
        otp_text = view.findViewById(R.id.otp_text);
        otp_text.showCursor(true);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        verifyBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verifyBtn:
                AppUtils.hideKeyboard(Objects.requireNonNull(getActivity()));
                // If code is null, equalsIgnoreCase returns false, so every entry is rejected with
                // the invalid-code toast.
                if (otp_text.getValue().equalsIgnoreCase(code)) {
                    Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
                    // The id is passed on under the same key "bundle", but as a plain string
                    // rather than JSON.
                    intent.putExtra("bundle",id);
                    intent.putExtra("EXTRA_FRAGMENT_SIGNUP", new ChangepasswordFragment());
                    startActivity(intent);
                    Objects.requireNonNull(getActivity()).finish();
                } else {
                    AndroidUtilities.showToast(getString(R.string.invalid_verfication_code));
                }
                break;
            case R.id.loginText:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                Objects.requireNonNull(getActivity()).finish();
                break;

        }
    }


}
