/*
 * Shows details and a map for the clinic stored in Globals as the selected clinic. onCreate reads
 * that clinic first, fills the text views and requests the map asynchronously. onMapReady later
 * adds the marker and stores the map in a field, which the map-type toggle needs before it acts.
 * The contact string is split at commas into phoneNumbers, and the call dialog both lists and
 * dials from that array. The options menu opens ReportActivity, which reads the same selected
 * clinic from Globals, or opens the about page on Facebook.
 */
package com.talmeza.muhiuddin.elaaj;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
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
import com.google.android.gms.maps.model.MarkerOptions;
import com.talmeza.muhiuddin.elaaj.model.ClinicInfo;
import com.talmeza.muhiuddin.elaaj.utils.Globals;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    ClinicInfo clinic;
    String[] phoneNumbers;
    TextView titleView,subtitleView, clinicNameView, addressView, contactView, callView, mapTypeToggle, navigateView;
    GoogleMap map;
    private MapFragment mapFragment;
    public static String facebookUrl = "https://www.facebook.com/Example-100000000000000/";
    public static String facebookPageName = "Example-100000000000000";

    /**
     * Picks a link form based on the installed Facebook app. An app with a version code at or
     * above the threshold gets a facewebmodal URI wrapping the web address. An older installed app
     * gets a page URI built from the page name. If the app is not installed, NameNotFoundException
     * leads to the plain web address, which a browser can open.
     */
    public String getFacebookUrl(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String url;
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + facebookUrl;
            } else {
                url = "fb://page/" + facebookPageName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            url = facebookUrl;
        }
        return url;
    }

    @Override
    public void onMapReady(GoogleMap map) {

        map.getUiSettings().setZoomControlsEnabled(true);

        try{
            // Only the latitude is checked for null. If the longitude were null while the latitude
            // was set, unboxing it would throw and fall into the catch below, and no marker would
            // be drawn.
            if(clinic.getLatitude() != null){
                double latitude = clinic.getLatitude();
                double longitude = clinic.getLongitude();

                LatLng clinicPosition = new LatLng(latitude, longitude);
                Bitmap markerIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_marker_icon);

                map.addMarker(new MarkerOptions().position(clinicPosition).title(clinic.getNameurdu().trim())
                        .icon(BitmapDescriptorFactory.fromBitmap(markerIcon)));

                // Zoom 17.1 is close enough to show streets around the marker.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(clinicPosition, 17.1f));
            }else{
                // When the clinic has no latitude, the camera moves to this fixed position
                // instead, and no marker is added.
                LatLng latLng = new LatLng(29.388131, 71.681924);
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 45.0f));
            }
        }catch (NullPointerException e){
            e.getMessage();
        }



        // The field is assigned last, even when the catch above ran, so the map-type toggle stays
        // inert only until this callback arrives.
        this.map = map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // The selected clinic must be set in Globals before this screen starts; every view below
        // dereferences it without a check.
        clinic = ((Globals)getApplicationContext()).getSelectedClinic();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_map);
        Drawable backArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.abc_ic_ab_back_material,null);
        toolbar.setNavigationIcon(backArrow);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // For example, "123,456" gives two entries, and "123, 456" leaves a leading space on the
        // second, which is trimmed when the number is dialed.
        phoneNumbers = clinic.getContact().trim().split(",");

        titleView = (TextView) findViewById(R.id.map_screen_title);
        titleView.setText(clinic.getName());
        subtitleView = (TextView) findViewById(R.id.map_screen_subtitle);
        subtitleView.setText(clinic.getSp());

        navigateView = (TextView) findViewById(R.id.txtNavigate);
        navigateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the package pinned, only Google Maps can take the intent. If it is not
                // installed, nothing opens.
                Uri gmmIntentUri = Uri.parse("google.navigation:q="+clinic.getLatitude()+","+clinic.getLongitude());
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                try {
                    startActivity(mapIntent);
                } catch (ActivityNotFoundException e) {
                    e.getMessage();
                }
            }
        });

        callView = (TextView) findViewById(R.id.call_maps_activity);
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumbersDialog(v);
            }
        });

        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_full);
        // onMapReady runs later on the main thread once the map is loaded; until then the map
        // field stays null.
        mapFragment.getMapAsync(this);

        clinicNameView = (TextView) findViewById(R.id.clinic_name_map_screen);
        // When the clinic name is empty, the label shows the doctor's Urdu name followed by a
        // fixed suffix string; otherwise it shows the clinic name.
        if(clinic.getClinicname().isEmpty()){
            clinicNameView.setText(clinic.getNameurdu() + " \u062f\u0631\u062c \u0630\u06cc\u0644 \u067e\u062a\u06c1 \u067e\u0631 \u0645\u0648\u062c\u0648\u062f \u06c1\u06cc\u06ba\u06d4 ");
        }else{
            clinicNameView.setText(clinic.getClinicname());
        }


        addressView = (TextView) findViewById(R.id.address_map_screen);
        addressView.setText(clinic.getAddress() + ", " +clinic.getArea());

        contactView = (TextView) findViewById(R.id.map_screen_contact_number);
        // The contact label shows the whole contact string as stored, commas included, not the
        // split list.
        contactView.setText(clinic.getContact());


        mapTypeToggle = (TextView) findViewById(R.id.txt_google_map_view);
        mapTypeToggle.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The tag holds the toggle's current state. "satellite" switches to hybrid and
                // flips the tag to "map", and "map" switches back. The layout must set one of
                // these two tags: any other tag does nothing, and a null tag throws in the string
                // switch. Until the map is ready, a tap does nothing.
                if (map == null) {
                    return;
                }
                switch ((String) v.getTag()) {
                    case "satellite":
                        map.setMapType( GoogleMap.MAP_TYPE_HYBRID );
                        mapTypeToggle.setText("\u0646\u0642\u0634\u06c1");
                        mapTypeToggle.setTag("map");
                        break;
                    case "map":
                        map.setMapType( GoogleMap.MAP_TYPE_NORMAL );
                        mapTypeToggle.setText("\u0633\u0679\u0644\u0627\u0626\u06cc\u0679");
                        mapTypeToggle.setTag("satellite");
                        break;
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.map_screen_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean handled = true;
        // The report item opens ReportActivity, and the about item opens the link from
        // getFacebookUrl. All three listed items report as handled; other items go to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.action_new_profile:
                Toast.makeText(this, "\u0627\u0633 \u067e\u06cc\u062c \u067e\u0631\u0627\u0628\u06be\u06cc \u06a9\u0627\u0645 \u062c\u0627\u0631\u06cc \u06be\u06d2\u06d4", Toast.LENGTH_LONG).show();
                break;
            case R.id.action_report:

                Intent intent = new Intent(MapsActivity.this, ReportActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                break;
            case R.id.action_about:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(getFacebookUrl(this)));
                startActivity(i);

                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }


    /**
     * The dialog lists phoneNumbers directly, so the tapped index maps one to one onto the number
     * dialed. ACTION_DIAL only opens the dialer with the number filled in and does not place the
     * call.
     */
    public void showNumbersDialog(View view) {
        new AlertDialog.Builder(MapsActivity.this)
                .setCancelable(true)
                .setTitle("\u0645\u0637\u0644\u0648\u0628\u06c1 \u0646\u0645\u0628\u0631 \u0645\u0646\u062a\u062e\u0628 \u06a9\u0631\u06cc\u06ba")
                .setItems(phoneNumbers, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"+ phoneNumbers[which].trim()));
                        startActivity(intent);

                    }
                }).create().show();
    }


}
