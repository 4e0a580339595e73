/*
 * Follows one location fix through the SDK's own client under Robolectric. A simulated network fix
 * passes through a shadowed Geocoder that answers 上海市 for any fix. It then reaches
 * U51LocationClientManager, which must store the shortened city and the coordinates in
 * CommonParams and SharedPreferences, cache the data and hand it to each listener still
 * registered. A second test checks LocationUtils.processCityName on its own.
 */
package com.torrizo.app.loansdklib.location;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.location.*;
import android.os.Looper;

import com.torrizo.app.loansdklib.CommonParams;
import com.torrizo.app.loansdklib.U51LoanLocation;
import com.torrizo.app.loansdklib.api.sdkhelp.api.InitializaU51LoanSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class U51LocationClientManagerTest {

    /** Geocoder that places every fix in 上海市 (the SDK makes a new Geocoder per fix). */
    @Implements(Geocoder.class)
    public static class ShanghaiGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("上海市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ShanghaiGeocoder.class)
    public void fixFromTheSdkClientIsStoredAndReachesListeners() {
        Application app = RuntimeEnvironment.getApplication();
        // the SDK's client and the manager are app statics that outlive each test's application
        ReflectionHelpers.setStaticField(U51LoanLocation.class, "instance", null);
        InitializaU51LoanSDK.initLoanSDK(app, U51LoanLocation.getU51LocationClientInstance(), "com.sydanex");
        U51LocationClientManager manager = U51LocationClientManager.getInstance();
        // Listeners left on the shared manager by earlier tests are dropped first, so the counts
        // below see only this test's.
        manager.removeAllListener();
        List<U51LocationData> kept = new ArrayList<>();
        List<U51LocationData> removed = new ArrayList<>();
        U51LocationResultListener keptListener = kept::add;
        U51LocationResultListener removedListener = removed::add;
        manager.registerListener(keptListener);
        manager.registerListener(removedListener);
        // removedListener is registered and then removed, so it must receive nothing.
        manager.removeListener(removedListener);

        // Permissions are granted and the network provider enabled before start, so the client can
        // ask LocationManager for updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        manager.start();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        // Runs the work queued on the main looper, so the fix and its geocoding have been handled
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, kept.size());
        // processCityName cuts 上海市 down to 上海.
        assertEquals("上海", kept.get(0).getCity());
        // The listener receives the very object the manager caches.
        assertSame(kept.get(0), manager.getCachedLocationData());
        assertEquals("上海", CommonParams.city);
        assertEquals(31.2304, CommonParams.latitude, 0);
        assertEquals(121.4737, CommonParams.longitude, 0);
        SharedPreferences prefs = app.getSharedPreferences("loan_sdk_prefs", 0);
        assertEquals("上海", prefs.getString("last_location_city", null));
        // The latitude is stored as a float, so it is compared with 31.2304f, not the double.
        assertEquals(31.2304f, prefs.getFloat("last_location_lat", 0), 0);
        assertTrue(removed.isEmpty());

        manager.stop();
        // stop must remove the client's listener from LocationManager.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void processCityNameDropsTheShiOfLongerNames() {
        assertEquals("上海", LocationUtils.processCityName("上海市"));
        // A two-character name keeps its 市; only longer names lose the trailing one. Null passes
        // through as null.
        assertEquals("沙市", LocationUtils.processCityName("沙市"));
        assertNull(LocationUtils.processCityName(null));
    }
}
