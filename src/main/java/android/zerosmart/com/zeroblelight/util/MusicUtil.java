/*
 * Reads songs from the media store and loads their album art. getAudioInfo queries the external
 * audio table for title and album id, sorted by title, and wraps each row in a PhoneMusic.
 * getMusicImage later turns that album id into an album-art URI and decodes the image into an
 * ImageView.
 */
package android.zerosmart.com.zeroblelight.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.zerosmart.com.zeroblelight.bean.PhoneMusic;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 手机音乐工具类
 */
public class MusicUtil {

    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    /**
     * 获取手机中的音频文件（标题、专辑id）; empty when MediaStore holds none.
     */
    public static List<PhoneMusic> getAudioInfo(Context context) {
        List<PhoneMusic> musics = new ArrayList<>();
        // Columns are read by position below, so in this projection order index 0 is TITLE and
        // index 1 is ALBUM_ID.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM_ID},
                null, null, MediaStore.Audio.Media.TITLE);
        // query can return null, for example when the provider is unavailable; the caller then
        // gets an empty list.
        if (cursor == null) {
            return musics;
        }
        while (cursor.moveToNext()) {
            musics.add(new PhoneMusic(cursor.getString(0), cursor.getLong(1)));
        }
        cursor.close();
        return musics;
    }

    /**
     * 显示专辑图片; a view whose album has no art is left empty.
     * @param albumId 专辑id
     */
    public static void getMusicImage(Context context, long albumId, ImageView imageView) {
        Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            imageView.setImageDrawable(null);
        }
    }
}
