/*
 * Shows guest arrival counts as a vertical list, one row per time slot, with the count text and
 * the timing text. Only the row at position 0 keeps its top circle visible, so the list reads as
 * one line starting at the first entry. Data arrives through setData, and until then the list is
 * null and reports no rows. Bind errors are printed and the row keeps whatever it had.
 */
package com.obmeren.apsession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.apsession.R;
import com.obmeren.apsession.model.ArrivalListModel;

import java.util.ArrayList;

public class ArrivalListAdapter extends RecyclerView.Adapter<ArrivalListAdapter.MyViewHolder> {
    /**
     * Null until setData; getItemCount treats null as empty.
     */
    private ArrayList<ArrivalListModel> arrivalListModels;
    private Context mainActivity;

    public ArrivalListAdapter(Context mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.arrival_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            final ArrivalListModel arrivalListModel = arrivalListModels.get(position);
            // Only rows after the first hide the top circle; a recycled row shown first gets it back.
            holder.topCircle.setVisibility(position != 0 ? View.GONE : View.VISIBLE);
            // The count is joined with two spaces, so a count of 3 reads "3  Guest Arrived".
            holder.peopleArrived.setText(arrivalListModel.getCountval() + "  Guest Arrived");
            holder.timings.setText(arrivalListModel.getTiming());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Null-safe, so the adapter can be attached before the first setData.
        return arrivalListModels != null ? arrivalListModels.size() : 0;
    }

    /**
     * Redraws every row because the whole list is replaced at once.
     */
    public void setData(ArrayList<ArrivalListModel> arrivalListModels) {
        this.arrivalListModels = arrivalListModels;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView bottomCircle, topCircle;
        private TextView peopleArrived, timings;

        MyViewHolder(View itemView) {
            super(itemView);
            bottomCircle = itemView.findViewById(R.id.bottomCircle);
            topCircle = itemView.findViewById(R.id.topCircle);
            peopleArrived = itemView.findViewById(R.id.peopleArrived);
            timings = itemView.findViewById(R.id.timings);
        }
    }
}
