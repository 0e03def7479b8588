/*
 * Opens MapsActivity for the selected doctor. The tests check the header and the map view's text
 * as GoogleMap.show writes it. They also check the fallback camera for a clinic without
 * coordinates, the map type toggle, picking a number to dial, navigation through the Google Maps
 * app and the About link to Facebook.
 */
package com.talmeza.muhiuddin.elaaj;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.talmeza.muhiuddin.elaaj.model.ClinicInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapScreenTest extends AppTest {
    private MapsActivity maps;

    @Before
    public void openMap() {
        app().setSelectedClinic(doctor("Ahmed Khan", "Dentist", "Model Town"));
        maps = start(MapsActivity.class);
    }

    private String text(int id) {
        return ((TextView) maps.findViewById(id)).getText().toString();
    }

    private String map() {
        return text(R.id.map_full);
    }

    @Test
    public void mapScreenShowsTheClinicAndItsMarker() {
        assertEquals("Ahmed Khan", text(R.id.map_screen_title));
        assertEquals("Dentist", text(R.id.map_screen_subtitle));
        assertEquals("City Clinic", text(R.id.clinic_name_map_screen));
        // Unlike on the detail screen, the address keeps its space before the comma.
        assertEquals("12 Mall Road , Model Town", text(R.id.address_map_screen));
        assertEquals("0621234567, 0300111222", text(R.id.map_screen_contact_number));
        // Here the marker carries the Urdu name, and the camera zooms to 17.1.
        assertTrue(map(), map().contains("Marker: ڈاکٹر Ahmed Khan at 29.395000, 71.683000"));
        assertTrue(map(), map().contains("Camera: 29.395000, 71.683000, zoom 17.1"));
    }

    @Test
    public void clinicWithoutCoordinatesShowsTheDefaultPlace() {
        // Latitude and longitude are null, so the camera goes to a fixed default place instead.
        app().setSelectedClinic(new ClinicInfo("12 Mall Road", "Model Town", "City Clinic", "Sun", "Male",
                null, null, "Ahmed Khan", "ڈاکٹر", "0621234567", "", "Dentist", "ماہر", "5pm-9pm", "", ""));
        String shown = ((TextView) start(MapsActivity.class).findViewById(R.id.map_full)).getText().toString();

        assertTrue(shown, shown.contains("Camera: 29.388131, 71.681924"));
    }

    @Test
    public void toggleSwitchesBetweenHybridAndNormal() {
        TextView toggle = maps.findViewById(R.id.txt_google_map_view);

        toggle.performClick();
        assertTrue(map(), map().startsWith("Map type: hybrid"));
        // The tag names the type the next tap gives: "map" after switching to hybrid, "satellite"
        // after switching back to normal.
        assertEquals("map", toggle.getTag());
        toggle.performClick();
        assertTrue(map(), map().startsWith("Map type: normal"));
        assertEquals("satellite", toggle.getTag());
    }

    @Test
    public void toggleWaitsForTheMap() {
        // Only created, not resumed or idled, so the map isn't ready. The first tap leaves the tag
        // alone, and after idle a tap switches it.
        MapsActivity loading = Robolectric.buildActivity(MapsActivity.class).create().get();
        TextView toggle = loading.findViewById(R.id.txt_google_map_view);

        toggle.performClick();
        assertEquals("satellite", toggle.getTag());
        idle();
        toggle.performClick();
        assertEquals("map", toggle.getTag());
    }

    @Test
    public void callPicksANumberAndOpensTheDialer() {
        maps.findViewById(R.id.call_maps_activity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AlertDialog numbers = (AlertDialog) dialog;
        // The contact "0621234567, 0300111222" splits into two numbers; item 1 dials the second
        // with its leading space gone.
        assertEquals(2, numbers.getListView().getCount());

        numbers.getListView().performItemClick(null, 1, 1);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0300111222", dial.getDataString());
    }

    @Test
    public void navigateHandsTheClinicToTheMapsApp() {
        maps.findViewById(R.id.txtNavigate).performClick();

        Intent navigate = nextStarted();
        // The clinic's coordinates go into the URI as stored, not in the six-decimal form of the
        // map text, and the intent is pinned to the Google Maps package.
        assertEquals("google.navigation:q=29.395,71.683", navigate.getDataString());
        assertEquals("com.google.android.apps.maps", navigate.getPackage());

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity handles. The screen is expected to absorb that and start nothing.
        shadowOf(app()).checkActivities(true);
        maps.findViewById(R.id.txtNavigate).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void aboutOpensTheFacebookPageInTheAppWhenInstalled() {
        shadowOf(maps).clickMenuItem(R.id.action_about);
        // With no Facebook app installed, the page's plain URL opens.
        assertEquals(MapsActivity.facebookUrl, nextStarted().getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002850;
        shadowOf(maps.getPackageManager()).installPackage(facebook);
        shadowOf(maps).clickMenuItem(R.id.action_about);
        assertEquals("fb://facewebmodal/f?href=" + MapsActivity.facebookUrl, nextStarted().getDataString());

        facebook.versionCode = 3002849;
        shadowOf(maps.getPackageManager()).installPackage(facebook);
        assertEquals("fb://page/" + MapsActivity.facebookPageName, maps.getFacebookUrl(maps));
    }
}
