/*
 * Inflates the about layout in onCreate and wires a single click handler; the screen keeps no
 * other state and does no other lifecycle work.
 */
package android.zerosmart.com.zeroblelight.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.zerosmart.com.zeroblelight.R;

/**
 * 关于我们; the back arrow closes it.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // The layout must contain iv_back; if it did not, findViewById would return null and
        // onCreate would throw here.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
