package android.zerosmart.com.zeroblelight.bean;

/**
 * Description: 分段3界面单列类, with the lamps' defaults.
 */
public class PageRegion3 extends LampModel {

    private static final PageRegion3 single = new PageRegion3();

    private PageRegion3() {

    }

    public static PageRegion3 getSingle() {
        return single;
    }
}
