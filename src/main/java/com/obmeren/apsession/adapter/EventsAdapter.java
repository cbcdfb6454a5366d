/*
 * Shows event names in a RecyclerView, one row per Event, with the list and context given to the
 * constructor. Taps are handled by each ViewHolder, which installs itself as the row's click
 * listener and reports the view and adapter position to an optional RecyclerViewClickListener. The
 * adapter also registers itself on the row in onCreateViewHolder, but the holder's constructor
 * then replaces that listener, so the adapter's own empty onClick never runs. Unlike the adapters
 * that check for null, this one needs a non-null list from the start.
 */
package com.obmeren.apsession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.apsession.R;
import com.obmeren.apsession.model.Event;

import java.util.List;

/**
 * Adapter for showing list of event in recyclerview.
 */
public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.ViewHolder> implements View.OnClickListener {

    private List<Event> eventList;
    private Context mContext;
    /**
     * Null when built with the two-argument constructor; holders then ignore taps.
     */
    private RecyclerViewClickListener mListener;

    public EventsAdapter(List<Event> eventList, Context context) {
        this.eventList = eventList;
        this.mContext = context;
    }

    public EventsAdapter(RecyclerViewClickListener listener, List<Event> eventList, Context context) {
        this.mListener = listener;
        this.eventList = eventList;
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating the custom layout
        View v = inflater.inflate(R.layout.row_event, parent, false);
        // Overwritten straight away by the ViewHolder constructor, which sets itself as this
        // view's listener.
        v.setOnClickListener(this);
        // The same listener is passed to every holder created.
        return new ViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final Event event = eventList.get(position);
        holder.eventNameTextView.setText(event.getEventName());
    }

    @Override
    public int getItemCount() {
        // No null check, so the list given to the constructor must not be null.
        return eventList.size();
    }

    @Override
    public void onClick(View v) {
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private RecyclerViewClickListener mListener;
        private TextView eventNameTextView;

        ViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            mListener = listener;
            // Replaces the adapter's listener set in onCreateViewHolder.
            itemView.setOnClickListener(this);

            eventNameTextView = itemView.findViewById(R.id.event_name);
        }

        @Override
        public void onClick(View v) {
            // The adapter may be built without a click listener
            if (mListener != null) {
                // The position is read at tap time, so it follows later inserts and removals; it
                // can be RecyclerView.NO_POSITION (-1) while the item is being removed.
                mListener.onClick(v, this.getAdapterPosition());
            }
        }


    }
}
