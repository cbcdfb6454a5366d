/*
 * Shows a list of AddqtyModel rows, each with a name label and an editable quantity field, and
 * writes every edit back into that row's model. setData must supply the list before any row can
 * bind. The adapter keeps that same list object rather than a copy, so after editing, the caller
 * can read the typed quantities from its own list or from the public field.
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

public class AddqtyAdapter extends RecyclerView.Adapter<AddqtyAdapter.MyViewHolder> {

    private Context mainActivity;
    /**
     * Null until setData is called. It is public so owners can read back the quantities typed into
     * the rows.
     */
    public ArrayList<AddqtyModel> addqtyModelArrayList;

    public AddqtyAdapter(Context mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_qty_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Any exception during binding, including a missing list entry, is caught and printed, so
        // one bad row does not stop the list from drawing.
        try {

            final AddqtyModel userModel = addqtyModelArrayList.get(position);
            holder.ticketname.setText(userModel.getQty_name());
            // Detach the watcher of a previous binding so recycled views don't write into other rows
            if (holder.textWatcher != null) {
                holder.ticketQty.removeTextChangedListener(holder.textWatcher);
            }
            // The stored quantity is set while no watcher is attached, so filling the field here
            // does not itself write back into the model.
            holder.ticketQty.setText(userModel.getTicket_assgined_qty());
            holder.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every keystroke and stores the field's whole current text as the
                    // row's assigned quantity; s holds the same new text at this point.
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
        // Returns zero before setData, so no row binds until a list exists.
        return (addqtyModelArrayList != null ? addqtyModelArrayList.size() : 0);
    }

    public void setData(ArrayList<AddqtyModel> addqtyModelArrayList) {
        this.addqtyModelArrayList = addqtyModelArrayList;
        notifyDataSetChanged();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView ticketname;
        EditText ticketQty;
        /**
         * Holds the watcher from the most recent bind so the next bind of this view can remove it.
         */
        TextWatcher textWatcher;

        MyViewHolder(View view) {
            super(view);
            ticketname = view.findViewById(R.id.ticketname);
            ticketQty = view.findViewById(R.id.ticketQty);
        }
    }


}
