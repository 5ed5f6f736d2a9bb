/*
 * Confirms a successful connection and, when the user presses the button, moves on to the main
 * screen.
 */
package android.zerosmart.com.zeroblelight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.zerosmart.com.zeroblelight.R;
import android.zerosmart.com.zeroblelight.util.AppUtil;

public class ConnectedActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected);
        AppUtil.setWindowStatusBarColor(ConnectedActivity.this, R.color.connectedTopBg);
        findViewById(R.id.connected_sure_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.connected_sure_bt:
                // Finishing after starting MainActivity takes this screen off the back stack, so
                // Back from the main screen does not return here.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }
}
