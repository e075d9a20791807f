// Stand-in for AMap's map (com.amap.api.maps). There is no map renderer here: the map keeps its
// markers, lines and camera and draws nothing. With the my-location layer enabled it activates
// the location source and keeps a marker at each fix it is told of. A marker's info window is put
// in the map view, and a tap on it goes to the map's OnInfoWindowClickListener.
package com.amap.api.maps;

import android.location.Location;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10);
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private Marker myLocationMarker;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    /** the map view the info windows are shown in */
    private final ViewGroup view;

    private final Marker.InfoWindowSource infoWindows = new Marker.InfoWindowSource() {
        @Override
        public View infoWindowFor(final Marker marker) {
            View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
            if (window != null) {
                if (window.getParent() != null) {
                    ((ViewGroup) window.getParent()).removeView(window);
                }
                view.addView(window);
                window.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onInfoWindowClickListener != null) {
                            onInfoWindowClickListener.onInfoWindowClick(marker);
                        }
                    }
                });
            }
            return window;
        }
    };

    AMap(ViewGroup view) {
        this.view = view;
    }

    private final LocationSource.OnLocationChangedListener myLocation = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
            if (myLocationMarker == null || !markers.contains(myLocationMarker)) {
                myLocationMarker = addMarker(new MarkerOptions().position(position));
            } else {
                myLocationMarker.setPosition(position);
            }
        }
    };

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, infoWindows, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker and line, the my-location marker too (the next fix puts it back), and their info windows. */
    public void clear() {
        for (Marker marker : markers) {
            marker.hideInfoWindow();
        }
        markers.clear();
        polylines.clear();
    }

    /**
     * This stub gives every marker; AMap gives only those in the visible part of the map.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    /**
     * This stub moves the camera at once; AMap animates it.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (myLocationEnabled && source != null) {
            source.activate(myLocation);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled != myLocationEnabled && locationSource != null) {
            if (enabled) {
                locationSource.activate(myLocation);
            } else {
                locationSource.deactivate();
            }
        }
        myLocationEnabled = enabled;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    /**
     * This stub never reports map or marker taps; AMap calls these listeners on each tap.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    void destroy() {
        setMyLocationEnabled(false);
        clear();
    }
}
