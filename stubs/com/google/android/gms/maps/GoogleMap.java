/*
 * Stand-in for the Google Maps Android API's GoogleMap (stubs/): Google Play services, which draws
 * the real map, can't be had here. It keeps the map type, camera, markers and click listener, and
 * shows them as text in its MapFragment's view.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final UiSettings uiSettings = new UiSettings(this);
    private final List<Marker> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private LatLng cameraTarget;
    private float cameraZoom;
    private OnMapClickListener clickListener;
    private TextView view;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
        show();
    }

    /** No animation here: the camera lands on the update at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Only the options' position and title reach the marker, while the Maps API's marker also
     * keeps the snippet, icon and other options.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        show();
        return marker;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setMapType(int type) {
        mapType = type;
        show();
    }

    /** The map's view; a tap on it is a tap on the map at the camera's target. */
    void attach(TextView view) {
        this.view = view;
        view.setOnClickListener(v -> {
            if (clickListener != null && cameraTarget != null) {
                clickListener.onMapClick(cameraTarget);
            }
        });
        show();
    }

    void show() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder("Map type: ")
                .append(mapType == MAP_TYPE_HYBRID ? "hybrid" : "normal");
        if (cameraTarget != null) {
            text.append(String.format(Locale.US, "\nCamera: %s, zoom %.1f", place(cameraTarget), cameraZoom));
        }
        for (Marker marker : markers) {
            text.append("\nMarker: ").append(marker.getTitle() == null ? "" : marker.getTitle())
                    .append(" at ").append(place(marker.getPosition()));
        }
        text.append("\nZoom controls: ").append(uiSettings.zoomControlsEnabled ? "on" : "off");
        view.setText(text);
    }

    private static String place(LatLng latLng) {
        return String.format(Locale.US, "%.6f, %.6f", latLng.latitude, latLng.longitude);
    }
}
