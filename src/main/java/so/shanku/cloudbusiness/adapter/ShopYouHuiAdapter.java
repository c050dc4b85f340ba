/*
 * Lists a shop's shopping-cart promotions, one row per ListBean with a title, content and an
 * action label. setData swaps in a new list and showOnlyOne toggles a collapsed mode, and both
 * call notifyDataSetChanged so the list redraws at once. getCount decides how many rows exist and
 * getView binds each one. A tap on a row's action label opens GoodsListForCouponActivity for that
 * promotion's id.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.GoodsListForCouponActivity;
import so.shanku.cloudbusiness.values.ShoppingCartActivityListBean;

public class ShopYouHuiAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * Starts as an empty list so getCount works before setData is called; setData may replace it
     * with null, which getCount treats as zero rows.
     */
    private List<ShoppingCartActivityListBean.ListBean> mdata = new ArrayList<>();
    /**
     * When true, getCount caps the rows at two: five promotions show as two, while a single
     * promotion still shows as one.
     */
    boolean isShowOnlyone = false;
    private Context context;

    public ShopYouHuiAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setData(List<ShoppingCartActivityListBean.ListBean> mdata) {
        this.mdata = mdata;
        notifyDataSetChanged();
    }

    public List<ShoppingCartActivityListBean.ListBean> getData() {
        return mdata;
    }


    public void showOnlyOne(boolean isShowOnlyone) {
        this.isShowOnlyone = isShowOnlyone;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mdata != null && mdata.size() > 0) {
            if (isShowOnlyone) {
                return (mdata.size() <= 2 ? mdata.size() : 2);
            }
            return mdata.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent. Its child views are looked up once and kept in a
            // ViewHolder stored as the view's tag, so recycled rows skip findViewById.
            convertView = mLayoutInflater.inflate(R.layout.item_view_youhui_content
                    , null);
            // 初始化UI
            holder.item_texttype = (TextView) convertView
                    .findViewById(R.id.item_texttype);
            holder.item_textcontent = (TextView) convertView
                    .findViewById(R.id.item_textcontent);
            holder.red_packet_money_tv = (TextView) convertView
                    .findViewById(R.id.red_packet_money_tv);
            holder.shop_rightarrow = (ImageView) convertView.findViewById(R.id.shop_rightarrow);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShoppingCartActivityListBean.ListBean bean = mdata.get(position);

        // Every branch sets both the label text and the arrow visibility, because a recycled row
        // still carries the previous promotion's state. Any type other than 1 or 2 gets an empty
        // label and an INVISIBLE arrow, which keeps its layout space.
        if (bean.getType() == 1) {
            holder.red_packet_money_tv.setText("去凑单");
            holder.shop_rightarrow.setVisibility(View.VISIBLE);
        } else if (bean.getType() == 2) {
            holder.red_packet_money_tv.setText("再逛逛");
            holder.shop_rightarrow.setVisibility(View.VISIBLE);
        } else {
            holder.red_packet_money_tv.setText("");
            holder.shop_rightarrow.setVisibility(View.INVISIBLE);
        }

        holder.item_textcontent.setText(bean.getContent());

        holder.item_texttype.setText(bean.getTitle());
        holder.item_texttype.setVisibility(View.VISIBLE);
        // A new listener on every bind ties the label to this row's id rather than to the row the
        // recycled view showed before.
        holder.red_packet_money_tv.setOnClickListener(new ClickListener(String.valueOf(bean.getId())));

        return convertView;
    }

    /**
     * Receives the id as text and parses it back to an int, so the target activity reads "aid" as
     * an int extra.
     */
    class ClickListener implements View.OnClickListener {
        private String aid;

        public ClickListener(String aid) {
            this.aid = aid;
        }

        @Override
        public void onClick(View v) {
            context.startActivity(new Intent(context, GoodsListForCouponActivity.class)
                    .putExtra("aid", Integer.parseInt(aid)));
        }
    }

    class ViewHolder {
        public TextView item_texttype;
        public TextView item_textcontent;
        public TextView red_packet_money_tv;
        public ImageView shop_rightarrow;

    }

}
