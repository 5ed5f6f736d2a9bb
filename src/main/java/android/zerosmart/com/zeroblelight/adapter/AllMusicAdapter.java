/*
 * Shows each PhoneMusic from the inherited list as a row with cover image, name and a check mark
 * that appears only for selected tracks. Recycled rows are reused through a ViewHolder kept in the
 * view tag, so the three child views are looked up once per row view.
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

public class AllMusicAdapter extends ItemAdapter<PhoneMusic> {
    public AllMusicAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // cached in the tag; otherwise the tag already holds it.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_all_music_layout,null);
            holder = new ViewHolder();
            holder.ivIcon = convertView.findViewById(R.id.iv_music_icon);
            holder.tvName = convertView.findViewById(R.id.tv_music_name);
            holder.ivCheck = convertView.findViewById(R.id.iv_select_icon);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        PhoneMusic phoneMusic = list.get(position);
        MusicUtil.getMusicImage(context, phoneMusic.getIcon(),holder.ivIcon);
        holder.tvName.setText(phoneMusic.getName());
        // Visibility is set in both branches because a recycled row keeps whatever state the
        // previous item gave it.
        if (phoneMusic.isSelected()){
            holder.ivCheck.setVisibility(View.VISIBLE);
        }else {
            holder.ivCheck.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder{
        ImageView ivIcon;
        TextView tvName;
        ImageView ivCheck;
    }
}
