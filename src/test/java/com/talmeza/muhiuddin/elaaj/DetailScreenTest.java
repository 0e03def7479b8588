/*
 * Opens DetailViewActivity for one seeded doctor, set as the application's selected clinic. The
 * tests check its texts, toolbar title, mini map and weekly timings, the screens its buttons
 * start, and the return to Splash when nothing is selected.
 */
package com.talmeza.muhiuddin.elaaj;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DetailScreenTest extends AppTest {
    private DetailViewActivity details;

    @Before
    public void openDetails() {
        // The selection must be in place before start, because a screen started without one goes
        // back to Splash.
        app().setSelectedClinic(doctor("Ahmed Khan", "Dentist", "Model Town"));
        details = start(DetailViewActivity.class);
    }

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheClinicTheDoctorAndTheMap() {
        assertEquals("City Clinic", text(R.id.detail_screen_clinic_name));
        // The address is trimmed before the comma is added, so "12 Mall Road " becomes "12 Mall
        // Road, Model Town".
        assertEquals("12 Mall Road, Model Town", text(R.id.detail_screen_address));
        assertEquals("ڈاکٹر Ahmed Khan", text(R.id.detail_screen_dr_name_urdu));
        assertEquals("Dentist", text(R.id.detail_screen_sp_eng));
        assertEquals("ماہر", text(R.id.detail_screen_sp_urdu));
        assertEquals("Ahmed Khan", ((Toolbar) details.findViewById(R.id.toolbar)).getTitle().toString());
        String shown = text(R.id.detail_map_fragment);
        // The mini map's text comes from GoogleMap.show. Its marker has no title, hence the two
        // spaces, and its camera zoom is 13.8 where the map screen uses 17.1.
        assertTrue(shown, shown.contains("Marker:  at 29.395000, 71.683000"));
        assertTrue(shown, shown.contains("Camera: 29.395000, 71.683000, zoom 13.8"));
    }

    @Test
    public void timingsShowClosingDaysOtherDayTimingsAndTheGeneralTiming() {
        // Sunday is the seeded closing day, so it shows the closed-day text in red. Monday and
        // Tuesday come from "Mon=9-5,Tue=10-2", and Wednesday, absent there, falls back to the
        // trimmed general timing in black.
        TextView sunday = details.findViewById(R.id.time_sun);
        assertEquals(Color.RED, sunday.getCurrentTextColor());
        assertEquals("چُھٹی", sunday.getText().toString());
        assertEquals("9-5", text(R.id.time_mon));
        assertEquals("10-2", text(R.id.time_tue));
        assertEquals("5pm-9pm", text(R.id.time_wed));
        assertEquals(Color.BLACK, ((TextView) details.findViewById(R.id.time_wed)).getCurrentTextColor());
    }

    @Test
    public void detailsWithoutASelectedClinicCloseAndReturnToSplash() {
        // The screen opened in @Before stays open; a second one is started here with no selection.
        app().setSelectedClinic(null);
        DetailViewActivity orphan = start(DetailViewActivity.class);

        assertEquals(Splash.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(orphan.isFinishing());
    }

    @Test
    public void callButtonAndMiniMapOpenTheMapScreen() {
        details.findViewById(R.id.call).performClick();
        assertEquals(MapsActivity.class.getName(), nextStarted().getComponent().getClassName());

        details.findViewById(R.id.detail_map_fragment).performClick();
        assertEquals(MapsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheDoctorsText() {
        details.findViewById(R.id.txtShare).performClick();

        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text uses the untrimmed address, so "12 Mall Road ," keeps its space, unlike
        // the detail screen's text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "ڈاکٹر Ahmed Khan,City Clinic,12 Mall Road ,Model Town,0621234567, 0300111222"));
    }
}
