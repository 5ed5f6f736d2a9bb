/*
 * Shows PhoneMusic rows with cover image and name, colouring the name with the green resource for
 * the row at playIndex and with the white resource for the rest. playIndex starts at -1, which
 * matches no position, so no row is highlighted until setPlayIndex is called. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package android.zerosmart.com.zeroblelight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.zerosmart.com.zeroblelight.R;
import android.zerosmart.com.zeroblelight.bean.PhoneMusic;
import android.zerosmart.com.zeroblelight.util.MusicUtil;

public class MusicAdapter extends ItemAdapter<PhoneMusic> {
    private int playIndex = -1;
    public MusicAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_music_layout, null);
            holder = new ViewHolder();
            holder.ivIcon = convertView.findViewById(R.id.iv_music_icon);
            holder.tvName = convertView.findViewById(R.id.tv_music_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PhoneMusic music = list.get(position);
        MusicUtil.getMusicImage(context, music.getIcon(),holder.ivIcon);
        holder.tvName.setText(music.getName());
        // Both colours are set because a recycled row may still carry the highlight from an
        // earlier position.
        if (position == playIndex){
            holder.tvName.setTextColor(context.getResources().getColor(R.color.linkage_common_color_green));
        }else {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.textColorWhite));
        }
        return convertView;
    }

    public void deleteItem(int position){
        list.remove(position);
        notifyDataSetChanged();
    }

    public int getPlayIndex() {
        return playIndex;
    }

    /**
     * Only stores the index; the caller must trigger a redraw, such as notifyDataSetChanged, for
     * the new highlight to show.
     */
    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    class ViewHolder{
        ImageView ivIcon;
        TextView tvName;
    }
}
