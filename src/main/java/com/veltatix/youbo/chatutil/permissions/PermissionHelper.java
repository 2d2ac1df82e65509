/*
 * Checks and requests permissions for the photo pickers, callable from either an activity or a
 * fragment. Exactly one of the two fields is set, by whichever constructor was used, and every
 * method branches on whether activity is non-null. Request codes 1 to 3 identify the camera,
 * gallery and storage groups in the permission result.
 */
package com.veltatix.youbo.chatutil.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Checks and asks for the camera, gallery and storage permissions of the photo pickers, from an
 * activity or a fragment. The picker is opened again by the user once granted.
 */
public class PermissionHelper {
    private static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Picking from the gallery only reads storage, so no write permission is requested.
     */
    private static final String[] GALLERY = {Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Activity activity;
    private Fragment fragment;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public PermissionHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public boolean hasCameraPermission() {
        return has(CAMERA);
    }

    public void requestCameraPermission() {
        request(CAMERA, 1);
    }

    public boolean hasGalleryPermission() {
        return has(GALLERY);
    }

    public void requestGalleryPermission() {
        request(GALLERY, 2);
    }

    public boolean hasStoragePermission() {
        return has(STORAGE);
    }

    public void requestStoragePermission() {
        request(STORAGE, 3);
    }

    private boolean has(String[] permissions) {
        // requireContext throws if a fragment-based helper is used while its fragment is detached.
        Context context = activity != null ? activity : fragment.requireContext();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void request(String[] permissions, int requestCode) {
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            // Requesting through the fragment delivers the result to that fragment's
            // onRequestPermissionsResult rather than only to the activity's.
            fragment.requestPermissions(permissions, requestCode);
        }
    }
}
