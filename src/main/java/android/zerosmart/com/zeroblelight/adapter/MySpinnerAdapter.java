/*
 * Supplies three icon resource ids for a spinner; getItem returns the id at a position and
 * getItemId returns the position itself.
 */
package android.zerosmart.com.zeroblelight.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.zerosmart.com.zeroblelight.R;

public class MySpinnerAdapter extends BaseAdapter {
    private Context context;

    public MySpinnerAdapter(Context context) {
        this.context = context;
    }

    private int[] picId = new int[]{R.mipmap.music_all_loop_on,R.mipmap.music_random_on,R.mipmap.music_single_loop_on};

    @Override
    public int getCount() {
        return picId.length;
    }

    @Override
    public Object getItem(int position) {
        return picId[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is built on every call and convertView is not reused, so nothing is
        // recycled; the icon drawn is picId at the same position.
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(picId[position]);
        return imageView;
    }
}
