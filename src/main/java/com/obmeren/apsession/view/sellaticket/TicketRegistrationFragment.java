/*
 * Collects holder details for each ticket of an event and passes the edited tickets on to payment.
 * onCreate decodes the "event_tickets" JSON string with Gson into the tickets list, and the
 * adapter is built over that same list object, so its text watchers, phone mask and radio listener
 * write each edit straight into the Ticket objects. The "claim all" checkbox first validates
 * ticket 0, then copies its details to the other tickets or blanks them. A tap on the bottom panel
 * validates every ticket in order and marks the first bad field. If all pass, it serializes the
 * list back to JSON and starts BaseFragmentActivity with TicketPaymentFragment.
 */
package com.obmeren.apsession.view.sellaticket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * The fragment is its own click listener, and onClick handles only the bottom panel's id, the one
 * view registered with it.
 */
public class TicketRegistrationFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "TicketRegistrationFragment";
    /**
     * Read from the arguments and handed unchanged to the payment screen in onClick; it stays null
     * when no arguments were given.
     */
    private Events eventDetail;
    /**
     * Starts as an empty list so that with no arguments or no JSON the adapter, the size checks
     * and updateUI all work with zero rows. onCreate may replace it with the list Gson builds, and
     * the adapter later holds this same object, so removals in the adapter shrink it too.
     */
    private ArrayList<Ticket> tickets = new ArrayList<>();
    private TicketAdapter ticketAdapter;

    private TextView emptyView;
    private RecyclerView listAllTickets;
    private RelativeLayout bottompanel;
    /**
     * Shown only when there are at least two tickets, because its listener copies from ticket 0 to
     * tickets 1 onwards.
     */
    private CheckBox claimallTickets;

    /**
     * Runs before the view exists, so the ticket list is ready by the time onViewCreated builds
     * the adapter over it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.action_registration));
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getSerializable("event_detail");
            eventDetail = (Events) arguments.getSerializable("event_detail");
            // A missing or empty string skips parsing and keeps the initial empty list.
            String event_tickets = arguments.getString("event_tickets");
            if (event_tickets != null && event_tickets.length() > 0) {
                Gson gson = new Gson();
                // Gson fills a TicketList from the JSON, and its list becomes the fragment's list,
                // so ticket order in the JSON is the row order on screen.
                TicketList ticketList = gson.fromJson(event_tickets, TicketList.class);
                tickets = ticketList.getAllTickets();
            }
        }
        Log.i(TAG, "tickets: " + tickets);
    }

    /**
     * Only inflates the layout and keeps the views in fields; list setup and listeners come in
     * onViewCreated, which runs after this returns the view.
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


    /**
     * Wires the list, the claim-all checkbox and the checkout tap, using the views found in
     * onCreateView and the tickets read in onCreate.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        listAllTickets.setLayoutManager(linearLayoutManager);
        // The divider follows the layout manager's vertical orientation and draws the line_divider
        // drawable instead of the default one.
        DividerItemDecoration itemDecorator = new DividerItemDecoration(listAllTickets.getContext(),linearLayoutManager.getOrientation());
        itemDecorator.setDrawable(getResources().getDrawable(R.drawable.line_divider));
        listAllTickets.addItemDecoration(itemDecorator);
        // The adapter gets the fragment's own tickets list, not a copy, so edits in the rows
        // change the same Ticket objects that onClick serializes.
        TicketAdapter ticketAdapter = new TicketAdapter(getActivity(), tickets);
        listAllTickets.setAdapter(ticketAdapter);
        this.ticketAdapter = ticketAdapter;
        claimallTickets.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                // With no tickets there is no ticket 0 to copy from, and
                // validateTicketFormRegistration reads tickets.get(0) outside its try, so the
                // listener returns first.
                if(tickets.size() == 0){
                    return;
                }
                // Only ticket 0 is checked here, since its values are the ones copied; the other
                // tickets are checked at checkout by validateTicketRegistration.
                if(validateTicketFormRegistration()){

                    // The five values are read once, and the same strings go to every later
                    // ticket. For example, with three tickets, tickets 1 and 2 both receive ticket
                    // 0's names, email, phone and delivery method, and ticket 0 itself is not
                    // touched because the loop starts at 1.
                    Ticket firstTicket = tickets.get(0);
                    String firstName = firstTicket.getFirstName();
                    String lastName  = firstTicket.getLastName();
                    String emailId   = firstTicket.getEmail();
                    String phonenumber = firstTicket.getPhonenumber();
                    String ticketMethod = firstTicket.getTicketMethod();
                    if(isChecked){
                        for(int i = 1; i < tickets.size(); ++i){
                            tickets.get(i).setEmail(emailId);
                            tickets.get(i).setFirstName(firstName);
                            tickets.get(i).setLastName(lastName);
                            tickets.get(i).setPhonenumber(phonenumber);
                            tickets.get(i).setTicketMethod(ticketMethod);
                        }
                        // Rebinding all rows makes their fields show the copied values. The
                        // setText calls in onBindViewHolder fire the row watchers, which write the
                        // same values back into the tickets.
                        ticketAdapter.notifyDataSetChanged();
                    }else {
                        // Unchecking blanks tickets 2..n with empty strings rather than null, and
                        // sets them back to email delivery, as for a seat nobody has touched.
                        // Empty names and email still fail validateTicketRegistration, so those
                        // rows must be filled again before checkout.
                        for(int i = 1; i < tickets.size(); ++i){
                            tickets.get(i).setEmail("");
                            tickets.get(i).setFirstName("");
                            tickets.get(i).setLastName("");
                            tickets.get(i).setPhonenumber("");
                            tickets.get(i).setTicketMethod("emailMethod");
                        }
                        ticketAdapter.notifyDataSetChanged();
                    }
                }else {
                    // When checking failed, this flips the box back and re-enters the listener
                    // with isChecked false. Ticket 0 fails again, and the second setChecked(false)
                    // changes nothing, so the recursion stops there. When unchecking fails, the
                    // box is already unchecked, so the call does nothing and tickets 1 onwards
                    // keep what was copied.
                    claimallTickets.setChecked(false);
                }
            }
        });
        // Visibility is set once here, from the starting ticket count.
        claimallTickets.setVisibility(tickets.size() > 1 ? View.VISIBLE : View.GONE);
        updateUI();
        bottompanel.setOnClickListener(this);
    }

    /**
     * The bottom panel acts as the checkout button. Validation comes first, and the payment screen
     * starts only when every ticket passes and at least one ticket is left.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_panel:
                // With zero tickets, validateTicketRegistration loops over nothing and returns
                // true, so the size check below is what shows the err_select_ticket snackbar.
                if (validateTicketRegistration()) {
                    if (tickets.size() > 0) {
                        Log.i(TAG,"Total ticket to payment : "+tickets.size());
                        // The list is wrapped in a TicketList and turned into JSON of the same
                        // shape, under the same "event_tickets" key that onCreate reads, so the
                        // edited names, contacts and methods travel with the tickets.
                        TicketList ticketList = new TicketList();
                        ticketList.setAllTickets(tickets);
                        Gson gson = new Gson();
                        String jsonData = gson.toJson(ticketList);
                        Log.i(TAG, "jsonData: "+jsonData);
                        // The arguments go inside a Bundle stored under the "bundle" extra, while
                        // the fragment to show is a separate extra under "EXTRA_FRAGMENT_SIGNUP".
                        Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("event_detail",eventDetail);
                        bundle.putString("event_tickets", jsonData);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", new TicketPaymentFragment());
                        startActivity(intent);
                    }else {
                        Snackbar.make(listAllTickets, R.string.err_select_ticket, Snackbar.LENGTH_LONG).show();
                    }

                }
                break;

        }
    }

    /**
     * Applies the checkout rules to ticket 0 alone: first name, then last name, then email or
     * phone depending on its ticket method. The first failing field scrolls the list to row 0 and
     * gets an error and focus, and the method returns false. The list must not be empty, because
     * tickets.get(0) runs before the try.
     */
    private boolean validateTicketFormRegistration() {
        Ticket ticket = tickets.get(0);
        try{
            if (ticket.getFirstName() == null || ticket.getFirstName().length() == 0) {
                // The holder is found only when row 0 is laid out, and right after the scroll it
                // can be missing. The instanceof test also handles null, so the error text may not
                // appear while the false result still stands.
                listAllTickets.scrollToPosition(0);
                RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(0);
                if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                    ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket1.setError(getString(R.string.err_first_name));
                    ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket1.requestFocus();
                }
                return false;
            }
            if (ticket.getLastName() == null || ticket.getLastName().length() == 0) {
                listAllTickets.scrollToPosition(0);
                RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(0);
                if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                    ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket2.setError(getString(R.string.err_last_name));
                    ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket2.requestFocus();
                }
                return false;
            }
            // A method equal to neither "emailMethod" nor "textMethod" needs no contact field. A
            // null method throws here, and the catch turns that into false.
            if (ticket.getTicketMethod().equalsIgnoreCase("emailMethod")) {
                // The email must be non-null, non-empty and match Android's
                // Patterns.EMAIL_ADDRESS; the error goes on ipTicket3, the field bound to the
                // email.
                if (ticket.getEmail() == null || ticket.getEmail().length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(ticket.getEmail()).matches()) {
                    listAllTickets.scrollToPosition(0);
                    RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(0);
                    if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                        ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket3.setError(getString(R.string.err_valid_email));
                        ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket3.requestFocus();
                    }
                    return false;
                }
            } else if(ticket.getTicketMethod().equalsIgnoreCase("textMethod")){
                // Rejects the number when it is null or shorter than 10 characters. It also
                // rejects it when it does not match Patterns.PHONE, because isInvalidPhonenumber
                // returns true on a mismatch.
                if (ticket.getPhonenumber() == null || ticket.getPhonenumber().length() < 10 || isInvalidPhonenumber(ticket.getPhonenumber())) {
                    listAllTickets.scrollToPosition(0);
                    RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(0);
                    if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                        ((TicketAdapter.ItemViewHolder) viewHolder).phonenumber.setError(getString(R.string.err_valid_phone));
                        ((TicketAdapter.ItemViewHolder) viewHolder).phonenumber.requestFocus();
                    }
                    return false;
                }
            }
        }catch (Throwable e){
            // Any Throwable in the checks, such as the null method above, is printed and reported
            // as a failed form instead of reaching the checkbox listener.
            e.printStackTrace();
            return false;
        }


        return true;
    }

    /**
     * Runs the same field rules as validateTicketFormRegistration over every ticket in list order
     * and stops at the first failure. Because tickets is the adapter's list, index i is also the
     * row's adapter position, which is used to scroll and mark the field. An empty list returns
     * true. Example: if ticket 0 passes and ticket 1 has an empty last name, the list scrolls to
     * row 1 and ipTicket2 there gets err_last_name, and ticket 2 is never checked.
     */
    private boolean validateTicketRegistration() {
        int i = 0;
        for (Ticket ticket : tickets) {
            try {
                if (ticket.getFirstName() == null || ticket.getFirstName().length() == 0) {
                    listAllTickets.scrollToPosition(i);
                    RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(i);
                    if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                        ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket1.setError(getString(R.string.err_first_name));
                        ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket1.requestFocus();
                    }
                    return false;
                }
                if (ticket.getLastName() == null || ticket.getLastName().length() == 0) {
                    listAllTickets.scrollToPosition(i);
                    RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(i);
                    if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                        ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket2.setError(getString(R.string.err_last_name));
                        ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket2.requestFocus();
                    }
                    return false;
                }
                if (ticket.getTicketMethod().equalsIgnoreCase("emailMethod")) {
                    if (ticket.getEmail() == null || ticket.getEmail().length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(ticket.getEmail()).matches()) {
                        listAllTickets.scrollToPosition(i);
                        RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(i);
                        if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                            ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket3.setError(getString(R.string.err_valid_email));
                            ((TicketAdapter.ItemViewHolder) viewHolder).ipTicket3.requestFocus();
                        }
                        return false;
                    }
                } else if(ticket.getTicketMethod().equalsIgnoreCase("textMethod")){
                    // When typed in a row, the phone value is the mask's extracted digits. A fully
                    // typed (555) 123-4567 is stored as 5551234567, ten characters, which passes
                    // the length test; a partly typed 555123 has six and fails.
                    if (ticket.getPhonenumber() == null || ticket.getPhonenumber().length() < 10 || isInvalidPhonenumber(ticket.getPhonenumber())) {
                        listAllTickets.scrollToPosition(i);
                        RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(i);
                        if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                            ((TicketAdapter.ItemViewHolder) viewHolder).phonenumber.setError(getString(R.string.err_valid_phone));
                            ((TicketAdapter.ItemViewHolder) viewHolder).phonenumber.requestFocus();
                        }
                        return false;
                    }
                }
            } catch (Throwable e) {
                // As in validateTicketFormRegistration, any Throwable makes the whole check fail
                // without looking at later tickets.
                e.printStackTrace();
                return false;
            }
            // i advances only after a ticket passes, so it always equals the index of the ticket
            // being checked.
            i++;
        }
        return true;
    }

    // Returns true when the number does NOT match the phone pattern.
    private boolean isInvalidPhonenumber(String phonenumber) {
        return !Patterns.PHONE.matcher(phonenumber).matches();
    }

    /**
     * Shows the empty view when no ticket is left; it is called at setup and after each removal in
     * the adapter.
     */
    private void updateUI() {
        if (tickets != null && tickets.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-static inner class, so it can call the fragment's getString, getActivity and updateUI.
     * Each row shows one Ticket in an ItemViewHolder, and every listener in a row writes to
     * ticketList at the holder's current adapter position.
     */
    class TicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Replaced in the constructor by the list passed in, which is the fragment's tickets, so
         * both names refer to one list.
         */
        private ArrayList<Ticket> ticketList = new ArrayList<>();
        /**
         * Holds one format, identical to the primary mask given to installOn, so every mask the
         * library can pick for the phone field is that same pattern.
         */
        final List<String> affineFormats = new ArrayList<>();
        /**
         * Read from SessionManager once, when the adapter is built, and shown on every row.
         */
        private final String currency;


        private final String ticket_no_format;
        private final String ticket_fees_format;
        private final String ticket_price_format;

        /**
         * The three format strings are loaded once here and reused on every bind.
         */
        public TicketAdapter(Context activity, ArrayList<Ticket> list) {
            ticketList = list;
            affineFormats.add("([000]) [000]-[0000]");
            currency = SessionManager.getInstance().getCurrency();
            ticket_no_format = getString(R.string.ticket_no);
            ticket_price_format = getString(R.string.ticket_price_with_currency);
            ticket_fees_format = getString(R.string.ticket_fee);

        }

        /**
         * Every row uses the same card layout, so viewType is ignored and each holder is an
         * ItemViewHolder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.outlet_card_ticket_register, viewGroup, false);
            return new ItemViewHolder(view);
        }

        /**
         * Fills a row from ticketList at this position. The whole bind runs inside a try, so an
         * exception prints its trace and skips the rest of that row's binding.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                if (holder instanceof ItemViewHolder) {
                    ItemViewHolder item = (ItemViewHolder) holder;
                    Ticket ticket = ticketList.get(position);
                    // ticket_no is a format string with a slot for the ticket number, and the
                    // resulting text is also what the remove dialog names.
                    item.ticketNo.setText(String.format(ticket_no_format, ticket.getTicketNo()));
                    // A null title leaves the type label empty; otherwise the title is followed by
                    // " - ", e.g. "VIP - ".
                    item.ticketType.setText(ticket.getTitle() != null ? ticket.getTitle() + " - " : "");
                    item.ticketCurrency.setText(currency);
                    item.phonenumber.setText(ticket.getPhonenumber());
                    // The price is kept as a string and parsed here. A null or non-numeric value
                    // throws, and the catch then ends the bind before the name fields are filled.
                    double advancePrice = Double.parseDouble(ticket.getAdvancePrice());
                    item.ticketPrice.setText("$" + String.format(ticket_price_format, advancePrice));
                    item.ipTicket1.setText((ticket.getFirstName() != null) ? ticket.getFirstName() : "");
                    item.ipTicket2.setText((ticket.getLastName() != null) ? ticket.getLastName() : "");
                    item.ipTicket3.setText((ticket.getEmail() != null) ? ticket.getEmail() : "");
                    // The fee line is written only when the ticket has fees; the format takes the
                    // fees first and then the currency.
                    if (ticket.getFees() != null) {
                        item.ticketFees.setText(String.format(ticket_fees_format, ticket.getFees(), currency));
                    }
                    // Set again on every bind, replacing the holder's previous listener, so a tap
                    // always asks about whatever ticket the row shows now.
                    item.btnRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showConfirmDialog(item.ticketNo.getText().toString(),item);
                        }
                    });

                    // The watchers write to item.getAdapterPosition() at the moment of each edit,
                    // not to the position bound here. That way they follow the row after items
                    // above it are removed, and serve every later bind of the holder, so they and
                    // the phone mask are added on its first bind only.
                    boolean firstBind = !item.watched;
                    item.watched = true;
                    if (firstBind) item.ipTicket1.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Each keystroke copies the whole current text into the ticket's first
                            // name, so the Ticket always mirrors the field.
                            ticketList.get(item.getAdapterPosition()).setFirstName(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    if (firstBind) item.ipTicket2.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            ticketList.get(item.getAdapterPosition()).setLastName(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    if (firstBind) item.ipTicket3.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            ticketList.get(item.getAdapterPosition()).setEmail(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    if (firstBind) {
                        // installOn makes the mask listener the field's text watcher. It formats
                        // input to the pattern and reports the extracted digits, which become the
                        // ticket's phone number.
                        MaskedTextChangedListener maskedTextChangedListener = MaskedTextChangedListener.Companion.installOn(
                                item.phonenumber,
                                "([000]) [000]-[0000]",
                                affineFormats,
                                AffinityCalculationStrategy.WHOLE_STRING,
                                new MaskedTextChangedListener.ValueListener() {
                                    @Override
                                    public void onTextChanged(boolean maskFilled, String extractedValue, String formattedValue) {
                                        ticketList.get(item.getAdapterPosition()).setPhonenumber(extractedValue);
                                    }
                                }
                        );
                        // The hint is the mask's placeholder, so an empty field shows the expected
                        // phone shape.
                        item.phonenumber.setHint(maskedTextChangedListener.placeholder());
                    }
                    // The country code comes from the ticket and is only displayed; no listener
                    // writes it back.
                    item.countrycode.setText(ticket.getCountry_code());

                    // Set on every bind, replacing the previous one. Choosing email hides
                    // phoneView and shows ipTicket3, choosing text does the reverse, and each
                    // choice is stored as the ticket's method.
                    item.delieryMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            if (checkedId == R.id.emailMethod) {
                                item.phoneView.setVisibility(View.GONE);
                                item.ipTicket3.setVisibility(View.VISIBLE);
                                ticketList.get(item.getAdapterPosition()).setTicketMethod("emailMethod");
                            } else if (checkedId == R.id.textMethod) {
                                item.ipTicket3.setVisibility(View.GONE);
                                item.phoneView.setVisibility(View.VISIBLE);
                                ticketList.get(item.getAdapterPosition()).setTicketMethod("textMethod");
                            }
                        }
                    });
                    // "emailMethod" and "textMethod" are the strings the radio listener stores and
                    // the validators compare, all case-insensitively. A ticket with any other
                    // method leaves both buttons as they were. The listener is set first, so that
                    // checking a button also shows its field.
                    if (ticketList.get(item.getAdapterPosition()).getTicketMethod().equalsIgnoreCase("emailMethod")) {
                        item.radioEmailButton.setChecked(true);
                    } else if (ticketList.get(item.getAdapterPosition()).getTicketMethod().equalsIgnoreCase("textMethod")) {
                        item.radioTextButton.setChecked(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Asks before removing the row behind the given holder; msg is that row's displayed
         * ticket-number text. The dialog cannot be closed by back or an outside tap, so the user
         * must answer Yes or No.
         */
        private void showConfirmDialog(String msg,final RecyclerView.ViewHolder item) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle("Cancel Ticket");
            alertDialog.setMessage("Are You sure you want to cancel "+msg+"?");
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", (dialog , which) -> {
                dialog.dismiss();
                // Both calls read the same position, because the holder's adapter position changes
                // only once notifyItemRemoved tells the adapter. Removing from ticketList also
                // removes the ticket from the fragment's tickets, so it is gone from checkout.
                ticketList.remove(item.getAdapterPosition());
                notifyItemRemoved(item.getAdapterPosition());
                // After the last ticket is removed, this shows the empty view.
                updateUI();
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",(dialog , which) -> {
                dialog.dismiss();
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        /**
         * The count is the shared list's size, so it drops as rows are removed.
         */
        @Override
        public int getItemCount() {
            return ticketList.size();
        }

        /**
         * Looks up the card's views once per holder, so binds only set values. ipTicket1,
         * ipTicket2 and ipTicket3 carry the first name, last name and email in binding and
         * validation.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            private final TextView ticketFees;
            private final TextView ticketPrice;
            private final TextView ticketCurrency;
            private final TextView ticketType;
            private final TextView ticketNo;
            private final ImageView btnRemove;
            private final RadioButton radioEmailButton;
            private final RadioButton radioTextButton;
            private final EditText phonenumber;
            private final EditText ipTicket1;
            private final EditText ipTicket2;
            private final EditText ipTicket3;
            private final TextView countrycode;
            private final RadioGroup delieryMethod;
            /**
             * Wraps the phone entry. It is visible only while the text method is chosen, just as
             * ipTicket3 is visible only while email is chosen.
             */
            private final LinearLayout phoneView;
            /** Set once the row's text watchers and phone mask are added. */
            private boolean watched;

            public ItemViewHolder(View view) {
                super(view);
                this.phoneView = view.findViewById(R.id.phoneView);
                this.countrycode = view.findViewById(R.id.countrycode);
                this.ipTicket2 = view.findViewById(R.id.ipTicket2);
                this.ipTicket1 = view.findViewById(R.id.ipTicket1);
                this.ipTicket3 = view.findViewById(R.id.ipTicket3);
                this.phonenumber = view.findViewById(R.id.phonenumber);
                this.radioEmailButton = view.findViewById(R.id.emailMethod);
                this.radioTextButton = view.findViewById(R.id.textMethod);
                this.ticketFees = view.findViewById(R.id.ticketFees);
                this.ticketCurrency = view.findViewById(R.id.ticketCurrency);
                this.ticketPrice = view.findViewById(R.id.ticketPrice);
                this.ticketNo = view.findViewById(R.id.ticketNo);
                this.ticketType = view.findViewById(R.id.ticketType);
                this.btnRemove = view.findViewById(R.id.btnRemove);
                this.delieryMethod = view.findViewById(R.id.delieryMethod);

            }
        }
    }
}
