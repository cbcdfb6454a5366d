/*
 * Shows payouts, one row each with amount, transfer date, status and transaction id, from the list
 * given to setData; until then the list is empty and any failure while binding is only printed.
 */
package com.obmeren.apsession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.apsession.R;
import com.obmeren.apsession.model.Eventpayout;

import java.util.ArrayList;

public class PayoutsAdapter
        extends RecyclerView.Adapter<PayoutsAdapter.MyViewHolder> {
    private Context mainActivity;
    private ArrayList<Eventpayout> eventpayouts;

    public PayoutsAdapter(Context mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payout_view, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        try {

            // The amount is written with String.valueOf after a dollar sign, with no rounding or
            // grouping, so a double amount of 25.5 shows as $25.5.
            final Eventpayout payout = eventpayouts.get(position);
            holder.amount.setText("$".concat(String.valueOf(payout.getAmount())));
            // Date and status are shown as received.
            holder.transferview.setText(payout.getTransaction_date());
            holder.statusTxt.setText(payout.getPayment_status());

            // A null or empty id shows "NA".
            if (payout.getTransaction_id() == null || payout.getTransaction_id().isEmpty())
                holder.transaction_id.setText("NA");
            else
                holder.transaction_id.setText(payout.getTransaction_id());
        } catch (Exception e) {
            // A failure leaves the row with what the steps before it set.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return eventpayouts != null ? eventpayouts.size() : 0;
    }


    /**
     * Replaces the whole list and redraws every row; passing null empties it.
     */
    public void setData(ArrayList<Eventpayout> eventpayouts) {
        this.eventpayouts = eventpayouts;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView amount, transaction_id, transferview,statusTxt;

         MyViewHolder(View view) {
            super(view);
            transferview = view.findViewById(R.id.transferview);
            amount = view.findViewById(R.id.amount);
            transaction_id = view.findViewById(R.id.transaction_id);
            statusTxt = view.findViewById(R.id.statusTxt);
        }


    }
}
