/*
 * Asks the user for runtime permissions through AndPermission, either a basic phone set or a
 * location set that also includes fine location. The grant and denial callbacks are empty, so
 * neither method reports a result to its caller.
 */
package com.jalvovia.metromangz.data;

import android.Manifest;
import android.app.Activity;

import com.yanzhenjie.permission.AndPermission;

public class PermissionHelper {
    private static String[] PHONE_PERMISSIONS = { // Basic permissions
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Superset of PHONE_PERMISSIONS that adds ACCESS_FINE_LOCATION.
     */
    private static String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    public static void requestBasicPermissions(Activity activity) {
        AndPermission.with(activity)
                .runtime()
                .permission(PHONE_PERMISSIONS)
                .onGranted((granted) -> {
                })
                .onDenied((denied) -> {
                })
                .start();
    }

    public static void requestLocationPermissions(Activity activity) {
        AndPermission.with(activity)
                .runtime()
                .permission(LOCATION_PERMISSIONS)
                .onGranted((granted) -> {
                })
                .onDenied((denied) -> {
                })
                .start();
    }

}
