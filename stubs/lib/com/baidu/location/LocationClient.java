// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), not served here.
// There is no Baidu service: start() asks the platform LocationManager for the newest last known
// location of any provider and reports it once, posted on the main looper: a GPS or network fix
// with the address from android.location.Geocoder when it answers (else null fields), or
// TypeServerError when no location is known or the permission is missing.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation result = locate();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(result);
            }
        }
    };

    private BDLocation locate() {
        Location best = null;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            for (String provider : lm.getAllProviders()) {
                try {
                    Location loc = lm.getLastKnownLocation(provider);
                    if (loc != null && (best == null || loc.getTime() > best.getTime())) {
                        best = loc;
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission for this provider, or it went away
                }
            }
        }
        if (best == null) {
            return new BDLocation(BDLocation.TypeServerError, null, null, null);
        }
        int type = LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        try {
            List<Address> found = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                return new BDLocation(type, a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null,
                        a.getAdminArea(), a.getLocality());
            }
        } catch (Exception e) {
            // no geocoder answer: the address stays unknown
        }
        return new BDLocation(type, null, null, null);
    }
}
