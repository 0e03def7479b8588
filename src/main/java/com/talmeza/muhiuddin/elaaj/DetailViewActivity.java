/*
 * Shows one clinic's details, taken from the selected clinic held by the Globals application
 * object, as text views, a map marker and per-day timings. onCreate fetches the clinic and calls
 * setUpViews, which binds the views, wires the share and call buttons and prepares the marker
 * options that onMapReady later adds to the map. onStart writes the names, specialty and address,
 * and sends the user to Splash and closes the screen when a NullPointerException occurs, as with
 * no selected clinic. onResume then starts one DayTimingTask per weekday to fill the timing rows.
 */
package com.talmeza.muhiuddin.elaaj;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talmeza.muhiuddin.elaaj.model.ClinicInfo;
import com.talmeza.muhiuddin.elaaj.utils.Globals;

public class DetailViewActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Set in setUpViews and used by onStart for the title, so onStart depends on setUpViews having
     * got this far.
     */
    private android.support.v7.app.ActionBar actionBar;
    public String name, nameUrdu;
    public MapFragment mapFragment;
    private double longitude, latitude;
    public TextView address;
    public TextView clinicName;
    public TextView drNameUrdu;
    public TextView specialtyUrdu;
    public TextView specialtyEng;
    public TextView timeMon;
    public TextView timeTue;
    public TextView timeWed;
    public TextView timeThu;
    public TextView timeFri;
    public TextView timeSat;
    public TextView timeSun;
    public TextView shareButton;
    public TextView callButton;
    /**
     * The selected clinic, shared by setUpViews, onStart, the share button and every
     * DayTimingTask; null when Globals has none.
     */
    ClinicInfo doctor;
    Bundle extras;
    Marker marker;
    /**
     * Built in setUpViews from the clinic's coordinates and the marker icon, and added to the map
     * in onMapReady.
     */
    MarkerOptions markerOptions;

    private void setUpViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        shareButton = (TextView) findViewById(R.id.txtShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the Urdu name set in onStart with the clinic name, address, area and
                // contact, separated by commas, and appends a store link; e.g. fields A, B, C, D,
                // E give "A,B,C,D,E, " followed by a new line and the link text.
                String text = nameUrdu + "," + doctor.getClinicname() + "," + doctor.getAddress() + ","
                        + doctor.getArea() + "," + doctor.getContact() + ", \n for more information : " +
                        "https://play.google.com/store/apps/details?id=com.example.elaaj";
                // ACTION_SEND with text/plain offers, through a chooser, every app that accepts
                // shared text.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "خدا آپکو تندرستی عطا فرمائے-\"علاج\"");
                share.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(share, "انتخاب کیجئے"));
            }
        });
        callButton = (TextView) findViewById(R.id.call);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call button opens MapsActivity; CLEAR_TOP closes the activities above an
                // existing instance in the task instead of stacking another copy.
                Intent mapsIntent = new Intent(getApplicationContext(), MapsActivity.class);
                mapsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mapsIntent);
            }
        });

        clinicName = (TextView) findViewById(R.id.detail_screen_clinic_name);
        address = (TextView) findViewById(R.id.detail_screen_address);
        drNameUrdu = (TextView) findViewById(R.id.detail_screen_dr_name_urdu);

        specialtyEng = (TextView) findViewById(R.id.detail_screen_sp_eng);
        specialtyUrdu = (TextView) findViewById(R.id.detail_screen_sp_urdu);

        timeMon = (TextView) findViewById(R.id.time_mon);
        timeTue = (TextView) findViewById(R.id.time_tue);
        timeWed = (TextView) findViewById(R.id.time_wed);
        timeThu = (TextView) findViewById(R.id.time_thu);
        timeFri = (TextView) findViewById(R.id.time_fri);
        timeSat = (TextView) findViewById(R.id.time_sat);
        timeSun = (TextView) findViewById(R.id.time_sun);


        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.detail_map_fragment);
        // onMapReady reads latitude, longitude and markerOptions, which are assigned below.
        mapFragment.getMapAsync(this);
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_marker_icon);
        // For map & marker
        latitude = doctor.getLatitude();
        longitude = doctor.getLongitude();

        markerOptions = new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(icon));


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        // Centres the camera on the clinic at zoom level 13.8 without animation.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 13.8f));
        try {
            // If adding the marker throws NullPointerException the user is sent to Splash; this
            // activity is not finished here.
            marker = googleMap.addMarker(markerOptions);

        } catch (NullPointerException exception) {
            Intent i = new Intent(this, Splash.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        // Tapping anywhere on the map opens MapsActivity, the same target as the call button.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Intent to map activity
                Intent mapsIntent = new Intent(DetailViewActivity.this, MapsActivity.class);
                mapsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mapsIntent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_view_);
        extras = getIntent().getExtras();
        // If Globals holds no selected clinic, doctor is null and onStart sends the user to
        // Splash and closes this screen.
        doctor = ((Globals) this.getApplicationContext()).getSelectedClinic();
        // Exceptions from setUpViews are caught so onCreate still completes; a missing clinic is
        // then handled in onStart.
        try {
            setUpViews();
        } catch (Exception ex) {
            ex.getStackTrace();
        }


    }

    /**
     * Overload for the persistable variant; it only forwards to the superclass and does not set up
     * the layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail_screen_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean handled;

        // Two items only show a Toast, the report item opens ReportActivity, and anything else is
        // left to the superclass.
        switch (item.getItemId()) {
            case R.id.action_main_dr_login:
                handled = true;
                Toast.makeText(this, "اس پیج پرابھی کام جاری ھے۔", Toast.LENGTH_LONG).show();
                break;
            case R.id.action_report:
                handled = true;
                Intent i = new Intent(this, ReportActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            case R.id.action_new_profile:
                handled = true;
                Toast.makeText(this, "اس پیج پرابھی کام جاری ھے۔", Toast.LENGTH_LONG).show();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onResume() {
        // One task per weekday, each updating only its own TextView. Running on every resume
        // refreshes the timings whenever the screen returns, unless onStart closed the screen.
        if (!isFinishing()) {
            new DayTimingTask("Mon", timeMon).execute();
            new DayTimingTask("Tue", timeTue).execute();
            new DayTimingTask("Wed", timeWed).execute();
            new DayTimingTask("Thu", timeThu).execute();
            new DayTimingTask("Fri", timeFri).execute();
            new DayTimingTask("Sat", timeSat).execute();
            new DayTimingTask("Sun", timeSun).execute();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {

            // The try covers the whole block, so any null clinic, field or view jumps to the
            // Splash redirect below, keeping whatever was already set.
            name = doctor.getName().trim();
            nameUrdu = doctor.getNameurdu().trim();
            specialtyEng.setText(doctor.getSp().trim());
            specialtyUrdu.setText(doctor.getSpurdu().trim());
            // An empty clinic name is replaced by a sentence built from the Urdu name; a null one
            // throws and leads to Splash.
            if (doctor.getClinicname().isEmpty()) {
                clinicName.setText(nameUrdu + " درج ذیل پتہ پر موجود ہیں۔ ");
            } else {
                clinicName.setText(doctor.getClinicname());
            }

            address.setText(doctor.getAddress().trim() + ", " + doctor.getArea());
            actionBar.setTitle(name);
            drNameUrdu.setText(nameUrdu);
        } catch (NullPointerException ex) {
            Intent i = new Intent(this, Splash.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            // Finishing means Back does not return here, and the isFinishing check in onResume
            // then skips the timing tasks.
            finish();
        }
    }

    /**
     * Works out the timing text and colour for one weekday off the main thread, then writes them
     * into that day's view.
     */
    private class DayTimingTask extends AsyncTask<Void, Void, Void> {
        private String day;
        private String timingText;
        private int textColor;
        private TextView dayView;

        private DayTimingTask(String day, TextView view) {
            dayView = view;
            this.day = day;
        }

        protected Void doInBackground(Void... voids) {

            // Matching is by substring; closing days are checked first, so a day listed both there
            // and in the other-days timing shows the red day-off text.
            if (doctor.getClosingdays().contains(day)) {
                timingText = "چُھٹی";
                textColor = Color.RED;
            } else if (doctor.getOtherdaystiming().contains(day)) {

                timingText = doctor.getOtherdaystiming();
                // Other-days timing is a comma-separated list of Day=timing entries. E.g.
                // "Sat=10-2,Sun=11-1" with day Sun: the substring is "Sun=11-1", the comma split
                // keeps "Sun=11-1", and the part after = is "11-1". A matching entry with no =
                // throws here.
                timingText = timingText.substring(timingText.indexOf(day));
                timingText = timingText.split(",")[0];
                timingText = timingText.split("=")[1];
                textColor = Color.BLACK;

            } else {
                // Days without a closing or special entry use the general timings.
                timingText = doctor.getTimings().trim();
                textColor = Color.BLACK;
            }
            return null;
        }

        /**
         * Runs on the main thread, so the TextView is updated here rather than in doInBackground.
         */
        protected void onPostExecute(Void aVoid) {
            dayView.setText(timingText);
            dayView.setTextColor(textColor);
            super.onPostExecute(aVoid);
        }

    }
}
