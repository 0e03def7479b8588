/*
 * Lists clinics from the DrList node of the Firebase database, either for the specialty chosen
 * earlier or for a name search, both read from the Globals application object. loadDoctors picks
 * the query and attaches a value listener that refills two shared lists: allDoctors with every
 * match and doctors as the shuffled list the recycler shows. onResume binds a DoctorListAdapter to
 * doctors. The area spinner built in onCreateOptionsMenu rebuilds doctors from allDoctors for the
 * chosen area and notifies that adapter. onDestroy detaches the listener.
 */
package com.talmeza.muhiuddin.elaaj;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.talmeza.muhiuddin.elaaj.adapter.AreaSpinnerAdapter;
import com.talmeza.muhiuddin.elaaj.adapter.DoctorListAdapter;
import com.talmeza.muhiuddin.elaaj.model.ClinicInfo;
import com.talmeza.muhiuddin.elaaj.utils.Globals;

import java.util.ArrayList;
import java.util.Collections;

public class DrListActivity extends AppCompatActivity {
    TextView titleView, subTitleView;
    public Spinner areaSpinner;
    /**
     * Every clinic from the latest query result; area filtering reads from it and never changes
     * it.
     */
    ArrayList<ClinicInfo> allDoctors;
    ProgressDialog loadingDialog;
    private DatabaseReference database;
    private FirebaseDatabase firebaseDatabase;
    private RecyclerView recyclerView;
    private DoctorListAdapter doctorAdapter;
    private AreaSpinnerAdapter areaAdapter, spinnerAdapter;
    /**
     * The list bound to doctorAdapter; it is cleared and refilled in place, not replaced, so the
     * adapter keeps seeing the same instance.
     */
    private ArrayList<ClinicInfo> doctors;
    private String searchText, specialty, titleText;
    private Query query;
    private ValueEventListener doctorsListener;

    private void loadDoctors() {
        try {
            // Get a reference to search term
            searchText = ((Globals) this.getApplicationContext()).getQuery();

            // Drlist Title
            if (searchText.equals("")) {
                String activeName = ((Globals) this.getApplicationContext()).getActiveName();
                // activeName holds parts separated by !#!; part 0 is the specialty and part 2 the
                // name of a drawable for the toolbar icon, e.g. "A!#!B!#!icon" gives specialty A
                // and drawable icon. getIdentifier returns 0 when no drawable has that name.
                String[] splitted = activeName.split("!#!");
                specialty = splitted[0].trim();
                int resId = getResources().getIdentifier(splitted[2].trim(), "drawable", getPackageName());
                ImageView activeIcon = (ImageView) findViewById(R.id.action_bar_icon);
                activeIcon.setBackgroundResource(resId);


                // Only children whose sp equals the specialty exactly are delivered.
                query = database.orderByChild("sp").equalTo(specialty);
            } else {
                searchText.toUpperCase();
                // Name searches order by name without a filter, so every child is delivered and
                // matching happens in onDataChange.
                query = database.orderByChild("name");
                // The title shows the search text in quotes as typed, e.g. ali gives "ali", since
                // lowercasing happens later.
                titleText = "\"" + searchText + "\"";
                ImageView view = (ImageView) findViewById(R.id.action_bar_icon);
                view.setVisibility(View.GONE);
                titleView = (TextView) findViewById(R.id.detail_screen_title);
                titleView.setText(titleText);


            }


            subTitleView = (TextView) findViewById(R.id.detail_screen_sub_title);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            Drawable leftArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.abc_ic_ab_back_material, null);

            toolbar.setNavigationIcon(leftArrow);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


            // Starting query
            doctors = new ArrayList<>();
            allDoctors = new ArrayList<>();
            // The listener fires with the current data and again on every change, so both lists
            // are cleared first and each delivery replaces the previous result.
            doctorsListener = query.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    doctors.clear();
                    allDoctors.clear();

                    try {
                        // check for search
                        if (searchText.equals("")) {
                            for (DataSnapshot item_snapshot : snapshot.getChildren()) {
                                doctors.add(item_snapshot.getValue(ClinicInfo.class));
                                // Each list gets its own deserialized object, so the entries in
                                // doctors and allDoctors are separate instances with equal values.
                                allDoctors.add(item_snapshot.getValue(ClinicInfo.class));
                            }
                        } else {
                            // Lowercasing both sides makes the match case-insensitive, e.g. a
                            // search for Ali matches a name containing ALI. The lowercased text is
                            // stored back and stays lowercase for later deliveries.
                            searchText = searchText.toLowerCase();
                            // it's a search query!
                            for (DataSnapshot item_snapshot : snapshot.getChildren()) {
                                String name = item_snapshot.getValue(ClinicInfo.class).getName().toLowerCase();

                                if (name.contains(searchText)) {
                                    doctors.add(item_snapshot.getValue(ClinicInfo.class));
                                    allDoctors.add(item_snapshot.getValue(ClinicInfo.class));
                                }
                            }
                        }


                        //---- shuffle ----

                        Collections.shuffle(doctors);

                        //array list to pass in areaadapter
                        areaAdapter = new AreaSpinnerAdapter(DrListActivity.this, allDoctors);
                        // areaSpinner is only assigned in onCreateOptionsMenu. If data arrives
                        // first, the exception is caught here, but the lists are already filled
                        // and the menu then hands the saved areas to the spinner.
                        areaSpinner.setAdapter(areaAdapter);
                        areaAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                    // Runs after every delivery, even when the block above threw.
                    loadingDialog.dismiss();
                    // An empty search result gets its own subtitle message; specialty lists leave
                    // the subtitle unchanged.
                    if (!searchText.equals("") && doctors.isEmpty()) {
                        subTitleView.setText("اس نام سے کوئی موجود نہیں");
                    }
                    if (areaAdapter.getCount() == 0) {
                        Toast.makeText(getApplicationContext(), "برائے مہربانی دوبارا تلاش کریں", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A cancelled read closes the dialog and shows a Toast.
                    loadingDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "برائے مہربانی دوبارا تلاش کریں", Toast.LENGTH_LONG).show();
                }
            });

            recyclerView = (RecyclerView) findViewById(R.id.DrList_recycler_view);

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

        } catch (NullPointerException ex) {
            Intent i = new Intent(this, Splash.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

    }

    /**
     * Returns true only when there is an active network that is connected or connecting; otherwise
     * it shows a warning Toast.
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            isAvailable = true;
        } else {
            isAvailable = false;
            Toast.makeText(this, "تازہ ترین ڈیٹا کے لیئے انٹرنیٹ چلا ئیں", Toast.LENGTH_LONG).show();
        }

        return isAvailable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dr_list);
        // Initialize a firebase reference
        firebaseDatabase = Globals.getDatabase();
        database = firebaseDatabase.getReference("DrList");


        // to implement default spinner with massage
        loadingDialog = ProgressDialog.show(this, "", "برائے مہربانی انتظار کریں", true);
        // ProgressDialog.show already displays the dialog; making it cancelable lets the user
        // close it with Back if no data arrives.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        // Only a warning; loading goes ahead either way.
        isNetworkAvailable();
        loadDoctors();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.area_spinner_menu, menu);
        MenuItem item = menu.findItem(R.id.area_spinner);
        // The spinner lives in the action bar, so it exists only after the menu has been created.
        areaSpinner = (Spinner) MenuItemCompat.getActionView(item);
        areaSpinner.getBackground().setColorFilter(getResources().getColor(android.R.color.white),
                PorterDuff.Mode.SRC_ATOP);
        try {
            // A null favourites value makes toString throw, which is caught below and leaves the
            // spinner without this adapter; otherwise the favourites adapter is set.
            String userArea = ((Globals) this.getApplicationContext()).getFavourites().toString();
            if (!userArea.equals(null)) {

                spinnerAdapter = new AreaSpinnerAdapter(((Globals) this.getApplicationContext()).getFavourites(), this);
                areaSpinner.setAdapter(spinnerAdapter);


            }
        } catch (Exception exception) {

        }

        // This listener is what copies clinics into doctors for display, filtered by area or in
        // full.
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                final String item = adapterView.getItemAtPosition(i).toString();

                try {
                    //to find which item is selected by the user
                    if (item != "تمام علاقہ جات") {
                        doctors.clear();

                        // Keeps clinics whose trimmed area equals the selected text exactly, e.g.
                        // areas "X " and "Y" with X selected keep only the first.
                        for (int x = 0; x < allDoctors.size(); x++) {
                            if (allDoctors.get(x).getArea().trim().equals(item)) {

                                doctors.add(allDoctors.get(x));

                            }
                        }
                        // to shuffle the search result
                        Collections.shuffle(doctors);
                        // Notifying redraws the list and fires the adapter observer registered in
                        // onResume, which updates the count.
                        doctorAdapter.notifyDataSetChanged();


                    }
                    // The all-areas entry copies every clinic back into doctors.
                    if (item.equals("تمام علاقہ جات")) {
                        doctors.clear();
                        for (int x = 0; x < allDoctors.size(); x++) {


                            doctors.add(allDoctors.get(x));


                        }
                        // to shuffle the search result
                        Collections.shuffle(doctors);
                        doctorAdapter.notifyDataSetChanged();

                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //null the things!!!
        doctorAdapter = null;
        areaAdapter = null;
        firebaseDatabase = null;
        database = null;
        // query stays null if loadDoctors failed before assigning it; otherwise the listener is
        // detached so no further deliveries reach this destroyed activity.
        if (query != null) {
            query.removeEventListener(doctorsListener);
        }
        query = null;

    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Each resume makes a new adapter over the same doctors list, so it shows whatever the
            // listener and spinner have put there.
            doctorAdapter = new DoctorListAdapter(this, doctors);

            recyclerView.setAdapter(doctorAdapter);

            // Show the result count whenever the list data changes
            doctorAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if (!searchText.equals("")) {
                        // Only searches show the count, e.g. 3 matches put 3 after the label.
                        subTitleView.setText("کل تعداد = " + doctorAdapter.getItemCount());
                    }
                }
            });
        } catch (NullPointerException ex) {
            Intent i = new Intent(this, Splash.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }


    }


}
