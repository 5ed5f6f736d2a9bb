/*
 * Shows the audio files MusicUtil finds on the phone, lets the user tick any of them, and returns
 * the ticked ones to the caller. The first load runs in onCreate, and a 200 ms handler loop
 * reloads until the list is non-empty, then sets the count text and hands the list to the adapter.
 * Pressing bt_add returns RESULT_OK with an ArrayList of the selected PhoneMusic items under the
 * key "list" and closes the screen.
 */
package android.zerosmart.com.zeroblelight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.zerosmart.com.zeroblelight.MyApp;
import android.zerosmart.com.zeroblelight.R;
import android.zerosmart.com.zeroblelight.adapter.AllMusicAdapter;
import android.zerosmart.com.zeroblelight.bean.PhoneMusic;
import android.zerosmart.com.zeroblelight.util.MusicUtil;

import java.util.ArrayList;
import java.util.List;

public class AddMusicActivity extends AppCompatActivity implements View.OnClickListener {
    private List<PhoneMusic> musics;
    private AllMusicAdapter adapter;
    private ListView listView;
    private TextView tvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the layout is inflated with it; themeNum
        // values outside 0 to 3 keep the default.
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
        setContentView(R.layout.activity_add_music);
        musics = MusicUtil.getAudioInfo(this);
        handler.postDelayed(mCommand,200);
        adapter = new AllMusicAdapter(this);
        listView = findViewById(R.id.list_all);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap flips the item's selected flag, and notifyDataSetChanged redraws the
                // rows so the mark follows.
                PhoneMusic music = (PhoneMusic) adapter.getItem(position);
                if (music.isSelected()) {
                    music.setSelected(false);
                } else {
                    music.setSelected(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);
        tvTip = findViewById(R.id.tv_music_tip);
        findViewById(R.id.bt_add).setOnClickListener(this);
    }

    /**
     * Created on the main thread with the activity, so mCommand runs there and may touch the
     * views.
     */
    private Handler handler = new Handler();

    private Runnable mCommand = new Runnable() {
        @Override
        public void run() {
            // While musics is empty this reloads it every 200 ms, and the adapter and tip stay
            // unset.
            if(musics.isEmpty()){
                musics = MusicUtil.getAudioInfo(AddMusicActivity.this);
                handler.postDelayed(mCommand,200);
            }else {
                // For example, 12 songs give the found-music text, then 12, then the songs text.
                tvTip.setText(getString(R.string.found_music_text)+musics.size()+getString(R.string.musics_text));
                adapter.setList(musics);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen that is left stops looking for music.
        handler.removeCallbacks(mCommand);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add:
                Intent intent = new Intent();
                ArrayList<PhoneMusic> list = new ArrayList<>();
                // Only flagged entries are collected; if nothing has loaded yet or none is ticked,
                // the result is an empty list with RESULT_OK, not a cancel.
                for (PhoneMusic music : musics) {
                    if (music.isSelected()) {
                        list.add(music);
                    }
                }
                intent.putParcelableArrayListExtra("list", list);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
