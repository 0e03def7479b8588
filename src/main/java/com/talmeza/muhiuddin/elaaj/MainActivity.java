/*
 * Shows a grid of medical specializations with a search box above it, both built from English and
 * Urdu title arrays in resources. onCreate sets the layout and then calls setupViews, which loads
 * the two title lists. It feeds the English titles to the box's autocomplete suggestions and both
 * lists to SpecializationAdapter for the grid. A search starts either from the keyboard's search
 * action or from a tap on the box's right-hand icon. It stores the trimmed query in the
 * application-wide Globals object and opens DrListActivity, which gets the query from there rather
 * than from the intent.
 */
package com.talmeza.muhiuddin.elaaj;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.talmeza.muhiuddin.elaaj.adapter.SpecializationAdapter;
import com.talmeza.muhiuddin.elaaj.utils.Globals;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity {


    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private AutoCompleteTextView searchBox;
    ArrayList<String> englishTitles = new ArrayList<>();
    ArrayList<String> urduTitles = new ArrayList<>();
    private FirebaseAnalytics analytics;
    public static String facebookUrl = "https://www.facebook.com/examplepage/";
    public static String facebookPageName = "examplepage";


    public void setupViews() {

        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        searchBox = (AutoCompleteTextView) findViewById(R.id.search_box);

        // Both lists are replaced here, so setupViews must run after setContentView; until then
        // the fields hold empty lists.
        englishTitles = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.specializations_title_array_Eng)));
        urduTitles = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.specializations_title_array_Urd)));


        ArrayAdapter<String> suggestionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, englishTitles) ;
        searchBox.setAdapter(suggestionAdapter);


        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                }

                // Returning false leaves the event unconsumed, so the editor's default handling of
                // the action still runs after the search starts.
                return false;
            }
        });

        searchBox.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                boolean handled = false;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable, so a release
                    // within its width of the box's right edge counts as pressing the search icon.
                    // For example, with right at 1000 and a 64-pixel icon, x of 936 or more
                    // matches. The layout must set a right drawable, or this index is null and the
                    // call throws.
                    if (event.getRawX() >= (searchBox.getRight() - searchBox.getCompoundDrawables()[2].getBounds().width())) {
                        performSearch();
                        handled = true;
                    }
                }
                // Only a release on the icon is consumed; every other touch returns false, so
                // focusing, typing and suggestion handling work as usual.
                return handled;
            }
        });

        // The column count comes from an integer resource, so it can differ by configuration, such
        // as screen size or orientation.
        int columns = getResources().getInteger(R.integer.sp_grid_number_of_columns);
        layoutManager = new GridLayoutManager(this,columns);
        // Declares that the grid's size does not depend on its contents, which lets RecyclerView
        // skip a full layout pass when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SpecializationAdapter(this, englishTitles, urduTitles);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Returns true and navigates only when the trimmed text is non-empty; blank or whitespace-only
     * input does nothing. Neither caller uses the returned value.
     */
    public boolean performSearch(){
        boolean handled = false;
        if(searchBox.getText().toString().trim().length() > 0) {
            ((Globals)getApplicationContext()).setQuery(searchBox.getText().toString().trim());
            Intent i = new Intent(MainActivity.this, DrListActivity.class);
            // CLEAR_TOP makes an existing DrListActivity in the task come forward, dropping the
            // activities above it, instead of adding a second copy.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            handled = true;
        }
        return handled;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        analytics = FirebaseAnalytics.getInstance(this);
        // The token can be null before one has been issued, so the log records only whether one
        // was received.
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("Main Activity", "Refreshed token: " + (token != null ? "received" : "none"));
        setupViews();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_screen_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter, which was built with this activity as its context, so the
        // RecyclerView no longer references it after destruction.
        recyclerView.setAdapter(null);
        adapter = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean handled = true;
        // The four listed items all report as handled, including action_about, which does nothing
        // here; any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.action_ambulance:

                Intent i = new Intent(MainActivity.this, AmbulanceActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            case R.id.action_new_profile:
                Toast.makeText(this, "\u0627\u0633 \u067e\u06cc\u062c \u067e\u0631\u0627\u0628\u06be\u06cc \u06a9\u0627\u0645 \u062c\u0627\u0631\u06cc \u06be\u06d2\u06d4", Toast.LENGTH_LONG).show();
                break;
            case R.id.action_main_dr_login:
                Toast.makeText(this, "\u0627\u0633 \u067e\u06cc\u062c \u067e\u0631\u0627\u0628\u06be\u06cc \u06a9\u0627\u0645 \u062c\u0627\u0631\u06cc \u06be\u06d2\u06d4", Toast.LENGTH_LONG).show();
                break;
            case R.id.action_about:
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }




}
