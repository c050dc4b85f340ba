/*
 * Lists the trace entries of an order's delivery, one row per entry, each showing the entry's text
 * and time. The entry at position 0 gets the current-delivery icon and green text, and every later
 * row gets the past icon and black text. Rows are reused through ViewHolder, which is why both
 * branches set the icon and the colour.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.values.OrderDeliveryTrace;

public class OrderDeliveryAdapter extends BaseAdapter {
    private Context context;
    private List<OrderDeliveryTrace> dataList;
    private LayoutInflater mLayoutInflater;
    private int selectedPosition = -1;
    public OrderDeliveryAdapter(Context context,List<OrderDeliveryTrace> dataList){
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public OrderDeliveryTrace getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // The layout is inflated and its three child views looked up only for a new row; recycled
        // rows reuse the holder from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.item_delivery_info, null);
            viewHolder.imgDelivery = (ImageView) view.findViewById(R.id.img_delivery);
            viewHolder.deliveryContent = (TextView) view.findViewById(R.id.tv_delivery_content);
            viewHolder.deliveryTime = (TextView) view.findViewById(R.id.tv_delivery_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        OrderDeliveryTrace orderDeliveryTrace = dataList.get(i);

        // Highlighting depends only on list position: whatever entry is at index 0 is drawn as the
        // current one.
        if(i==0){
            viewHolder.imgDelivery.setImageResource(R.mipmap.icon_delivery_now);
            viewHolder.deliveryContent.setTextColor(Color.parseColor("#63c153"));
        }else {
            viewHolder.imgDelivery.setImageResource(R.mipmap.icon_delivery_ago);
            viewHolder.deliveryContent.setTextColor(context.getResources().getColor(R.color.textcolor_black));
        }
        // getContext here is the trace entry's text, not an Android Context; getFtime supplies the
        // time label.
        viewHolder.deliveryContent.setText(orderDeliveryTrace.getContext());
        viewHolder.deliveryTime.setText(orderDeliveryTrace.getFtime());

        return view;
    }

    class ViewHolder {
        public ImageView imgDelivery;
        public TextView deliveryContent;
        public TextView deliveryTime;
    }
}
