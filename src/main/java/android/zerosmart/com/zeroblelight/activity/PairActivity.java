/*
 * Shows nearby BLE devices in two lists and connects to the one the user taps. Devices whose MAC
 * is saved in the "ever_dev" preferences go in the upper list under their saved name, and all
 * others go in the lower list. onCreate loads the saved names, wires both lists and polls every
 * 200 ms through mCommand until MyApp.scanFinish, then sorts MyApp.allList into MyApp.connList and
 * MyApp.nonList. A tap starts connCommand, which polls the connection and opens MainActivity on
 * success, or sets MyApp.linkError and finishes after about ten seconds. One handler carries both
 * polls.
 */
package android.zerosmart.com.zeroblelight.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import android.zerosmart.com.zeroblelight.MyApp;
import android.zerosmart.com.zeroblelight.R;
import android.zerosmart.com.zeroblelight.adapter.BleDevAdapter;
import android.zerosmart.com.zeroblelight.bean.BleDev;
import android.zerosmart.com.zeroblelight.dialog.DialogTypeEnum;
import android.zerosmart.com.zeroblelight.dialog.NormalBaseDialog;
import android.zerosmart.com.zeroblelight.dialog.OptionDialog;
import android.zerosmart.com.zeroblelight.util.AppUtil;
import android.zerosmart.com.zeroblelight.widget.NonScrollListView;

import java.util.Map;

/**
 * Pair system
 */

public class PairActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvConn;
    private TextView tvNon;
    private TextView tvRescan;
    private View lineConn;
    private View lineNon;
    private NonScrollListView listViewConn;
    private NonScrollListView listViewNon;
    private BleDevAdapter connAdapter;
    private BleDevAdapter nonAdapter;
    /**
     * Maps each saved MAC to its saved name, as loaded by getEverDev; checkEverDev reads it to
     * decide which list a scanned device joins.
     */
    public static Map<String, String> everMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair);
        AppUtil.setWindowStatusBarColor(this, R.color.pairTopBg);
        // Must run before mCommand is first posted, because checkEverDev calls everMap.containsKey
        // and would fail on a null map.
        getEverDev();
        tvConn = findViewById(R.id.tv_conn);
        tvNon = findViewById(R.id.tv_non);
        lineConn = findViewById(R.id.line_conn);
        lineNon = findViewById(R.id.line_non);
        tvRescan = findViewById(R.id.pair_rescan_tv);
        tvRescan.setOnClickListener(this);
        connAdapter = new BleDevAdapter(this);
        nonAdapter = new BleDevAdapter(this);
        listViewConn = findViewById(R.id.dev_list_conn);
        listViewConn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // curDev is set before connecting because connCommand retries with it. A wait
                // still pending from an earlier tap is replaced, so only one polls.
                MyApp.curDev = (BleDev) connAdapter.getItem(position);
                MyApp.connDev(MyApp.curDev);
                mHandler.removeCallbacks(connCommand);
                mHandler.postDelayed(connCommand, 200L);
            }
        });
        listViewConn.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                OptionDialog dialog = new OptionDialog(PairActivity.this,
                        DialogTypeEnum.DIALOG_TYPE_OK);
                dialog.setTitleText(R.string.option_text);
                dialog.setOkText(R.string.cancel_text);
                dialog.setOnDialogClickListener(new NormalBaseDialog.OnDialogClickListener() {
                    @Override
                    public void onSure() {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOk() {

                    }
                });
                dialog.show();
                // The listeners are attached after show() but only fire on a later user action in
                // the dialog, so they are in place in time.
                dialog.setOnDeleteListener(new OptionDialog.OnDeleteListener() {
                    @Override
                    public void delete() {
                        // Only the adapter row is removed; no preference entry is touched here, so
                        // a saved name stays stored.
                        connAdapter.deleteItem(position);
                    }
                });
                dialog.setOnRenameListener(new OptionDialog.OnRenameListener() {
                    @Override
                    public void rename(String name) {
                        connAdapter.rename(position, name);
                        // The name is stored under the device's MAC, so the next scan's
                        // checkEverDev shows the device in this list under the new name.
                        saveNewName(((BleDev) connAdapter.getItem(position)).getMac(), name);

                    }
                });
                return true;
            }
        });
        listViewConn.setAdapter(connAdapter);
        listViewNon = findViewById(R.id.dev_list_non);
        listViewNon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same connect flow as the saved list: curDev is set first so connCommand can
                // retry with it.
                MyApp.curDev = (BleDev) nonAdapter.getItem(position);
                MyApp.connDev(MyApp.curDev);
                mHandler.removeCallbacks(connCommand);
                mHandler.postDelayed(connCommand, 200L);
            }
        });
        listViewNon.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                OptionDialog dialog = new OptionDialog(PairActivity.this,
                        DialogTypeEnum.DIALOG_TYPE_OK);
                dialog.setTitleText(R.string.option_text);
                dialog.setOkText(R.string.cancel_text);
                dialog.setOnDialogClickListener(new NormalBaseDialog.OnDialogClickListener() {
                    @Override
                    public void onSure() {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOk() {

                    }
                });
                dialog.show();
                dialog.setOnDeleteListener(new OptionDialog.OnDeleteListener() {
                    @Override
                    public void delete() {
                        nonAdapter.deleteItem(position);
                    }
                });
                dialog.setOnRenameListener(new OptionDialog.OnRenameListener() {
                    @Override
                    public void rename(String name) {
                        // Unlike the saved list, the name is not written to preferences, so after
                        // a rescan the device still appears in this list under its scanned name.
                        nonAdapter.rename(position, name);
                    }
                });
                return true;
            }
        });
        listViewNon.setAdapter(nonAdapter);
        // Starts polling for the scan that was started before this screen opened; the lists fill
        // once MyApp.scanFinish is true.
        mHandler.postDelayed(mCommand, 200L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // linkError is set by connCommand when a connect attempt times out and finishes the
        // screen; the flag is cleared first so the toast and rescan happen once.
        if (MyApp.linkError) {
            MyApp.linkError = false;
            scanDev();
            Toast.makeText(this, R.string.toast_connect_fail_text, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen that is left stops waiting for its scan and its connect.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Re-posts itself every 200 ms until the scan ends, then fills the lists. A list's header and
     * divider become visible only when that list has at least one device, so an empty list stays
     * hidden after scanDev hides it.
     */
    private Runnable mCommand = new Runnable() {
        @Override
        public void run() {
            if (MyApp.scanFinish) {
                checkEverDev();
                if (MyApp.connList != null && MyApp.connList.size() > 0) {
                    tvConn.setVisibility(View.VISIBLE);
                    lineConn.setVisibility(View.VISIBLE);
                    connAdapter.setList(MyApp.connList);
                }
                if (MyApp.nonList != null && MyApp.nonList.size() > 0) {
                    tvNon.setVisibility(View.VISIBLE);
                    lineNon.setVisibility(View.VISIBLE);
                    nonAdapter.setList(MyApp.nonList);
                }
            } else {
                mHandler.postDelayed(mCommand, 200L);
            }
        }
    };

    private static final int MSG_TIP = 1;
    /**
     * Runs the 200 ms delays for both mCommand and connCommand; onDestroy removes everything
     * queued on it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIP: {
                    Toast.makeText(PairActivity.this,
                            R.string.toast_connect_fail_text, Toast.LENGTH_LONG).show();
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pair_rescan_tv:
                Log.e("PairActivity", "=====reScan=====");
                // A rescan starts only after the previous scan has finished, so a scan in progress
                // is not restarted and no second mCommand poll is queued.
                if (MyApp.scanFinish) {
                    scanDev();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears both lists, reloads the saved names so renames made since onCreate count, hides the
     * headers until results arrive, then starts a new scan and its poll.
     */
    private void scanDev() {
        nonAdapter.setList(null);
        connAdapter.setList(null);
        getEverDev();
        tvConn.setVisibility(View.GONE);
        lineConn.setVisibility(View.GONE);
        tvNon.setVisibility(View.GONE);
        lineNon.setVisibility(View.GONE);
        MyApp.searchDevice(this);
        mHandler.postDelayed(mCommand, 200L);
    }

    /**
     * Number of 200 ms polls in the current connect attempt; it goes back to zero on success or
     * timeout.
     */
    private int count = 0;

    private Runnable connCommand = new Runnable() {
        @Override
        public void run() {
            if (MyApp.getConnStatus()) {
                count = 0;
                Intent intent = new Intent(PairActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                count++;
                // Every 15th failed poll, about every 3 seconds (counts 15, 30 and 45), asks MyApp
                // to connect to curDev again.
                if (count % 15 == 0) {
                    MyApp.connDev(MyApp.curDev);
                }
                // The 51st failed poll, about 10.2 seconds after the tap, ends the attempt:
                // linkError is set and the screen finishes.
                if (count > 50) {
                    count = 0;
                    mHandler.removeCallbacks(connCommand);
                    MyApp.linkError = true;
                    finish();
                    return;
                }
                mHandler.postDelayed(this, 200L);
            }
        }
    };

    /**
     * Replaces everMap with every MAC-to-name pair stored in "ever_dev"; the cast relies on all
     * values being strings, as saveNewName writes them.
     */
    private void getEverDev() {
        if (everMap != null) {
            everMap.clear();
        }
        everMap = (Map<String, String>) getSharedPreferences("ever_dev",
                MODE_PRIVATE).getAll();
    }

    /**
     * For each scanned device, a MAC found in everMap adds a new BleDev with the scanned icon and
     * the saved name to connList. Any other device is added unchanged to nonList. For example, a
     * device whose MAC was saved with the name "Desk" appears in the upper list as "Desk".
     */
    private void checkEverDev() {
        String mac;
        for (int i = 0; i < MyApp.allList.size(); i++) {
            BleDev temp = MyApp.allList.get(i);
            mac = temp.getMac();
            if (everMap.containsKey(mac)) {
                String name = everMap.get(temp.getMac());
                MyApp.connList.add(new BleDev(temp.getIcon(), name, mac));
            } else {
                MyApp.nonList.add(temp);
            }
        }
    }

    private void saveNewName(String mac, String name) {
        // apply() writes in the background; a second rename of the same MAC overwrites the earlier
        // name.
        SharedPreferences preferences = getSharedPreferences("ever_dev", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(mac, name);
        editor.apply();
    }
}
