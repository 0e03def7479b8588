/*
 * Drives DrListActivity over four seeded doctors in its two modes. It browses a specialty named by
 * the active name, such as "Dentist!#!x!#!ic_dentist", or it searches names when a query is set.
 * The tests check the rows shown, the header, the area spinner, the no-match toast, data that
 * arrives after the screen opens, and what a row's clicks start.
 */
package com.talmeza.muhiuddin.elaaj;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class DrListScreenTest extends AppTest {
    static final String ALL_AREAS = "تمام علاقہ جات";

    private static void addStaff() {
        // Three dentists, two in Model Town and one in the padded " Satellite Town ", plus one
        // cardiologist; the search "Ahmed" matches two of the names.
        addDoctors(doctor("Ahmed Khan", "Dentist", "Model Town"),
                doctor("Sara Ahmed", "Dentist", " Satellite Town "),
                doctor("Bilal Shah", "Cardiologist", "Model Town"),
                doctor("Usman Ali", "Dentist", "Model Town"));
    }

    private static DrListActivity browse(String displayTitle) {
        // An empty query makes the screen list by specialty instead of searching.
        app().setQuery("");
        app().setActiveName(displayTitle);
        return start(DrListActivity.class);
    }

    private static Set<String> shownNames(DrListActivity list) {
        RecyclerView rows = list.findViewById(R.id.DrList_recycler_view);
        Set<String> names = new TreeSet<>();
        // Only attached child views are read. The size check below makes sure every adapter item
        // had a view, and a duplicate name, collapsing in the TreeSet, would also fail it.
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.dr_name_title_textView)).getText().toString());
        }
        assertEquals(rows.getAdapter().getItemCount(), names.size());
        return names;
    }

    @Test
    public void specialtyListsItsDoctorsWithItsIcon() {
        addStaff();
        DrListActivity list = browse("Dentist!#!x!#!ic_dentist");

        assertEquals(new TreeSet<>(Set.of("Ahmed Khan", "Sara Ahmed", "Usman Ali")), shownNames(list));
        assertNotNull(((ImageView) list.findViewById(R.id.action_bar_icon)).getBackground());
    }

    @Test
    public void nameSearchMatchesAnyCaseAndCountsInTheSubtitle() {
        addStaff();
        // There is no browse call here, so the query alone drives the screen: "AHMED" matches
        // "Ahmed Khan" and "Sara Ahmed" whatever the case.
        app().setQuery("AHMED");
        DrListActivity list = start(DrListActivity.class);

        assertEquals(new TreeSet<>(Set.of("Ahmed Khan", "Sara Ahmed")), shownNames(list));
        assertEquals("\"AHMED\"", ((TextView) list.findViewById(R.id.detail_screen_title)).getText().toString());
        assertEquals("کل تعداد = 2", ((TextView) list.findViewById(R.id.detail_screen_sub_title)).getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void nameSearchWithoutMatchesShowsTheToast() {
        addStaff();
        app().setQuery("Nobody");
        DrListActivity list = start(DrListActivity.class);

        assertEquals(0, shownNames(list).size());
        assertEquals("برائے مہربانی دوبارا تلاش کریں", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void areaSpinnerFiltersAndAllAreasRestores() {
        addStaff();
        DrListActivity list = browse("Dentist!#!x!#!ic_dentist");

        // The spinner lists ALL_AREAS first, then each area once and trimmed: Model Town (shared
        // by two dentists) at 1 and Satellite Town at 2.
        assertEquals(ALL_AREAS, list.areaSpinner.getItemAtPosition(0));
        assertEquals("Model Town", list.areaSpinner.getItemAtPosition(1));
        list.areaSpinner.setSelection(2);
        // idle lets the new selection reach the screen before the rows are read.
        idle();
        assertEquals("Satellite Town", list.areaSpinner.getSelectedItem());
        assertEquals(Set.of("Sara Ahmed"), shownNames(list));

        list.areaSpinner.setSelection(0);
        idle();
        assertEquals(3, shownNames(list).size());
    }

    @Test
    public void listShowsWhenTheDataComesAfterTheMenu() {
        // Opened on an empty database; the rows appear once idle delivers the later write.
        DrListActivity list = browse("Dentist!#!x!#!ic_dentist");
        assertEquals(0, shownNames(list).size());

        addStaff();
        idle();

        assertEquals(3, shownNames(list).size());
    }

    @Test
    public void rowOpensDetailsAndItsPhoneButtonTheMap() {
        addStaff();
        DrListActivity list = browse("Cardiologist!#!x!#!ic_cardiologist");
        View row = ((RecyclerView) list.findViewById(R.id.DrList_recycler_view)).getChildAt(0);
        // With a single area the spinner holds just that area, without ALL_AREAS.
        assertEquals(1, list.areaSpinner.getCount());
        assertEquals("Model Town", list.areaSpinner.getItemAtPosition(0));

        row.performClick();
        assertEquals(DetailViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Bilal Shah", app().getSelectedClinic().getName());
        // Cleared so that the phone button's click is seen to set the selection again on its own.
        app().setSelectedClinic(null);
        row.findViewById(R.id.phoneButton).performClick();
        assertEquals(MapsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Bilal Shah", app().getSelectedClinic().getName());
    }
}
