/*
 * Shows ticket rows, each with the model's name, how many tickets remain and an editable assigned
 * quantity. Every change to that field is stored back into the row's AddqtyModel. setData must be
 * called with the list first. The adapter keeps that same list, so the caller can read the edited
 * quantities back from it.
 */
package com.obmeren.apsession.adapter.rolls;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.apsession.R;
import com.obmeren.apsession.model.AddqtyModel;

import java.util.ArrayList;

public class UpdateAmbassdorQtyAdapter extends RecyclerView.Adapter<UpdateAmbassdorQtyAdapter.MyViewHolder> {

    private Context mainActivity;
    /**
     * Public so the screen can read back the edited quantities; it is null before setData is
     * called.
     */
    public ArrayList<AddqtyModel> addqtyModelArrayList;

    public UpdateAmbassdorQtyAdapter(Context mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.update_ambassdor_qty_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Binding errors are caught and printed instead of thrown, so one bad entry does not stop
        // the other rows.
        try {
            final AddqtyModel userModel = addqtyModelArrayList.get(position);
            holder.ticketname.setText(userModel.getQty_name());
            // Built by plain concatenation: a qty_left of 5 shows as "5 Tickets left".
            holder.qtyleft.setText(userModel.getQty_left()+" Tickets left");
            // Detach the watcher of a previous binding so recycled views don't write into other rows
            if (holder.textWatcher != null) {
                holder.ticketQty.removeTextChangedListener(holder.textWatcher);
            }
            // Filled before the new watcher is attached, so this text set by the code does not
            // count as an edit.
            holder.ticketQty.setText(userModel.getTicket_assgined_qty());
            holder.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every keystroke. The saved value is the field's whole current text,
                    // not a parsed number.
                    addqtyModelArrayList.get(position).setTicket_assgined_qty(holder.ticketQty.getText().toString());

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.ticketQty.addTextChangedListener(holder.textWatcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // With no list yet, there are zero rows.
        return (addqtyModelArrayList != null ? addqtyModelArrayList.size() : 0);
    }

    public void setData(ArrayList<AddqtyModel> addqtyModelArrayList) {
        this.addqtyModelArrayList = addqtyModelArrayList;
        notifyDataSetChanged();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView ticketname;
        TextView qtyleft;
        EditText ticketQty;
        /**
         * Kept per view so the next bind can detach it.
         */
        TextWatcher textWatcher;

        MyViewHolder(View view) {
            super(view);
            ticketname = view.findViewById(R.id.ticketname);
            ticketQty = view.findViewById(R.id.ticketQty);
            qtyleft = view.findViewById(R.id.qtyleft);
        }
    }


}
