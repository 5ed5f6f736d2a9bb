/*
 * Lists BleDev entries from the inherited list as rows with icon, name and MAC text, reusing
 * recycled rows through a ViewHolder stored in the view tag. deleteItem and rename change the list
 * in place and then call notifyDataSetChanged so the list view redraws.
 */
package android.zerosmart.com.zeroblelight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.zerosmart.com.zeroblelight.R;
import android.zerosmart.com.zeroblelight.bean.BleDev;

public class BleDevAdapter extends ItemAdapter<BleDev> {
    public BleDevAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_layout,null);
            holder = new ViewHolder();
            holder.ivIcon = convertView.findViewById(R.id.iv_dev_icon);
            holder.tvName = convertView.findViewById(R.id.tv_dev_name);
            holder.tvMac = convertView.findViewById(R.id.tv_dev_mac);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        BleDev bleDev = list.get(position);
        // getIcon is used directly as a drawable resource id.
        holder.ivIcon.setImageResource(bleDev.getIcon());
        holder.tvMac.setText(bleDev.getMac());
        holder.tvName.setText(bleDev.getName());
        return convertView;
    }

    public void deleteItem(int position){
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Renames the stored BleDev object itself, so anything else holding that same object sees the
     * new name too.
     */
    public void rename(int position,String name){
        list.get(position).setName(name);
        notifyDataSetChanged();
    }

    class ViewHolder{
        ImageView ivIcon;
        TextView tvName,tvMac;
    }


}
