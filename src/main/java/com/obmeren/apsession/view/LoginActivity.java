/*
 * Validates the two fields, then builds a nested JSON login request, posts it through RequestUtil
 * and waits on its delegate. On errorcode 0, the user object under response is copied field by
 * field into SessionManager; MainActivity then starts and this screen finishes. Otherwise the
 * server's message, or a generic error, appears in a Snackbar. A modal progress dialog is shown
 * when the request is built and hidden through runCommon, or in the outer catch if building fails.
 */
package com.obmeren.apsession.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.actvity.BaseFragmentActivity;
import com.obmeren.apsession.common.Extras;
import com.obmeren.apsession.fragment.ForgotPasswordFragment;
import com.obmeren.apsession.session.SessionManager;

import org.json.JSONObject;

/**
 * Email and password login. A successful reply fills the session and opens MainActivity; any
 * other reply shows the server's message.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText email, password;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        Button btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
        TextView forgotPassword = findViewById(R.id.forgotPassword);
        forgotPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Only the email is trimmed; the password is sent exactly as typed, spaces
                // included.
                String emailText = email.getText().toString().trim();
                String passwordText = password.getText().toString();
                // A field of only spaces counts as empty for the email, but not for the password.
                if (emailText.isEmpty() || passwordText.isEmpty()) {
                    Snackbar.make(email, getString(R.string.err_login_fields), Snackbar.LENGTH_SHORT).show();
                } else {
                    login(emailText, passwordText);
                }
                break;
            case R.id.forgotPassword:
                Intent intent = new Intent(this, BaseFragmentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_SIGNUP", new ForgotPasswordFragment());
                startActivity(intent);
                break;
        }
    }

    private void login(String emailText, String passwordText) {
        try {
            showProgressBar();
            // The body nests request_name login inside request_type, and email, password, device
            // id and device type inside requestinfo, under key names from Extras.
            JSONObject all = new JSONObject();
            JSONObject reqType = new JSONObject();
            reqType.put("request_name", "login");
            JSONObject info = new JSONObject();
            info.put(Extras.KEY_SIGNUP_EMAIL, emailText);
            info.put(Extras.KEY_SIGNUP_PASSWORD, passwordText);
            // ANDROID_ID is sent with the credentials as the device id.
            info.put(Extras.KEY_SIGNUP_DEVICEID, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            info.put(Extras.DEVICE_TYPE, "android");
            all.put("request_type", reqType);
            all.put("requestinfo", info);
            RequestUtil requestUtil = new RequestUtil();
            requestUtil.reset();
            RequestUtil.RequestVars rv = requestUtil.builder();
            rv.setMethod(Request.Method.POST);
            rv.setDataString(all.toString());
            rv.setUrl("https://api.service.example/v6/user/request");
            requestUtil.sendRequest();
            requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
                @Override
                public void onRequestSuccess(String response) {
                    // Runs first, so the progress dialog is hidden on every success path,
                    // including a reply that fails to parse.
                    runCommon();
                    try {
                        JSONObject object = new JSONObject(response);
                        // getInt throws if errorcode is missing or is not a number, and the catch
                        // below turns that into the processing error message.
                        if (object.getInt("errorcode") == 0) {
                            // getJSONObject throws when response is absent, so a success without
                            // user data also ends in the processing error, before any screen
                            // change.
                            saveSession(object.getJSONObject("response"));
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // finish removes the login screen, so Back from MainActivity does not
                            // return to it.
                            finish();
                        } else {
                            // getString throws if message is missing, which also lands in the
                            // catch.
                            Snackbar.make(email, object.getString("message"), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar.make(email, getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onRequestFailed(VolleyError error) {
                    super.onRequestFailed(error);
                    Snackbar.make(email, getString(R.string.processing_error), Snackbar.LENGTH_SHORT).show();
                }

                @Override
                public void connectionFailed() {
                    super.connectionFailed();
                    Snackbar.make(email, getString(R.string.internet_error), Snackbar.LENGTH_SHORT).show();
                }

                @Override
                public void runCommon() {
                    super.runCommon();
                    hideProgressBar();
                }
            });
        } catch (Exception e) {
            // Reached when building the request throws; the dialog shown at the top of the try is
            // hidden, and nothing is reported to the user.
            hideProgressBar();
        }
    }

    /**
     * The opt lookups never throw, so a user object with missing keys still completes;
     * register_type, push_alert and email_alert fall back to User, Y and Y.
     */
    private void saveSession(JSONObject user) {
        SessionManager session = SessionManager.getInstance();
        session.setToken(user.optString(Extras.KEY_TOKEN));
        session.setUserName(user.optString("username"));
        session.setRegisterType(user.optString("register_type", "User"));
        session.setCurrency(user.optString("currency"));
        session.setCountry(user.optString("country"));
        session.setPhonenumber(user.optString("phonenumber"));
        session.setPUSHAlert(user.optString("push_alert", "Y"));
        session.setEMALAlert(user.optString("email_alert", "Y"));
        session.setImage(user.optString("image"));
        session.setBusinessName(user.optString("business_name"));
        session.setBusinessEmail(user.optString("business_email"));
        session.setBusinessContactNumber(user.optString("business_contact_number"));
        session.setBusinessStreetAddress(user.optString("business_street_address"));
        session.setBusinessLogo(user.optString("business_logo"));
        session.setOperationFname(user.optString("operator_fname"));
        session.setOperationLname(user.optString("operator_lname"));
        // Runs after every setter above, so the other fields are already stored when the login
        // session is created from the host id and email.
        session.createLoginSession(user.optString(Extras.HOST_ID), user.optString("email"));
    }

    private void showProgressBar() {
        // Built once and reused for later attempts; setCancelable(false) keeps Back from
        // dismissing it while a request is pending.
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setMessage(getString(R.string.please_wait));
            progress.setCancelable(false);
        }
        progress.show();
    }

    private void hideProgressBar() {
        // Checks for null because the dialog exists only after the first showProgressBar call.
        if (progress != null) {
            progress.dismiss();
        }
    }
}
