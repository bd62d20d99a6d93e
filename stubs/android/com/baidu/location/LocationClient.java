/*
 * Stand-in for Baidu's location SDK (not served by any registry): start() takes the last known
 * GPS fix (else the network one) from Android's LocationManager, or with none asks it for one fresh
 * fix (GPS when enabled, else network), and hands the fix with, when the option wants it, the
 * address line from Android's Geocoder once to the registered listeners on the main thread.
 * stop() drops a delivery or request not yet answered. Own code, written from the app's callers.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            Location fix = lastKnownFix();
            if (fix == null) {
                requestFreshFix();
            } else {
                hand(fix);
            }
        }
    };

    private final LocationListener fresh = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            hand(fix);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private void hand(Location fix) {
        String addrStr = option.isNeedAddress() ? addressLine(fix) : null;
        BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), addrStr);
        // A copy, as listeners may unregister themselves while they are called.
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        mainHandler.removeCallbacks(deliver);
        mainHandler.post(deliver);
    }

    public void stop() {
        mainHandler.removeCallbacks(deliver);
        manager().removeUpdates(fresh);
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void requestFreshFix() {
        LocationManager manager = manager();
        String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            manager.requestSingleUpdate(provider, fresh, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // No location permission, or no such provider: no fix.
        }
    }

    private Location lastKnownFix() {
        LocationManager manager = manager();
        try {
            Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return fix;
        } catch (SecurityException e) {
            // No location permission: no fix.
            return null;
        }
    }

    private String addressLine(Location fix) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            return addresses.get(0).getAddressLine(0);
        } catch (IOException e) {
            return null;
        }
    }
}
