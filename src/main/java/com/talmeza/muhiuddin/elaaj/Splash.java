/*
 * Launch activity with no layout: it touches the shared database handle in Globals once, then
 * forwards to MainActivity.
 */
package com.talmeza.muhiuddin.elaaj;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talmeza.muhiuddin.elaaj.utils.Globals;

public class Splash extends AppCompatActivity {

    final String packageName = "com.example.elaaj";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // preload database
        Globals.getDatabase();

        // go to MainActivity
        Intent i = new Intent(Splash.this, MainActivity.class);
        startActivity(i);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();

    }


}
