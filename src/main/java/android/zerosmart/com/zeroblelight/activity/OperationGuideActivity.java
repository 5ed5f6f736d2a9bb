/*
 * Shows the operation guide as swipeable pages and keeps a row of radio dots in step with them.
 * Swiping checks the dot at the same child index, and checking rb_cir_0 or rb_cir_1 moves the
 * pager to page 0 or 1 with animation; the back arrow closes the screen.
 */
package android.zerosmart.com.zeroblelight.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.zerosmart.com.zeroblelight.MyApp;
import android.zerosmart.com.zeroblelight.R;
import android.zerosmart.com.zeroblelight.adapter.GuideAdapter;

public class OperationGuideActivity extends AppCompatActivity{

    private ViewPager viewPager;
    private GuideAdapter adapter;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout inflates with the chosen style.
        switch (MyApp.themeNum) {
            case 0:
                setTheme(R.style.defaultTheme);
                break;
            case 1:
                setTheme(R.style.greenTheme);
                break;
            case 2:
                setTheme(R.style.pinkTheme);
                break;
            case 3:
                setTheme(R.style.blueTheme);
                break;
        }
        setContentView(R.layout.activity_operation_guide);
        viewPager = findViewById(R.id.pager_guide);
        adapter = new GuideAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Needs one RadioButton child per page in the same order. radioGroup is assigned
                // further down, which is early enough because this only runs after a page change.
                // Checking the dot then makes the group listener ask for the page already shown.
                RadioButton rb = (RadioButton) radioGroup.getChildAt(position);
                rb.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        radioGroup = findViewById(R.id.group_cir);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only two dots are handled, so any further page can be reached by swiping alone.
                switch (checkedId){
                    case R.id.rb_cir_0:
                        viewPager.setCurrentItem(0,true);
                        break;
                    case R.id.rb_cir_1:
                        viewPager.setCurrentItem(1,true);
                        break;
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
