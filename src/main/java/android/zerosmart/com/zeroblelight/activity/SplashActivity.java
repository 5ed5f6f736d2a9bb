/*
 * Opens the app: it checks three permissions (storage, audio, coarse location), and if any is
 * missing it hands off to PermissionActivity and waits for its result. Once the permissions are
 * granted, it starts a device scan in MyApp and then opens PairActivity, which polls for that scan
 * to finish, and closes itself.
 */
package android.zerosmart.com.zeroblelight.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.zerosmart.com.zeroblelight.MyApp;
import android.zerosmart.com.zeroblelight.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * onActivityResult does not compare this code, so any result it receives is treated as the
     * permission answer.
     */
    private static final int REQUEST_PERMISSION = 2;
    private Handler mHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mHandler = new Handler();
        boolean isGranted = PermissionActivity.isGrantedPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!isGranted) {
            PermissionActivity.startPermissionActivity(this, REQUEST_PERMISSION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            MyApp.searchDevice(this);
            // With the permissions already in place, the scan gets a one-second head start before
            // PairActivity opens.
            mHandler.postDelayed(mCommand, 1000L);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK closes this screen without scanning.
        if (resultCode == RESULT_OK) {
            MyApp.searchDevice(this);
            mHandler.postDelayed(mCommand, 0);
        } else {
            finish();
        }
    }

    private Runnable mCommand = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, PairActivity.class));
            // Finishing here keeps the splash screen out of the back stack, so Back from
            // PairActivity does not return to it.
            finish();
        }
    };
}
