package com.dortevo.sdk.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.dortevo.sdk.base.SdkBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions the chat needs; a request code is the index into PERMISSIONS,
 * or MULTI_REQUEST_CODE for several at once. On the SDK's screen the fragment on top asks, so its
 * onRequestPermissionsResult gets the answer.
 */
public class PermissionUtil {
    /**
     * 100 lies past PERMISSIONS' indexes (0 to 8), so it is never mistaken for a single-permission
     * request.
     */
    public static final int MULTI_REQUEST_CODE = 100;

    /**
     * Order matters: a request code is an index into this array, so inserting or reordering
     * entries changes what existing codes ask for.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public interface PermissionGrantListener {
        void onPermissionGranted(int requestCode);
    }

    /**
     * Grants at once when held already, else asks the user.
     */
    public static void requestPermission(Activity activity, int requestCode, PermissionGrantListener listener) {
        // requestCode must be 0 to 8. Any other value, MULTI_REQUEST_CODE included, throws
        // ArrayIndexOutOfBoundsException.
        String permission = PERMISSIONS[requestCode];
        if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            // Called synchronously before this method returns. The caller must be ready for the
            // grant at once.
            listener.onPermissionGranted(requestCode);
        } else {
            ask(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     * Asks for those of PERMISSIONS[indexes] not held; grants requestCode at once when all are held.
     */
    public static void requestMultiplePermissions(Activity activity, int requestCode, int[] indexes, PermissionGrantListener listener) {
        List<String> missing = new ArrayList<>();
        // Every index must be valid. A repeated index that is missing is asked for twice.
        for (int i : indexes) {
            if (ActivityCompat.checkSelfPermission(activity, PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                missing.add(PERMISSIONS[i]);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted(requestCode);
        } else {
            // Only the permissions not yet held are asked for, so the result arrays cover that
            // subset.
            ask(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    private static void ask(Activity activity, String[] permissions, int requestCode) {
        // Outside SdkBaseActivity, or with no fragments, the activity itself asks and receives the
        // answer.
        List<Fragment> fragments = activity instanceof SdkBaseActivity ? ((SdkBaseActivity) activity).getFragmentList() : null;
        if (fragments == null || fragments.isEmpty()) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            // The last fragment in the list is taken as the one on top.
            fragments.get(fragments.size() - 1).requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Grants requestCode when every permission asked for was given.
     */
    public static void handlePermissionResult(Activity activity, int requestCode, String[] permissions,
                                              int[] grantResults, PermissionGrantListener listener) {
        // An empty result comes when the request was interrupted. It counts as not granted, and
        // the listener is not called.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            // One denial is enough to skip the grant. No callback exists for a denial.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        listener.onPermissionGranted(requestCode);
    }
}
