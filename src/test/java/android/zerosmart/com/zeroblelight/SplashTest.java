/*
 * Launches the splash screen twice. The first time only two of the three permissions are granted.
 * The splash starts PermissionActivity for a result, which requests all three. Refusing the third
 * finishes it with RESULT_CANCELED, and handing that back closes the splash without starting
 * PairActivity. The second time all three are granted, so nothing is asked for and scanning has
 * not finished. The splash finishes and starts PairActivity somewhere between 0.9 and 1.1 s.
 */
package android.zerosmart.com.zeroblelight;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.zerosmart.com.zeroblelight.activity.PairActivity;
import android.zerosmart.com.zeroblelight.activity.PermissionActivity;
import android.zerosmart.com.zeroblelight.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash asks for missing permissions and closes when they are refused; with them
 * granted it scans and opens the pair screen after 1 s.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The permissions in the order the permission screen requests them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Test
    public void refusedClosesGrantedOpensPairScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The third permission is left out, so the splash must ask for it.
        shadowOf(app).grantPermissions(PERMISSIONS[0], PERMISSIONS[1]);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent ask = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());

        Activity permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        // All three are requested, including the two already granted.
        assertArrayEquals(PERMISSIONS, shadowOf(permission).getLastRequestedPermission().requestedPermissions);
        // 0 is PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED, so only the third
        // permission is refused.
        permission.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0, -1});
        assertTrue(permission.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(permission).getResultCode());
        // Hands the permission screen's result back to the splash, as the framework would.
        shadowOf(splash).receiveResult(ask, shadowOf(permission).getResultCode(), null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        // Drains every plain start; String.valueOf keeps a start without a component from
        // throwing.
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertNotEquals(PairActivity.class.getName(), String.valueOf(started.getComponent()));
        }
        // Leftover for-result starts would make the assertNull on the second splash fail, so they
        // are drained here.
        while (shadowOf(splash).getNextStartedActivityForResult() != null) {
            // the permission dialog, asked for by the first splash
        }
        shadowOf(app).grantPermissions(PERMISSIONS);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
        assertFalse(MyApp.scanFinish);
        // After 900 ms the splash is still open; after 200 ms more it has closed.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        assertEquals(PairActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
