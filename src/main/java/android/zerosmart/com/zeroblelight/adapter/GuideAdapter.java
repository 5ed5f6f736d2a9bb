/*
 * Pages through two guide fragments, a GuideZoneFragment then a GuideDotFragment, both created
 * once with the adapter; getItem returns the same instance for a position each time, and getCount
 * is fixed at two.
 */
package android.zerosmart.com.zeroblelight.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.zerosmart.com.zeroblelight.fragment.GuideDotFragment;
import android.zerosmart.com.zeroblelight.fragment.GuideZoneFragment;

public class GuideAdapter extends FragmentPagerAdapter {
    private Fragment[] guides = new Fragment[]{new GuideZoneFragment(),new GuideDotFragment()};
    public GuideAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return guides[position];
    }

    @Override
    public int getCount() {
        return guides.length;
    }
}
