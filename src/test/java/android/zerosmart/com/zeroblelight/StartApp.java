/*
 * Walks the launch path the way a user would. It puts a lamp in range, opens the splash screen,
 * opens the permission screen from the intent the splash started, grants whatever that intent
 * lists under "permissions", and returns a granted result. It then builds the pair screen from the
 * splash's next started intent and lets the 5 s scan run. The visible text of both screens is
 * printed, and the pair screen is drawn into a bitmap and saved as a PNG.
 */
package android.zerosmart.com.zeroblelight;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.zerosmart.com.zeroblelight.activity.PairActivity;
import android.zerosmart.com.zeroblelight.activity.PermissionActivity;
import android.zerosmart.com.zeroblelight.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import lamp.Lamp;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host here, Robolectric, as a user would: the launcher activity, the
 * permission request granted, the stand-in lamp in range. Prints what the screens show and saves
 * the pair screen to target/pair-screen.png (real pixels with -Drobolectric.graphicsMode=NATIVE).
 * Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Same MAC as LAMP_MAC, named EUKLED, the only name the scan keeps.
        new Lamp("C4:7F:51:0A:00:01", "EUKLED").putInRange();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("Splash screen", splash);

        Intent ask = shadowOf(splash).getNextStartedActivityForResult().intent;
        Activity permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        // The names come from the intent extra, so both the printout and the grants follow
        // whatever the splash asked for.
        String[] asked = ask.getStringArrayExtra("permissions");
        System.out.println("The app asks for: " + String.join(", ", asked) + "; the user grants them.");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // 0 is PackageManager.PERMISSION_GRANTED; the array holds three results.
        permission.onRequestPermissionsResult(1, asked, new int[]{0, 0, 0});
        shadowOf(splash).receiveResult(ask, shadowOf(permission).getResultCode(), null);
        ShadowLooper.idleMainLooper();

        Activity pair = Robolectric.buildActivity(PairActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        System.out.println("Scanning for 5 s ...");
        // 5.4 s covers the 5 s scan plus a margin.
        ShadowLooper.idleMainLooper(5400, TimeUnit.MILLISECONDS);
        show("Pair screen", pair);

        View root = pair.getWindow().getDecorView();
        // The bitmap takes the size of the laid-out decor view, so the whole window is captured.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // FileOutputStream throws if the target directory is missing; try-with-resources closes
        // the file even when compress fails.
        try (FileOutputStream out = new FileOutputStream("target/pair-screen.png")) {
            // PNG is lossless, so the quality value of 100 does not affect the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/pair-screen.png");
    }

    /**
     * Prints a heading, then the visible text of the activity's whole window.
     */
    private static void show(String title, Activity activity) {
        System.out.println("== " + title + " ==");
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth-first in child order, printing each non-empty text indented by two
     * spaces.
     */
    private static void print(View view) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
