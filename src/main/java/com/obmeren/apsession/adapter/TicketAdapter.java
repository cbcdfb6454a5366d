/*
 * Edits a list of ticket types row by row: label, door price, advance price, quantity and
 * currency. Each holder attaches text watchers once, and they write edits back into whichever
 * Ticket the holder currently shows, so the caller's list holds the typed values. The adapter is
 * also the focus listener for the three fields and puts placeholder text in and out. Clicks on a
 * row, its description container or its remove icon go through the holder to an optional
 * RecyclerViewClickListener along with the adapter position.
 */
package com.obmeren.apsession.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.obmeren.apsession.R;
import com.obmeren.apsession.model.Ticket;

import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.ViewHolder> implements
        View.OnClickListener, View.OnFocusChangeListener {

    private static final String TAG = "TicketAdapter";
    private RecyclerViewClickListener mListener;
    /**
     * These are the caller's Ticket objects; the watchers change them in place, so the caller
     * reads the edits back from the same list.
     */
    private List<Ticket> mTicketList;
    private Context mContext;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView label;
        private LinearLayout desc;
        private TextView description;
        private TextInputEditText doorPrice;
        private TextView dpCurrency;
        private TextInputEditText advPrice;
        private TextView advCurrency;
        private TextInputEditText qty;

        private ImageView rem;

        /**
         * The ticket the row shows now, which the field watchers write into; null until first bound.
         */
        private Ticket ticket;

        /**
         * Null when the adapter was built without a listener.
         */
        private RecyclerViewClickListener mListener;

        ViewHolder(View view, RecyclerViewClickListener listener) {

            super(view);

            mListener = listener;
            // The row, the description container and the remove icon all route to onClick below.
            // The listener tells them apart by the view it receives.
            view.setOnClickListener(this);
            label = view.findViewById(R.id.label);

            desc = view.findViewById(R.id.desc_container);
            desc.setOnClickListener(this);
            description = view.findViewById(R.id.description);
            doorPrice = view.findViewById(R.id.doorPrice);
            dpCurrency = view.findViewById(R.id.dpCurrency);
            advPrice = view.findViewById(R.id.advPrice);
            advCurrency = view.findViewById(R.id.advCurrency);
            qty = view.findViewById(R.id.qty);
            rem = view.findViewById(R.id.rem);
            rem.setOnClickListener(this);

        }

        /**
         * This constructor looks up gen_desc instead of desc_container and sets no click
         * listeners. onCreateViewHolder uses the other one.
         */
        public ViewHolder(View view) {

            super(view);

            label = view.findViewById(R.id.label);

            desc = view.findViewById(R.id.gen_desc);
            description = view.findViewById(R.id.description);
            doorPrice = view.findViewById(R.id.doorPrice);
            dpCurrency = view.findViewById(R.id.dpCurrency);
            advPrice = view.findViewById(R.id.advPrice);
            advCurrency = view.findViewById(R.id.advCurrency);
            qty = view.findViewById(R.id.qty);
            rem = view.findViewById(R.id.rem);

        }


        /**
         * getAdapterPosition is NO_POSITION (-1) while the row's removal is still pending layout.
         * Without a listener (the adapter made without one) a click does nothing.
         */
        @Override
        public void onClick(View v) {


            if (mListener != null) {
                mListener.onClick(v,getAdapterPosition());
            }


        }
    }

    public TicketAdapter(RecyclerViewClickListener listener, List<Ticket> list, Context context) {
        mListener = listener;
        mTicketList = list;
        mContext = context;

    }

    public TicketAdapter(List<Ticket> list, Context context) {
        mTicketList = list;
        mContext = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ticket_type, parent, false);
        // The holder's constructor then sets itself as the click listener on this same view,
        // replacing the adapter.
        view.setOnClickListener(this);
        return  new ViewHolder(view,mListener);

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        Ticket ticket = mTicketList.get(position);

        TextView label = viewHolder.label;
        TextView dpCurrency = viewHolder.dpCurrency;
        TextView advCurrency = viewHolder.advCurrency;

        TextInputEditText doorPrice = viewHolder.doorPrice;
        TextInputEditText advPrice = viewHolder.advPrice;
        TextInputEditText qty = viewHolder.qty;

        // A holder may have shown another ticket before: the fields show this one's values, and the
        // watchers, added on the holder's first bind only, write into the ticket it shows now.
        boolean firstBind = viewHolder.ticket == null;
        // This is assigned before the setText calls because on a rebind those calls fire the
        // watchers already attached, and those watchers must write into this ticket, not the one
        // shown before.
        viewHolder.ticket = ticket;
        doorPrice.setText(ticket.getDoorPrice());
        advPrice.setText(ticket.getAdvancePrice());
        // A null quantity shows as empty here and becomes "Unlimited" below.
        qty.setText(ticket.getQty() != null ? String.valueOf(ticket.getQty()) : "");

        if(doorPrice.getText().length() == 0) {

            // A single space stands for an empty price. On a rebind, the watcher already attached
            // stores this space into the ticket.
            doorPrice.setText(" ");

        }

        doorPrice.setOnFocusChangeListener(this);

        // addTextChangedListener adds rather than replaces, so without the first-bind guard every
        // rebind would stack another watcher on the field.
        if (firstBind) doorPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                return;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                return;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher reads viewHolder.ticket when the text changes, not a captured
                // ticket, so after a rebind it writes into the row's current ticket.
                viewHolder.ticket.setDoorPrice(s.toString());
            }
        });

        if(advPrice.getText().length() == 0) {

            advPrice.setText(" ");

        }

        advPrice.setOnFocusChangeListener(this);

        if (firstBind) advPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                return;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                return;
            }

            @Override
            public void afterTextChanged(Editable s) {
                viewHolder.ticket.setAdvPrice(s.toString());
            }
        });

        if(qty.getText().length() == 0) {

            // The watcher's parse fails on this placeholder, so the stored quantity stays as it
            // was.
            qty.setText("Unlimited");

        }

        if (firstBind) qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                return;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                return;
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // For example, text "12" sets the quantity to 12.
                    viewHolder.ticket.setQty(Integer.parseInt(s.toString()));
                } catch (NumberFormatException e) {
                    // placeholder text such as " " or "Unlimited" leaves the quantity unchanged
                }
            }
        });

        qty.setOnFocusChangeListener(this);

        label.setText(ticket.getLabel());
        dpCurrency.setText(ticket.getCurrency());
        advCurrency.setText(ticket.getCurrency());

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read directly.
        return mTicketList.size();
    }

    /**
     * Each position gets its own view type, so a holder is mostly rebound to the same row. After a
     * removal shifts the rows it may be bound to another ticket, which onBindViewHolder allows for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Does nothing. Row clicks are handled by the holder's listener instead.
     */
    @Override
    public void onClick(View v) {
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // When a field loses focus with no text, a space is put back, matching the placeholder
        // bind uses for empty prices.
        if (v instanceof TextInputEditText && !hasFocus) {

            TextInputEditText e= (TextInputEditText) v;

            if(e.getText().toString().isEmpty()) {
                e.setText(" ");
                return;
            }

        } else if (v instanceof TextInputEditText) {

            // When a field gains focus while showing "Unlimited", the text is replaced by a space.
            // Any other text is left as it is.
            TextInputEditText e= (TextInputEditText) v;

            if(e.getText().toString().equals("Unlimited") ) {
                e.setText(" ");
                return;
            }


        }

    }
}
