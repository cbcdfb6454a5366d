/*
 * Lists complimentary entries, each row showing the event name, the person's first and last name,
 * the username in the email field, and a send button. Pressing the button hands the entry's id,
 * parsed to an int, to the ComlimentaryInterface supplied in the constructor, which decides what
 * sending means. Rows come from the list given to setData; before that the list is null and the
 * adapter shows nothing.
 */
package com.obmeren.apsession.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.apsession.R;
import com.obmeren.apsession.model.Complimentarymodel;

import java.util.ArrayList;

public class ComplimentaryAdapter extends RecyclerView.Adapter<ComplimentaryAdapter.MyViewHolder>{
    private ArrayList<Complimentarymodel> complimentarymodelArrayList;
    private FragmentActivity mainActivity;
    /**
     * Receives the id of the entry whose send button was pressed.
     */
    private ComlimentaryInterface comlimentaryInterface;

    public ComplimentaryAdapter(FragmentActivity mainActivity, ComlimentaryInterface comlimentaryInterface) {
        this.mainActivity = mainActivity;
        this.comlimentaryInterface = comlimentaryInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.complimentary_list_adapter, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            final Complimentarymodel complimentarymodel = complimentarymodelArrayList.get(position);
            holder.eventname.setText(complimentarymodel.getEventname());
            // Plain concatenation, so a missing first or last name shows as the text "null".
            holder.et_username.setText(complimentarymodel.getFirstname()+" "+complimentarymodel.getLastname());
            holder.et_email.setText(complimentarymodel.getUsername());
            // The listener is set again on every bind so a recycled button reports the entry now
            // shown, not the one it first held.
            holder.sendemailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id string is parsed only when the button is pressed, so a non-numeric id
                    // throws here, outside the bind try/catch.
                    comlimentaryInterface.onClickListner(Integer.parseInt(complimentarymodel.getId()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Null list means no rows.
        return complimentarymodelArrayList != null ? complimentarymodelArrayList.size() : 0;
    }

    public void setData(ArrayList<Complimentarymodel> complimentarymodelArrayList) {
        this.complimentarymodelArrayList = complimentarymodelArrayList;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView eventname,et_username,et_email;
        Button sendemailBtn;
        MyViewHolder(View itemView) {
            super(itemView);
            eventname = itemView.findViewById(R.id.eventName);
            et_username = itemView.findViewById(R.id.et_username);
            et_email = itemView.findViewById(R.id.et_email);
            sendemailBtn = itemView.findViewById(R.id.sendemailBtn);
        }
    }

    /**
     * Callback for the send button; the argument is the entry's id taken from its string field.
     */
    public interface ComlimentaryInterface {
        public void onClickListner(int idfromDB);
    }


}
