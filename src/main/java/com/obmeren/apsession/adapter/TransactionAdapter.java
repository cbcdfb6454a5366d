/*
 * Lists ticket orders as transaction rows showing date, id, ticket type, price, source, two fee
 * totals and the remittance. setData swaps in the caller's list and redraws, and onBindViewHolder
 * formats each amount to two decimals behind a dollar sign.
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

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.MyViewHolder> {
    private ArrayList<TicketOrdersModel> ticketOrdersModels;


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transaction_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            //Get Ticket Details

            TicketOrdersModel ticketOrdersModel = ticketOrdersModels.get(position);
            holder.date.setText(ticketOrdersModel.getActivationDate());
            holder.ticketId.setText("#" + ticketOrdersModel.getId());
            holder.ticket_type.setText(ticketOrdersModel.getTicketType());
            // Two decimals in the default locale, so 12.5 shows as "$12.50".
            holder.price_paid.setText("$" + String.format("%.2f", ticketOrdersModel.getPricePaid()));
            holder.source.setText(ticketOrdersModel.getPurchase_Source());
            // The two card fee fields are added as stored, so 0.75 and 0.30 show "$1.05".
            Double payment_fee = (ticketOrdersModel.getCard_proccessing_fee_per() + ticketOrdersModel.getCard_proccessing_fee_dollar());
            holder.payment_fee.setText("$".concat(String.format("%.2f", payment_fee)));
            // The service fee shown is the same kind of sum, over the service and convenience fee
            // fields.
            Double service_fee = (ticketOrdersModel.getApsession_service_fee_per() + ticketOrdersModel.getApsession_convenience_fee_dollar());
            holder.service_fee.setText("$".concat(String.format("%.2f", service_fee)));

            // Cash, in any letter case, shows the service fee as a negative amount, so a fee of
            // 1.5 shows "-$1.50". Any other or null payment type shows the stored remittance due.
            if (ticketOrdersModel.getPayment_type() != null && ticketOrdersModel.getPayment_type().equalsIgnoreCase("cash")) {
                holder.remittance.setText("-$".concat(String.format("%.2f", service_fee)));
            } else
                holder.remittance.setText("$".concat(String.format("%.2f", ticketOrdersModel.getRemittance_due())));


        } catch (Exception e) {
            // A binding error is printed and the row keeps the text it had reached.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return ticketOrdersModels != null ? ticketOrdersModels.size() : 0;
    }

    public void setData(ArrayList<TicketOrdersModel> ticketOrdersModels) {
        // There is no null check here, and a null list shows as empty because getItemCount then
        // reports zero.
        this.ticketOrdersModels = ticketOrdersModels;
        notifyDataSetChanged();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView source, remittance, service_fee, payment_fee, ticket_type, ticketId, date, price_paid;

        MyViewHolder(View v) {
            super(v);
            source = v.findViewById(R.id.source);
            remittance = v.findViewById(R.id.remittance);
            service_fee = v.findViewById(R.id.service_fee);
            payment_fee = v.findViewById(R.id.payment_fee);
            ticket_type = v.findViewById(R.id.ticket_type);
            ticketId = v.findViewById(R.id.ticketId);
            date = v.findViewById(R.id.date);
            price_paid = v.findViewById(R.id.price_paid);

        }


    }

}
