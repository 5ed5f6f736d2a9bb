/*
 * Lets the user choose one of four colour themes by writing 0 to 3 into MyApp.themeNum, which the
 * other activities read when they pick a style in onCreate. This screen sets no theme itself; it
 * only repaints its title bar so the choice shows at once, and MainActivity compares themeNum on
 * resume to decide whether to rebuild.
 */
package android.zerosmart.com.zeroblelight.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.zerosmart.com.zeroblelight.MyApp;
import android.zerosmart.com.zeroblelight.R;

public class ChangeBackgroundActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvTitleText;
    private ImageView ivBack;
    private LinearLayout rootBG;
    private LinearLayout llTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_background);
        rootBG = findViewById(R.id.root_change_background);
        llTitle = findViewById(R.id.ll_title);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitleText = findViewById(R.id.tv_title_text);
        findViewById(R.id.iv_bg_green).setOnClickListener(this);
        findViewById(R.id.iv_bg_pink).setOnClickListener(this);
        findViewById(R.id.iv_bg_blue).setOnClickListener(this);
        findViewById(R.id.iv_bg_default).setOnClickListener(this);
        // Shows the stored choice when the screen opens, using the same number-to-colour mapping
        // as onClick.
        switch (MyApp.themeNum) {
            case 0:
                llTitle.setBackgroundResource(R.color.bleLightBgDefault);
                break;
            case 1:
                llTitle.setBackgroundResource(R.color.bleLightBgGreen);
                break;
            case 2:
                llTitle.setBackgroundResource(R.color.bleLightBgPink);
                break;
            case 3:
                llTitle.setBackgroundResource(R.color.bleLightBgBlue);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Numbers match the setTheme switches elsewhere: 0 default, 1 green, 2 pink, 3 blue.
        // Screens already open keep their old style until they are rebuilt.
        switch (v.getId()) {
            case R.id.iv_back:
                // Back only closes; the chosen value stays in themeNum only for the life of the
                // process, since nothing here stores it.
                finish();
                break;
            case R.id.iv_bg_green:
                MyApp.themeNum = 1;
                llTitle.setBackgroundResource(R.color.bleLightBgGreen);
                break;
            case R.id.iv_bg_pink:
                MyApp.themeNum = 2;
                llTitle.setBackgroundResource(R.color.bleLightBgPink);
                break;
            case R.id.iv_bg_blue:
                MyApp.themeNum = 3;
                llTitle.setBackgroundResource(R.color.bleLightBgBlue);
                break;
            case R.id.iv_bg_default:
                MyApp.themeNum = 0;
                llTitle.setBackgroundResource(R.color.bleLightBgDefault);
                break;
        }
    }
}
