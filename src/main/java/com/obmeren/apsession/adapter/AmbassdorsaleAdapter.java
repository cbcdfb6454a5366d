/*
 * Binds ticket order records into a RecyclerView, one row per order, showing the activation date,
 * the id prefixed with "#", the ticket type, the price paid and the purchase source. The list
 * stays null until setData is called, so getItemCount reports zero and nothing binds before then.
 * setData swaps in the caller's list and redraws every row. Any exception while filling a row is
 * printed and swallowed, so a failing row can be left partly filled.
 */
package com.obmeren.apsession.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.apsession.R;
import com.obmeren.apsession.model.TicketOrdersModel;

import java.util.ArrayList;

public class AmbassdorsaleAdapter extends RecyclerView.Adapter<AmbassdorsaleAdapter.MyViewHolder> {
    /**
     * Holds the list passed to setData by reference; null until the first call.
     */
    private ArrayList<TicketOrdersModel> ticketOrdersModels;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.ambassdor_sale_view, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AmbassdorsaleAdapter.MyViewHolder holder, final int position) {
        try {
            final TicketOrdersModel ticketOrdersModel = ticketOrdersModels.get(position);
            holder.date.setText(ticketOrdersModel.getActivationDate());
            holder.ticketId.setText("#" + ticketOrdersModel.getId());
            holder.ticket_type.setText(ticketOrdersModel.getTicketType());
            // Two decimals in the default locale, so a price of 12.5 shows as "$12.50".
            holder.price_paid.setText(("$" + String.format("%.2f", ticketOrdersModel.getPricePaid())));
            holder.source.setText((ticketOrdersModel.getPurchase_Source()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view can be attached before data arrives.
        return ticketOrdersModels != null ? ticketOrdersModels.size() : 0;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView source, ticket_type, ticketId, date, price_paid;

        MyViewHolder(View itemView) {
            super(itemView);
            source = itemView.findViewById(R.id.source);
            ticket_type = itemView.findViewById(R.id.ticket_type);
            ticketId = itemView.findViewById(R.id.ticketId);
            date = itemView.findViewById(R.id.date);
            price_paid = itemView.findViewById(R.id.price_paid);
        }
    }

    /**
     * Replaces the whole list and redraws all rows, since no finer change events are sent.
     */
    public void setData(ArrayList<TicketOrdersModel> ticketOrdersModels) {
        this.ticketOrdersModels = ticketOrdersModels;
        notifyDataSetChanged();
    }
}
