/*
 * Keeps the shared LocationLogic holder filled with the device position while the service runs. On
 * each start command it checks for a location permission. It then seeds the holder with the newest
 * last-known fix from the enabled providers and registers the listener for every enabled
 * non-passive provider. Fixes from both the seed and the listener go through save, which writes
 * the coordinates at once and looks up a postal code on a background thread when a geocoder
 * exists. onDestroy unregisters the listener.
 */
package so.shanku.cloudbusiness.services;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import java.util.List;
import java.util.Locale;

import so.shanku.cloudbusiness.utils.LocationLogic;

/**
 * 定位服务：从系统定位取得位置，存入 LocationLogic
 */
public class LocationService extends Service {

    /** 定位更新的最小间隔（毫秒）与最小距离（米） */
    private static final long MIN_TIME = 60 * 1000;
    private static final float MIN_DISTANCE = 100;

    private LocationManager locationManager;
    /**
     * Set true after the first start command, so later start commands do not register the listener
     * again; the registrations from the first pass stay in effect.
     */
    private boolean requesting;

    /**
     * Only onLocationChanged does any work; status changes and providers being switched on or off
     * are ignored.
     */
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            save(location);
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

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Either fine or coarse permission is enough; only when both are denied does the service
        // stop itself and ask not to be restarted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 没有定位权限
            stopSelf();
            return START_NOT_STICKY;
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // getProviders(true) lists only providers that are currently enabled.
        for (String provider : locationManager.getProviders(true)) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the largest timestamp, whatever its accuracy; e.g. a fix with
                // time 5000 replaces one with time 3000.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
                // The passive provider is not requested, since it only relays fixes that other
                // requesters produce; the other providers send updates at most once per minute and
                // only after a 100 m move.
                if (!requesting && !LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, listener);
                }
            } catch (SecurityException e) {
                // A SecurityException from one provider is printed and the loop moves on to the
                // next provider.
                e.printStackTrace();
            }
        }
        // Set even if some requests threw, so later start commands do not retry them.
        requesting = true;
        if (best != null) {
            // Seeds the holder right away instead of waiting for the first listener callback.
            save(best);
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    private void save(final Location location) {
        // Coordinates are written synchronously, before any geocoding, so readers see the new
        // position even if the postal-code lookup fails.
        LocationLogic.getInstance().setLocation(location.getLatitude(), location.getLongitude());
        // Without a geocoder backend the area code keeps whatever value it had before.
        if (!Geocoder.isPresent()) {
            return;
        }
        // 地区码（邮编）由地理编码查出，在后台线程查询
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getFromLocation can block on a network lookup, which is why it runs on its
                    // own thread; it asks for one result in the Chinese locale.
                    List<Address> addresses = new Geocoder(LocationService.this, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    // The area code is replaced only when the first result carries a postal code;
                    // otherwise the previous one stays.
                    if (addresses != null && !addresses.isEmpty() && addresses.get(0).getPostalCode() != null) {
                        LocationLogic.getInstance().setAreaCode(addresses.get(0).getPostalCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            // Ends every update registration made with this listener, whichever providers they
            // were made for.
            locationManager.removeUpdates(listener);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }
}
