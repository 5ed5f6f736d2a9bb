package android.zerosmart.com.zeroblelight.bean;

/**
 * Description: 分段1界面单列类, with the lamps' defaults.
 */
public class PageRegion1 extends LampModel {

    private static final PageRegion1 single = new PageRegion1();

    private PageRegion1() {

    }

    public static PageRegion1 getSingle() {
        return single;
    }
}
