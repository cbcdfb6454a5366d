/*
 * Shows one editable card per complimentary ticket so each guest's first name, last name and
 * delivery details can be entered, then passes the filled tickets to
 * ComplimentaryTicketPaymentFragment. onCreate decodes the event and a Gson ticket list from the
 * arguments. onViewCreated hands that same ArrayList to TicketAdapter, whose text watchers, phone
 * mask and radio listener write each edit straight into the Ticket objects. The claim-all checkbox
 * copies ticket 0's details to the other tickets, and the bottom panel validates every ticket
 * before serializing them back to JSON for the next screen. Removing a card in the adapter shrinks
 * the shared list and refreshes the empty view.
 */
package com.obmeren.apsession.view.complimentary;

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
 * Holds the ticket list shared by reference with the adapter, so validation and submission see the
 * values typed into the rows; the view fields are bound in onCreateView and used only while the
 * view exists.
 */
public class ComplimentaryRegistrationFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "ComplimentaryRegistrationFragment";
    /**
     * Starts empty so the adapter, checkbox and empty view still work when the arguments carry no
     * tickets; onCreate replaces it with the decoded list.
     */
    private ArrayList<Ticket> tickets = new ArrayList<>();
    private RecyclerView listAllTickets;
    private TextView emptyView;
    private RelativeLayout bottompanel;
    /**
     * Passed on unchanged to the next screen under the same "event_detail" key.
     */
    private Events eventDetail;
    private CheckBox claimallTickets;
    /**
     * Kept so the claim-all handler can rebind every row after rewriting tickets.
     */
    private TicketAdapter ticketAdapter;

    public ComplimentaryRegistrationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.action_registration));
        // Arguments are optional: without them eventDetail stays null and tickets stays empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getSerializable("event_detail");
            eventDetail = (Events) bundle.getSerializable("event_detail");
            String ticketsToStr = bundle.getString("event_tickets");
            // A null or empty string skips Gson, so the list stays empty instead of being parsed.
            if (ticketsToStr != null && ticketsToStr.length() > 0) {
                TicketList ticketList = new Gson().fromJson(ticketsToStr, TicketList.class);
                tickets = ticketList.getAllTickets();
            }
        }
        Log.i(TAG,"tickets: " + tickets);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up here because onViewCreated, which runs right after, uses all four.
        View view = inflater.inflate(R.layout.fragment_ticket_registration, container, false);
        emptyView = view.findViewById(R.id.emptyView);
        bottompanel = view.findViewById(R.id.bottom_panel);
        listAllTickets = view.findViewById(R.id.listAllTickets);
        claimallTickets = view.findViewById(R.id.claimallTickets);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        listAllTickets.setLayoutManager(layoutManager);

        // The divider follows the layout manager's orientation and uses the app's own line
        // drawable instead of the default one.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(listAllTickets.getContext(),
                layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_divider));
        listAllTickets.addItemDecoration(dividerItemDecoration);
        // The adapter receives the fragment's own list object, not a copy, so row edits and
        // removals change tickets directly.
        ticketAdapter = new TicketAdapter(getActivity(), tickets);
        listAllTickets.setAdapter(ticketAdapter);

        claimallTickets.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no tickets there is no ticket 0 to copy from, and
                // validateTicketFormRegistration would throw on tickets.get(0) outside its try
                // block.
                if (tickets.size() == 0) {
                    return;
                }
                // Only ticket 0 is validated because it is the source of the copy; e.g. with three
                // tickets and ticket 0 complete, checking copies its first name, last name, email,
                // phone and method into tickets 1 and 2.
                if (validateTicketFormRegistration()) {
                    final Ticket ticket = tickets.get(0);
                    final String firstname = ticket.getFirstName();
                    final String lastname = ticket.getLastName();
                    final String email = ticket.getEmail();
                    final String phonenumber = ticket.getPhonenumber();
                    final String method = ticket.getTicketMethod();
                    if (isChecked) {
                        for (int i = 1; i < tickets.size(); i++) {
                            tickets.get(i).setEmail(email);
                            tickets.get(i).setFirstName(firstname);
                            tickets.get(i).setLastName(lastname);
                            tickets.get(i).setPhonenumber(phonenumber);
                            tickets.get(i).setTicketMethod(method);
                        }
                    } else {
                        // Unchecking clears tickets 1 onward to empty strings, even if the user
                        // typed different values for them, and sets them back to email delivery.
                        for (int i = 1; i < tickets.size(); i++) {
                            tickets.get(i).setEmail("");
                            tickets.get(i).setFirstName("");
                            tickets.get(i).setLastName("");
                            tickets.get(i).setPhonenumber("");
                            tickets.get(i).setTicketMethod("emailMethod");
                        }
                    }
                    // The whole list is rebound since every row from 1 onward may have changed.
                    ticketAdapter.notifyDataSetChanged();
                } else {
                    // Unchecking here re-enters this listener with isChecked false; validation
                    // fails again and setChecked(false) on an already unchecked box fires no
                    // callback, so the calls stop there without clearing the other tickets.
                    claimallTickets.setChecked(false);
                }
            }
        });

        // The checkbox matters only when there is a second ticket to copy into; e.g. one ticket
        // hides it, two or more show it.
        claimallTickets.setVisibility(tickets.size() > 1 ? View.VISIBLE : View.GONE);

        // Shows the empty view when the arguments held no tickets.
        updateUI();

        bottompanel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_panel:
                // Validation stops at the first incomplete ticket and marks its field; an empty
                // list passes, which is why the size check below is still needed to reach the
                // snackbar.
                if (validateTicketRegistration()) {
                    if (tickets.size() > 0) {
                        Log.i(TAG, "Total ticket to payment : " + tickets.size());
                        TicketList ticketList = new TicketList();
                        ticketList.setAllTickets(tickets);
                        // The tickets, now holding the typed names, emails, phones and methods,
                        // are written in the same TicketList JSON shape this fragment reads from
                        // "event_tickets".
                        String jsonData = new Gson().toJson(ticketList);
                        Log.i(TAG, "jsonData: " + jsonData);
                        // BaseFragmentActivity receives the arguments under "bundle" and the
                        // fragment to show under "EXTRA_FRAGMENT_SIGNUP"; putExtra takes the
                        // fragment instance only as a Serializable or Parcelable value.
                        Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("event_detail",eventDetail);
                        bundle.putString("event_tickets",jsonData);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", new ComplimentaryTicketPaymentFragment());
                        startActivity(intent);
                    } else {
                        Snackbar.make(listAllTickets, R.string.err_select_ticket, Snackbar.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Checks only ticket 0, in the order first name, last name, then email or phone depending on
     * its delivery method, and returns false at the first failure. The caller must ensure the list
     * is non-empty, since tickets.get(0) sits outside the try; any exception inside, such as a
     * null ticket method, also yields false.
     */
    private boolean validateTicketFormRegistration() {
        final Ticket ticket = tickets.get(0);
        try {
            if (ticket.getFirstName() == null || ticket.getFirstName().length() == 0 ) {
                // Scrolling first gives the row a chance to be on screen; if its holder is not
                // laid out yet, findViewHolderForAdapterPosition returns null and only false is
                // returned, with no error shown.
                listAllTickets.scrollToPosition(0);
                RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(0);
                if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                    TicketAdapter.ItemViewHolder holder = (TicketAdapter.ItemViewHolder) viewHolder;
                    holder.ipTicket1.setError(getString(R.string.err_first_name));
                    holder.ipTicket1.requestFocus();
                }
                return false;
            }

            if (ticket.getLastName() == null || ticket.getLastName().length() == 0) {
                listAllTickets.scrollToPosition(0);
                RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(0);
                if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                    TicketAdapter.ItemViewHolder holder = (TicketAdapter.ItemViewHolder) viewHolder;
                    holder.ipTicket2.setError(getString(R.string.err_last_name));
                    holder.ipTicket2.requestFocus();
                }
                return false;
            }

            // Email is required only for email delivery and must be non-empty and match
            // Patterns.EMAIL_ADDRESS; a ticket whose method is neither known value skips both
            // delivery checks.
            if (ticket.getTicketMethod().equalsIgnoreCase("emailMethod") && (ticket.getEmail() == null || ticket.getEmail().length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(ticket.getEmail()).matches())) {
                listAllTickets.scrollToPosition(0);
                RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(0);
                if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                    TicketAdapter.ItemViewHolder holder = (TicketAdapter.ItemViewHolder) viewHolder;
                    holder.ipTicket3.setError(getString(R.string.err_valid_email));
                    holder.ipTicket3.requestFocus();
                }
                return false;
            }

            // For text delivery the stored phone is the mask's extracted value; the mask has ten
            // digit slots, so e.g. a fully typed (555) 123-4567 stores ten characters and passes
            // the length check, while a partly typed number fails before Patterns.PHONE is tried.
            if (ticket.getTicketMethod().equalsIgnoreCase("textMethod") && (ticket.getPhonenumber() == null || ticket.getPhonenumber().length() < 10 || !isValidPhonenumber(ticket.getPhonenumber()))) {
                listAllTickets.scrollToPosition(0);
                RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(0);
                if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                    TicketAdapter.ItemViewHolder holder = (TicketAdapter.ItemViewHolder) viewHolder;
                    holder.phonenumber.setError(getString(R.string.err_valid_phone));
                    holder.phonenumber.requestFocus();
                }
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Applies the same checks as validateTicketFormRegistration to every ticket in list order and
     * returns false at the first failing field of the first failing ticket. An empty list passes
     * with true.
     */
    private boolean validateTicketRegistration() {
        for (int i = 0; i < tickets.size(); i++) {
            final Ticket ticket = tickets.get(i);
            try {
                if (ticket.getFirstName() == null || ticket.getFirstName().length() == 0 ) {
                    // Scrolls to ticket i rather than 0 so the marked field belongs to the failing
                    // ticket; e.g. if tickets 0 and 1 are complete and ticket 2 lacks a last name,
                    // row 2 is scrolled to and its last-name field gets the error.
                    listAllTickets.scrollToPosition(i);
                    RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(i);
                    if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                        TicketAdapter.ItemViewHolder holder = (TicketAdapter.ItemViewHolder) viewHolder;
                        holder.ipTicket1.setError(getString(R.string.err_first_name));
                        holder.ipTicket1.requestFocus();
                    }
                    return false;
                }

                if (ticket.getLastName() == null || ticket.getLastName().length() == 0) {
                    listAllTickets.scrollToPosition(i);
                    RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(i);
                    if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                        TicketAdapter.ItemViewHolder holder = (TicketAdapter.ItemViewHolder) viewHolder;
                        holder.ipTicket2.setError(getString(R.string.err_last_name));
                        holder.ipTicket2.requestFocus();
                    }
                    return false;
                }

                if (ticket.getTicketMethod().equalsIgnoreCase("emailMethod") && (ticket.getEmail() == null || ticket.getEmail().length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(ticket.getEmail()).matches())) {
                    listAllTickets.scrollToPosition(i);
                    RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(i);
                    if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                        TicketAdapter.ItemViewHolder holder = (TicketAdapter.ItemViewHolder) viewHolder;
                        holder.ipTicket3.setError(getString(R.string.err_valid_email));
                        holder.ipTicket3.requestFocus();
                    }
                    return false;
                }

                if (ticket.getTicketMethod().equalsIgnoreCase("textMethod") && (ticket.getPhonenumber() == null || ticket.getPhonenumber().length() < 10 || !isValidPhonenumber(ticket.getPhonenumber()))) {
                    listAllTickets.scrollToPosition(i);
                    RecyclerView.ViewHolder viewHolder = listAllTickets.findViewHolderForAdapterPosition(i);
                    if (viewHolder instanceof TicketAdapter.ItemViewHolder) {
                        TicketAdapter.ItemViewHolder holder = (TicketAdapter.ItemViewHolder) viewHolder;
                        holder.phonenumber.setError(getString(R.string.err_valid_phone));
                        holder.phonenumber.requestFocus();
                    }
                    return false;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Only the format is checked here; the callers apply the ten-character minimum before calling
     * this.
     */
    private boolean isValidPhonenumber(String target) {

        return Patterns.PHONE.matcher(target).matches();
    }

    /**
     * Treats a null list like an empty one; called after setup and after each removal.
     */
    private void updateUI() {
        if (tickets != null && tickets.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds each Ticket to a card and writes edits from the card's fields, mask and radio group
     * back into that same Ticket; as an inner class it uses the fragment's getString, getActivity
     * and updateUI.
     */
    class TicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Read once from SessionManager when the adapter is built and shown on every card.
         */
        private final String currency;
        private final String ticket_no_format;
        private final String ticket_price_format;
        private final String ticket_fees_format;
        private ArrayList<Ticket> ticketList = new ArrayList<>();
        /**
         * Extra formats given to the phone mask for affinity matching; it holds the same pattern
         * as the primary mask.
         */
        final List<String> affineFormats = new ArrayList<>();


        public TicketAdapter(Context context, ArrayList<Ticket> tickets) {
            // Stores the caller's list itself, so removals here also shrink the fragment's
            // tickets.
            ticketList = tickets;
            affineFormats.add("([000]) [000]-[0000]");
            currency = SessionManager.getInstance().getCurrency();
            ticket_no_format = getString(R.string.ticket_no);
            ticket_price_format = getString(R.string.ticket_price_with_currency);
            ticket_fees_format = getString(R.string.ticket_fee);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.outlet_card_ticket_register, viewGroup, false);
            return new ItemViewHolder(view);
        }

        /**
         * Fills a card from the ticket at position, adding listeners only on the holder's first
         * bind. Everything runs in one try, so an exception, e.g. a non-numeric advance price or a
         * null ticket method, skips the rest of that bind and leaves the remaining views as they
         * were.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder hold, int position) {
            try {
                if (hold instanceof ComplimentaryRegistrationFragment.TicketAdapter.ItemViewHolder) {
                    final ItemViewHolder holder = (ItemViewHolder) hold;

                    Ticket ticket = ticketList.get(position);
                    holder.ticketNo.setText(String.format(ticket_no_format, ticket.getTicketNo()));
                    // An absent title shows nothing rather than the text "null - ".
                    holder.ticketType.setText(ticket.getTitle() != null ? (ticket.getTitle() + " - ") : "");
                    holder.ticketCurrency.setText(currency);
                    holder.phonenumber.setText(ticket.getPhonenumber());
                    // The phone EditText is hidden on every bind, separately from the phoneView
                    // visibility the radio group sets.
                    holder.phonenumber.setVisibility(View.GONE);
                    // Double.parseDouble throws on a null or non-numeric price, which ends the
                    // bind through the outer catch; e.g. "25" parses to 25.0 and is formatted with
                    // ticket_price_format after a literal dollar sign.
                    double ticketPrice = Double.parseDouble(ticket.getAdvancePrice());
                    holder.ticketPrice.setText("$" + String.format(ticket_price_format, ticketPrice));

                    holder.ipTicket1.setText(ticket.getFirstName() != null ? ticket.getFirstName() : "");
                    holder.ipTicket2.setText(ticket.getLastName() != null ? ticket.getLastName() : "");
                    holder.ipTicket3.setText(ticket.getEmail() != null ? ticket.getEmail() : "");

                    // When fees is null the fee view keeps whatever text it already had.
                    if (ticket.getFees() != null) {
                        holder.ticketFees.setText(String.format(ticket_fees_format, ticket.getFees(), currency));
                    }

                    // Replaced on each bind; the dialog reads the holder's position when
                    // confirmed, not the position bound here.
                    holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showConfirmDialog(holder.ticketNo.getText().toString(), holder);
                        }
                    });

                    // The watchers look up the ticket by the holder's current adapter position,
                    // not the bound position, so they follow the row after earlier rows are
                    // removed, and serve every later bind of the holder: they and the phone mask
                    // are added on its first bind only.
                    boolean firstBind = !holder.watched;
                    holder.watched = true;
                    if (firstBind) holder.ipTicket1.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Each change stores the field's whole current text, so the Ticket
                            // follows the field keystroke by keystroke.
                            ticketList.get(holder.getAdapterPosition()).setFirstName(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    if (firstBind) holder.ipTicket2.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            ticketList.get(holder.getAdapterPosition()).setLastName(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    if (firstBind) holder.ipTicket3.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            ticketList.get(holder.getAdapterPosition()).setEmail(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    // Looks the ticket up by adapter position like the watchers do; a method other
                    // than the two known values leaves both radios as they were.
                    if (ticketList.get(holder.getAdapterPosition()).getTicketMethod().equalsIgnoreCase("emailMethod")) {
                        holder.radioEmailButton.setChecked(true);
                    } else if (ticketList.get(holder.getAdapterPosition()).getTicketMethod().equalsIgnoreCase("textMethod")) {
                        holder.radioTextButton.setChecked(true);
                    }

                    if (firstBind) {
                        // The mask becomes the field's text listener, and its value listener
                        // stores the extracted value, not the formatted text, which is what the
                        // validators later check.
                        MaskedTextChangedListener listener = MaskedTextChangedListener.Companion.installOn(
                                holder.phonenumber,
                                "([000]) [000]-[0000]",
                                affineFormats,
                                AffinityCalculationStrategy.WHOLE_STRING,
                                new MaskedTextChangedListener.ValueListener() {
                                    @Override
                                    public void onTextChanged(boolean maskFilled, @NonNull final String extractedValue, @NonNull final String formattedValue) {
                                        ticketList.get(holder.getAdapterPosition()).setPhonenumber(extractedValue);
                                    }
                                }

                        );
                        // The hint comes from the mask's placeholder so it shows the expected
                        // shape of the number.
                        holder.phonenumber.setHint(listener.placeholder());
                    }
                    // Only displayed; nothing in this card writes a country code back to the
                    // ticket.
                    holder.countrycode.setText(ticket.getCountry_code());

                    holder.radioTextButton.setVisibility(View.GONE);

                    // Set on each bind, replacing the previous listener; the stored method string
                    // is what the validators read to choose between the email and phone checks.
                    holder.delieryMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int i) {
                            if (i == R.id.emailMethod) {
                                holder.phoneView.setVisibility(View.GONE);
                                holder.ipTicket3.setVisibility(View.VISIBLE);
                                ticketList.get(holder.getAdapterPosition()).setTicketMethod("emailMethod");
                            } else if (i == R.id.textMethod) {
                                holder.ipTicket3.setVisibility(View.GONE);
                                holder.phoneView.setVisibility(View.VISIBLE);
                                ticketList.get(holder.getAdapterPosition()).setTicketMethod("textMethod");
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Non-cancelable confirmation; only Yes removes anything, and No just closes the dialog.
         */
        private void showConfirmDialog(String text, final RecyclerView.ViewHolder holder) {
            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            dialog.setTitle("Cancel Ticket");
            dialog.setMessage("Are You sure you want to cancel " + text + "?");
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", (dialog1, which) -> {
                dialog.dismiss();
                // The list is changed before notifyItemRemoved, and the holder keeps reporting its
                // old position until the adapter is notified, so both calls use the same index;
                // e.g. removing row 1 of 3 leaves 2 rows and the former row 2 moves up.
                ticketList.remove(holder.getAdapterPosition());
                notifyItemRemoved(holder.getAdapterPosition());
                // Shows the empty view once the last ticket is removed.
                updateUI();
            });
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", (dialog12, which) -> {
                dialog.dismiss();
            });
            dialog.setCancelable(false);
            dialog.show();
        }


        @Override
        public int getItemCount() {
            return ticketList.size();
        }

        /**
         * Caches one card's views; ipTicket1, ipTicket2 and ipTicket3 take the first name, last
         * name and email, as the bind and the validators use them.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            private final TextView ticketNo;
            private final TextView ticketType;
            private final TextView ticketPrice;
            private final TextView ticketCurrency;
            private final EditText phonenumber;
            private final ImageView btnRemove;
            private final EditText ipTicket1;
            private final EditText ipTicket2;
            private final EditText ipTicket3;
            private final TextView ticketFees;
            private final RadioGroup delieryMethod;
            private final RadioButton radioEmailButton;
            private final RadioButton radioTextButton;
            private final LinearLayout phoneView;
            private final TextView countrycode;
            /** Set once the row's text watchers and phone mask are added. */
            private boolean watched;


            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                phoneView = itemView.findViewById(R.id.phoneView);
                countrycode = itemView.findViewById(R.id.countrycode);
                ipTicket2 = itemView.findViewById(R.id.ipTicket2);
                ipTicket1 = itemView.findViewById(R.id.ipTicket1);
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
