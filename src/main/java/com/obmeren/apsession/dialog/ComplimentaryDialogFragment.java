/*
 * Shows a full-width sheet at the bottom of the screen for one event, with a close button and
 * three actions. The event comes in through the arguments set by newInstance and is read back in
 * onCreate. Each action dismisses the sheet and then starts an activity, passing the event along.
 * The ticket and complimentary actions start BaseFragmentActivity through getActivity(). The list
 * action uses the mainActivity field, so setMainActivity must be called before that button is
 * tapped.
 */
package com.obmeren.apsession.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obmeren.apsession.R;
import com.obmeren.apsession.actvity.BaseFragmentActivity;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.view.PurchasehistoryActivity;
import com.obmeren.apsession.view.complimentary.ComplimentarySelectFragment;
import com.obmeren.apsession.view.sellaticket.TicketSelectFragment;

public class ComplimentaryDialogFragment extends DialogFragment {
    /**
     * Null until onCreate finds the "events" key; when it is null, the actions still run and pass
     * null along.
     */
    private Events events;
    /**
     * Used only by the list action to start the activity and run its transition, in place of
     * getActivity().
     */
    FragmentActivity mainActivity;

    public void setMainActivity(FragmentActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public ComplimentaryDialogFragment() {
    }

    /**
     * Stores the event under the same "events" key that onCreate checks, so a recreated fragment
     * gets the event back from its arguments.
     */
    public static ComplimentaryDialogFragment newInstance(Events events) {
        ComplimentaryDialogFragment complimentaryDialogFragment = new ComplimentaryDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("events", events);
        complimentaryDialogFragment.setArguments(args);
        return complimentaryDialogFragment;
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the app theme removes the usual dialog frame, so the inflated layout
        // draws the whole sheet.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);
        // Only looks up the key, so getArguments() must not be null, which means the fragment has
        // to be made through newInstance or given arguments.
        if (getArguments().containsKey("events")) {
            events = (Events) getArguments().getSerializable("events");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.complimentary_dialog, container);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageButton imageButton = view.findViewById(R.id.closeBtn);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Button sellaticket = view.findViewById(R.id.sellaTicket);
        sellaticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the new activity starts, so the sheet is not left over the
                // previous screen when the user comes back.
                dismiss();
                Intent fragintent = new Intent(getActivity(), BaseFragmentActivity.class);
                Bundle args = new Bundle();
                try {
                    args.putSerializable("extra_event", events);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                // The event is nested in a Bundle under "bundle" with the key "extra_event", so
                // the receiving activity has to unpack both levels.
                fragintent.putExtra("bundle", args);
                // The new fragment instance tells BaseFragmentActivity which screen to host; this
                // action and the complimentary one differ only in this fragment.
                fragintent.putExtra("EXTRA_FRAGMENT_SIGNUP", new TicketSelectFragment());
                startActivity(fragintent);

            }
        });
        Button addcomplimentary = view.findViewById(R.id.addcomplimentary);
        addcomplimentary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent fragintent = new Intent(getActivity(), BaseFragmentActivity.class);
                Bundle args = new Bundle();
                try {
                    args.putSerializable("extra_event", events);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                fragintent.putExtra("bundle", args);
                fragintent.putExtra("EXTRA_FRAGMENT_SIGNUP", new ComplimentarySelectFragment());
                startActivity(fragintent);

            }
        });
        Button complimentaryList = view.findViewById(R.id.complimentary_list);
        complimentaryList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent purchaseIntent =
                        new Intent(mainActivity, PurchasehistoryActivity.class);

                Bundle bundle = new Bundle();
                // This screen takes the event directly in the intent extras under "eventsDetails",
                // not nested as the other two actions do.
                bundle.putSerializable("eventsDetails", events);
                purchaseIntent.putExtras(bundle);
                mainActivity.startActivity(purchaseIntent);
                // Must come right after startActivity so the slide animations apply to this
                // transition.
                mainActivity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, so the window is resized
        // only when it is.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Resizing happens in onStart because the dialog's window exists by then; match-parent
            // width and wrap-content height, pinned to the bottom, give a sheet that spans the
            // screen width.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}
