/*
 * Collects the fields of one event (name, description, start and end date and time, venue, up to
 * six guests, a cover image and two flyer images) into the shared request object returned by
 * EventReq.getEventReq(), and shows them on one screen. onCreate reads the mode string from the
 * "Events" argument and parses the event JSON held by SessionManager into events1. onViewCreated
 * then prefills from events1 in "Update" or "Draft" mode, and in every mode redraws images, guests
 * and venue from the shared request. Guests, venue and images are each edited in a child screen
 * hosted by BaseFragmentActivity, and a RESULT_OK return redraws that section from the shared
 * request. The date picker writes display text into the views and dates into the shared request.
 * The bottom panel validates the input and then either opens the ticket price screen or posts an
 * update through RequestUtil and shows the server's message.
 */
package com.obmeren.apsession.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bartoszlipinski.flippablestackview.FlippableStackView;
import com.bartoszlipinski.flippablestackview.StackPageTransformer;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.obmeren.apsession.R;
import com.obmeren.apsession.Serverrequest.RequestUtil;
import com.obmeren.apsession.actvity.BaseFragmentActivity;
import com.obmeren.apsession.adapter.CustomPagerAdapterForAddEvent;
import com.obmeren.apsession.common.Constants;
import com.obmeren.apsession.common.EventReq;
import com.obmeren.apsession.imageloader.GlideImageLoader;
import com.obmeren.apsession.imageloader.ImageLoader;
import com.obmeren.apsession.interfaces.RecyclerViewItemInterface;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.pojo.AddEventRequest;
import com.obmeren.apsession.session.SessionManager;
import com.obmeren.apsession.singledateandtimepicker.dialog.DoubleDateAndTimePickerDialog;
import com.obmeren.apsession.utils.AndroidUtilities;
import com.obmeren.apsession.utils.AppUtils;
import com.obmeren.apsession.utils.CommonUtils;
import com.obmeren.apsession.view.MainActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AddEventFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "AddEventFragment";
    /**
     * Built once in onCreate and used for both the cover image and the guest avatars.
     */
    private ImageLoader imageLoader;


    /**
     * Keys under which onSaveInstanceState stores the two date and time display strings.
     */
    private static final String OUT_TIME = "TIME";
    private static final String OUT_START_DATE = "startdate";

    private TextView venueAddress,venueName,txtTime,txtDate,txtEventName,txtGuest,txtSetupTicket,
            guestTxt1, guestTxt2, guestTxt3, guestTxt4, guestTxt5, guestTxt6;
    private CircleImageView guestImg1, guestImg2, guestImg3, guestImg4, guestImg5, guestImg6;
    private ImageView imgCover,btnClose;
    /**
     * coverImage and the two flyer URLs are re-read from the shared request on each
     * setEventImgData call and passed on to the image screen; events_type holds the mode argument,
     * is compared case-insensitively with "Update" and "Draft", and stays null when the argument
     * is absent.
     */
    private String coverImage, flyer1, flyer2,events_type;
    private View imgCoverOverlay,view_line;
    private ProgressBar progressBar;

    private FlippableStackView mFlippableStack;
    private LinearLayout layEventDetail;
    private RelativeLayout bottomPanel;
    private EditText txtEventDesc;

    /**
     * Display strings written only by setDateTime; onViewStateRestored puts them back into the
     * views when both are set.
     */
    private String eventStartDate, eventStartAndEndTime;
    /**
     * Existing event parsed from the session JSON on every creation, even for a new event; only
     * setData and setDraftData read it.
     */
    private Events events1;

    /**
     * Request codes that let onActivityResult tell which child screen returned, so that only the
     * matching section is redrawn.
     */
    private static final int RQ_CODE_ADD_GUEST = 123;
    private static final int RQ_CODE_SET_VENUE = 223;
    private static final int RQ_CODE_SET_EVENT_IMG_DATA = 323;

    /**
     * Kept so showDatePicker can refuse to open a second picker while one is showing, and so
     * onPause can dismiss it.
     */
    DoubleDateAndTimePickerDialog datePickerDialog;
    /**
     * When true, taps on a flyer page do nothing; setData sets it in Update mode, so images cannot
     * be changed from that screen.
     */
    private boolean isFlippableStack_clickable = false;
    private Bundle bundle;
    private HorizontalScrollView horizontalScrollView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.imageLoader = new GlideImageLoader(getActivity().getApplicationContext());
        setStatusBarColor(R.color.color_event_detail_end);
        hideToolbar();

        // The fragment must be created with an arguments Bundle, because getString is called on it
        // without a null check.
        bundle=getArguments();
       if(bundle.getString("Events")!=null)
        events_type = bundle.getString("Events");

       String event_data=SessionManager.getInstance().getEventData();
       // Parsed here rather than in setData/setDraftData, so both prefill paths share one Events
       // instance built before any view exists.
       events1=new Gson().fromJson(event_data,Events.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds views here; listeners, sizing and data are set in onViewCreated, which runs
        // after this view is returned.
        View view= inflater.inflate(R.layout.fragment_add_event, container, false);

        btnClose = view.findViewById(R.id.btnClose);
        guestTxt6 = view.findViewById(R.id.guest_txt6);
        guestImg6 = view.findViewById(R.id.guest_img6);
        guestTxt5 = view.findViewById(R.id.guest_txt5);
        guestImg5 = view.findViewById(R.id.guest_img5);
        guestTxt4 = view.findViewById(R.id.guest_txt4);
        guestImg4 = view.findViewById(R.id.guest_img4);
        guestTxt3 = view.findViewById(R.id.guest_txt3);
        guestImg3 = view.findViewById(R.id.guest_img3);
        guestTxt2 = view.findViewById(R.id.guest_txt2);
        guestImg2 = view.findViewById(R.id.guest_img2);
        guestTxt1 = view.findViewById(R.id.guest_txt1);
        guestImg1 = view.findViewById(R.id.guest_img1);
        txtEventDesc = view.findViewById(R.id.event_description);
        venueAddress = view.findViewById(R.id.set_venue_address);
        venueName = view.findViewById(R.id.set_venue_name);
        txtTime = view.findViewById(R.id.set_time);
        txtDate = view.findViewById(R.id.set_date);
        mFlippableStack = view.findViewById(R.id.flippable_stack_view);
        txtEventName = view.findViewById(R.id.event_name);
        imgCover= view.findViewById(R.id.img_cover);
        imgCoverOverlay = view.findViewById(R.id.imgCoverOverlay);
        layEventDetail= view.findViewById(R.id.layEventDetail);
        progressBar= view.findViewById(R.id.progressBar);
        bottomPanel = view.findViewById(R.id.bottom_panel);
        txtSetupTicket=view.findViewById(R.id.txt_setup_tickets);
        horizontalScrollView=view.findViewById(R.id.scroll_list);
         view_line=view.findViewById(R.id.view_line);
        txtGuest=view.findViewById(R.id.txt_guest);


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //get flyer stackview dim for height
        mFlippableStack.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // New params carry only width and height, so any margins or weight set on the
                // stack in the layout are replaced; the parent must be a LinearLayout for these
                // params to fit.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int mWidth = mFlippableStack.getWidth();
                float mHeight = mWidth * 1.3953488F;
                params.width = mWidth;
                params.height = (int) mHeight;
                Log.e(TAG, "mFlippableStack Dim:" + mWidth + "/" + mHeight);
                mFlippableStack.setLayoutParams(params);
                // Removed after the first pass, because setLayoutParams starts a new layout, which
                // would call this listener again each time.
                mFlippableStack.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        //get flyer cover dim for height
        imgCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int mWidth = imgCover.getWidth();
                float mHeight = mWidth * 0.9777778F;
                params.width = mWidth;
                params.height = (int) mHeight;
                Log.e(TAG, "imgCover Dim:" + mWidth + "/" + mHeight);
                imgCover.setLayoutParams(params);
                imgCover.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                //edit event info margin top:
                RelativeLayout.LayoutParams paramsEventInfo =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Converts the overlay margin constant from dp to pixels for the current screen
                // density.
                int marginTopPx = (int) CommonUtils.dpToPx(getActivity(), Constants.APP_EVENT_COVER_OVERLAY_MARGIN);
                Log.i(TAG, "APP_EVENT_COVER_OVERLAY_MARGIN: "+marginTopPx);
                // The detail panel starts this many pixels above the cover's bottom edge, so it
                // overlaps the image; a 440 px cover with a 60 px margin gives a top margin of 380
                // px.
                paramsEventInfo.topMargin = (int) mHeight - marginTopPx;
                Log.i(TAG, "layEventDetail top margin: "+paramsEventInfo.topMargin);
                layEventDetail.setLayoutParams(paramsEventInfo);
            }
        });


        //ui
        txtDate.setOnClickListener(this);
        txtTime.setOnClickListener(this);
        venueName.setOnClickListener(this);
        venueAddress.setOnClickListener(this);
        bottomPanel.setOnClickListener(this);
        //guest
        guestImg1.setOnClickListener(this);
        guestImg2.setOnClickListener(this);
        guestImg3.setOnClickListener(this);
        guestImg4.setOnClickListener(this);
        guestImg5.setOnClickListener(this);
        guestImg6.setOnClickListener(this);
        guestTxt1.setOnClickListener(this);
        guestTxt2.setOnClickListener(this);
        guestTxt3.setOnClickListener(this);
        guestTxt4.setOnClickListener(this);
        guestTxt5.setOnClickListener(this);
        guestTxt6.setOnClickListener(this);

        bottomPanel.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        //setData
        if(events_type!=null && events_type.equalsIgnoreCase("Update")){
            setData();
        }
        else if(events_type!=null && events_type.equalsIgnoreCase("Draft")){
            setDraftData();
        }
        // These run after the prefill so they read what setData or setDraftData just copied in; in
        // Draft mode that includes the guest fields, which setData does not copy.
        setEventImgData();
        setGuestData();
        setVenueData();

    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Reads the instance fields, which are only set once setDateTime has accepted a range, and
        // applies the same 12 sp text size that setDateTime uses.
        if (txtDate != null && txtTime != null && eventStartDate != null && eventStartAndEndTime != null) {
            txtDate.setText(eventStartDate);
            txtTime.setText(eventStartAndEndTime);
            txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id; every id the fragment registered has a case here.
        switch (v.getId()){
            case R.id.btnClose:
                getActivity().finish();
                break;

            // All twelve guest views open the same guest screen, and no slot number is passed, so
            // the screen that opens does not depend on which slot was tapped.
            case R.id.guest_img1:
            case R.id.guest_txt1:
                gotoAddGuestScreen();
                break;

            case R.id.guest_img2:
            case R.id.guest_txt2:
                gotoAddGuestScreen();
                break;


            case R.id.guest_img3:
            case R.id.guest_txt3:
                gotoAddGuestScreen();
                break;


            case R.id.guest_img4:
            case R.id.guest_txt4:
                gotoAddGuestScreen();
                break;


            case R.id.guest_img5:
            case R.id.guest_txt5:
                gotoAddGuestScreen();
                break;


            case R.id.guest_img6:
            case R.id.guest_txt6:
                gotoAddGuestScreen();
                break;


            case R.id.set_date:
            case R.id.set_time:
                // Hides the soft keyboard first, so it does not stay open behind the bottom-sheet
                // picker.
                AppUtils.hideKeyboard(getActivity());
                showDatePicker();
                break;

            case R.id.set_venue_name:
            case R.id.set_venue_address:
                goToVenueFragment();
                break;

            case R.id.bottom_panel:
                // Only a non-null mode other than "Update" goes to ticket setup; "Update" and a
                // null mode both take the update request path.
                if (events_type!=null && !events_type.equalsIgnoreCase("Update")) {
                    gotoSetupTickets();
                } else {
                    update_event();
                }
                break;

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }


    @Override
    public void onPause() {
        super.onPause();
        // A picker still showing is closed on pause; the next tap on the date or time builds a new
        // one.
        if (datePickerDialog != null)
            datePickerDialog.dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Either value is null if no date range has been accepted yet.
        outState.putString(OUT_START_DATE, eventStartDate);
        outState.putString(OUT_TIME, eventStartAndEndTime);
    }

    public void showDatePicker() {

        try {
            // Returns early while a picker is already on screen, so repeated taps do not stack
            // dialogs.
            if (datePickerDialog != null && datePickerDialog.isDisplaying())
                return;

            // The second call replaces the first, so the window ends up in
            // SOFT_INPUT_ADJUST_NOTHING while the picker is shown.
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

            // The picker hands back its selected dates here; setDateTime validates them again
            // before using them.
            DoubleDateAndTimePickerDialog.Listener listener = new DoubleDateAndTimePickerDialog.Listener() {
                @Override
                public void onDateSelected(List<Date> dates) {
                    setDateTime(dates);

                }
            };

            // Start and End tabs supply the two dates, in that order, that setDateTime reads as
            // dates.get(0) and dates.get(1); mustBeOnFuture limits the picker itself.
            datePickerDialog =new DoubleDateAndTimePickerDialog.Builder(requireActivity())
                    .title("Select date & time")
                    .tab0Text("Start")
                    .tab1Text("End")
                    .mustBeOnFuture()
                    .titleTextColor(baseActivity.getResources().getColor(R.color.grey_900))
                    .mainColor(baseActivity.getResources().getColor(R.color.colorPrimaryDark))
                    .backgroundColor(baseActivity.getResources().getColor(R.color.grey_900))
                    .bottomSheet()
                    .curved()
                    .listener(listener)
                    .build();

            datePickerDialog.display();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToVenueFragment() {
        // The destination fragment instance travels as the "EXTRA_FRAGMENT_SIGNUP" extra to
        // BaseFragmentActivity; the venue request code sends the result to setVenueData.
        VenueFragment toFragment = new VenueFragment();
        Intent i = new Intent(getActivity(), BaseFragmentActivity.class);
        i.putExtra("EXTRA_FRAGMENT_SIGNUP", toFragment);
        startActivityForResult(i, RQ_CODE_SET_VENUE);
    }

    public void gotoSetupTickets() {

        // Checks run in order and only the first failure is reported; the venue check rejects null
        // only, so an empty venue string passes.
        if (txtEventName.getText().toString().isEmpty()) {
            Snackbar.make(txtDate, "Please enter event name", Snackbar.LENGTH_LONG).show();
        }  else if (EventReq.getEventReq().getStartdate() == null || EventReq.getEventReq().getEnddate() == null) {
            Snackbar.make(txtDate, "Please select event date and time", Snackbar.LENGTH_LONG).show();
        } else if (EventReq.getEventReq().getVenue() ==null) {
            Snackbar.make(txtDate, "Please select a venue", Snackbar.LENGTH_LONG).show();
        }else {
            // Name and description are copied into the shared request only once every check has
            // passed, just before the price screen opens.
            EventReq.getEventReq().setEventname(txtEventName.getText().toString());
            EventReq.getEventReq().setOtherinfo(txtEventDesc.getText().toString());
            EventPriceFragment toFragment = new EventPriceFragment();
            Intent i = new Intent(getActivity(), BaseFragmentActivity.class);
            i.putExtra("EXTRA_FRAGMENT_SIGNUP", toFragment);
            // The mode string is forwarded as "Event"; startActivity is used here, so this screen
            // gets no result back from the price screen.
            i.putExtra("Event",events_type);
            startActivity(i);
        }
    }

    private void setDateTime(List<Date> dates) {
        // The size check alone also covers the empty case; fewer than two dates means there is no
        // end time.
        if (dates == null || dates.isEmpty() || dates.size() < 2) {
            Snackbar.make(txtDate, "Please select valid event time", Snackbar.LENGTH_LONG).show();
            return;
        }

        Date startDate = dates.get(0);
        Date endDate = dates.get(1);
        Log.i(TAG, "dates(0): "+startDate);
        Log.i(TAG, "dates(1): "+endDate);
        // Rejects a start already in the past, a zero-length range, and an end before the start;
        // for example, a start at 18:00 and an end at 17:00 on the same day is refused and nothing
        // is stored.
        if (new Date().after(startDate) || startDate.equals(endDate) || startDate.after(endDate)) {
            Snackbar.make(txtDate, "Please select valid event time", Snackbar.LENGTH_LONG).show();
            return;
        }

        // The date and time formatters come from AppUtils; display strings go to the views and are
        // kept so they can be restored.
        String sdate = AppUtils.displayDateFormat.format(startDate);
        String sdate2 = AppUtils.displayDateFormat.format(endDate);
        eventStartDate = sdate;
        txtDate.setText(eventStartDate);
        String stime = AppUtils.displayTimeFormat.format(startDate);
        String etime = AppUtils.displayTimeFormat.format(endDate);
        eventStartAndEndTime = stime + " - " + etime;
        txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        txtTime.setText(eventStartAndEndTime);

        // The request stores dates in DBDateFormat but times in the display time format, the same
        // strings shown in txtTime.
        String s2date = AppUtils.DBDateFormat.format(startDate);
        String e2date = AppUtils.DBDateFormat.format(endDate);

        // Writes into the shared request, so later validation and request bodies see this range.
        AddEventRequest toAddEventReq = EventReq.getEventReq();
        toAddEventReq.setStartdate(s2date);
        toAddEventReq.setStarttime(stime);
        toAddEventReq.setEnddate(e2date);
        toAddEventReq.setEndtime(etime);
    }

    /**
     * Each of the six slots is filled from the shared request; a null or empty value leaves that
     * slot's text or image unchanged, so a guest is never cleared here.
     */
    private void setGuestData() {
        String guest1 = EventReq.getEventReq().getGuestOneName();
        String guestimg1 = EventReq.getEventReq().getGuestOneImage();
        if (guest1 != null && !guest1.isEmpty()) {
            guestTxt1.setText(guest1);
        }
        if (guestimg1 != null && !guestimg1.isEmpty()) {
            setGuestImg(guestImg1, guestimg1);
        }

        String guest2 = EventReq.getEventReq().getGuestTwoName();
        String guestimg2 = EventReq.getEventReq().getGuestTwoImage();
        if (guest2 != null && !guest2.isEmpty()) {
            guestTxt2.setText(guest2);
        }
        if (guestimg2 != null && !guestimg2.isEmpty()) {
            setGuestImg(guestImg2, guestimg2);
        }

        String guest3 = EventReq.getEventReq().getGuestThreeName();
        String guestimg3 = EventReq.getEventReq().getGuestThreeImage();
        if (guest3 != null && !guest3.isEmpty()) {
            guestTxt3.setText(guest3);
        }
        if (guestimg3 != null && !guestimg3.isEmpty()) {
            setGuestImg(guestImg3, guestimg3);
        }

        String guest4 = EventReq.getEventReq().getGuestFourName();
        String guestimg4 = EventReq.getEventReq().getGuestFourImage();
        if (guest4 != null && !guest4.isEmpty()) {
            guestTxt4.setText(guest4);
        }
        if (guestimg4 != null && !guestimg4.isEmpty()) {
            setGuestImg(guestImg4, guestimg4);
        }

        String guest5 = EventReq.getEventReq().getGuestFiveName();
        String guestimg5 = EventReq.getEventReq().getGuestFiveImage();
        if (guest5 != null && !guest5.isEmpty()) {
            guestTxt5.setText(guest5);
        }
        if (guestimg5 != null && !guestimg5.isEmpty()) {
            setGuestImg(guestImg5, guestimg5);
        }

        String guest6 = EventReq.getEventReq().getGuestSixName();
        String guestimg6 = EventReq.getEventReq().getGuestSixImage();
        if (guest6 != null && !guest6.isEmpty()) {
            guestTxt6.setText(guest6);
        }
        if (guestimg6 != null && !guestimg6.isEmpty()) {
            setGuestImg(guestImg6, guestimg6);
        }

    }

    private void setGuestImg(final CircleImageView imgView, final String img) {

        // Both listener callbacks return false, so Glide still delivers the bitmap to the target
        // below or applies its normal failure handling.
        imageLoader.bindImageAsBitmap(img, new RequestListener<Bitmap>(){
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }, new SimpleTarget<Bitmap>(){
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                try {
                    // Any error while setting the bitmap is caught and printed, so a failed image
                    // update does not stop the screen.
                    imgView.setImageBitmap(resource);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });

    }

    private void setVenueData() {

        String venue = EventReq.getEventReq().getVenue();
        String venuaddress = EventReq.getEventReq().getVenueaddress();
        // Venue text is shown only when both name and address are non-empty; otherwise the views
        // keep their current text.
        if (venue != null && venuaddress != null && !venue.isEmpty() && !venuaddress.isEmpty()) {
            venueName.setText(venue);
            venueAddress.setText(venuaddress);
            venueAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    private void setEventImgData() {

        // The cover uses the horizontal flyer, while the stack shows the two large flyer images.
        coverImage = EventReq.getEventReq().getHflyer();
        flyer1 = EventReq.getEventReq().getFlyer1l();
        flyer2 = EventReq.getEventReq().getFlyer2l();

        if (coverImage != null && coverImage.length() > 0) {
            // The spinner shows only while a cover is loading and is hidden on both success and
            // failure; with no cover it is hidden at once.
            progressBar.setVisibility(View.VISIBLE);
            imageLoader.bindImage(imgCover, coverImage, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
        }

        ArrayList<String> flyerImages = new ArrayList<>();
        // Empty or null URLs are skipped, so with only the second flyer set the list becomes
        // [flyer2, null] after padding, and with neither set it becomes [null, null].
        if (flyer1 != null && flyer1.length() > 0) flyerImages.add(flyer1);
        if (flyer2 != null && flyer2.length() > 0) flyerImages.add(flyer2);

        // pad with empty slots so the stack always shows two pages
        int maxCount = 2;
        if (flyerImages.size() != maxCount) {
            int count = maxCount-flyerImages.size();
            for (int i = 0; i<count; i++) {
                flyerImages.add(null);
            }
        }

        // The stack is set up for exactly two pages to match the padded list; each call, including
        // those from onActivityResult, builds a new adapter with the current URLs.
        mFlippableStack.initStack(maxCount, StackPageTransformer.Orientation.HORIZONTAL);
        CustomPagerAdapterForAddEvent adapter = new CustomPagerAdapterForAddEvent(getActivity(), flyerImages);
        adapter.setViewItemInterface(new RecyclerViewItemInterface() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the image screen only while the flag is false, i.e. outside Update mode.
                if (!isFlippableStack_clickable) {
                    goToEventImgFragment();
                }
            }

            @Override
            public void onItemClick(int position, Object data) {

            }
        });
        mFlippableStack.setAdapter(adapter);
    }

    private void gotoAddGuestScreen() {
        // Hosted like the venue screen; the guest request code sends the result to setGuestData.
        GuestFragment toFragment = new GuestFragment();
        Intent i = new Intent(getActivity(), BaseFragmentActivity.class);
        i.putExtra("EXTRA_FRAGMENT_SIGNUP", toFragment);
        startActivityForResult(i, RQ_CODE_ADD_GUEST);
    }

    private void goToEventImgFragment() {

        EventImageFragment toFragment = new EventImageFragment();
        Intent i = new Intent(getActivity(), BaseFragmentActivity.class);
        Bundle b = new Bundle();
        // Current URLs are passed in a nested Bundle under "bundle"; any of them may be null when
        // no image has been chosen.
        b.putString("coverimage", coverImage);
        b.putString("flyer1", flyer1);
        b.putString("flyer2", flyer2);
        i.putExtra("bundle", b);
        i.putExtra("EXTRA_FRAGMENT_SIGNUP", toFragment);
        startActivityForResult(i, RQ_CODE_SET_EVENT_IMG_DATA);
    }


    @Override
    public void onActivityResult(int rqCode, int resultCode, Intent data) {
        super.onActivityResult(rqCode, resultCode, data);

        // Request codes not listed here are ignored.
        switch (rqCode) {
            // Only RESULT_OK refreshes the screen from the shared EventReq; a cancelled child
            // screen leaves the views as they were.
            case RQ_CODE_ADD_GUEST:
                if (resultCode == Activity.RESULT_OK) {
                    setGuestData();
                }
                break;

            case RQ_CODE_SET_VENUE:
                if (resultCode == Activity.RESULT_OK) {
                    setVenueData();
                }
                break;

            case RQ_CODE_SET_EVENT_IMG_DATA:
                if (resultCode == Activity.RESULT_OK) {
                    setEventImgData();
                }

                break;


        }

    }

    private void setData(){
        // Update mode disables flyer tapping, hides the guest heading, divider and list, and
        // relabels the bottom button, which then runs update_event.
        isFlippableStack_clickable=true;
        txtGuest.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
        horizontalScrollView.setVisibility(View.GONE);
        txtSetupTicket.setText(getString(R.string.Update_Event));
        txtEventName.setText(events1.getName());
        // Shows the event's own date and time strings joined by "-", without the 12 sp size that
        // setDateTime applies.
        txtDate.setText(events1.getDate()+"-"+events1.getEndDate());
        txtTime.setText(events1.getTime()+"-"+events1.getEndTime());
        venueName.setText(events1.getVenue());
        venueAddress.setText(events1.getVenueaddress());
        txtEventDesc.setText(events1.getOtherinfo());

        // Copies the event into the shared request so the validation and the update body in
        // update_event read it; guest fields are not copied, and the type is set to "live".
        AddEventRequest toAddEventReq = EventReq.getEventReq();
        toAddEventReq.setStartdate(events1.getSt_date());
        toAddEventReq.setStarttime(events1.getTime());
        toAddEventReq.setEnddate(events1.getEn_date());
        toAddEventReq.setEndtime(events1.getEndTime());
        toAddEventReq.setVenue(events1.getVenue());
        toAddEventReq.setVenueaddress(events1.getVenueaddress());
        toAddEventReq.setOtherinfo(events1.getOtherinfo());
        toAddEventReq.setId(events1.getId());
        toAddEventReq.setEventname(events1.getName());
        toAddEventReq.setHostId(events1.getHostId());
        toAddEventReq.setEvent_type("live");

        toAddEventReq.setFlyer1(events1.getFlyer1());
        toAddEventReq.setFlyer2(events1.getFlyer2());
        toAddEventReq.setHflyer(events1.getHorizontalFlyer());
        toAddEventReq.setFlyer1l(events1.getFlyer1large());
        toAddEventReq.setFlyer2l(events1.getFlyer2large());
        // Both coordinate strings must be non-null here; empty strings store 0.0, 0.0, and text
        // that is not a number makes Double.valueOf throw a NumberFormatException.
        if(!events1.getLatitude().isEmpty() && !events1.getLongitude().isEmpty()) {

            toAddEventReq.setLatitude(Double.valueOf(events1.getLatitude()));
            toAddEventReq.setLongitude(Double.valueOf(events1.getLongitude()));
        }
        else{
            toAddEventReq.setLatitude(0.0);
            toAddEventReq.setLongitude(0.0);
        }
    }

    /**
     * Draft mode fills the same fields as setData but leaves flyer tapping and the guest section
     * enabled, copies all twelve guest fields, and sets the type to "draft".
     */
    private void setDraftData(){

        txtEventName.setText(events1.getName());
        txtDate.setText(events1.getDate()+"-"+events1.getEndDate());
        txtTime.setText(events1.getTime()+"-"+events1.getEndTime());
        venueName.setText(events1.getVenue());
        venueAddress.setText(events1.getVenueaddress());
        txtEventDesc.setText(events1.getOtherinfo());

        AddEventRequest toAddEventReq = EventReq.getEventReq();
        toAddEventReq.setStartdate(events1.getSt_date());
        toAddEventReq.setStarttime(events1.getTime());
        toAddEventReq.setEnddate(events1.getEn_date());
        toAddEventReq.setEndtime(events1.getEndTime());
        toAddEventReq.setVenue(events1.getVenue());
        toAddEventReq.setVenueaddress(events1.getVenueaddress());
        toAddEventReq.setOtherinfo(events1.getOtherinfo());
        toAddEventReq.setId(events1.getId());
        toAddEventReq.setEventname(events1.getName());
        toAddEventReq.setHostId(events1.getHostId());

        toAddEventReq.setFlyer1(events1.getFlyer1());
        toAddEventReq.setFlyer2(events1.getFlyer2());
        toAddEventReq.setHflyer(events1.getHorizontalFlyer());
        toAddEventReq.setFlyer1l(events1.getFlyer1large());
        toAddEventReq.setFlyer2l(events1.getFlyer2large());

        // Copied before setGuestData runs in onViewCreated, so the draft's guests appear in the
        // six slots.
        toAddEventReq.setGuestOneName(events1.getGuestOneName());
        toAddEventReq.setGuestOneImage(events1.getGuestOneImage());
        toAddEventReq.setGuestTwoName(events1.getGuestTwoName());
        toAddEventReq.setGuestTwoImage(events1.getGuestTwoImage());
        toAddEventReq.setGuestThreeName(events1.getGuestThreeName());
        toAddEventReq.setGuestThreeImage(events1.getGuestThreeImage());
        toAddEventReq.setGuestFourName(events1.getGuestFourName());
        toAddEventReq.setGuestFourImage(events1.getGuestFourImage());
        toAddEventReq.setGuestFiveName(events1.getGuestFiveName());
        toAddEventReq.setGuestFiveImage(events1.getGuestFiveImage());
        toAddEventReq.setGuestSixName(events1.getGuestSixName());
        toAddEventReq.setGuestSixImage(events1.getGuestSixImage());
        toAddEventReq.setEvent_type("draft");
        // Same coordinate rule as in setData: empty strings give 0.0, 0.0.
        if(!events1.getLatitude().isEmpty() && !events1.getLongitude().isEmpty()) {

            toAddEventReq.setLatitude(Double.valueOf(events1.getLatitude()));
            toAddEventReq.setLongitude(Double.valueOf(events1.getLongitude()));
        }
        else{
            toAddEventReq.setLatitude(0.0);
            toAddEventReq.setLongitude(0.0);
        }
    }

    private void update_event(){

        // Stops with a Snackbar, and no request is sent, if the name, dates or venue are missing.
        if (!getTextData()) {
            return;
        }
        try {
            // A failure to show the progress bar is only printed and does not stop the request.
            showProgressBarWithoutHide();
        }catch(Throwable e){
            e.printStackTrace();
        }
         RequestUtil requestUtil = new RequestUtil();

        // init request
        requestUtil.reset();
        final RequestUtil.RequestVars vars = requestUtil.builder();
        vars.setMethod(Request.Method.POST);
        vars.setUrl("https://api.eventapp.example/v6/mobile/request");
        // The POST body is built by EventReq.createBodyParamsUpdate, which is expected to read the
        // shared request filled above.
        vars.setDataString(EventReq.createBodyParamsUpdate().toString());

        // send
        requestUtil.sendRequest();
        // Each outcome callback calls runCommon, which hides the progress bar shown before
        // sending.
        requestUtil.setRequestDelegate(new RequestUtil.SimpleRequestDelegate() {
            @Override
            public void onRequestSuccess(String response) {
                try {
                    runCommon();
                    JSONObject jsonObject=new JSONObject(response);

                    // Errorcode 0 counts as success; any other code shows the server's message and
                    // keeps this screen open.
                    if(jsonObject.getInt("errorcode")==0){

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(jsonObject.getString("message"));
                        builder.setPositiveButton(getActivity().getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        Intent intent=new Intent(getActivity(), MainActivity.class);
                                        // On success OK, the existing task is cleared and
                                        // MainActivity starts as its new root, so Back cannot
                                        // return to this form.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();



                    }
                    else{

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(jsonObject.getString("message"));
                        builder.setPositiveButton(getActivity().getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }


                } catch (Exception e) {


                    // Any exception while reading the response, such as invalid JSON or a missing
                    // "errorcode" or "message" key, shows the generic processing error instead.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getString(R.string.processing_error));
                    builder.setPositiveButton(getActivity().getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }

            @Override
            public void onRequestFailed(VolleyError error) {
                super.onRequestFailed(error);

                // Network and connection failures both hide the progress bar and show the same
                // generic toast; the form stays as it was so the user can retry.
                runCommon();
                AndroidUtilities.showToast(getString(R.string.processing_error));
            }

            @Override
            public void connectionFailed() {
                super.connectionFailed();

                runCommon();
                AndroidUtilities.showToast(getString(R.string.processing_error));
            }

            @Override
            public void runCommon() {
                super.runCommon();
                // Runs after the base class's common handling and hides the progress bar that
                // update_event showed.
                hideProgressBar();
            }

        });

    }

    /**
     * This runs the same three checks as gotoSetupTickets. On success it copies the name and
     * description into EventReq and returns true; on failure it shows a Snackbar and returns false.
     */
    private boolean getTextData() {
        if (txtEventName.getText().toString().isEmpty()) {
            Snackbar.make(txtDate, "Please enter event name", Snackbar.LENGTH_LONG).show();
        }  else if (EventReq.getEventReq().getStartdate() == null || EventReq.getEventReq().getEnddate() == null) {
            Snackbar.make(txtDate, "Please select event date and time", Snackbar.LENGTH_LONG).show();
        } else if (EventReq.getEventReq().getVenue() ==null) {
            Snackbar.make(txtDate, "Please select a venue", Snackbar.LENGTH_LONG).show();
        }else {
                EventReq.getEventReq().setEventname(txtEventName.getText().toString());
                EventReq.getEventReq().setOtherinfo(txtEventDesc.getText().toString());
                return true;
        }
        return false;
    }

}
