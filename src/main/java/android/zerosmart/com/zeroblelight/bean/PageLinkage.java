package android.zerosmart.com.zeroblelight.bean;

/**
 * Description: 联动界面单列类, with the lamps' defaults.
 */
public class PageLinkage extends LampModel {

    private static final PageLinkage single = new PageLinkage();

    private PageLinkage() {

    }

    public static PageLinkage getSingle() {
        return single;
    }
}
