/*
 * Fills the singleton PageMusic list with three songs and hands the same list to MusicAdapter.
 * Deleting through the adapter therefore shrinks the list that every screen reads. The test checks
 * the highlight colour of the playing row, row contents after a delete, and the three icons that
 * MySpinnerAdapter serves in order.
 */
package android.zerosmart.com.zeroblelight;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.zerosmart.com.zeroblelight.adapter.MusicAdapter;
import android.zerosmart.com.zeroblelight.adapter.MySpinnerAdapter;
import android.zerosmart.com.zeroblelight.bean.PageMusic;
import android.zerosmart.com.zeroblelight.bean.PhoneMusic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The playlist rows (the playing row highlighted, delete), the three play-mode icons and
 * the playlist state shared by every screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPartsTest {

    @Test
    public void playlistRowsModesAndSharedState() {
        Context context = RuntimeEnvironment.getApplication();
        // getSingle returns the same list on every call, as the assertSame below confirms, so the
        // songs added here are visible everywhere.
        List<PhoneMusic> playlist = PageMusic.getSingle().getList();
        playlist.add(new PhoneMusic("Blue Night", 7));
        playlist.add(new PhoneMusic("Sunrise", 8));
        playlist.add(new PhoneMusic("Rain", 9));
        assertSame(playlist, PageMusic.getSingle().getList());

        MusicAdapter adapter = new MusicAdapter(context);
        adapter.setList(playlist);
        // Index 1 is "Sunrise", so its name turns green while the other rows stay white.
        adapter.setPlayIndex(1);
        assertEquals(context.getColor(R.color.linkage_common_color_green), nameColor(adapter, 1));
        assertEquals(context.getColor(R.color.textColorWhite), nameColor(adapter, 0));
        // Removing "Blue Night" takes the shared list from 3 songs to 2, and row 1 now shows
        // "Rain".
        adapter.deleteItem(0);
        assertEquals(2, PageMusic.getSingle().getList().size());
        assertEquals("Rain", ((TextView) adapter.getView(1, null, null).findViewById(R.id.tv_music_name)).getText().toString());

        MySpinnerAdapter modes = new MySpinnerAdapter(context);
        assertEquals(3, modes.getCount());
        int[] icons = {R.mipmap.music_all_loop_on, R.mipmap.music_random_on, R.mipmap.music_single_loop_on};
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = (ImageView) modes.getView(i, null, new ListView(context));
            // getCreatedFromResId reports which resource the drawable was loaded from, so each
            // row's icon is identified by its resource id.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Builds a fresh row with no recycled view and reads the current colour of its name text.
     */
    private static int nameColor(MusicAdapter adapter, int position) {
        return ((TextView) adapter.getView(position, null, null).findViewById(R.id.tv_music_name)).getCurrentTextColor();
    }
}
