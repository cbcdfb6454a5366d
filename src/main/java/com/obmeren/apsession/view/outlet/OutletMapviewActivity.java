/*
 * Plots the outlets passed in the outletList extra as map markers and opens AddOutletActivity for
 * the outlet whose marker is tapped. onCreate reads the quantity list, the event and the outlet
 * list from the intent, then requests the map asynchronously. onMapReady registers the click
 * handler, clears old markers and calls addMarker for each outlet that has both coordinates.
 * markerList ties each Marker back to its RollsModel so that the click handler can find the outlet
 * that was tapped.
 */
package com.obmeren.apsession.view.outlet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obmeren.apsession.R;
import com.obmeren.apsession.model.AddqtyModel;
import com.obmeren.apsession.model.Events;
import com.obmeren.apsession.model.RollsModel;

import java.util.ArrayList;
import java.util.HashMap;

public class OutletMapviewActivity extends AppCompatActivity implements OnMapReadyCallback {
    private GoogleMap mMap;
    private Events events;
    private ArrayList<AddqtyModel> qtydatalist;
    private ArrayList<RollsModel> outletList;
    /**
     * Filled by addMarker and read by the marker click handler; it is cleared together with the
     * map so no removed marker stays mapped.
     */
    HashMap<Marker, RollsModel> markerList = new HashMap<Marker, RollsModel>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outletmap_view_activity);
        if (getIntent() != null) {
            // Quantities come from the rollsmodel extra's own list when that extra exists, and
            // otherwise from the qtylist extra.
            if (getIntent().getSerializableExtra("rollsmodel") != null) {
                RollsModel rollsModel = (RollsModel) getIntent().getSerializableExtra("rollsmodel");
                qtydatalist = rollsModel.getAddqtyModelArrayList();
            } else {
                qtydatalist = (ArrayList<AddqtyModel>) getIntent().getSerializableExtra("qtylist");
            }
            events =  (Events) getIntent().getSerializableExtra("events");
            outletList =  (ArrayList<RollsModel>) getIntent().getSerializableExtra("outletList");
        }


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView icList = toolbar.findViewById(R.id.ic_list);
        icList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called once the map is available and reads the fields filled above.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // With no map, or a missing or empty outlet list, nothing is drawn and no click handler is
        // set.
        if (mMap != null && outletList != null && outletList.size() > 0) {
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    RollsModel rollsModel = markerList.get(marker);
                    Intent intent = new Intent(getApplication(),AddOutletActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("rollsmodel", rollsModel);
                    bundle.putSerializable("events", events);
                    bundle.putSerializable("qtydatalist", qtydatalist);
                    intent.putExtras(bundle);
                   startActivity(intent);
                    // Returning false keeps the map's default marker handling, such as showing the
                    // title and snippet, alongside opening the new screen.
                    return false;
                }
            });
            mMap.clear();
            markerList.clear();
            for (RollsModel model:outletList) {
                // Outlets missing either coordinate get no marker.
                if (model.getBusiness_latitude() != null && model.getBusiness_longitude() != null) {
                    // A coordinate that is not a number makes parseDouble throw; that outlet is
                    // skipped and the remaining outlets still get markers.
                    try {
                        addMarker(model);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }
    }


    private void addMarker(RollsModel model) {
        LatLng latLng = new LatLng(Double.parseDouble(model.getBusiness_latitude()), Double.parseDouble(model.getBusiness_longitude()));
        // The drawable is scaled to 100 by 100 pixels without filtering, and anchor(0, 1) puts the
        // icon's bottom-left corner on the outlet's position.
        Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_loc_marker)).getBitmap();
        Bitmap myBmp = Bitmap.createScaledBitmap(icon, 100, 100, false);
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(myBmp))
                .anchor(0, 1)
                .title(model.getBusiness_name())
                .snippet(model.getBusiness_street_address())
                .position(latLng);
        Marker markerObj = mMap.addMarker(markerOptions);
        // The camera moves for every marker at zoom 10, so the view ends centred on the last
        // outlet placed.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
        markerList.put(markerObj, model);
    }


}
