/*
 * Starts a connection to MyApp.curDev and polls getConnStatus every 200 ms until it connects or
 * the attempt is given up. On success it opens ConnectedActivity; on giving up it sets
 * MyApp.linkError and simply closes, leaving the previous screen to react.
 */
package android.zerosmart.com.zeroblelight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.zerosmart.com.zeroblelight.MyApp;
import android.zerosmart.com.zeroblelight.R;

public class ConnectingActivity extends AppCompatActivity {
    private Handler mHandler = new Handler();
    private int count = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connecting);
        MyApp.connDev(MyApp.curDev);
        mHandler.postDelayed(mCommand,200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen that is left stops polling, so it neither retries nor opens the next screen.
        mHandler.removeCallbacks(mCommand);
    }

    private Runnable mCommand = new Runnable() {
        @Override
        public void run() {
            if(MyApp.getConnStatus()){
                count = 0 ;
                Intent intent = new Intent(ConnectingActivity.this, ConnectedActivity.class);
                startActivity(intent);
                finish();
            }else {
                count++;
                // Every 15th failed poll, about every 3 s, repeats the connect: at counts 15, 30
                // and 45.
                if(count%15 == 0){
                    MyApp.connDev(MyApp.curDev);
            }
                // The 51st failure, about 10.2 s after opening, ends the wait; return skips the
                // repost, so the loop stops.
                if(count > 50){
                    count = 0;
                    mHandler.removeCallbacks(mCommand);
                    MyApp.linkError = true;
                    finish();
                    return;
                }
                mHandler.postDelayed(this,200);
            }
        }
    };
}
