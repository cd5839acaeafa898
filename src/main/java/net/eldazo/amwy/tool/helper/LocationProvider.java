package net.eldazo.amwy.tool.helper;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.eldazo.amwy.tool.util.LogUtil;

/**
 * Finds the device's city: the newest last known fix of the location providers, or else one fresh
 * fix (waited for at most TIMEOUT), turned into a city by the Geocoder. Each request ends in
 * exactly one LocationResultListener call on the main thread.
 */
public class LocationProvider {

    /**
     * 定位结果回调
     */
    public interface LocationResultListener {
        /**
         * @param success false when no location or no city was found; the other values are then empty
         */
        void onLocationResult(boolean success, String city, String area, double lat, double lng);
    }

    // How long to wait for a fresh fix when no provider knows one
    private static final long TIMEOUT = 15 * 1000;

    private Context mContext;
    private LocationManager mLocationManager;
    // One geocoder per provider; null where the platform has none
    private Geocoder mGeocoder;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public LocationProvider(Context context) {
        // The application context keeps this provider from holding an Activity. The caller's
        // context is used only when there is none.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (Geocoder.isPresent())
            mGeocoder = new Geocoder(mContext, Locale.CHINA);
    }

    /**
     * Starts one location request; the result arrives later on the main thread.
     */
    public void requestLocation(final LocationResultListener listener) {
        // With a null listener nothing is requested at all.
        if (listener == null)
            return;
        if (mLocationManager == null) {
            deliver(listener, false, null, null, 0, 0);
            return;
        }
        // A last known fix is used regardless of its age. Only the newest one across providers is
        // chosen.
        Location last = lastKnownLocation();
        if (last != null) {
            geocode(last, listener);
            return;
        }
        // No known fix: wait for the first fresh one of the enabled providers
        final List<String> providers = enabledProviders();
        // With neither GPS nor network enabled, the request fails at once.
        if (providers.isEmpty()) {
            deliver(listener, false, null, null, 0, 0);
            return;
        }
        // A one-element array lets both the location callback and the timeout flip the flag. Both
        // run on the main looper, so the first to run wins and the other returns.
        final boolean[] done = {false};
        final LocationListener updates = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (done[0])
                    return;
                done[0] = true;
                // One removeUpdates call unregisters this listener from every provider it was
                // registered with.
                mLocationManager.removeUpdates(this);
                geocode(location, listener);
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
        try {
            // minTime and minDistance of 0 take the very first fix, with callbacks on the main
            // looper.
            for (String provider : providers)
                mLocationManager.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            LogUtil.i("Location", e.getMessage());
            // Undoes any registrations made before the exception, for example GPS registered and
            // then network throwing.
            mLocationManager.removeUpdates(updates);
            deliver(listener, false, null, null, 0, 0);
            return;
        }
        // The timeout is never cancelled. After a success it runs anyway and returns because done
        // is set.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (done[0])
                    return;
                done[0] = true;
                mLocationManager.removeUpdates(updates);
                // This is called directly, since the handler already runs it on the main thread.
                listener.onLocationResult(false, null, null, 0, 0);
            }
        }, TIMEOUT);
    }

    /**
     * The newest fix that any provider remembers, or null.
     */
    private Location lastKnownLocation() {
        Location best = null;
        List<String> providers;
        try {
            // All providers are included, even disabled ones, so their remembered fixes still
            // count.
            providers = mLocationManager.getAllProviders();
        } catch (RuntimeException e) {
            return null;
        }
        if (providers == null)
            return null;
        for (String provider : providers) {
            try {
                Location location = mLocationManager.getLastKnownLocation(provider);
                // The fix with the latest getTime wins. With equal times, the first one found is
                // kept.
                if (location != null && (best == null || location.getTime() > best.getTime()))
                    best = location;
            } catch (SecurityException | IllegalArgumentException e) {
                LogUtil.i("Location", provider + ": " + e.getMessage());
            }
        }
        return best;
    }

    private List<String> enabledProviders() {
        List<String> providers = new ArrayList<>();
        // Only GPS and network are waited on, while the last-known search checks every provider.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (mLocationManager.isProviderEnabled(provider))
                    providers.add(provider);
            } catch (RuntimeException e) {
                LogUtil.i("Location", provider + ": " + e.getMessage());
            }
        }
        return providers;
    }

    /**
     * Looks the city of a fix up off the main thread (the Geocoder blocks) and delivers it.
     */
    private void geocode(final Location location, final LocationResultListener listener) {
        final double lat = location.getLatitude();
        final double lng = location.getLongitude();
        if (mGeocoder == null) {
            // Without a geocoder the result is a failure that still carries the fix's coordinates.
            deliver(listener, false, null, null, lat, lng);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String city = null;
                String area = null;
                try {
                    // Asks for at most one address. An unavailable service throws, and that is
                    // reported below as a failure with coordinates.
                    List<Address> addresses = mGeocoder.getFromLocation(lat, lng, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        // Municipalities carry their name as the admin area only
                        city = !TextUtils.isEmpty(address.getLocality()) ? address.getLocality() : address.getAdminArea();
                        // Without a sub-locality, area falls back to the first address line.
                        area = !TextUtils.isEmpty(address.getSubLocality()) ? address.getSubLocality() : address.getAddressLine(0);
                    }
                } catch (Exception e) {
                    LogUtil.i("Location", "geocode: " + e.getMessage());
                }
                // Success depends only on a city being found. lat and lng are passed even on
                // failure.
                deliver(listener, !TextUtils.isEmpty(city), city, area, lat, lng);
            }
        }, "LocationProvider").start();
    }

    /**
     * Every result, including failures found synchronously, goes through the handler, so the
     * listener is never called from inside requestLocation.
     */
    private void deliver(final LocationResultListener listener, final boolean success, final String city,
                         final String area, final double lat, final double lng) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationResult(success, city, area, lat, lng);
            }
        });
    }
}
