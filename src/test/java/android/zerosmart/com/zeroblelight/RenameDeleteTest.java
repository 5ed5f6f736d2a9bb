/*
 * Uses the same setup as the pair list test: one saved MAC, two lamps in range, and a finished 5 s
 * scan. It then long-presses rows through the list's own long-click listener and works the option
 * dialog and the rename dialog. A rename in the known list is stored under the MAC in ever_dev and
 * survives a rescan. A rename in the new list changes only the row, which shows its advertised
 * name again after a rescan. An empty name is stored as an empty string. Deleting the known row
 * leaves the new list untouched.
 */
package android.zerosmart.com.zeroblelight;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.zerosmart.com.zeroblelight.activity.PairActivity;
import android.zerosmart.com.zeroblelight.bean.BleDev;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import lamp.Lamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Long press, option dialog; rename opens the rename dialog and, in the known list, saves
 * the name under the MAC for the next scan; delete removes the row.
 */
@RunWith(RobolectricTestRunner.class)
public class RenameDeleteTest {
    private static final String KNOWN = "C4:7F:51:0A:00:04";

    @Test
    public void renameKeptForNextScanAndDelete() {
        // These are the same preferences the app reads, so entries written here count as
        // previously used devices.
        SharedPreferences everDev = RuntimeEnvironment.getApplication().getSharedPreferences(MyApp.EVER_DEV, 0);
        everDev.edit().putString(KNOWN, "Desk").commit();
        new Lamp(KNOWN, MyApp.BLE_NAME_LIGHT).putInRange();
        new Lamp(TestSupport.LAMP_MAC, MyApp.BLE_NAME_LIGHT).putInRange();
        MyApp.searchDevice(RuntimeEnvironment.getApplication());
        PairActivity pair = Robolectric.buildActivity(PairActivity.class).setup().get();
        // Lets the 5 s scan finish before the lists are read.
        ShadowLooper.idleMainLooper(5200, TimeUnit.MILLISECONDS);
        ListView conn = pair.findViewById(R.id.dev_list_conn);
        ListView non = pair.findViewById(R.id.dev_list_non);

        rename(conn, "Kitchen");
        assertEquals("Kitchen", ((BleDev) conn.getItemAtPosition(0)).getName());
        assertEquals("Kitchen", everDev.getString(KNOWN, null));
        rename(non, "Hall");
        assertEquals("Hall", ((BleDev) non.getItemAtPosition(0)).getName());
        // Renaming a new device writes nothing to ever_dev.
        assertFalse(everDev.contains(TestSupport.LAMP_MAC));

        pair.findViewById(R.id.pair_rescan_tv).performClick();
        ShadowLooper.idleMainLooper(5200, TimeUnit.MILLISECONDS);
        assertEquals("Kitchen", ((BleDev) conn.getItemAtPosition(0)).getName());
        // After the rescan, the new device shows its advertised name again.
        assertEquals(MyApp.BLE_NAME_LIGHT, ((BleDev) non.getItemAtPosition(0)).getName());
        // An empty name is not skipped; it is saved as given.
        rename(conn, "");
        assertEquals("", everDev.getString(KNOWN, null));

        longPress(conn).findViewById(R.id.tv_delete).performClick();
        assertEquals(0, conn.getCount());
        assertEquals(1, non.getCount());
    }

    /**
     * Calls the listener directly with a null view and position 0, so it acts on the first row.
     * The dialog returned is the option dialog it opened.
     */
    private static Dialog longPress(ListView list) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Goes from the option dialog to the rename dialog, types the name, confirms, then idles the
     * main looper so the updates posted by the confirm have run before any assertion.
     */
    private static void rename(ListView list, String name) {
        longPress(list).findViewById(R.id.tv_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_new_name)).setText(name);
        rename.findViewById(R.id.bt_dialog_sure).performClick();
        ShadowLooper.idleMainLooper();
    }
}
