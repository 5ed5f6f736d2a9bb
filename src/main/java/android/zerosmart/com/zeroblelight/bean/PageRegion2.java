package android.zerosmart.com.zeroblelight.bean;

/**
 * Description: 分段2界面单列类, with the lamps' defaults.
 */
public class PageRegion2 extends LampModel {

    private static final PageRegion2 single = new PageRegion2();

    private PageRegion2() {

    }

    public static PageRegion2 getSingle() {
        return single;
    }
}
