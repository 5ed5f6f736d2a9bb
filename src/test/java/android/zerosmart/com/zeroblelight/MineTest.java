/*
 * Builds the main screen through a controller so the test can pause and resume it, then opens the
 * mine tab and follows each of its links. open takes the next intent the main screen started and
 * builds that activity from it. The version is checked twice: in the tab's text and in the latest
 * log line under tag "yee". For the background change, the main screen is paused while the
 * background screen is open. After resume and an idle of the main looper, the controller holds a
 * different activity instance that carries greenTheme.
 */
package android.zerosmart.com.zeroblelight;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.TextView;
import android.zerosmart.com.zeroblelight.activity.AboutUsActivity;
import android.zerosmart.com.zeroblelight.activity.ChangeBackgroundActivity;
import android.zerosmart.com.zeroblelight.activity.MainActivity;
import android.zerosmart.com.zeroblelight.activity.OperationGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static android.zerosmart.com.zeroblelight.TestSupport.connectedLamp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine page shows the version, opens the guide (pager and dots in step), the background
 * change (the main screen recreates itself with the new theme on return) and about us.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void versionGuideBackgroundAbout() {
        // Connects first, so the main screen starts with a device already connected.
        connectedLamp();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rb_mine).performClick();
        // Runs the work posted by the tab switch so the version text is filled in before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.tv_version_info)).getText().toString());
        main.findViewById(R.id.ll_version_info).performClick();
        // Reads only the last entry logged under the tag, so earlier log lines do not interfere.
        assertEquals("versionName=1.0, versionCode=1", ShadowLog.getLogsForTag("yee").get(ShadowLog.getLogsForTag("yee").size() - 1).msg);

        main.findViewById(R.id.ll_about_us).performClick();
        // open fails unless the started intent names AboutUsActivity.
        Activity about = open(main, AboutUsActivity.class);
        about.findViewById(R.id.iv_back).performClick();
        assertTrue(about.isFinishing());

        main.findViewById(R.id.ll_operation_guide).performClick();
        Activity guide = open(main, OperationGuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.pager_guide);
        // Paging moves the dots along with it, and clicking a dot, below, moves the pager back.
        pager.setCurrentItem(1);
        assertTrue(((RadioButton) guide.findViewById(R.id.rb_cir_1)).isChecked());
        guide.findViewById(R.id.rb_cir_0).performClick();
        assertEquals(0, pager.getCurrentItem());

        main.findViewById(R.id.ll_change_background).performClick();
        // Pauses the main screen as real navigation would; its resume below is where the theme
        // change shows.
        controller.pause();
        Activity background = open(main, ChangeBackgroundActivity.class);
        background.findViewById(R.id.iv_bg_green).performClick();
        // themeNum is shared static state, and picking green sets it to 1.
        assertEquals(1, MyApp.themeNum);
        background.findViewById(R.id.iv_back).performClick();
        assertTrue(background.isFinishing());
        controller.resume();
        ShadowLooper.idleMainLooper();
        // assertNotSame proves the controller now holds a recreated activity rather than the
        // original one.
        assertNotSame(main, controller.get());
        assertEquals(R.style.greenTheme, (int) shadowOf(controller.get()).callGetThemeResId());
    }

    /**
     * Pops the next intent started by from, checks that it targets type, and returns a fully
     * set-up instance built from that intent. If nothing was started, the getComponent call fails
     * on the null intent.
     */
    private static Activity open(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
