/*
 * Covers launch and the main screen. Splash opens the database and hands over to MainActivity. The
 * tests also cover the specialty grid built from resource arrays, search through the keyboard
 * action or the search icon, tiles that open a specialty list, the ambulance list with its dial
 * button, and menu items that only show a toast.
 */
package com.talmeza.muhiuddin.elaaj;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmeza.muhiuddin.elaaj.utils.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    @Test
    public void splashPreloadsTheDatabaseOpensMainAndFinishes() throws Exception {
        Splash splash = Robolectric.setupActivity(Splash.class);

        // The field is private, so it is read by reflection. AppTest nulls it after every test, so
        // a value here was set during this start.
        Field database = Globals.class.getDeclaredField("database");
        database.setAccessible(true);
        assertNotNull(database.get(null));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gridShowsOneTilePerSpecialty() {
        MainActivity main = start(MainActivity.class);
        RecyclerView grid = main.findViewById(R.id.my_recycler_view);

        // The column count comes from a resource integer, so it can differ between screen
        // configurations.
        assertEquals(main.getResources().getInteger(R.integer.sp_grid_number_of_columns),
                ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        String[] english = main.getResources().getStringArray(R.array.specializations_title_array_Eng);
        String[] urdu = main.getResources().getStringArray(R.array.specializations_title_array_Urd);
        assertEquals(english.length, grid.getAdapter().getItemCount());
        // Tile 2 is checked against index 2 of both title arrays, which must keep the grid's
        // length and order.
        View tile = grid.getChildAt(2);
        assertEquals(english[2], ((TextView) tile.findViewById(R.id.lable_specializations)).getText().toString());
        assertEquals(urdu[2], ((TextView) tile.findViewById(R.id.lable_specializations_urdu)).getText().toString());
        assertNotNull(((ImageView) tile.findViewById(R.id.image_specializations)).getBackground());
    }

    @Test
    public void searchActionStoresTheTrimmedQueryAndOpensTheList() {
        MainActivity main = start(MainActivity.class);
        AutoCompleteTextView searchBox = main.findViewById(R.id.search_box);

        // A blank query starts nothing; "  Ahmed " is then stored trimmed as "Ahmed" before the
        // list opens.
        searchBox.setText("   ");
        searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(nextStarted());

        searchBox.setText("  Ahmed ");
        searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Ahmed", app().getQuery());
        assertEquals(DrListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tapOnTheSearchIconSearchesAndATapOnTheTextDoesNot() {
        MainActivity main = start(MainActivity.class);
        AutoCompleteTextView searchBox = main.findViewById(R.id.search_box);
        searchBox.setText("Khan");

        // A tap near the left end of the box starts nothing; one near its right end, where the
        // icon is, runs the search.
        tap(searchBox, searchBox.getLeft() + 1);
        assertNull(nextStarted());
        tap(searchBox, searchBox.getRight() - 1);
        assertEquals(DrListActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Khan", app().getQuery());
    }

    /**
     * A DOWN then an UP at the same time and point, at y 5 with no meta state, make a single tap.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void tileClearsTheQuerySetsTheActiveNameAndOpensTheList() {
        MainActivity main = start(MainActivity.class);
        // Set after start, so the assertion shows that the tile click clears it.
        app().setQuery("old search");
        RecyclerView grid = main.findViewById(R.id.my_recycler_view);

        grid.getChildAt(1).performClick();

        assertEquals("", app().getQuery());
        // The active name is the display-array entry at the tile's index, here 1.
        assertEquals(main.getResources().getStringArray(R.array.specializations_title_array_for_display)[1],
                app().getActiveName());
        assertEquals(DrListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void ambulancesListFourServicesAndDialTheChosenOne() {
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_ambulance);
        // The menu click only records the intent; the ambulance screen is built from that intent
        // here.
        AmbulanceActivity ambulances = start(AmbulanceActivity.class, nextStarted());
        RecyclerView list = ambulances.findViewById(R.id.amb_recycler_view);

        assertEquals(4, list.getAdapter().getItemCount());
        View row = list.getChildAt(2);
        // Row 2 holds the number 115. Its button opens the dialer with tel:115 through
        // ACTION_DIAL, which needs no call permission.
        assertEquals("115", ((TextView) row.findViewById(R.id.ambulance_contact)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.ambulance_name)).getText().length() > 0);

        row.findViewById(R.id.call_button_ambulance).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:115", dial.getDataString());
    }

    @Test
    public void notYetPagesShowTheWorkInProgressToast() {
        MainActivity main = start(MainActivity.class);

        shadowOf(main).clickMenuItem(R.id.action_new_profile);
        shadowOf(main).clickMenuItem(R.id.action_main_dr_login);

        // Each of the two items shows one toast and opens no screen.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }
}
