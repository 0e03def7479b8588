/*
 * Stand-in for the Google Maps Android API's UiSettings (stubs/): keeps the map's settings, which
 * the map's text view shows.
 */
package com.google.android.gms.maps;

/**
 * Zoom controls are shown as text, not buttons.
 */
public final class UiSettings {
    private final GoogleMap map;
    boolean zoomControlsEnabled = true;

    UiSettings(GoogleMap map) {
        this.map = map;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        map.show();
    }
}
