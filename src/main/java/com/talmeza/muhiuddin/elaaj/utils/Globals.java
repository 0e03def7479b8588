/*
 * Keeps application-wide state and does startup work, reached through the Application instance or
 * through static methods. getDatabase lazily creates one shared FirebaseDatabase, enabling disk
 * persistence and keeping DrList synced before returning it. The selected clinic, favourites,
 * query and active name are plain fields that other screens set and read. onCreate configures
 * remote config, registers a default for the version key and starts an asynchronous fetch. The
 * fetch stores its result in the static configVersion that MyFirebaseMessagingService reads.
 */
package com.talmeza.muhiuddin.elaaj.utils;

import android.app.Application;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.talmeza.muhiuddin.elaaj.model.ClinicInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Globals extends Application {
    /**
     * Starts at 0, so the default registered in onCreate is 0 and getConfigVersion returns 0 until
     * a fetch succeeds.
     */
    private static int configVersion;

    private static FirebaseDatabase database;
    private ClinicInfo selectedClinic;
    private ArrayList<String> favourites;
    /**
     * Starts empty rather than null, so getQuery returns a string before any setQuery call.
     */
    private String query = "";
    private String activeName;

    /**
     * The remote config parameter that holds the version to notify.
     */
    private String versionKey = "update_message_version";
    private FirebaseRemoteConfig remoteConfig;

    public static FirebaseDatabase getDatabase() {
        if (database == null) {
            database = FirebaseDatabase.getInstance();
            // Enabled on the first call, before any reference is taken, since Firebase rejects
            // this setting once the instance is in use.
            database.setPersistenceEnabled(true);
            database.getReference("DrList").keepSynced(true);
        }
        return database;
    }

    public void setSelectedClinic(ClinicInfo clinic) {
        this.selectedClinic = clinic;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setFavourites(ArrayList<String> favourites) {
        this.favourites = favourites;
    }

    public String getQuery() {
        return query;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public String getActiveName() {
        return this.activeName;
    }

    public ClinicInfo getSelectedClinic() {
        return selectedClinic;
    }

    public ArrayList<String> getFavourites() {
        return favourites;
    }

    public static int getConfigVersion() {
        return configVersion;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new
                FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);

        Map<String, Object> remoteConfigDefaults = new HashMap<>();
        remoteConfigDefaults.put(versionKey, configVersion);

        remoteConfig.setDefaults(remoteConfigDefaults);

        this.fetchRemoteConfig();
    }

    private void fetchRemoteConfig() {
        // Within an hour of the last successful fetch, fetch serves cached values instead of
        // contacting the server.
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If in developer mode cacheExpiration is set to 0 so each fetch will retrieve values from
        // the server.
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        remoteConfig.fetch(cacheExpiration)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // After config data is successfully fetched, it must be activated before newly fetched
                        // values are returned.
                        remoteConfig.activateFetched();
                        // Narrowed to int to compare with the int versionCode in
                        // MyFirebaseMessagingService.
                        configVersion = (int) remoteConfig.getLong(versionKey);
                        Log.d("Globals", "Success: " + configVersion);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    // On failure configVersion keeps its previous value, which is 0 if no fetch
                    // has succeeded.
                    @Override
                    public void onFailure(Exception e) {
                    }
                });
    }
}
