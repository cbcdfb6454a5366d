/*
 * Lets the user set a new password for the account id that arrives in the host activity's intent
 * extras under "bundle". A click on update hides the keyboard, checks the password's length and
 * its match with the confirmation, and then posts a JSON change_password request. The shared
 * progress dialog stays up until a reply or a failure. Each callback then hides it through
 * runCommon. A parsed reply shows its "message" in a dialog. Pressing OK when the errorcode is 0
 * opens LoginActivity and finishes the host; any other code just closes the dialog.
 */
package com.obmeren.apsession.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.utils.AndroidUtilities;
import com.obmeren.apsession.utils.AppUtils;
import com.obmeren.apsession.view.LoginActivity;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangepasswordFragment extends BaseFragment implements View.OnClickListener {

    private Button updateBtn;
    private EditText password;
    private EditText c_password;
    /**
     * Read from the "bundle" extra in onCreate. It is null if that key is absent, and it is sent
     * in the request as it stands.
     */
    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a white status bar the same way BaseFragment.setStatusBarColor does, but leaves the
        // translucent-status flag as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = baseActivity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }
        FragmentActivity activity = Objects.requireNonNull(getActivity());
        Intent i = activity.getIntent();
        if (i != null){
            // An intent without extras throws NullPointerException here, so the host has to be
            // started with extras.
            Bundle bundle = Objects.requireNonNull(i.getExtras());
            id = bundle.getString("bundle");
        }
        hideToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        // The button is looked up here and the text fields in onViewCreated. The listener is set
        // only after all three exist, so onClick never sees a null field.
        updateBtn = view.findViewById(R.id.updateBtn);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        password = view.findViewById(R.id.password);
        c_password = view.findViewById(R.id.c_password);
        updateBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only updateBtn is handled; clicks from other views do nothing.
        switch (v.getId()) {
            case R.id.updateBtn:
                AppUtils.hideKeyboard(Objects.requireNonNull(getActivity()));
                // Anything shorter than 6 characters is rejected, empty included. The length
                // counts spaces, and the request sends the confirmation text as typed.
                if (password.getText().toString().isEmpty() || password.getText().toString().length()< 6){
                    AndroidUtilities.showToast(getString(R.string.err_enter_min_six_Character));
                } else if (!password.getText().toString().equals(c_password.getText().toString())){
                    AndroidUtilities.showToast(getString(R.string.err_password_not_match));
                } else {
                    gotoResetPassword();
                }
                break;
        }
    }

    /**
     * Builds
     * {"request_type":{"request_name":"change_password"},"requestinfo":{"newpassword":...,"id":...}}.
     * If building fails it returns an empty string, which then becomes the request body.
     */
    private String jsonRequest() {
        try {
            JSONObject mainParamJObject = new JSONObject();
            JSONObject requestTypeJObject = new JSONObject();
            requestTypeJObject.put("request_name", "change_password");
            JSONObject requestinfoJObject = new JSONObject();
            // The confirmation field is safe to use here because onClick only gets this far when
            // it equals the password.
            requestinfoJObject.put("newpassword", c_password.getText().toString());
            requestinfoJObject.put("id", id);
            mainParamJObject.put("request_type", requestTypeJObject);
            mainParamJObject.put("requestinfo", requestinfoJObject);
            return mainParamJObject.toString();
        } catch (Exception ex) {
            return "";
        }
    }

    private void gotoResetPassword() {

        try {
            // A failure to show the dialog is caught, so the request is still sent.
            showProgressBarWithoutHide();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        RequestUtil requestUtil = new RequestUtil();
        requestUtil.reset();
        RequestUtil.RequestVars requestVars = requestUtil.builder();
        requestVars.setMethod(Request.Method.POST);
        requestVars.setUrl("https://api.docscan.example/v6/user/request");
        requestVars.setDataString(jsonRequest());
        requestUtil.sendRequest();
        requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
            @Override
            public void onRequestSuccess(String data) {
                try {
                    // Runs before the isAdded check, so the progress dialog is hidden even when
                    // the reply is thrown away.
                    runCommon();
                    // The user may have left the screen before the reply came.
                    if (!isAdded()) return;
                    // Bad JSON or a missing "message" key lands in the catch below, which shows
                    // the processing-error toast.
                    final JSONObject jsonObject = new JSONObject(data);

                    AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
                    alertbox.setMessage(jsonObject.getString("message"));
                    alertbox.setPositiveButton(getActivity().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                                // The errorcode is read only when OK is pressed. If it is missing
                                // or not an int, a JSONException is printed after the dialog has
                                // already closed.
                                switch (jsonObject.getInt("errorcode")) {

                                    case 0: // successful
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(intent);
                                        // Finishing the host removes the change-password screen,
                                        // so Back from the login screen does not come back to it.
                                        Objects.requireNonNull(getActivity()).finish();
                                        break;
                                    default:
                                        break;

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });

                    alertbox.create().show();

                } catch (Exception e) {
                    AndroidUtilities.showToast(getString(R.string.processing_error));
                }
            }

            @Override
            public void onRequestFailed(VolleyError error) {
                super.onRequestFailed(error);
                runCommon();
                // getString needs the fragment to be attached, so the toast is skipped once it has
                // left.
                if (isAdded()) AndroidUtilities.showToast(getString(R.string.processing_error));
            }

            @Override
            public void connectionFailed() {
                super.connectionFailed();
                runCommon();
                if (isAdded()) AndroidUtilities.showToast(getString(R.string.processing_error));
            }

            @Override
            public void runCommon() {
                // Runs the delegate's own common step first, then dismisses this fragment's
                // progress dialog.
                super.runCommon();
                hideProgressBar();

            }

        });

    }
}
