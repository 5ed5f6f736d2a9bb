/*
 * Hosts the DIY page, which swaps one child page at a time inside diy_container. The pages are
 * three region pages and a dot page, all kept in the fragments array. curIndex and that array are
 * shared state. showFragment is the single path that changes both. It detaches the current page
 * and then attaches or adds the requested one. Region pages are chosen from a popup list, while
 * the dot page opens through a callback from the region 1 page. removeAllFragment clears
 * everything, so the next showFragment builds new instances.
 */
package android.zerosmart.com.zeroblelight.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.zerosmart.com.zeroblelight.MyApp;
import android.zerosmart.com.zeroblelight.R;
import android.zerosmart.com.zeroblelight.bean.PageRegion1;

public class DiyFragment extends Fragment implements View.OnClickListener {
    /**
     * -1 means no child page is attached; otherwise it is the slot of the page now shown in
     * diy_container.
     */
    private int curIndex = -1;
    /**
     * Slots 0, 1 and 2 hold the region 1, 2 and 3 pages and slot 3 holds the dot page; each slot
     * stays null until showFragment first needs it.
     */
    private Fragment[] fragments = new Fragment[4];
    private TextView tvRegion;
    private PopupWindow pWindow;
    private PageRegion1 region1 = PageRegion1.getSingle();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_diy, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        //选择区域
        tvRegion = getView().findViewById(R.id.tv_region_choose);
        tvRegion.setOnClickListener(this);
        // When the view is rebuilt, curIndex keeps its value and the matching page is shown again;
        // if curIndex already equals the index, showFragment does nothing. A saved index of 3
        // falls back to region 1, so the dot page is not reopened here.
        switch (curIndex){
            case -1:
            case 0:
            case 3:
                tvRegion.setText(getString(R.string.zone1_text));
                showFragment(0);
                break;
            case 1:
                tvRegion.setText(getString(R.string.zone2_text));
                showFragment(1);
                break;
            case 2:
                tvRegion.setText(getString(R.string.zone3_text));
                showFragment(2);
                break;
            default:
        }
        //点对点回调
        ((Region1Fragment) fragments[0]).setDotModelListener(new Region1Fragment.OnDotModelListener() {
            @Override
            public void dotModelSelect() {
                tvRegion.setText(getString(R.string.zone_led_text));
                showFragment(3);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_region_1:
                hidePopupWindow();
                // Returning to region 1 while its stored model is 13 and MyApp.dotModel is set
                // puts the model back to 1 before the page is shown.
                if (region1.getModel()==13 && MyApp.dotModel){
                    region1.setModel(1);
                }
                tvRegion.setText(getString(R.string.zone1_text));
                showFragment(0);
                break;
            case R.id.tv_region_2:
                tvRegion.setText(getString(R.string.zone2_text));
                hidePopupWindow();
                showFragment(1);
                break;
            case R.id.tv_region_3:
                tvRegion.setText(getString(R.string.zone3_text));
                hidePopupWindow();
                showFragment(2);
                break;
            case R.id.tv_region_choose:
                showPopupWindow(v);
                break;
            default:
        }
    }

    /**
     * Detaching instead of removing keeps the instance in the child manager, so a later visit can
     * attach it again without rebuilding. add is used only the first time a slot is filled.
     * Example: curIndex 0, index 1 and slot 1 null gives detach(slot 0), a new Region2Fragment
     * added, then curIndex 1.
     */
    private void showFragment(int index){
        if (curIndex!=index){
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            //隐藏
            if (curIndex != -1) {
                transaction.detach(fragments[curIndex]);
            }
            //显示
            if (fragments[index] == null) {
                switch (index) {
                    case 0:
                        fragments[0] = new Region1Fragment();
                        break;
                    case 1:
                        fragments[1] = new Region2Fragment();
                        break;
                    case 2:
                        fragments[2] = new Region3Fragment();
                        break;
                    case 3:
                        fragments[3] = new RegionDotFragment();
                        break;
                    default:
                }
                transaction.add(R.id.diy_container, fragments[index]);
            } else {
                transaction.attach(fragments[index]);
            }
            // The commit is queued, not run at once, but curIndex is updated straight away so
            // repeated calls with the same index return early.
            transaction.commitAllowingStateLoss();
            curIndex = index;
        }
    }

    /**
     * Nulls every slot and the current index so the next showFragment builds new instances. The
     * commit runs at once, so the removal is done before this method returns.
     */
    public void removeAllFragment(){
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i]!=null) {
                transaction.remove(fragments[i]);
                fragments[i]=null;
            }
        }
        transaction.commitNowAllowingStateLoss();
        curIndex = -1;
    }


    /**
     * The popup is built once on first use and then reused; it is 300 px wide and drops down 150
     * px right and 5 px below the title view.
     */
    private void showPopupWindow(View view){
        if (pWindow == null) {
            LayoutInflater li = getActivity().getLayoutInflater();
            View popupWindowView = li.inflate(R.layout.popup_window_layout, null);
            popupWindowView.findViewById(R.id.tv_region_1).setOnClickListener(this);
            popupWindowView.findViewById(R.id.tv_region_2).setOnClickListener(this);
            popupWindowView.findViewById(R.id.tv_region_3).setOnClickListener(this);
            pWindow = new PopupWindow(popupWindowView, 300, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Being focusable lets the popup take focus and be dismissed by touching outside it.
            pWindow.setFocusable(true);
        }
        pWindow.showAsDropDown(view, 150, 5);
    }

    /**
     * The region items exist only inside the popup, so by the time one is clicked pWindow has
     * already been built.
     */
    private void hidePopupWindow(){
        if (pWindow.isShowing()){
            pWindow.dismiss();
        }
    }
}
