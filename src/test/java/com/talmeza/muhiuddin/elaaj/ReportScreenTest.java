/*
 * Fills ReportActivity as a user would, reaching it through the detail screen's report menu for
 * the selected doctor. A submit should store one ReportDetails under Reports, built from the
 * doctor and the form, then show one toast and close the form. Offline, nothing should be stored
 * and the form should stay open.
 */
package com.talmeza.muhiuddin.elaaj;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.talmeza.muhiuddin.elaaj.model.ReportDetails;
import com.talmeza.muhiuddin.elaaj.utils.Globals;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportScreenTest extends AppTest {
    private ReportActivity form;

    @Before
    public void openFromDetails() {
        app().setSelectedClinic(doctor("Ahmed Khan", "Dentist", "Model Town"));
        DetailViewActivity details = start(DetailViewActivity.class);
        shadowOf(details).clickMenuItem(R.id.action_report);
        // Starting from the menu's intent gives the form whatever the detail screen passes along.
        form = start(ReportActivity.class, nextStarted());
        // Two reasons are ticked; once stored they read "Field , Contact , ", each followed by ",
        // ".
        form.findViewById(R.id.checkBox_field).performClick();
        form.findViewById(R.id.checkBox_contact).performClick();
        ((EditText) form.findViewById(R.id.editTextMoreInfo)).setText("Moved to Gulberg");
        ((EditText) form.findViewById(R.id.editTextContact)).setText("0300777888");
        // Toasts raised while opening don't count; the tests count only those from submitting.
        ShadowToast.reset();
    }

    private static List<ReportDetails> storedReports() {
        final List<ReportDetails> reports = new ArrayList<>();
        // The listener gets the whole Reports node at once, and idle delivers that snapshot before
        // the list is returned.
        Globals.getDatabase().getReference("Reports").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot report : snapshot.getChildren()) {
                    reports.add(report.getValue(ReportDetails.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return reports;
    }

    @Test
    public void submitPushesTheReportAndThanks() {
        form.findViewById(R.id.button_submit).performClick();
        idle();

        List<ReportDetails> reports = storedReports();
        assertEquals(1, reports.size());
        ReportDetails report = reports.get(0);
        assertTrue(report.getRecordDetail(), report.getRecordDetail().startsWith(
                "Name : Ahmed Khan, Clinic Name : City Clinic, Field : Dentist, Area : Model Town"));
        assertEquals("Field , Contact , ", report.getReport());
        assertEquals("Moved to Gulberg", report.getMore());
        assertEquals("0300777888", report.getContact());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(form.isFinishing());

        // A report written straight to the database after the form has finished must raise no
        // further toast.
        Globals.getDatabase().getReference("Reports").push().setValue(report);
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void offlineSubmitWritesNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The form reads a missing active network as being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        form.findViewById(R.id.button_submit).performClick();
        idle();

        assertEquals(0, storedReports().size());
        // A single toast and an open form are expected, instead of the thank-you and close.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(form.isFinishing());
    }
}
