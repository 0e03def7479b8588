/*
 * Shows a single-column RecyclerView backed by an AmbulanceAdapter built from this activity, with
 * a progress dialog that is opened and then dismissed within onCreate once the adapter is
 * attached.
 */
package com.talmeza.muhiuddin.elaaj;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talmeza.muhiuddin.elaaj.adapter.AmbulanceAdapter;

public class AmbulanceActivity extends AppCompatActivity {
    ProgressDialog loadingDialog;
    RecyclerView recyclerView;
    AmbulanceAdapter adapter;
    RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambulance);


        recyclerView = (RecyclerView) findViewById(R.id.amb_recycler_view);

        // A grid with a span count of 1 places one item per row, so the list reads as a plain
        // vertical list.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        loadingDialog = ProgressDialog.show(this, "", "برائے مہربانی انتظار کریں", true);
        loadingDialog.show();
        adapter = new AmbulanceAdapter(this);
        recyclerView.setAdapter(adapter);
        loadingDialog.dismiss();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // null all the things!!
        recyclerView=null;
        layoutManager=null;
        adapter=null;
    }
}
