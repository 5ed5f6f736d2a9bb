/*
 * Holds one eagerly created LampModel for the music page, reached through getSingle; the
 * constructor is private.
 */
package android.zerosmart.com.zeroblelight.bean;

/**
 * Description: 音乐界面单列类, with the lamps' defaults.
 */
public class PageLinkageMusic extends LampModel {

    private static final PageLinkageMusic single = new PageLinkageMusic();

    private PageLinkageMusic() {

    }

    public static PageLinkageMusic getSingle() {
        return single;
    }
}
