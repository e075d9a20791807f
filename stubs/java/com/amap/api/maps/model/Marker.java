// Stand-in for AMap's marker (com.amap.api.maps.model): kept in its map's list until removed;
// nothing is drawn. Its info window is the view the map's InfoWindowAdapter gives for it, shown in
// the map view until it is hidden.
package com.amap.api.maps.model;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class Marker {
    private final List<Marker> owner;
    private final InfoWindowSource infoWindowSource;
    private LatLng position;
    private String title;
    private String snippet;
    private View infoWindow;

    /** How a marker gets its info window from the map that holds it. */
    public interface InfoWindowSource {
        View infoWindowFor(Marker marker);
    }

    public Marker(List<Marker> owner, InfoWindowSource infoWindowSource, MarkerOptions options) {
        this.owner = owner;
        this.infoWindowSource = infoWindowSource;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    /** Markers are never hidden here. */
    public boolean isVisible() {
        return true;
    }

    public void showInfoWindow() {
        infoWindow = infoWindowSource.infoWindowFor(this);
    }

    public void hideInfoWindow() {
        if (infoWindow != null && infoWindow.getParent() != null) {
            ((ViewGroup) infoWindow.getParent()).removeView(infoWindow);
        }
        infoWindow = null;
    }

    public boolean isInfoWindowShown() {
        return infoWindow != null;
    }

    public void remove() {
        owner.remove(this);
        hideInfoWindow();
    }
}
