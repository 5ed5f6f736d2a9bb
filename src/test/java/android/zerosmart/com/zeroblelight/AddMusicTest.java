/*
 * Robolectric test that registers a fake provider under the "media" authority; its query counts
 * calls and returns the current rows only for the external audio URI. The test first checks that a
 * destroyed screen makes no further queries. It then opens the screen, adds songs while it runs,
 * and checks the list and the returned extras.
 */
package android.zerosmart.com.zeroblelight;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;
import android.zerosmart.com.zeroblelight.activity.AddMusicActivity;
import android.zerosmart.com.zeroblelight.bean.PhoneMusic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Add music lists the audio files MediaStore holds, also those that arrive while it is
 * open; taps toggle a check; "add" returns the checked ones as the list extra with RESULT_OK. A
 * screen that was left looks no more.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMusicTest {

    @Test
    public void listsAudioAndReturnsChecked() {
        List<Object[]> rows = new ArrayList<>();
        // One-element array, so the anonymous provider can increment a counter the test reads; a
        // plain local int could not be changed from inside it.
        int[] queries = {0};
        ContentProvider mediaStore = new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                queries[0]++;
                MatrixCursor songs = new MatrixCursor(projection);
                if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
                    for (Object[] row : rows) {
                        songs.addRow(row);
                    }
                }
                return songs;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        // Attaching the authority before registering lets the shadow resolver route
        // media-authority URIs to this provider.
        mediaStore.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal("media", mediaStore);
        Robolectric.buildActivity(AddMusicActivity.class).setup().pause().stop().destroy();
        // These are the queries the destroyed screen has already made; a further second of looper
        // time must add none, or a rescan is still posted after destroy.
        int asked = queries[0];
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(asked, queries[0]);

        Activity add = Robolectric.buildActivity(AddMusicActivity.class).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The songs appear only after the screen has been open for 200 ms, so the 400 ms idle that
        // follows must include at least one rescan.
        rows.add(new Object[]{"Blue Night", 7L});
        rows.add(new Object[]{"Sunrise", 8L});
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals("Found 2 songs", ((TextView) add.findViewById(R.id.tv_music_tip)).getText().toString());
        ListView list = add.findViewById(R.id.list_all);
        shadowOf(list).populateItems();
        // The fake ignores the sort order, but the rows were added alphabetically, so position 1
        // is Sunrise either way.
        assertEquals("Sunrise", ((TextView) list.getChildAt(1).findViewById(R.id.tv_music_name)).getText().toString());

        // Sunrise is checked once, while Blue Night is checked and then unchecked, so only Sunrise
        // remains selected.
        list.performItemClick(list.getChildAt(1), 1, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        add.findViewById(R.id.bt_add).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Writing the intent to a parcel and reading it back forces the PhoneMusic extras through
        // writeToParcel and CREATOR, as a real result passed between activities would be.
        Parcel parcel = Parcel.obtain();
        shadowOf(add).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent result = Intent.CREATOR.createFromParcel(parcel);
        // Without this class loader the bundle could not rebuild PhoneMusic objects from the
        // parcel.
        result.setExtrasClassLoader(PhoneMusic.class.getClassLoader());
        ArrayList<PhoneMusic> checked = result.getParcelableArrayListExtra("list");
        assertEquals(1, checked.size());
        assertEquals("Sunrise", checked.get(0).getName());
        assertEquals(8L, checked.get(0).getIcon());
    }
}
