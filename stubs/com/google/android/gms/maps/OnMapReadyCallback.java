/*
 * Stand-in for the Google Maps Android API's OnMapReadyCallback (stubs/): Google Play services,
 * which draws the real map, can't be had here.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
