/*
 * Binds a list of DianMingChooseObj entries to rows of a list widget, showing each entry's title
 * in a color chosen by its isChoose flag. Rows are inflated once and then reused through a
 * ViewHolder kept in the row's tag.
 */
package cc.vv.basketball.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.vv.baselibrary.util.ColorUtil;
import cc.vv.basketball.home.R;
import cc.vv.basketball.home.module.bean.DianMingChooseObj;

import java.util.ArrayList;

public class DianMingChooseAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied; getCount and getView read it directly, so it must not be
     * null.
     */
    private ArrayList<DianMingChooseObj> list;

    public DianMingChooseAdapter(ArrayList<DianMingChooseObj> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_dianmingl, null);
            holder.tvChoose = (TextView) convertView.findViewById(R.id.tv_icdD_itemStr);
            // Storing the holder lets a recycled row skip findViewById on later calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DianMingChooseObj obj = list.get(position);
        if (obj != null) {
            holder.tvChoose.setText(obj.title);
            // Both branches set a color, so a recycled row never keeps the previous entry's
            // highlight.
            if(obj.isChoose){
                holder.tvChoose.setTextColor(ColorUtil.setBCColor(R.color.color_A051D8));
            }else{
                holder.tvChoose.setTextColor(ColorUtil.setBCColor(R.color.color_333333));
            }
        }
        return convertView;
    }

    static final class ViewHolder {
        TextView tvChoose;

    }
}
