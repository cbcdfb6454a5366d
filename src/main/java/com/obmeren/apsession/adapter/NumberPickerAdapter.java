/*
 * RecyclerView adapter for a scrolling number picker: rows are computed from the start and last
 * range instead of being stored. A tap reports the value and its position to ItemClickCallBack.
 * findForItemToShow turns a value back into its position for ValueAvailableListener, so a caller
 * can scroll to it.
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

/**
 * One row per integer from start to last, inclusive, so the value at position p is start + p.
 */
public class NumberPickerAdapter extends RecyclerView.Adapter<NumberPickerAdapter.NumberViewHolder> {
    private Context mContext;
    private ItemClickCallBack itemClickCallBack;
    private ValueAvailableListener valueAvailableListener;
    private int start, last;

    public NumberPickerAdapter(Context context, ItemClickCallBack itemClickCallBack,
                               ValueAvailableListener valueAvailableListener, int start, int last) {
        this.mContext = context;
        this.itemClickCallBack = itemClickCallBack;
        this.valueAvailableListener = valueAvailableListener;
        this.start = start;
        this.last = last;
    }

    @NonNull
    @Override
    public NumberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.number_picker_item, parent, false);
        return new NumberViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull NumberViewHolder holder, int position) {
        // Example: with start 5, position 3 shows 8.
        final int value = start + position;
        holder.number.setText(String.valueOf(value));
        // value and position are captured at each bind, so a recycled holder reports the row it
        // now shows.
        holder.itemView.setOnClickListener(v -> itemClickCallBack.onItemClicked(value, position));
    }

    @Override
    public int getItemCount() {
        // Inclusive count: start 1 and last 10 give 10 rows. last must not be below start.
        return last - start + 1;
    }

    /**
     * Reports the row of value, which must lie from start to last, to the ValueAvailableListener.
     */
    public void findForItemToShow(int value) {
        // The inverse of onBindViewHolder: start 5 and value 8 give position 3.
        valueAvailableListener.onValueAvailable(value, value - start);
    }

    static class NumberViewHolder extends RecyclerView.ViewHolder {
        TextView number;

        NumberViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
        }
    }

    public interface ItemClickCallBack {
        void onItemClicked(int result, int position);
    }

    public interface ValueAvailableListener {
        void onValueAvailable(int value, int position);
    }
}
