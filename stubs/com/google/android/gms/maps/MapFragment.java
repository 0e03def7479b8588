/*
 * Stand-in for the Google Maps Android API's MapFragment (stubs/): Google Play services, which
 * draws the real map, can't be had here. Placed by a layout's <fragment> tag, it shows its one
 * GoogleMap as text and hands that map to onMapReady on the main thread after getMapAsync returns.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows its map as a tinted TextView of text, where the real fragment draws map tiles; the
 * callback still arrives on the main thread.
 */
public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(0xFFE8F5E9);
        view.setTextColor(0xFF1B5E20);
        map.attach(view);
        return view;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
