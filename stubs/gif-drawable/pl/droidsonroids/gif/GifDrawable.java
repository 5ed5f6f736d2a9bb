// Stand-in for the GIF renderer pl.droidsonroids.gif, which decodes only through Android native
// code that no JVM loads: only the members this app calls.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the first frame of a GIF resource; a resource that is not a GIF throws IOException.
 */
public class GifDrawable extends BitmapDrawable {
    private int loopCount;

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, firstFrame(res, id));
    }

    private static Bitmap firstFrame(Resources res, int id) throws IOException {
        try (InputStream in = res.openRawResource(id); InputStream data = res.openRawResource(id)) {
            byte[] head = new byte[6];
            if (in.read(head) != 6 || !new String(head, "US-ASCII").startsWith("GIF8")) {
                throw new IOException("not a GIF: " + res.getResourceName(id));
            }
            Bitmap frame = BitmapFactory.decodeStream(data);
            if (frame == null) {
                throw new IOException("bad GIF: " + res.getResourceName(id));
            }
            return frame;
        }
    }

    /**
     * @param loopCount how often the animation repeats; one frame is shown here
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }
}
