/*
 * Runs a permission check on each resume until a refusal is seen. onResume calls checkPermissions,
 * which requests only the entries of needPermissions that are not yet granted. The answer comes
 * back to onRequestPermissionsResult, which on any refusal shows a dialog that cannot be
 * cancelled. Its buttons either finish the activity or open this app's page in the system
 * settings.
 */
package com.example.user.wave;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions the app uses that are not granted yet. When one is refused, a
 * dialog says the app needs it and offers the app's settings or to quit.
 */
public class CheckPermissionsActivity extends AppCompatActivity {

    private static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * Protected, so a subclass can replace the list; each onResume reads it again while
     * isNeedCheck is set.
     */
    protected String[] needPermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // Cleared once a refusal has been shown, so returning to the screen does not ask again.
    private boolean isNeedCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedCheck) {
            checkPermissions(needPermissions);
        }
    }

    private void checkPermissions(String... permissions) {
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissionList.add(perm);
            }
        }
        // When everything is already granted, no request is sent, so the result callback never
        // runs and the check simply repeats on the next resume.
        if (!needRequestPermissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissionList.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only answers to this class's own request code are handled. An empty grantResults, which
        // Android delivers when the request is interrupted, shows no dialog.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // The first refused entry is enough: for the results granted, denied, granted, the
            // dialog shows once and the loop stops.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    showMissingPermissionDialog();
                    isNeedCheck = false;
                    return;
                }
            }
        }
    }

    private void showMissingPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("当前应用缺少必要权限（录音、相机、存储）。\n请点击“设置”-“权限”打开所需权限。")
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme with this app's own name opens the settings screen on this app's
        // details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
