/*
 * A caller starts this screen with startPermissionActivity, which packs the permission names into
 * the intent. onCreate asks the system for them at once, and the system's answer arrives in
 * onRequestPermissionsResult, which sets the result code and finishes. The verdict is read back
 * with isGrantedPermission rather than from grantResults, so it reflects the current state of
 * every requested permission. The same static check can be called on its own to skip the screen
 * entirely.
 */
package android.zerosmart.com.zeroblelight.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Asks the user for the permissions in its intent and finishes with RESULT_OK only when all of
 * them were granted, else RESULT_CANCELED.
 */
public class PermissionActivity extends AppCompatActivity {

    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_PERMISSION = 1;

    /**
     * 是否已获得所有权限
     */
    public static boolean isGrantedPermission(Context context, String... permissions) {
        // Stops at the first permission that is not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 打开权限申请界面，结果回到activity的onActivityResult
     */
    public static void startPermissionActivity(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS),
                REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-reads the intent's array instead of using grantResults, which can be empty if the
        // request was interrupted.
        boolean granted = isGrantedPermission(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS));
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
