/*
 * Follows the intent Splash starts into MainActivity instead of building that screen fresh. It
 * then drains the main looper and prints the title, the search hint and one line per grid tile.
 */
package com.talmeza.muhiuddin.elaaj;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test (the default test run leaves it out): runs the launcher Splash, lets it
 * open MainActivity, and prints what that first screen shows. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The grid's rows are laid out only after the looper is drained, and only attached tiles
        // are counted and printed.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView search = main.findViewById(R.id.search_box);
        System.out.println("== " + main.getTitle() + " ==");
        System.out.println("[" + search.getHint() + "]");
        RecyclerView grid = main.findViewById(R.id.my_recycler_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            TextView english = tile.findViewById(R.id.lable_specializations);
            TextView urdu = tile.findViewById(R.id.lable_specializations_urdu);
            // Tiles count from 1 and print as "tile 1: <English> | <Urdu>".
            System.out.println("tile " + (i + 1) + ": " + english.getText() + " | " + urdu.getText());
        }
    }
}
