/*
 * Collects ticket prices, quantities and descriptions for an event being published and sends them
 * to a server. There is a general tier, a VIP tier and eight custom tiers. onCreateView looks up
 * every view and onViewCreated wires them, so listeners and the custom-ticket queue exist only
 * after both have run. Every price field shares one watcher that refreshes all currency labels on
 * each keystroke. Tapping the bottom panel runs getTicketData, which copies each visible tier into
 * the shared EventReq object and stops at the first visible tier with an empty quantity. After a
 * publish confirmation it calls addEvent, which posts the request and reports the server's reply
 * in a dialog.
 */
package com.obmeren.apsession.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.collection.CircularArray;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.common.EventReq;
import com.obmeren.apsession.helper.DialogHelper;
import com.obmeren.apsession.session.SessionManager;
import com.obmeren.apsession.utils.AndroidUtilities;
import com.obmeren.apsession.utils.AppUtils;
import com.obmeren.apsession.view.MainActivity;

import org.json.JSONObject;

public class EventPriceFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Log tag built from the class's simple name, so log lines follow the class if it is renamed.
     */
    private static final String TAG = EventPriceFragment.class.getSimpleName();
    /**
     * Custom tier 1 inputs: description, door price, quantity and advance price. The same
     * four-field group repeats for tiers 2 to 8 below, and each group is read by its own block in
     * getTicketData.
     */
    EditText etC1Desc, etC1DoorPrice, etC1Qty, etC1AdvPrice;
    /**
     * Title view for custom tier 1. It is filled from the add-ticket dialog in onTicketTitleSet
     * and sent as the tier's label.
     */
    TextView c1Title;
    EditText etC2Desc, etC2DoorPrice, etC2Qty, etC2AdvPrice;
    TextView c2Title;
    EditText etC3Desc, etC3DoorPrice, etC3Qty, etC3AdvPrice;
    TextView c3Title;
    EditText etC4Desc, etC4DoorPrice, etC4Qty, etC4AdvPrice;
    TextView c4Title;
    EditText etC5Desc, etC5DoorPrice, etC5Qty, etC5AdvPrice;
    TextView c5Title;
    EditText etC6Desc, etC6DoorPrice, etC6Qty, etC6AdvPrice;
    TextView c6Title;
    EditText etC7Desc, etC7DoorPrice, etC7Qty, etC7AdvPrice;
    TextView c7Title;
    EditText etC8Desc, etC8DoorPrice, etC8Qty, etC8AdvPrice;
    TextView c8Title;
    /**
     * General tier inputs. Its door-price field, etGenDoorPrice, is declared with the VIP fields
     * further down.
     */
    EditText etGenDesc, etGenQty, etGenAdvPrice;
    /**
     * Custom tier containers. Their visibility decides whether a tier is validated and sent, and
     * whether it counts toward the eight-slot limit.
     */
    RelativeLayout c1Ticket, c2Ticket, c3Ticket, c4Ticket, c5Ticket, c6Ticket, c7Ticket, c8Ticket;
    /**
     * VIP and general containers. Hiding them through their cancel icons drops them from
     * getTicketData, and nothing in this fragment shows them again.
     */
    LinearLayout vipTicket, genTicket;
    /**
     * When checked, the event is free: getTicketData skips all tier checks and the darken overlay
     * is hidden.
     */
    CheckBox checkFreeEvent;
    LinearLayout darken_layout;
    /**
     * Currency prefix for the price labels. It is read once in onCreate, so the labels use the
     * session value current when the fragment was created.
     */
    String currency;
    /**
     * bottom_panel submits the form and add_cust_ticket opens the custom-title dialog; both are
     * routed through onClick.
     */
    RelativeLayout bottom_panel, add_cust_ticket;
    /**
     * Currency labels. Names without a trailing 1 sit beside advance prices, and names ending in 1
     * sit beside door prices. setDollarFun fills or clears each one from its own input.
     */
    TextView tvVipDollar, tvGenDollar, tvC1dollar, tvC2dollar, tvC3dollar, tvC4dollar, tvC5dollar, tvC6dollar, tvC7dollar, tvC8dollar, tvVipDollar1, tvGenDollar1, tvC1Dollar1, tvC2Dollar1,
            tvC3Dollar1, tvC4Dollar1, tvC5Dollar1, tvC6Dollar1, tvC7Dollar1, tvC8Dollar1;
    EditText etVipDoorPrice, etVipQty, etVipAdvPrice, etVipDesc, etGenDoorPrice;
    /**
     * Rotating queue of the eight custom ticket layouts. Its first hidden slot from the front is
     * the one that the next title dialog will fill.
     */
    private CircularArray<RelativeLayout> customTickets;
    /**
     * Cancel icons, one per tier. Each opens a confirmation dialog that hides only its own tier.
     */
    private ImageView vipcancel, c1cancel, c2cancel, c3cancel, c4cancel, c5cancel, c6cancel, c7cancel, c8cancel, gencancel;
    /** Serializable like the fragment, which is handed on in an Intent. */
    private interface SerializableTextWatcher extends TextWatcher, java.io.Serializable { }
    /**
     * One watcher instance is shared by all twenty price fields. Only onTextChanged does anything,
     * and it recomputes every label, so it never needs to know which field changed.
     */
    private TextWatcher dollar = new SerializableTextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setDollarFun();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Runs before any view exists. It sets the toolbar and status bar for this screen and caches
     * the currency for setDollarFun.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolbar();
        setStatusBarColor(R.color.color_event_detail_end);
        this.currency = SessionManager.getInstance().getCurrency();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_event_price, container, false);
        // Each tier's views are looked up as a group. Every id must exist in the layout, or
        // onViewCreated fails when it adds listeners to a null view.
        c1cancel = view.findViewById(R.id.c1_cancel);
        etC1DoorPrice = view.findViewById(R.id.et_c1_door_price);
        tvC1Dollar1 = view.findViewById(R.id.tvC1Dollar1);
        etC1Qty = view.findViewById(R.id.et_c1_qty);
        etC1AdvPrice = view.findViewById(R.id.et_c1_adv_price);
        tvC1dollar = view.findViewById(R.id.tvC1dollar);
        etC1Desc = view.findViewById(R.id.et_c1_desc);
        c1Ticket = view.findViewById(R.id.c1_ticket);
        c1Title = view.findViewById(R.id.c1_title);

        c2cancel = view.findViewById(R.id.c2_cancel);
        etC2DoorPrice = view.findViewById(R.id.et_c2_door_price);
        tvC2Dollar1 = view.findViewById(R.id.tvC2Dollar1);
        etC2Qty = view.findViewById(R.id.et_c2_qty);
        etC2AdvPrice = view.findViewById(R.id.et_c2_adv_price);
        tvC2dollar = view.findViewById(R.id.tvC2dollar);
        etC2Desc = view.findViewById(R.id.et_c2_desc);
        c2Ticket = view.findViewById(R.id.c2_ticket);
        c2Title = view.findViewById(R.id.c2_title);

        c3cancel = view.findViewById(R.id.c3_cancel);
        etC3DoorPrice = view.findViewById(R.id.et_c3_door_price);
        tvC3Dollar1 = view.findViewById(R.id.tvC3Dollar1);
        etC3Qty = view.findViewById(R.id.et_c3_qty);
        etC3AdvPrice = view.findViewById(R.id.et_c3_adv_price);
        tvC3dollar = view.findViewById(R.id.tvC3dollar);
        etC3Desc = view.findViewById(R.id.et_c3_desc);
        c3Ticket = view.findViewById(R.id.c3_ticket);
        c3Title = view.findViewById(R.id.c3_title);

        c4cancel = view.findViewById(R.id.c4_cancel);
        etC4DoorPrice = view.findViewById(R.id.et_c4_door_price);
        tvC4Dollar1 = view.findViewById(R.id.tvC4Dollar1);
        etC4Qty = view.findViewById(R.id.et_c4_qty);
        etC4AdvPrice = view.findViewById(R.id.et_c4_adv_price);
        tvC4dollar = view.findViewById(R.id.tvC4dollar);
        etC4Desc = view.findViewById(R.id.et_c4_desc);
        c4Ticket = view.findViewById(R.id.c4_ticket);
        c4Title = view.findViewById(R.id.c4_title);

        c5cancel = view.findViewById(R.id.c5_cancel);
        etC5DoorPrice = view.findViewById(R.id.et_c5_door_price);
        tvC5Dollar1 = view.findViewById(R.id.tvC5Dollar1);
        etC5Qty = view.findViewById(R.id.et_c5_qty);
        etC5AdvPrice = view.findViewById(R.id.et_c5_adv_price);
        tvC5dollar = view.findViewById(R.id.tvC5dollar);
        etC5Desc = view.findViewById(R.id.et_c5_desc);
        c5Ticket = view.findViewById(R.id.c5_ticket);
        c5Title = view.findViewById(R.id.c5_title);

        c6cancel = view.findViewById(R.id.c6_cancel);
        etC6DoorPrice = view.findViewById(R.id.et_c6_door_price);
        tvC6Dollar1 = view.findViewById(R.id.tvC6Dollar1);
        etC6Qty = view.findViewById(R.id.et_c6_qty);
        etC6AdvPrice = view.findViewById(R.id.et_c6_adv_price);
        tvC6dollar = view.findViewById(R.id.tvC6dollar);
        etC6Desc = view.findViewById(R.id.et_c6_desc);
        c6Ticket = view.findViewById(R.id.c6_ticket);
        c6Title = view.findViewById(R.id.c6_title);

        c7cancel = view.findViewById(R.id.c7_cancel);
        etC7DoorPrice = view.findViewById(R.id.et_c7_door_price);
        tvC7Dollar1 = view.findViewById(R.id.tvC7Dollar1);
        etC7Qty = view.findViewById(R.id.et_c7_qty);
        etC7AdvPrice = view.findViewById(R.id.et_c7_adv_price);
        tvC7dollar = view.findViewById(R.id.tvC7dollar);
        etC7Desc = view.findViewById(R.id.et_c7_desc);
        c7Ticket = view.findViewById(R.id.c7_ticket);
        c7Title = view.findViewById(R.id.c7_title);

        c8cancel = view.findViewById(R.id.c8_cancel);
        etC8DoorPrice = view.findViewById(R.id.et_c8_door_price);
        tvC8Dollar1 = view.findViewById(R.id.tvC8Dollar1);
        etC8Qty = view.findViewById(R.id.et_c8_qty);
        etC8AdvPrice = view.findViewById(R.id.et_c8_adv_price);
        tvC8dollar = view.findViewById(R.id.tvC8dollar);
        etC8Desc = view.findViewById(R.id.et_c8_desc);
        c8Ticket = view.findViewById(R.id.c8_ticket);
        c8Title = view.findViewById(R.id.c8_title);

        vipTicket = view.findViewById(R.id.vip_ticket);
        etVipDoorPrice = view.findViewById(R.id.et_vip_door_price);
        tvVipDollar1 = view.findViewById(R.id.tvVipDollar1);
        etVipQty = view.findViewById(R.id.et_vip_qty);
        etVipAdvPrice = view.findViewById(R.id.et_vip_adv_price);
        tvVipDollar = view.findViewById(R.id.tvVipDollar);
        etVipDesc = view.findViewById(R.id.et_vip_desc);
        vipcancel = view.findViewById(R.id.vip_cancel);

        etGenDoorPrice = view.findViewById(R.id.et_gen_door_price);
        tvGenDollar1 = view.findViewById(R.id.tvGenDollar1);
        etGenQty = view.findViewById(R.id.et_gen_qty);
        etGenAdvPrice = view.findViewById(R.id.et_gen_adv_price);
        tvGenDollar = view.findViewById(R.id.tvGenDollar);
        etGenDesc = view.findViewById(R.id.et_gen_desc);
        gencancel = view.findViewById(R.id.gen_cancel);
        bottom_panel = view.findViewById(R.id.bottom_panel);
        darken_layout = view.findViewById(R.id.darken_layout);
        add_cust_ticket = view.findViewById(R.id.add_cust_ticket);

        // The view is cast to the AppCompat checkbox type but stored as a plain CheckBox, which is
        // all this code needs.
        checkFreeEvent = (AppCompatCheckBox) view.findViewById(R.id.checkBox2);
        genTicket = view.findViewById(R.id.gen_ticket);

        return view;
    }

    /**
     * Must run after onCreateView, because it uses the fields found there: it builds the slot
     * queue and attaches every listener.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each addFirst pushes ahead of the previous item, so adding c8 down to c1 leaves the
        // queue ordered c1, c2, ... c8 from front to back. A new slot therefore fills from c1
        // onward.
        customTickets = new CircularArray<>();
        customTickets.addFirst(c8Ticket);
        customTickets.addFirst(c7Ticket);
        customTickets.addFirst(c6Ticket);
        customTickets.addFirst(c5Ticket);
        customTickets.addFirst(c4Ticket);
        customTickets.addFirst(c3Ticket);
        customTickets.addFirst(c2Ticket);
        customTickets.addFirst(c1Ticket);

        // The same watcher goes on the ten advance-price fields here and the ten door-price fields
        // below, so typing in any of the twenty refreshes all labels.
        etGenAdvPrice.addTextChangedListener(dollar);
        etVipAdvPrice.addTextChangedListener(dollar);
        etC1AdvPrice.addTextChangedListener(dollar);
        etC2AdvPrice.addTextChangedListener(dollar);
        etC3AdvPrice.addTextChangedListener(dollar);
        etC4AdvPrice.addTextChangedListener(dollar);
        etC5AdvPrice.addTextChangedListener(dollar);
        etC6AdvPrice.addTextChangedListener(dollar);
        etC7AdvPrice.addTextChangedListener(dollar);
        etC8AdvPrice.addTextChangedListener(dollar);

        etGenDoorPrice.addTextChangedListener(dollar);
        etVipDoorPrice.addTextChangedListener(dollar);
        etC1DoorPrice.addTextChangedListener(dollar);
        etC2DoorPrice.addTextChangedListener(dollar);
        etC3DoorPrice.addTextChangedListener(dollar);
        etC4DoorPrice.addTextChangedListener(dollar);
        etC5DoorPrice.addTextChangedListener(dollar);
        etC6DoorPrice.addTextChangedListener(dollar);
        etC7DoorPrice.addTextChangedListener(dollar);
        etC8DoorPrice.addTextChangedListener(dollar);

        // The fragment itself is the click listener, and onClick tells the views apart by id.
        c1cancel.setOnClickListener(this);
        c2cancel.setOnClickListener(this);
        c3cancel.setOnClickListener(this);
        c4cancel.setOnClickListener(this);
        c5cancel.setOnClickListener(this);
        c6cancel.setOnClickListener(this);
        c7cancel.setOnClickListener(this);
        c8cancel.setOnClickListener(this);
        gencancel.setOnClickListener(this);
        vipcancel.setOnClickListener(this);
        bottom_panel.setOnClickListener(this);
        add_cust_ticket.setOnClickListener(this);
        // Only this checkbox uses the fragment as its checked-change listener.
        checkFreeEvent.setOnCheckedChangeListener(this);
    }

    /**
     * All ten cancel ids share one branch and pass their id on, so the dialog can hide the right
     * tier. Any other id falls through and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.c1_cancel:
            case R.id.c2_cancel:
            case R.id.c3_cancel:
            case R.id.c4_cancel:
            case R.id.c5_cancel:
            case R.id.c6_cancel:
            case R.id.c7_cancel:
            case R.id.c8_cancel:
            case R.id.gen_cancel:
            case R.id.vip_cancel:
                showConfirmDialog(v.getId());
                break;
            case R.id.bottom_panel:
                getTicketData();
                break;
            case R.id.add_cust_ticket:
                addCustomTicket();
                break;
        }
    }

    /**
     * The id is captured as final so the Yes listener can switch on it after the dialog closes.
     * Yes sits in the neutral button slot and No in the negative slot.
     */
    private void showConfirmDialog(final int id) {
        AlertDialog alertDialog = new AlertDialog.Builder(
                EventPriceFragment.this.getActivity()).create();
        alertDialog.setMessage(EventPriceFragment.this.getActivity().getResources().getString(R.string.are_you_sure));
        // Setting Yes button

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, EventPriceFragment.this.getActivity().getResources().getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
            // Hides only the tier whose icon was tapped and leaves its text as it is. A custom
            // slot that is later re-added keeps its old description, prices and quantity, and
            // onTicketTitleSet overwrites only its title.
            public void onClick(DialogInterface dialog, int which) {
                switch (id) {
                    case R.id.c1_cancel:
                        c1Ticket.setVisibility(View.GONE);
                        break;
                    case R.id.c2_cancel:
                        c2Ticket.setVisibility(View.GONE);
                        break;
                    case R.id.c3_cancel:
                        c3Ticket.setVisibility(View.GONE);
                        break;
                    case R.id.c4_cancel:
                        c4Ticket.setVisibility(View.GONE);
                        break;
                    case R.id.c5_cancel:
                        c5Ticket.setVisibility(View.GONE);
                        break;
                    case R.id.c6_cancel:
                        c6Ticket.setVisibility(View.GONE);
                        break;
                    case R.id.c7_cancel:
                        c7Ticket.setVisibility(View.GONE);
                        break;
                    case R.id.c8_cancel:
                        c8Ticket.setVisibility(View.GONE);
                        break;
                    case R.id.vip_cancel:
                        vipTicket.setVisibility(View.GONE);
                        break;
                    case R.id.gen_cancel:
                        genTicket.setVisibility(View.GONE);
                        break;
                }
                dialog.dismiss();
            }
        });
        // Setting No button
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, EventPriceFragment.this.getActivity().getResources().getText(R.string.dialog_no), new DialogInterface.OnClickListener() {
            // No simply dismisses, so the tier stays visible and nothing is changed.
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Reads the checkbox directly rather than the isChecked argument. Both give the same value,
     * since only checkFreeEvent has this listener.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (checkFreeEvent.isChecked()) {
            // A free event removes the overlay and disables it, and unchecking the box brings it
            // back.
            darken_layout.setVisibility(View.GONE);
            darken_layout.setEnabled(false);
        } else {
            darken_layout.setVisibility(View.VISIBLE);
            darken_layout.setEnabled(true);
        }
    }

    /**
     * The limit check comes first, so the dialog only opens while at least one custom slot is
     * hidden. The queue loop in onTicketTitleSet relies on this to terminate.
     */
    private void addCustomTicket() {
        if (maxCustomTicketsLimitReached()) {
            // The Snackbar uses c1Ticket only to find a parent view to attach to. The message is a
            // fixed English string, not a resource.
            Snackbar.make(c1Ticket, "Custom tickets limit reached", Snackbar.LENGTH_SHORT).show();
            return;
        }
        // The method reference receives the dialog and the pressed button, and onTicketTitleSet
        // picks and fills the slot.
        DialogHelper.showCustomTicketDialog(getActivity(), this::onTicketTitleSet);
    }

    /**
     * True only when all eight custom layouts are VISIBLE. An INVISIBLE or GONE slot counts as
     * free. For example, if every slot is shown except c3, which was cancelled, this returns false
     * and the next add fills c3.
     */
    private boolean maxCustomTicketsLimitReached() {
        return c1Ticket.getVisibility() == View.VISIBLE &&
                c2Ticket.getVisibility() == View.VISIBLE &&
                c3Ticket.getVisibility() == View.VISIBLE &&
                c4Ticket.getVisibility() == View.VISIBLE &&
                c5Ticket.getVisibility() == View.VISIBLE &&
                c6Ticket.getVisibility() == View.VISIBLE &&
                c7Ticket.getVisibility() == View.VISIBLE &&
                c8Ticket.getVisibility() == View.VISIBLE;
    }

    /**
     * Worked case: the queue front to back is c1..c8, and c1 and c2 are already visible. The loop
     * moves c1 and then c2 to the back, stops at hidden c3, and appends c3, leaving c4..c8, c1,
     * c2, c3. The next add starts looking at c4.
     */
    private void onTicketTitleSet(DialogInterface dialogInterface, int which) {
        // Only a positive press takes a slot: the queue turns on past the slots already shown to
        // the next hidden one, which goes to the back. After c8 it wraps to c1. A hidden slot is
        // there, since addCustomTicket opens the dialog only below the limit.
        RelativeLayout ticket = null;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            do {
                ticket = customTickets.popFirst();
                customTickets.addLast(ticket);
            } while (ticket.getVisibility() == View.VISIBLE);
        }

        // The cast assumes DialogHelper built an AppCompat AlertDialog, because the typed input is
        // looked up inside it by id.
        AlertDialog alertDialog = (AlertDialog) dialogInterface;
        TextInputEditText editText = alertDialog.findViewById(R.id.userInput);

        // The chosen slot is matched against each field to decide which title view gets the text.
        // The slot is then shown even if the input view was not found, in which case it keeps
        // whatever title it had before.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (alertDialog != null && editText != null) {
                String ticketTitle = editText.getText().toString();

                if (ticket.equals(c1Ticket)) {
                    c1Title.setText(ticketTitle);
                } else if (ticket.equals(c2Ticket)) {
                    c2Title.setText(ticketTitle);
                } else if (ticket.equals(c3Ticket)) {
                    c3Title.setText(ticketTitle);
                } else if (ticket.equals(c4Ticket)) {
                    c4Title.setText(ticketTitle);
                } else if (ticket.equals(c5Ticket)) {
                    c5Title.setText(ticketTitle);
                } else if (ticket.equals(c6Ticket)) {
                    c6Title.setText(ticketTitle);
                } else if (ticket.equals(c7Ticket)) {
                    c7Title.setText(ticketTitle);
                } else if (ticket.equals(c8Ticket)) {
                    c8Title.setText(ticketTitle);
                }
                // The keyboard is hidden only on the path where a title was read.
                AppUtils.hideKeyboard(baseActivity);
            }

            //Make a ticket visible
            ticket.setVisibility(View.VISIBLE);
        }
    }

    /**
     * message stays empty while every check passes. Each tier block runs only if its layout is
     * visible and no earlier tier has failed, so the first visible tier with an empty quantity
     * sets the message and later tiers are skipped. Tiers that passed before the failure have
     * already been written into EventReq.
     */
    private void getTicketData() {
        String message = "";

        // On a paid event every visible tier is checked. On a free event this whole part is
        // skipped, and only the session fields below are set.
        if (!checkFreeEvent.isChecked()) {
            if (genTicket.getVisibility() == View.VISIBLE && TextUtils.isEmpty(message)) {
                // Quantity is the only required field. Description and prices may be empty and are
                // passed on as empty strings.
                if (!TextUtils.isEmpty(etGenQty.getText().toString())) {
                    String generalDescription = etGenDesc.getText().toString();
                    String generalAdvancePrice = etGenAdvPrice.getText().toString();
                    String generalDoorPrice = etGenDoorPrice.getText().toString();
                    String generalQuantity = etGenQty.getText().toString();
                    // The values go into the object returned by getEventReq, which the later steps
                    // in this method and addEvent read again through that same call.
                    EventReq.getEventReq()
                            .withGeneralAdvancePrice(generalAdvancePrice)
                            .withGeneralDesc(generalDescription)
                            .withGeneralDoorPrice(generalDoorPrice)
                            .withGeneralQty(generalQuantity);

                } else
                    message = baseActivity.getResources().getString(R.string.enter_quantity);
            }

            // The VIP tier follows the same rule as the general tier: it is sent only when its
            // quantity is not empty.
            if (vipTicket.getVisibility() == View.VISIBLE && TextUtils.isEmpty(message)) {
                String vipQuantity = etVipQty.getText().toString();
                if (!TextUtils.isEmpty(vipQuantity)) {
                    String vipDescription = etVipDesc.getText().toString();
                    String vipAdvPrice = etVipAdvPrice.getText().toString();
                    String vipDoorPrice = etVipDoorPrice.getText().toString();
                    EventReq.getEventReq()
                            .withVipAdvancePrice(vipAdvPrice)
                            .withVipDesc(vipDescription)
                            .withVipDoorPrice(vipDoorPrice)
                            .withVipQty(vipQuantity);

                } else
                    message = baseActivity.getResources().getString(R.string.enter_quantity);
            }

            // The label for custom tier 1 comes from the title set in the add-ticket dialog, not
            // from an input field.
            if (c1Ticket.getVisibility() == View.VISIBLE && TextUtils.isEmpty(message)) {
                String customQuantity = etC1Qty.getText().toString();
                if (!TextUtils.isEmpty(customQuantity)) {
                    String label1 = c1Title.getText().toString();
                    String customTicketDesc = etC1Desc.getText().toString();
                    String customTicketAdvPrice = etC1AdvPrice.getText().toString();
                    String customTicketDoorPrice = etC1DoorPrice.getText().toString();
                    EventReq.getEventReq()
                            .withCustom1Label(label1)
                            .withCustom1AdvancePrice(customTicketAdvPrice)
                            .withCustom1Description(customTicketDesc)
                            .withCustom1DoorPrice(customTicketDoorPrice)
                            .withCustom1Qty(customQuantity);

                } else
                    message = baseActivity.getResources().getString(R.string.enter_quantity);
            }

            if (c2Ticket.getVisibility() == View.VISIBLE && TextUtils.isEmpty(message)) {
                String customQuantity = etC2Qty.getText().toString();
                if (!TextUtils.isEmpty(customQuantity)) {
                    String label2 = c2Title.getText().toString();
                    String customTicketDesc = etC2Desc.getText().toString();
                    String customTicketAdvPrice = etC2AdvPrice.getText().toString();
                    String customTicketDoorPrice = etC2DoorPrice.getText().toString();
                    EventReq.getEventReq()
                            .withCustom2Label(label2)
                            .withCustom2AdvancePrice(customTicketAdvPrice)
                            .withCustom2Description(customTicketDesc)
                            .withCustom2DoorPrice(customTicketDoorPrice)
                            .withCustom2Qty(customQuantity);

                } else
                    message = baseActivity.getResources().getString(R.string.enter_quantity);
            }

            // Tiers 3 to 8 read all their fields before checking the quantity, unlike tiers 1 and
            // 2. The outcome is the same, because the values are only used when the check passes.
            if (c3Ticket.getVisibility() == View.VISIBLE && TextUtils.isEmpty(message)) {
                String label3 = c3Title.getText().toString();
                String customTicketDesc = etC3Desc.getText().toString();
                String customTicketAdvPrice = etC3AdvPrice.getText().toString();
                String customTicketDoorPrice = etC3DoorPrice.getText().toString();
                String customQuantity = etC3Qty.getText().toString();
                if (!TextUtils.isEmpty(customQuantity)) {
                    EventReq.getEventReq()
                            .withCustom3Label(label3)
                            .withCustom3AdvancePrice(customTicketAdvPrice)
                            .withCustom3Description(customTicketDesc)
                            .withCustom3DoorPrice(customTicketDoorPrice)
                            .withCustom3Qty(customQuantity);
                } else
                    message = baseActivity.getResources().getString(R.string.enter_quantity);
            }

            if (c4Ticket.getVisibility() == View.VISIBLE && TextUtils.isEmpty(message)) {
                String label4 = c4Title.getText().toString();
                String customTicketDesc = etC4Desc.getText().toString();
                String customTicketAdvPrice = etC4AdvPrice.getText().toString();
                String customTicketDoorPrice = etC4DoorPrice.getText().toString();
                String customQuantity = etC4Qty.getText().toString();
                if (!TextUtils.isEmpty(customQuantity)) {
                    EventReq.getEventReq()
                            .withCustom4Label(label4)
                            .withCustom4AdvancePrice(customTicketAdvPrice)
                            .withCustom4Description(customTicketDesc)
                            .withCustom4DoorPrice(customTicketDoorPrice)
                            .withCustom4Qty(customQuantity);
                } else
                    message = baseActivity.getResources().getString(R.string.enter_quantity);
            }

            if (c5Ticket.getVisibility() == View.VISIBLE && TextUtils.isEmpty(message)) {
                String label5 = c5Title.getText().toString();
                String customTicketDesc = etC5Desc.getText().toString();
                String customTicketAdvPrice = etC5AdvPrice.getText().toString();
                String customTicketDoorPrice = etC5DoorPrice.getText().toString();
                String customQuantity = etC5Qty.getText().toString();
                if (!TextUtils.isEmpty(customQuantity)) {
                    EventReq.getEventReq()
                            .withCustom5Label(label5)
                            .withCustom5AdvancePrice(customTicketAdvPrice)
                            .withCustom5Description(customTicketDesc)
                            .withCustom5DoorPrice(customTicketDoorPrice)
                            .withCustom5Qty(customQuantity);
                } else
                    message = baseActivity.getResources().getString(R.string.enter_quantity);
            }

            if (c6Ticket.getVisibility() == View.VISIBLE && TextUtils.isEmpty(message)) {
                String label6 = c6Title.getText().toString();
                String customTicketDesc = etC6Desc.getText().toString();
                String customTicketAdvPrice = etC6AdvPrice.getText().toString();
                String customTicketDoorPrice = etC6DoorPrice.getText().toString();
                String customQuantity = etC6Qty.getText().toString();
                if (!TextUtils.isEmpty(customQuantity)) {
                    EventReq.getEventReq()
                            .withCustom6Label(label6)
                            .withCustom6AdvancePrice(customTicketAdvPrice)
                            .withCustom6Description(customTicketDesc)
                            .withCustom6DoorPrice(customTicketDoorPrice)
                            .withCustom6Qty(customQuantity);
                } else
                    message = baseActivity.getResources().getString(R.string.enter_quantity);
            }

            if (c7Ticket.getVisibility() == View.VISIBLE && TextUtils.isEmpty(message)) {
                String label7 = c7Title.getText().toString();
                String customTicketDesc = etC7Desc.getText().toString();
                String customTicketAdvPrice = etC7AdvPrice.getText().toString();
                String customTicketDoorPrice = etC7DoorPrice.getText().toString();
                String customQuantity = etC7Qty.getText().toString();
                if (!TextUtils.isEmpty(customQuantity)) {
                    EventReq.getEventReq()
                            .withCustom7Label(label7)
                            .withCustom7AdvancePrice(customTicketAdvPrice)
                            .withCustom7Description(customTicketDesc)
                            .withCustom7DoorPrice(customTicketDoorPrice)
                            .withCustom7Qty(customQuantity);
                } else
                    message = baseActivity.getResources().getString(R.string.enter_quantity);
            }

            if (c8Ticket.getVisibility() == View.VISIBLE && TextUtils.isEmpty(message)) {
                String label8 = c8Title.getText().toString();
                String customTicketDesc = etC8Desc.getText().toString();
                String customTicketAdvPrice = etC8AdvPrice.getText().toString();
                String customTicketDoorPrice = etC8DoorPrice.getText().toString();
                String customQuantity = etC8Qty.getText().toString();
                if (!TextUtils.isEmpty(customQuantity)) {
                    EventReq.getEventReq()
                            .withCustom8Label(label8)
                            .withCustom8AdvancePrice(customTicketAdvPrice)
                            .withCustom8Description(customTicketDesc)
                            .withCustom8DoorPrice(customTicketDoorPrice)
                            .withCustom8Qty(customQuantity);
                } else
                    message = baseActivity.getResources().getString(R.string.enter_quantity);
            }
        } else {
            // The free path only logs; no tier data is copied.
            Log.e(TAG, "You are publishing FREE event");
        }

        // A single Snackbar shows the first error, and the method returns before any session data
        // is set or a dialog is shown.
        if (!TextUtils.isEmpty(message)) {
            Snackbar.make(etC1AdvPrice, message, Snackbar.LENGTH_LONG).show();
            return;
        }

        // These fields are set on every submit that passed the checks. isfree is "1" for free and
        // "2" for paid, and ticket sales status is 0 for free and 1 for paid.
        EventReq.getEventReq().setHostId(SessionManager.getInstance().getHostId());
        EventReq.getEventReq().setEmail(SessionManager.getInstance().getEmail());
        EventReq.getEventReq().setIsfree(checkFreeEvent.isChecked() ? "1" : "2");
        EventReq.getEventReq().setTicketSalesStatus(!checkFreeEvent.isChecked() ? 1 : 0);

        // Logs the object's toString, then a pretty-printed Gson form. Both are for logging only
        // and are not sent.
        Log.i(TAG, "[getTicketData] " + EventReq.getEventReq());

        Gson gson = new GsonBuilder().setLenient().setPrettyPrinting().create();
        Log.i(TAG, "[getTicketData] json = " + gson.toJson(EventReq.getEventReq()));

        // The event is published only when the user presses the positive button in the
        // confirmation dialog.
        DialogHelper.confirmPublishEvent(getActivity(), getActivity().getSupportFragmentManager(), (dialog, which, userInput) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                addEvent();
            }
        });
    }

    /**
     * The progress bar comes first. The POST body is built from EventReq.createBodyParams, and
     * every outcome path calls runCommon so the progress bar is hidden again.
     */
    private void addEvent() {
        // An error while showing the progress bar is printed and ignored, so the request is still
        // sent.
        try {
            showProgressBarWithoutHide();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        RequestUtil requestUtil = new RequestUtil();
        // reset clears the helper before builder returns the request settings filled in below.
        requestUtil.reset();
        RequestUtil.RequestVars requestVars = requestUtil.builder();
        requestVars.setMethod(Request.Method.POST);
        requestVars.setUrl("https://api.tickets.example/v6/mobile/request");
        requestVars.setDataString(EventReq.createBodyParams().toString());
        requestUtil.sendRequest();
        requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    // runCommon runs before parsing, so the progress bar is hidden even if the
                    // reply is not valid JSON.
                    runCommon();
                    JSONObject jsonObject = new JSONObject(response);

                    // An errorcode of 0 means success. The server's message is shown, and OK
                    // restarts MainActivity.
                    if (jsonObject.getInt("errorcode") == 0) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(EventPriceFragment.this.getActivity());
                        alert.setMessage(jsonObject.getString("message"));
                        alert.setPositiveButton(EventPriceFragment.this.getActivity().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichDialog) {

                                dialog.dismiss();

                                Intent toMainIntent = new Intent(getActivity(), MainActivity.class);
                                // NEW_TASK with CLEAR_TASK discards the current task, so Back
                                // cannot return to this form once the event is published.
                                toMainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(toMainIntent);
                            }
                        });

                        alert.create().show();
                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(EventPriceFragment.this.getActivity());
                        alert.setMessage(jsonObject.getString("message"));
                        alert.setPositiveButton(EventPriceFragment.this.getActivity().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichDialog) {
                                dialog.dismiss();
                            }
                        });
                        alert.create().show();
                    }
                } catch (Exception e) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(EventPriceFragment.this.getActivity());
                    alert.setMessage(EventPriceFragment.this.getString(R.string.processing_error));
                    alert.setPositiveButton(EventPriceFragment.this.getActivity().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichDialog) {
                            dialog.dismiss();
                        }
                    });
                    alert.create().show();
                }
            }

            @Override
            public void onRequestFailed(VolleyError error) {
                super.onRequestFailed(error);
                runCommon();
                AndroidUtilities.showToast(EventPriceFragment.this.getString(R.string.processing_error));
            }

            @Override
            public void connectionFailed() {
                super.connectionFailed();
                runCommon();
                AndroidUtilities.showToast(EventPriceFragment.this.getString(R.string.processing_error));
            }

            @Override
            public void runCommon() {
                super.runCommon();
                EventPriceFragment.this.hideProgressBar();
            }
        });
    }

    /**
     * Each of the twenty price inputs drives only its own label. Non-empty text sets the label to
     * the currency followed by " $", and empty text clears it. For example, with currency "EUR",
     * typing "12" into etC3AdvPrice makes tvC3dollar read "EUR $", and deleting it empties the
     * label again.
     */
    private void setDollarFun() {
        if (etVipAdvPrice.getText().toString().length() > 0)
            tvVipDollar.setText(currency + " $");
        else if (etVipAdvPrice.getText().toString().length() <= 0)
            tvVipDollar.setText("");
        if (etGenAdvPrice.getText().toString().length() > 0)
            tvGenDollar.setText(currency + " $");
        else if (etGenAdvPrice.getText().toString().length() <= 0)
            tvGenDollar.setText("");
        if (etC1AdvPrice.getText().toString().length() > 0)
            tvC1dollar.setText(currency + " $");
        else if (etC1AdvPrice.getText().toString().length() <= 0)
            tvC1dollar.setText("");
        if (etC2AdvPrice.getText().toString().length() > 0)
            tvC2dollar.setText(currency + " $");
        else if (etC2AdvPrice.getText().toString().length() <= 0)
            tvC2dollar.setText("");
        if (etC3AdvPrice.getText().toString().length() > 0)
            tvC3dollar.setText(currency + " $");
        else if (etC3AdvPrice.getText().toString().length() <= 0)
            tvC3dollar.setText("");
        if (etC4AdvPrice.getText().toString().length() > 0)
            tvC4dollar.setText(currency + " $");
        else if (etC4AdvPrice.getText().toString().length() <= 0)
            tvC4dollar.setText("");
        if (etC5AdvPrice.getText().toString().length() > 0)
            tvC5dollar.setText(currency + " $");
        else if (etC5AdvPrice.getText().toString().length() <= 0)
            tvC5dollar.setText("");
        if (etC6AdvPrice.getText().toString().length() > 0)
            tvC6dollar.setText(currency + " $");
        else if (etC6AdvPrice.getText().toString().length() <= 0)
            tvC6dollar.setText("");
        if (etC7AdvPrice.getText().toString().length() > 0)
            tvC7dollar.setText(currency + " $");
        else if (etC7AdvPrice.getText().toString().length() <= 0)
            tvC7dollar.setText("");
        if (etC8AdvPrice.getText().toString().length() > 0)
            tvC8dollar.setText(currency + " $");
        else if (etC8AdvPrice.getText().toString().length() <= 0)
            tvC8dollar.setText("");

        // Door-price labels are the names ending in 1, and they follow the same rule as the
        // advance-price labels above.
        if (etGenDoorPrice.getText().toString().length() > 0)
            tvGenDollar1.setText(currency + " $");
        else if (etGenDoorPrice.getText().toString().length() <= 0)
            tvGenDollar1.setText("");
        if (etVipDoorPrice.getText().toString().length() > 0)
            tvVipDollar1.setText(currency + " $");
        else if (etVipDoorPrice.getText().toString().length() <= 0)
            tvVipDollar1.setText("");
        if (etC1DoorPrice.getText().toString().length() > 0)
            tvC1Dollar1.setText(currency + " $");
        else if (etC1DoorPrice.getText().toString().length() <= 0)
            tvC1Dollar1.setText("");
        if (etC2DoorPrice.getText().toString().length() > 0)
            tvC2Dollar1.setText(currency + " $");
        else if (etC2DoorPrice.getText().toString().length() <= 0)
            tvC2Dollar1.setText("");
        if (etC3DoorPrice.getText().toString().length() > 0)
            tvC3Dollar1.setText(currency + " $");
        else if (etC3DoorPrice.getText().toString().length() <= 0)
            tvC3Dollar1.setText("");
        if (etC4DoorPrice.getText().toString().length() > 0)
            tvC4Dollar1.setText(currency + " $");
        else if (etC4DoorPrice.getText().toString().length() <= 0)
            tvC4Dollar1.setText("");
        if (etC5DoorPrice.getText().toString().length() > 0)
            tvC5Dollar1.setText(currency + " $");
        else if (etC5DoorPrice.getText().toString().length() <= 0)
            tvC5Dollar1.setText("");
        if (etC6DoorPrice.getText().toString().length() > 0)
            tvC6Dollar1.setText(currency + " $");
        else if (etC6DoorPrice.getText().toString().length() <= 0)
            tvC6Dollar1.setText("");
        if (etC7DoorPrice.getText().toString().length() > 0)
            tvC7Dollar1.setText(currency + " $");
        else if (etC7DoorPrice.getText().toString().length() <= 0)
            tvC7Dollar1.setText("");
        if (etC8DoorPrice.getText().toString().length() > 0)
            tvC8Dollar1.setText(currency + " $");
        else if (etC8DoorPrice.getText().toString().length() <= 0)
            tvC8Dollar1.setText("");
    }
}
