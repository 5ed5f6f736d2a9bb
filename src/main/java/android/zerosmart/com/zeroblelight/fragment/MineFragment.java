/*
 * Shows the settings page with four rows: operation guide, background change, about and version.
 * The first three open their activities. The version row only logs the version name and code. The
 * version text shown is a prefix string followed by the app's version name from AppUtil.
 */
package android.zerosmart.com.zeroblelight.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.zerosmart.com.zeroblelight.R;
import android.zerosmart.com.zeroblelight.activity.AboutUsActivity;
import android.zerosmart.com.zeroblelight.activity.ChangeBackgroundActivity;
import android.zerosmart.com.zeroblelight.activity.OperationGuideActivity;
import android.zerosmart.com.zeroblelight.util.AppUtil;

public class MineFragment extends Fragment implements View.OnClickListener {
    private LinearLayout llGuide;
    private LinearLayout llBackground;
    private LinearLayout llAbout;
    private LinearLayout llVersion;
    private TextView tvVersion;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        //操作指南
        llGuide = getView().findViewById(R.id.ll_operation_guide);
        llGuide.setOnClickListener(this);
        //背景色修改
        llBackground = getView().findViewById(R.id.ll_change_background);
        llBackground.setOnClickListener(this);
        //关于我们
        llAbout = getView().findViewById(R.id.ll_about_us);
        llAbout.setOnClickListener(this);
        //版本信息
        llVersion = getView().findViewById(R.id.ll_version_info);
        llVersion.setOnClickListener(this);
        tvVersion = getView().findViewById(R.id.tv_version_info);
        // The label is the prefix string followed directly by the version name.
        String version = getString(R.string.pre_version_name_text)+ AppUtil.getVersionName(getContext());
        tvVersion.setText(version);
    }

    @Override
    public void onClick(View v) {
        // Each row id leads to one action; there is no shared state between clicks.
        switch (v.getId()){
            case R.id.ll_operation_guide:
                //点击操作指南
                Log.e("yee","=====guide=====");
                startActivity(new Intent(getActivity(), OperationGuideActivity.class));
                break;
            case R.id.ll_change_background:
                //点击背景色修改
                startActivity(new Intent(getActivity(), ChangeBackgroundActivity.class));
                break;
            case R.id.ll_about_us:
                //点击关于我们
                Log.e("yee","=====about=====");
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            // This row opens nothing; it only logs the version name and version code.
            case R.id.ll_version_info:
                //点击版本信息
                Log.e("yee","versionName="+AppUtil.getVersionName(getContext())+", versionCode="+AppUtil.getVersionCode(getContext()));
                break;
            default:
        }
    }
}
