/*
 * Shows a fixed guide page by inflating fragment_guide_zone into the given container without
 * attaching it; the page has no state and no listeners.
 */
package android.zerosmart.com.zeroblelight.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.zerosmart.com.zeroblelight.R;

public class GuideZoneFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_zone,container,false);
    }
}
