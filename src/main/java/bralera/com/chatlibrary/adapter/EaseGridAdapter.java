package bralera.com.chatlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import bralera.com.chatlibrary.R;
import bralera.com.chatlibrary.bean.EaseExtend;

/**
 * One grid page of attachment menu items: each cell shows the item's icon and its name. The
 * resource argument is not a layout; the cells always use ease_row_extend.
 */
public class EaseGridAdapter extends ArrayAdapter<EaseExtend> {

    public EaseGridAdapter(Context context, int resource, List<EaseExtend> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_row_extend, parent, false);
        }
        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_extend_icon);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_extend_name);
        EaseExtend extend = getItem(position);
        ivIcon.setImageResource(extend.getDrawablepath());
        tvName.setText(extend.getNameid());
        return convertView;
    }
}
