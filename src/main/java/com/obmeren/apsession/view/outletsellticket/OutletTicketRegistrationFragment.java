/*
 * Collects holder details for each ticket of an event, then passes the tickets on to payment. The
 * list parsed from the "event_tickets" JSON argument in onCreate is the one list the fragment, its
 * validators and the inner TicketAdapter all read and write. Each row's text watchers, phone mask
 * and radio group write edits straight into their Ticket, and the remove dialog deletes from the
 * same list. A tap on the bottom panel checks every ticket in order and, if all pass, serializes
 * the list back to JSON. It then starts BaseFragmentActivity with the payment fragment, using the
 * same two bundle keys this fragment reads.
 */
package com.obmeren.apsession.view.outletsellticket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy;
import com.obmeren.apsession.R;
import com.obmeren.apsession.actvity.BaseFragmentActivity;
import com.obmeren.apsession.fragment.BaseFragment;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.Ticket;
import com.obmeren.apsession.pojo.TicketList;
import com.obmeren.apsession.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles taps for the bottom panel, the only view that registers this fragment as its click
 * listener.
 */
public class OutletTicketRegistrationFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "OutletTicketRegistrationFragment";

    // view
    private CheckBox claimallTickets;
    private TextView emptyView;
    private RecyclerView listAllTickets;
    private RelativeLayout bottompanel;

    /**
     * Starts empty so the adapter and validators work when no arguments or no ticket JSON arrive.
     * It is the same ArrayList object the adapter holds, so edits and removals in the rows show up
     * here.
     */
    private ArrayList<Ticket> tickets = new ArrayList<>();
    private Events eventDetail;
    private TicketAdapter ticketAdapter;

    /**
     * Reads the event and the ticket list from the arguments. This must run before onViewCreated,
     * because the adapter is built from whatever list this leaves in tickets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.action_registration));

        // get passed-in arguments
        Bundle mArgs = getArguments();
        if (mArgs != null) {

            mArgs.getSerializable("event_detail");

            eventDetail = (Events) mArgs.getSerializable("event_detail");

            String ticket_serialized = mArgs.getString("event_tickets");
            // An empty or absent ticket string keeps the empty default list, which later shows the
            // empty view.
            if (ticket_serialized != null && ticket_serialized.length() > 0) {
                // The JSON is the same shape onClick writes with a TicketList wrapper, so a list
                // passed back in round-trips through the same keys.
                TicketList ticketList = new Gson().fromJson(ticket_serialized, TicketList.class);
                tickets = ticketList.getAllTickets();
            }
        }
        Log.i(TAG, "tickets: " + tickets);

    }

    /**
     * Only inflates and looks up views; wiring waits for onViewCreated, when the list is known.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ticket_registration, container, false);
        emptyView = view.findViewById(R.id.emptyView);

        bottompanel = view.findViewById(R.id.bottom_panel);
        listAllTickets = view.findViewById(R.id.listAllTickets);

        claimallTickets = view.findViewById(R.id.claimallTickets);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Lays the tickets out vertically with a divider line drawn between rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        listAllTickets.setLayoutManager(layoutManager);
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(listAllTickets.getContext(), layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_divider));
        listAllTickets.addItemDecoration(dividerItemDecoration);

        // The adapter receives the fragment's list itself, not a copy, which is what lets the row
        // watchers fill in tickets that the validators later read.
        ticketAdapter = new TicketAdapter(getActivity(), tickets);
        listAllTickets.setAdapter(ticketAdapter);


        // copies the first ticket's holder details to all other tickets, or clears them when unchecked
        claimallTickets.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // With no tickets there is nothing to copy from, so the box keeps the state the
                // user gave it.
                if(tickets.size() == 0){
                    return;
                }

                // The first ticket is validated before its details are copied or cleared, for
                // either state of the box. If ticket 0 has no last name, the tick is undone and no
                // other ticket changes.
                if (validateTicketFormRegistration()) {
                    Ticket master_ticket = tickets.get(0);

                    String firstName = master_ticket.getFirstName();
                    String lastName = master_ticket.getLastName();
                    String email = master_ticket.getEmail();

                    String phonenumber = master_ticket.getPhonenumber();
                    String delieryMethod = master_ticket.getTicketMethod();

                    // For three tickets where ticket 0 holds Ann, Lee and an email, tickets 1 and
                    // 2 get those values and the same delivery method.
                    if (isChecked) {
                        for (int i=1; i < tickets.size(); i++) {
                            tickets.get(i).setEmail(email);
                            tickets.get(i).setFirstName(firstName);
                            tickets.get(i).setLastName(lastName);
                            tickets.get(i).setPhonenumber(phonenumber);
                            tickets.get(i).setTicketMethod(delieryMethod);
                        }
                    } else {
                        // Unchecking blanks name, email and phone on every ticket but the first,
                        // and leaves each one's delivery method as it was.
                        for (int i=1; i < tickets.size(); i++) {
                            tickets.get(i).setEmail("");
                            tickets.get(i).setFirstName("");
                            tickets.get(i).setLastName("");
                            tickets.get(i).setPhonenumber("");
                        }
                    }

                    // Rebinds every row so the copied or cleared values show in the fields.
                    ticketAdapter.notifyDataSetChanged();


                } else {
                    // Unchecking here calls the listener again with false. That runs validation
                    // again, which fails again, and setting false on an already unchecked box does
                    // not fire once more, so this does not loop.
                    claimallTickets.setChecked(false);
                }
            }
        });

        // The copy-to-all box only makes sense with at least two tickets, so it is hidden for zero
        // or one.
        claimallTickets.setVisibility(tickets.size() > 1? View.VISIBLE:View.GONE);

        // Runs after the adapter is set, so the empty view matches the list as first loaded.
        updateUI();

        bottompanel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only the bottom panel is handled; any other view id falls through and does nothing.
        switch (v.getId()) {
            case R.id.bottom_panel:
                // Validation walks every ticket and stops at the first bad field. An empty list
                // passes it, so the size check below is what catches the case where every ticket
                // has been removed.
                if (validateTicketRegistration()) {
                    if (tickets.size() > 0) {
                        Log.i(TAG, "Total ticket to payment : " + tickets.size());

                        // The list is wrapped in TicketList before serializing, the same wrapper
                        // onCreate parses, so the next screen can read it back the same way.
                        TicketList ticketList = new TicketList();
                        ticketList.setAllTickets(tickets);
                        Gson gson = new Gson();
                        String jsonData = gson.toJson(ticketList);
                        Log.i(TAG, "jsonData: " + jsonData);

                        Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
                        Bundle mBundle = new Bundle();
                        // The bundle carries "event_detail" and "event_tickets", the keys onCreate
                        // reads, and goes into the intent under "bundle".
                        mBundle.putSerializable("event_detail", eventDetail);
                        mBundle.putString("event_tickets", jsonData);
                        intent.putExtra("bundle", mBundle);
                        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", new OutletTicketPaymentFragment());
                        startActivity(intent);

                    } else {
                        Snackbar.make(listAllTickets, R.string.err_select_ticket, Snackbar.LENGTH_LONG).show();
                    }
                }
                break;
            default:
        }
    }

    /**
     * Checks only the first ticket, the one the copy-to-all box copies from. Fields are checked in
     * a fixed order: first name, last name, then email if the method is emailMethod or phone if it
     * is textMethod. The first failure marks that field on row 0 and returns false.
     */
    private boolean validateTicketFormRegistration() {
        Ticket ticket = tickets.get(0);

        try {
            if (ticket.getFirstName() == null || ticket.getFirstName().length() == 0) {
                // Scrolls row 0 into view, then asks for its holder. The instanceof test also
                // passes over a null holder, which the call returns when no row is laid out at
                // that position. In that case only the false result is returned.
                listAllTickets.scrollToPosition(0);
                RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(0);
                if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                    ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket1.setError(getString(R.string.err_first_name));
                    ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket1.requestFocus();

                }
                return false;
            } else if (ticket.getLastName() == null || ticket.getLastName().length() == 0) {
                listAllTickets.scrollToPosition(0);
                RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(0);
                if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                    ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket2.setError(getString(R.string.err_last_name));
                    ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket2.requestFocus();

                }
                return false;
            } else if (ticket.getTicketMethod().equalsIgnoreCase("emailMethod") && (ticket.getEmail() == null || ticket.getEmail().length() == 0
                    || !android.util.Patterns.EMAIL_ADDRESS.matcher(ticket.getEmail()).matches())) {
                listAllTickets.scrollToPosition(0);
                RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(0);
                if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                    ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket3.setError(getString(R.string.err_valid_email));
                    ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket3.requestFocus();
                }
                return false;

            } else if (ticket.getTicketMethod().equalsIgnoreCase("textMethod") && (ticket.getPhonenumber() == null
                    || ticket.getPhonenumber().length() < 10
                    || !isValidPhonenumber(ticket.getPhonenumber()))) {
                listAllTickets.scrollToPosition(0);
                RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(0);
                if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                    ((TicketAdapter.ItemViewHolder) viewHolder).phonenumber.setError(getString(R.string.err_valid_phone));
                    ((TicketAdapter.ItemViewHolder) viewHolder).phonenumber.requestFocus();
                }
                return false;
            }

            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }

    }

    /**
     * Uses the platform's general phone pattern on the stored digits.
     */
    private boolean isValidPhonenumber(String phonenumber) {
        return Patterns.PHONE.matcher(phonenumber).matches();
    }

    /**
     * Same checks as validateTicketFormRegistration, but run over every ticket from index 0 up.
     * The first failing ticket is scrolled to and its field marked. Later tickets are not checked,
     * so with two bad tickets only the lower index is flagged.
     */
    private boolean validateTicketRegistration() {

        for (int i = 0; i < tickets.size(); i++) {
            Ticket ticket = tickets.get(i);

            try {

                if (ticket.getFirstName() == null || ticket.getFirstName().length() == 0) {
                    // Scrolls to the failing row before asking for its holder so the marked field
                    // has a chance to be on screen.
                    listAllTickets.scrollToPosition(i);
                    RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(i);
                    if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                        ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket1.setError(getString(R.string.err_first_name));
                        ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket1.requestFocus();

                    }
                    return false;
                } else if (ticket.getLastName() == null || ticket.getLastName().length() == 0) {
                    listAllTickets.scrollToPosition(i);
                    RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(i);
                    if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                        ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket2.setError(getString(R.string.err_last_name));
                        ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket2.requestFocus();

                    }
                    return false;
                } else if (ticket.getTicketMethod().equalsIgnoreCase("emailMethod") && (ticket.getEmail() == null || ticket.getEmail().length() == 0
                        || !android.util.Patterns.EMAIL_ADDRESS.matcher(ticket.getEmail()).matches())) {
                    listAllTickets.scrollToPosition(i);
                    RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(i);
                    if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                        ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket3.setError(getString(R.string.err_valid_email));
                        ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket3.requestFocus();
                    }
                    return false;

                } else if (ticket.getTicketMethod().equalsIgnoreCase("textMethod") && (ticket.getPhonenumber() == null
                        || ticket.getPhonenumber().length() < 10
                        || !isValidPhonenumber(ticket.getPhonenumber()))) {
                    listAllTickets.scrollToPosition(i);
                    RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(i);
                    if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                        ((TicketAdapter.ItemViewHolder) viewHolder).phonenumber.setError(getString(R.string.err_valid_phone));
                        ((TicketAdapter.ItemViewHolder) viewHolder).phonenumber.requestFocus();
                    }
                    return false;
                }

            } catch (Throwable th) {
                th.printStackTrace();
                return false;
            }

        }

        // Reached only when every ticket passed, which includes an empty list.
        return true;
    }


    /**
     * Shows the empty view exactly when there are no tickets. It runs once after setup and again
     * after each removal from the remove dialog.
     */
    private void updateUI() {
        if (tickets != null && tickets.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An inner class so it can call getString on the fragment and updateUI after a removal.
     */
    class TicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final String TAG = "MyTicketAdapter";

        /**
         * Replaced in the constructor by the fragment's own list, so every change here is a change
         * to the fragment's tickets.
         */
        private ArrayList<Ticket> ticketList = new ArrayList<>();
        /**
         * The mask's extra formats; the one entry matches the primary mask, so affinity choice has
         * only that format to pick.
         */
        final List<String> affineFormats = new ArrayList<>();

        private final String currency;
        private final String ticket_no_format;
        private final String ticket_price_format;
        private final String ticket_fees_format;

        /**
         * Reads the currency and format strings once so each bind only formats and does not look
         * up resources.
         */
        public TicketAdapter(Context context, ArrayList<Ticket> ticketList) {
            this.ticketList = ticketList;

            affineFormats.add("([000]) [000]-[0000]");

            currency = SessionManager.getInstance().getCurrency();
            ticket_no_format = getString(R.string.ticket_no);
            ticket_price_format = getString(R.string.ticket_price_with_currency);
            ticket_fees_format = getString(R.string.ticket_fee);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.outlet_card_ticket_register, parent, false);
            return new ItemViewHolder(view);
        }

        /**
         * Fills one row from its ticket and wires edits back into that ticket. The whole body sits
         * in a try, so any throw skips the rest of this bind.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            try {
                if (holder instanceof ItemViewHolder) {
                    final ItemViewHolder viewHolder = (ItemViewHolder) holder;

                    final Ticket ticket = ticketList.get(position);
                    // The ticket number format string takes one argument, the ticket's number.
                    viewHolder.ticketNo.setText(String.format(ticket_no_format, ticket.getTicketNo()));
                    // Shows the title followed by a dash separator, or nothing when there is no
                    // title.
                    viewHolder.ticketType.setText(ticket.getTitle() != null ? ticket.getTitle() + " - " : "");

                    viewHolder.ticketCurrency.setText(currency);

                    viewHolder.phonenumber.setText(ticket.getPhonenumber());
                    // A missing or non-numeric advance price throws here, and the catch below then
                    // skips the name fields, watchers and method setup for this row.
                    double price = Double.parseDouble(ticket.getAdvancePrice());
                    viewHolder.ticketPrice.setText("$" + String.format(ticket_price_format, price));

                    // Null names and email are shown as empty text, so a recycled row does not
                    // keep the previous ticket's text.
                    viewHolder.ipTicket1.setText(ticket.getFirstName() != null ? ticket.getFirstName() : "");
                    viewHolder.ipTicket2.setText(ticket.getLastName() != null ? ticket.getLastName() : "");
                    viewHolder.ipTicket3.setText(ticket.getEmail() != null ? ticket.getEmail() : "");

                    // Fees are formatted with the currency after the amount; with no fees the text
                    // view is not touched.
                    if (ticket.getFees() != null) {
                        viewHolder.ticketFees.setText(String.format(ticket_fees_format, ticket.getFees(), currency));
                    }

                    // The remove listener is reset on each bind, so it always acts on this
                    // holder's current position.
                    viewHolder.btnRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog gets the row's displayed ticket number text and the
                            // holder, whose position is read only when Yes is tapped.
                            showConfirmDialog(viewHolder.ticketNo.getText().toString(), holder);
                        }
                    });

                    // The watchers look the ticket up by the holder's position at each edit, so they
                    // serve every later bind of the holder too: they and the phone mask are added
                    // on its first bind only.
                    boolean firstBind = !viewHolder.watched;
                    viewHolder.watched = true;
                    if (firstBind) viewHolder.ipTicket1.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // Each keystroke writes the whole field text into the ticket, so the
                            // ticket always matches the field.
                            ticketList.get(viewHolder.getAdapterPosition()).setFirstName(charSequence.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                        }
                    });

                    if (firstBind) viewHolder.ipTicket2.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            ticketList.get(viewHolder.getAdapterPosition()).setLastName(charSequence.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                        }
                    });

                    if (firstBind) viewHolder.ipTicket3.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            ticketList.get(viewHolder.getAdapterPosition()).setEmail(charSequence.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                        }
                    });

                    if (firstBind) {
                        // Formats the phone field as ten digits in the "([000]) [000]-[0000]"
                        // pattern. The value listener stores only the extracted digits in the
                        // ticket, not the brackets and dash.
                        MaskedTextChangedListener listener = MaskedTextChangedListener.Companion.installOn(
                                viewHolder.phonenumber,
                                "([000]) [000]-[0000]",
                                affineFormats,
                                AffinityCalculationStrategy.WHOLE_STRING,
                                new MaskedTextChangedListener.ValueListener() {
                                    @Override
                                    public void onTextChanged(boolean maskFilled, String extractedValue, String formattedValue) {
                                        ticketList.get(viewHolder.getAdapterPosition())
                                                .setPhonenumber(extractedValue);
                                    }
                                }
                        );
                        // The hint comes from the mask's placeholder, so it shows the expected
                        // shape of the number.
                        viewHolder.phonenumber.setHint(listener.placeholder());
                    }
                    // The country code is display only; nothing here writes it back to the ticket.
                    viewHolder.countrycode.setText(ticket.getCountry_code());

                    // Set on each bind, replacing the previous listener. Picking a method swaps
                    // which input is visible and records the method, which decides whether the
                    // validators check the email or the phone.
                    viewHolder.delieryMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int checkedRadio) {
                            if (checkedRadio == R.id.emailMethod) {
                                viewHolder.phoneView.setVisibility(View.GONE);
                                viewHolder.ipTicket3.setVisibility(View.VISIBLE);
                                ticketList.get(viewHolder.getAdapterPosition()).setTicketMethod("emailMethod");
                            } else if (checkedRadio == R.id.textMethod) {
                                viewHolder.ipTicket3.setVisibility(View.GONE);
                                viewHolder.phoneView.setVisibility(View.VISIBLE);
                                ticketList.get(viewHolder.getAdapterPosition()).setTicketMethod("textMethod");
                            }
                        }
                    });

                    // Restores the saved delivery method. A value other than these two leaves both
                    // buttons as the layout has them. The listener is set first, so that checking a
                    // button also shows its field.
                    if (ticketList.get(viewHolder.getAdapterPosition()).getTicketMethod().equalsIgnoreCase("emailMethod")) {
                        viewHolder.radioEmailButton.setChecked(true);
                    } else if (ticketList.get(viewHolder.getAdapterPosition()).getTicketMethod().equalsIgnoreCase("textMethod")) {
                        viewHolder.radioTextButton.setChecked(true);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        /**
         * Asks before removing a ticket. It is not cancelable, so the row stays unless Yes is
         * tapped.
         */
        private void showConfirmDialog(String ticketNo, RecyclerView.ViewHolder viewHolder) {
            final AlertDialog alertDialog = new AlertDialog.Builder(OutletTicketRegistrationFragment.this.getActivity()).create();
            alertDialog.setTitle("Cancel Ticket");
            alertDialog.setMessage("Are You sure you want to cancel " + ticketNo + "?");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                    (dialog, which) -> {
                        alertDialog.dismiss();
                        // The item is removed before the adapter is notified, so both calls read
                        // the same adapter position. Removing it here also removes it from the
                        // fragment's tickets.
                        ticketList.remove(viewHolder.getAdapterPosition());
                        notifyItemRemoved(viewHolder.getAdapterPosition());

                        // Shows the empty view once the last ticket is removed.
                        updateUI();
                    });

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                    (dialog, which) -> alertDialog.dismiss());
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so removals shrink it at once.
            return ticketList.size();
        }

        /**
         * Holds the row's views, looked up once per inflated row. It also holds the flag that
         * keeps watchers from being added twice when the row is rebound.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            private final TextView ticketNo;
            private final TextView ticketType;
            private final TextView ticketPrice;
            private final TextView ticketCurrency;
            private final TextView ticketFees;
            private final EditText ipTicket1;
            private final EditText ipTicket2;

            private final EditText ipTicket3;
            private final EditText phonenumber;
            private final ImageView btnRemove;

            private final RadioGroup delieryMethod;
            private final RadioButton radioTextButton;
            private final RadioButton radioEmailButton;
            private final TextView countrycode;
            private final LinearLayout phoneView;
            /** Set once the row's text watchers and phone mask are added. */
            private boolean watched;

            /**
             * Finds each child once so binds do not repeat the lookups. The two radio buttons are
             * found by the same ids the group listener compares against.
             */
            public ItemViewHolder(View itemView) {
                super(itemView);

                phoneView = itemView.findViewById(R.id.phoneView);
                countrycode = itemView.findViewById(R.id.countrycode);

                ipTicket1 = itemView.findViewById(R.id.ipTicket1);
                ipTicket2 = itemView.findViewById(R.id.ipTicket2);
                ipTicket3 = itemView.findViewById(R.id.ipTicket3);
                phonenumber = itemView.findViewById(R.id.phonenumber);

                radioEmailButton = itemView.findViewById(R.id.emailMethod);
                radioTextButton = itemView.findViewById(R.id.textMethod);

                ticketFees = itemView.findViewById(R.id.ticketFees);
                ticketCurrency = itemView.findViewById(R.id.ticketCurrency);
                ticketPrice = itemView.findViewById(R.id.ticketPrice);

                ticketNo = itemView.findViewById(R.id.ticketNo);
                ticketType = itemView.findViewById(R.id.ticketType);
                btnRemove = itemView.findViewById(R.id.btnRemove);
                delieryMethod = itemView.findViewById(R.id.delieryMethod);

            }

        }
    }

}
