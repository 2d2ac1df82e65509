/*
 * capturePhoto is the entry point. It checks the camera permission, builds the image-capture
 * intent and chooses where the photo is written: either a new timestamped JPEG in a folder the
 * caller names, or one fixed temporary file. createTimestampedFile makes that folder when it is
 * missing and chooses the file name. The capture result returns to the calling activity with
 * request code 1, and a permission answer returns with code 236.
 */
package com.weldania.media2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.weldania.StringResourceIds;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * Launches the camera for photo capture and handles the camera permission.
 */
public class CameraHelper {
    /**
     * Builds the target file and exposes it as a content URI through the app's FileProvider. Read
     * and write access on that URI is granted to every activity that can handle the intent,
     * because the camera app runs in another package. The absolute path is returned so the caller
     * can find the photo when the result arrives.
     */
    private String grantOutputUri(Intent intent, Activity activity, String capturePath) {
        File mediaFile = createImageFile(capturePath);
        String path = mediaFile.getAbsolutePath();

        Uri outputUri = FileProvider.getUriForFile(activity,
                activity.getString(StringResourceIds.app_provider), mediaFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

        List<ResolveInfo> resInfoList = activity.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            activity.grantUriPermission(packageName, outputUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return path;
    }

    private void startTempCapture(Intent intent, Activity activity) {
        Uri uri;
        // The permission here goes in the intent flags rather than in grants for each package. The
        // file name is fixed, so every standalone capture targets the same file.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            uri = FileProvider.getUriForFile(activity, activity.getString(StringResourceIds.app_provider),
                    new File(activity.getExternalFilesDir("temp_photo"), "temp_photo"));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = MediaConstants.DOMAIN_URI;
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void ensureDirectory(String capturePath){
        File file = new File(capturePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public File createImageFile(String capturePath) {
        return createTimestampedFile(capturePath, ".jpg");
    }

    public File createTimestampedFile(String capturePath, String fileExtension) {
        Calendar calendar = Calendar.getInstance();
        // Fields are joined with dashes and are not zero padded. One is added to the month because
        // Calendar counts months from zero. HOUR is the 12-hour field, so the morning and the
        // afternoon use the same values.
        String timestamp = calendar.get(Calendar.DATE) + "-" + (calendar.get(Calendar.MONTH) + 1) +
                "-" + calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.HOUR) + "-" +
                calendar.get(Calendar.MINUTE) + "-" + calendar.get(Calendar.SECOND) + "-" + calendar.get(Calendar.MILLISECOND);
        // Only the folder is created here; the file itself is left for the camera app to write.
        ensureDirectory(capturePath);
        return new File(capturePath, timestamp + fileExtension);
    }

    /**
     * The path is returned only when a non-standalone capture was launched. It stays null for a
     * standalone capture, when the permission is missing (the request is sent instead), and when
     * an exception was caught and logged.
     */
    public String capturePhoto(Activity activity, String capturePath, boolean isStandAlone) {
        String path = null;
        try {
            if (hasPermission(activity, Manifest.permission.CAMERA)) {
                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("exit", "false");
                intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (isStandAlone) {
                    startTempCapture(intent, activity);
                } else {
                    path = grantOutputUri(intent, activity, capturePath);
                    activity.startActivityForResult(intent, 1);
                }
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                requestCameraPermission(activity, 236);
            }
        } catch (Exception exception) {
            AppLog.logException(exception);
        }
        return path;
    }

    public void requestCameraPermission(Activity activity, int request) {
        ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA);
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, request);
    }

    public boolean hasPermission(Context context, String permissionName) {
        return ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED;
    }
}
