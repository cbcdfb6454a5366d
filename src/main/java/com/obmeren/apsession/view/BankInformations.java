/*
 * Shows and edits the user's bank payout details. On creation it posts a "bank_details" request
 * and fills the six fields from the reply. The addIcon label holds the mode: "Edit" means view
 * mode, and any other label means edit mode. In edit mode a tap validates the fields and posts an
 * "addbank" request; on errorcode 0 the screen returns to view mode and reloads the details. Both
 * requests share one progress dialog, which is shown before sending and dismissed in each
 * delegate's runCommon.
 */
package com.obmeren.apsession.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.model.PayoutModel;
import com.obmeren.apsession.utils.AndroidUtilities;

import org.json.JSONObject;

public class BankInformations extends AppCompatActivity {
    /**
     * confirm_accountnumber is only compared against accountnumber during validation; jsonRequest
     * never sends it.
     */
    private EditText bank_name, accountnumber, confirm_accountnumber, payout_country, account_type, name_on_account;
    private TextView addIcon;
    /**
     * Created lazily by showProgressBarWithoutHide and reused by every request on this screen, so
     * only one spinner exists per activity.
     */
    private ProgressDialog progress;
    /**
     * Holds the confirmation field; entering edit mode makes it visible, and nothing in this class
     * hides it again.
     */
    private LinearLayout confirm_account_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_bank_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Tapping anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bank_name = findViewById(R.id.bank_name);
        accountnumber = findViewById(R.id.accountnumber);
        confirm_account_view = findViewById(R.id.confirm_account_view);
        confirm_accountnumber = findViewById(R.id.confirm_accountnumber);
        name_on_account = findViewById(R.id.name_on_account);
        account_type = findViewById(R.id.account_type);
        payout_country = findViewById(R.id.payout_country);
        addIcon = findViewById(R.id.addIcon);
        // Read the label rather than a boolean, because the success handler in addBankAccount sets
        // the text back to "Edit" to return to view mode.
        addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Edit" switches the fields to edit mode; otherwise the entered details are saved
                if (addIcon.getText().toString().equalsIgnoreCase("edit")) {
                    addIcon.setText("Save");
                    confirm_account_view.setVisibility(View.VISIBLE);
                    // Each field gets the edit_text background and grey_900 text so it looks
                    // editable; the success path in addBankAccount removes the backgrounds again.
                    bank_name.setBackground(getResources().getDrawable(R.drawable.edit_text));
                    bank_name.setTextColor(getResources().getColor(R.color.grey_900));
                    bank_name.requestFocus();
                    accountnumber.setBackground(getResources().getDrawable(R.drawable.edit_text));
                    accountnumber.setTextColor(getResources().getColor(R.color.grey_900));
                    confirm_accountnumber.setBackground(getResources().getDrawable(R.drawable.edit_text));
                    confirm_accountnumber.setTextColor(getResources().getColor(R.color.grey_900));
                    payout_country.setBackground(getResources().getDrawable(R.drawable.edit_text));
                    payout_country.setTextColor(getResources().getColor(R.color.grey_900));
                    account_type.setBackground(getResources().getDrawable(R.drawable.edit_text));
                    account_type.setTextColor(getResources().getColor(R.color.grey_900));
                    name_on_account.setBackground(getResources().getDrawable(R.drawable.edit_text));
                    name_on_account.setTextColor(getResources().getColor(R.color.grey_900));
                } else {
                    addBankAccount();
                }
            }
        });
        // Runs on every creation so the fields show the saved values before the user edits
        // anything.
        loadbankInfo();
    }

    /**
     * Creates the dialog on the first call, non-cancelable so the user cannot dismiss it while a
     * request runs; later calls only re-show it if it is hidden. It never hides the dialog, so
     * callers must dismiss it in their runCommon.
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
     * Checks fields in a fixed order and stops at the first failure with one snackbar. For
     * example, with both bank name and country empty, only "Enter bank name" appears; nothing is
     * sent until every check passes.
     */
    private void addBankAccount() {
        if (bank_name.getText().toString().isEmpty()) {
            Snackbar.make(bank_name, "Enter bank name", Snackbar.LENGTH_LONG).show();
            return;
        } else if (accountnumber.getText().toString().isEmpty()) {
            Snackbar.make(bank_name, "Enter account number", Snackbar.LENGTH_LONG).show();
            return;
        } else if (!accountnumber.getText().toString().equalsIgnoreCase(confirm_accountnumber.getText().toString())) {
            Snackbar.make(bank_name, "Account number and confirm account number do't match", Snackbar.LENGTH_LONG).show();
            return;
        } else if (payout_country.getText().toString().isEmpty()) {
            Snackbar.make(payout_country, "Enter payout country", Snackbar.LENGTH_LONG).show();
            return;
        } else if (account_type.getText().toString().isEmpty()) {
            Snackbar.make(account_type, "Enter account type", Snackbar.LENGTH_LONG).show();
            return;
        } else if (name_on_account.getText().toString().isEmpty()) {
            Snackbar.make(name_on_account, "Enter name on account", Snackbar.LENGTH_LONG).show();
            return;
        }
        // A failure to show the spinner is only printed, so the request is still sent.
        try {
            showProgressBarWithoutHide();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // A fresh RequestUtil per call, reset before builder() supplies the request variables.
        final RequestUtil mRequestUtil = new RequestUtil();
        mRequestUtil.reset();

        RequestUtil.RequestVars reqVars = mRequestUtil.builder();
        reqVars.setMethod(Request.Method.POST);
        reqVars.setUrl("https://api.tickets.example/v6/mobile/request");
        // The body comes from jsonRequest, which returns an empty string if building the JSON
        // throws.
        reqVars.setDataString(jsonRequest());

        mRequestUtil.sendRequest();
        mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    // Called before parsing, so the spinner is dismissed even when the reply is
                    // malformed and the catch below runs.
                    runCommon();
                    JSONObject object = new JSONObject(response);
                    // The server's message is toasted whatever errorcode is returned.
                    AndroidUtilities.showToast(object.getString("message"));
                    // Errorcode 0 counts as success: the label reverts to "Edit" and the field
                    // backgrounds are cleared. Only bank_name is switched to white text; the other
                    // fields keep grey_900. loadbankInfo then refreshes the fields from the
                    // server.
                    if (object.getInt("errorcode") == 0) {
                        addIcon.setText("Edit");
                        bank_name.setBackgroundResource(0);
                        bank_name.setTextColor(getResources().getColor(R.color.white));
                        accountnumber.setBackgroundResource(0);
                        confirm_accountnumber.setBackgroundResource(0);
                        payout_country.setBackgroundResource(0);
                        account_type.setBackgroundResource(0);
                        name_on_account.setBackgroundResource(0);
                        loadbankInfo();
                    }
                } catch (Exception e) {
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
                super.runCommon();
                if (progress != null) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }
            }
        });
    }
    /**
     * Produces {"request_type":{"request_name":"addbank"},"requestinfo":{...}} with five trimmed
     * field values. For example, bank name "  Acme " is sent as "Acme".
     */
    private String jsonRequest() {
        try {
            JSONObject data = new JSONObject();
            JSONObject requestType = new JSONObject();
            requestType.put("request_name", "addbank");
            JSONObject requestinfo = new JSONObject();
            requestinfo.put("bank_name", bank_name.getText().toString().trim());
            requestinfo.put("account_number", accountnumber.getText().toString().trim());
            requestinfo.put("payout_country", payout_country.getText().toString().trim());
            requestinfo.put("account_type", account_type.getText().toString().trim());
            requestinfo.put("name_on_account", name_on_account.getText().toString().trim());
            data.put("request_type", requestType);
            data.put("requestinfo", requestinfo);
            return data.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The details request carries only the request name and has no requestinfo object.
     */
    private String jsonRequestBankDetails() {
        try {
            JSONObject data = new JSONObject();
            JSONObject requestType = new JSONObject();
            requestType.put("request_name", "bank_details");
            data.put("request_type", requestType);
            return data.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Follows the same send, delegate and runCommon flow as addBankAccount, but reads the details
     * instead of writing them. addBankAccount calls it again after a successful save.
     */
    private void loadbankInfo() {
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
        reqVars.setDataString(jsonRequestBankDetails());

        mRequestUtil.sendRequest();
        mRequestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    runCommon();
                    JSONObject object = new JSONObject(response);
                    AndroidUtilities.showToast(object.getString("message"));
                    if (object.getInt("errorcode") == 0) {
                        // Asks RequestUtil to deserialize the reply's "response" entry as
                        // PayoutModel, then reads getPayoutModel from the result. If any step
                        // throws, the catch below shows processing_error and the fields stay
                        // unchanged.
                        PayoutModel payoutModel = mRequestUtil.deserialize(object.toString(), PayoutModel.class, "response").getPayoutModel();
                        bank_name.setText(payoutModel.getBank_name());
                        accountnumber.setText(payoutModel.getAccount_number());
                        // The confirmation field receives the same account number, so saving again
                        // without edits passes the match check.
                        confirm_accountnumber.setText(payoutModel.getAccount_number());
                        name_on_account.setText(payoutModel.getName_on_account());
                        account_type.setText(payoutModel.getAccount_type());
                        payout_country.setText(payoutModel.getPayout_country());
                    }
                } catch (Exception e) {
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
                super.runCommon();
                if (progress != null) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }
            }
        });
    }
}
