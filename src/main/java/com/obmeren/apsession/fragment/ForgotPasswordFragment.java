/*
 * Lets a user request a password reset by email or by text message, then opens an OTP verification
 * screen with the server's result. A radio group switches which input is visible and sets
 * requestMethod. The masked phone field stores its unformatted value in phonenumberText. On
 * submit, only the active input is validated, then gotoResetPassword posts a JSON body built from
 * both inputs and the method, with a progress bar shown until a delegate callback hides it. Server
 * errors appear in a dialog, and transport or parsing failures appear as a toast.
 */
package com.obmeren.apsession.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.actvity.BaseFragmentActivity;
import com.obmeren.apsession.utils.AndroidUtilities;
import com.obmeren.apsession.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ForgotPasswordFragment extends BaseFragment implements View.OnClickListener {

    private Button btnforgotsubmit;
    private EditText edtforgotemail, phonenumber;
    private TextView loginText;
    private RadioGroup delieryMethod;
    /**
     * Starts in email mode, so submit validates the email field until the text option is checked;
     * phonenumberText stays empty until the mask listener reports input.
     */
    private String requestMethod = "emailMethod", phonenumberText = "";
    /**
     * Extra formats for the mask listener; it holds only the same pattern as the main mask, so the
     * affinity choice always lands on that single format.
     */
    final List<String> affineFormats = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = baseActivity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.white));

        }
        affineFormats.add("([000]) [000]-[0000]");
        hideToolbar();

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        btnforgotsubmit = view.findViewById(R.id.forgotBtn);
        edtforgotemail = view.findViewById(R.id.et_username);
        loginText = view.findViewById(R.id.loginText);
        phonenumber = view.findViewById(R.id.phonenumber);
        delieryMethod = view.findViewById(R.id.delieryMethod);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnforgotsubmit.setOnClickListener(this);
        loginText.setOnClickListener(this);

        // The field displays input such as "(555) 123-4567", while extractedValue holds only the
        // characters typed into the slots, "5551234567". That unformatted value is the one
        // validated and sent.
        MaskedTextChangedListener.Companion.installOn(
                phonenumber,
                "([000]) [000]-[0000]",
                affineFormats,
                AffinityCalculationStrategy.WHOLE_STRING,
                new MaskedTextChangedListener.ValueListener() {
                    @Override
                    public void onTextChanged(boolean maskFilled, @NonNull final String extractedValue, @NonNull String formattedValue) {
                        phonenumberText = extractedValue;
                    }
                }


        );
        delieryMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Each choice hides the other field, but its text is kept, and jsonRequest still
                // sends both fields whatever the method.
                if (checkedId == R.id.emailMethod) {
                    phonenumber.setVisibility(View.GONE);
                    edtforgotemail.setVisibility(View.VISIBLE);
                    requestMethod = "emailMethod";


                } else if (checkedId == R.id.textMethod) {
                    edtforgotemail.setVisibility(View.GONE);
                    phonenumber.setVisibility(View.VISIBLE);
                    requestMethod = "textMethod";

                }

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forgotBtn:
                AppUtils.hideKeyboard(getActivity());
                // Validates only the field for the active method. For example, text mode with nine
                // digits fails the length check even if the PHONE pattern matches, while ten
                // digits pass on to gotoResetPassword.
                if (requestMethod.equalsIgnoreCase("emailMethod") && (!Patterns.EMAIL_ADDRESS.matcher(edtforgotemail.getText().toString()).matches())) {

                    Snackbar.make(edtforgotemail, getString(R.string.err_email_not_valid), Snackbar.LENGTH_SHORT).show();

                } else if (requestMethod.equalsIgnoreCase("textMethod") && (!Patterns.PHONE.matcher(phonenumberText).matches() || phonenumberText.length() < 10)) {
                    Snackbar.make(edtforgotemail, getString(R.string.error_phone_not_valid), Snackbar.LENGTH_SHORT).show();

                } else {
                    gotoResetPassword();
                }
                break;
            // The login link finishes the host activity and returns to the previous screen.
            case R.id.loginText:
                baseActivity.finish();
                break;
        }
    }

    /**
     * Builds one body that carries the request name plus email, requestMethod and phonenumber
     * together; the server tells the channel apart by requestMethod.
     */
    private String jsonRequest() {
        String jsonInString = "";

        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject requestType = new JSONObject();
            requestType.put("request_name", "resetPasswordSendLink");
            JSONObject requestInfo = new JSONObject();
            requestInfo.put("email", edtforgotemail.getText().toString().trim());
            requestInfo.put("requestMethod", requestMethod);
            requestInfo.put("phonenumber", phonenumberText);
            jsonObject.put("request_type", requestType);
            jsonObject.put("requestinfo", requestInfo);
            jsonInString = jsonObject.toString();
        } catch (Exception e) {
            // an empty body is sent when the request cannot be built
        }
        return jsonInString;
    }

    private void gotoResetPassword() {
        // Guarded so that a failure to show the progress bar does not stop the request from being
        // sent.
        try {
            showProgressBarWithoutHide();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        RequestUtil mRequestUtil = new RequestUtil();
        mRequestUtil.reset();
        RequestUtil.RequestVars vars = mRequestUtil.builder();
        vars.setMethod(Request.Method.POST);
        vars.setUrl("https://api.service.example/v6/user/request");
        vars.setDataString(jsonRequest());
        mRequestUtil.sendRequest();
        mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    // Called before the attach check so the progress bar is hidden even when the
                    // reply is dropped.
                    runCommon();
                    // The user may have left the screen before the reply came.
                    if (!isAdded()) return;
                    JSONObject jsonObject = new JSONObject(response);
                    int errorcode = jsonObject.getInt("errorcode");
                    // Success needs both errorcode 0 and a "result" object, which is passed on as
                    // a JSON string in the "bundle" extra for the OTP screen.
                    if (errorcode == 0 && jsonObject.has("result")) {
                        JSONObject result = jsonObject.getJSONObject("result");

                        Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
                        intent.putExtra("bundle", result.toString());
                        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", new OtpVerificationFragment());

                        startActivity(intent);
                    } else {
                        // Any other reply clears the email field and shows the server's "message".
                        // A missing "message" throws instead and ends in the processing-error
                        // toast.
                        edtforgotemail.setText("");
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(jsonObject.getString("message"));
                        builder.setPositiveButton(getActivity().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                } catch (Exception e) {
                    // Also covers a reply that is not JSON or that lacks "errorcode".
                    AndroidUtilities.showToast(getString(R.string.processing_error));
                }
            }

            @Override
            public void onRequestFailed(VolleyError error) {
                super.onRequestFailed(error);
                runCommon();
                // getString needs an attached fragment, so the toast is skipped once the user has
                // left the screen.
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
                // Shared tail of success and both failure paths, so the progress bar shown in
                // gotoResetPassword is always hidden again.
                super.runCommon();
                hideProgressBar();

            }
        });
    }

}
