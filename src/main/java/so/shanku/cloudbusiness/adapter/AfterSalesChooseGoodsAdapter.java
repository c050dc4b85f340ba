/*
 * Shows the goods of an after-sales request in an ExpandableListView as one group. The group
 * header shows the shop of the first entry, and the children are every entry in the list. Each
 * child row shows a title, price, SKU name and picture, a choose checkbox, and a quantity stepper
 * whose look and behaviour depend on the entry's optional number. Taps write straight into the
 * shared RefundAndRejectValues objects (chosen flag and selected number), then report the change
 * through CheckInterface or ModifyCountInterface. Both callbacks must therefore be set before rows
 * can be tapped.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.values.RefundAndRejectValues;

public class AfterSalesChooseGoodsAdapter extends BaseExpandableListAdapter {

    private Context mcontext;
    /**
     * Shared with the caller as passed in. The adapter reads entries by index for both the header
     * and the children, and mutates those same entries when the user taps.
     */
    private ArrayList<RefundAndRejectValues> mData;

    public AfterSalesChooseGoodsAdapter(Context context, ArrayList<RefundAndRejectValues> data) {
        this.mcontext = context;
        this.mData = data;
    }


    /**
     * Receives checkbox changes. The click handlers call it directly, so setCheckInterface must be
     * called before any checkbox is tapped.
     */
    private CheckInterface checkInterface;
    /**
     * Receives stepper changes for entries whose optional number is above 1.
     * setModifyCountInterface must be called before those buttons are tapped.
     */
    private ModifyCountInterface modifyCountInterface;

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    /**
     * @return 获得店铺数量
     */
    @Override
    public int getGroupCount() {

        // At most one group: 1 when there is any entry, and 0 for a null or empty list, so nothing
        // is shown.
        return mData != null && mData.size() > 0 ? 1 : 0;
    }

    /**
     * @param groupPosition
     * @return 获得每个店铺中的商品数量
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Every entry is a child of the single group, so a list of three entries gives group 0
        // three children.
        return mData.size();
    }

    /**
     * @param groupPosition
     * @return 获得每个店铺数据
     */
    @Override
    public Object getGroup(int groupPosition) {
        // getChildView also calls this with a child position, so it is simply mData.get(index).
        // For the header, index 0 gives the first entry.
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Child data is not served from here; getChildView reads it through
        // getGroup(childPosition) instead.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0 and hasStableIds returns false, so the list cannot use ids
        // to tell rows apart.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 分组显示
     *
     * @param groupPosition
     * @param isExpanded
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder groupViewHolder;
        if (convertView == null) {
            // Inflates the shop header once and keeps its views in the tag, so recycled headers
            // skip findViewById.
            convertView = View.inflate(mcontext, R.layout.item_shopcat_group, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        final RefundAndRejectValues group = (RefundAndRejectValues) getGroup(groupPosition);

        // The logo and name shown here always come from the first entry's shop.
        Glide.with(mcontext)
                .load(group.getRefundRejectShop().getLogo())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(groupViewHolder.shop_icon);
        groupViewHolder.storeName.setText(group.getRefundRejectShop().getName());
        // The group checkbox is hidden, so selection happens only per child, and this adapter
        // never calls checkGroup.
        groupViewHolder.storeCheckBox.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * 每个商品显示的内容
     *
     * @param groupPosition
     * @param childPosition
     * @param isLastChild
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = View.inflate(mcontext, R.layout.adapter_after_sales_choose_goods_child, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Reads the entry by child position through getGroup, because getChild returns null.
        final RefundAndRejectValues childData = (RefundAndRejectValues) getGroup(childPosition);
        if (childData != null) {

            // A non-zero supplier id shows the supplier-delivery icon and the refund note.
            // Otherwise both are hidden, so a recycled row does not keep them from an earlier
            // entry.
            if (childData.getSupplier_id() != 0) {
                childViewHolder.img_supplier_deliver.setVisibility(View.VISIBLE);
                childViewHolder.tv_refund_des.setVisibility(View.VISIBLE);

            } else {
                childViewHolder.img_supplier_deliver.setVisibility(View.GONE);
                childViewHolder.tv_refund_des.setVisibility(View.GONE);
            }

            // Optional number 1: the quantity is fixed at 1, the stepper gets the plain box
            // backgrounds, and its buttons lose their listeners.
            if (childData.getOptionalNumber() == 1) {

                childViewHolder.singleCheckBox.setChecked(childData.isChoosed());

                childViewHolder.deIncrease.setBackground(ContextCompat.getDrawable(mcontext, R.mipmap.icon_left_box));
                childViewHolder.num.setBackground(ContextCompat.getDrawable(mcontext, R.mipmap.icon_middle_box));
                childViewHolder.increase.setBackground(ContextCompat.getDrawable(mcontext, R.mipmap.icon_right_box));

                childViewHolder.num.setTextColor(ContextCompat.getColor(mcontext, R.color.textcolor_gray));

                childViewHolder.num.setText("1");

                // Clearing matters on a recycled row that earlier showed an entry with a larger
                // optional number. Its stepper listeners captured that older entry and would
                // otherwise keep changing it.
                childViewHolder.increase.setOnClickListener(null);
                childViewHolder.deIncrease.setOnClickListener(null);

                // This listener is replaced by the one set after the branches. Both copy the box
                // state into the entry and report it through checkChild.
                childViewHolder.singleCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        childData.setChoosed(((CheckBox) v).isChecked());
                        childViewHolder.singleCheckBox.setChecked(((CheckBox) v).isChecked());
                        checkInterface.checkChild(groupPosition, childPosition, ((CheckBox) v).isChecked());
                    }
                });
            } else if (childData.getOptionalNumber() > 1) {

                // Optional number above 1: the stepper shows the entry's selected number with the
                // active box backgrounds, and both buttons work within the range 1 to the optional
                // number.
                childViewHolder.num.setText(childData.getSelected_num() + "");

                childViewHolder.deIncrease.setBackground(ContextCompat.getDrawable(mcontext, R.mipmap.icon_left_box_1));
                childViewHolder.num.setBackground(ContextCompat.getDrawable(mcontext, R.mipmap.icon_middle_box_1));
                childViewHolder.increase.setBackground(ContextCompat.getDrawable(mcontext, R.mipmap.icon_right_box_1));

                childViewHolder.num.setTextColor(ContextCompat.getColor(mcontext, R.color.textcolor_gray));
                childViewHolder.increase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Upper bound: with an optional number of 3 and 2 selected, a tap raises
                        // the count to 3 and reports 3. The next tap returns here with no change.
                        if (childData.getOptionalNumber() <= childData.getSelected_num()) {
                            return;
                        }

                        childData.setSelected_num(childData.getSelected_num() + 1);
                        childViewHolder.num.setText(childData.getSelected_num() + "");


                        // The current checkbox state is passed along with the new count, so the
                        // callback knows whether this entry is chosen.
                        boolean status = childViewHolder.singleCheckBox.isChecked();
                        modifyCountInterface.doIncrease(groupPosition, childPosition, childData.getSelected_num(), status);
                    }
                });
                childViewHolder.deIncrease.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The lower bound is 1, so decreasing never reaches 0. Only entries with
                        // an optional number of 0 display 0.
                        if (childData.getSelected_num() == 1) {
                            return;
                        }

                        childData.setSelected_num(childData.getSelected_num() - 1);
                        childViewHolder.num.setText(childData.getSelected_num() + "");

                        boolean status = childViewHolder.singleCheckBox.isChecked();
                        modifyCountInterface.doDecrease(groupPosition, childPosition, childData.getSelected_num(), status);
                    }
                });
            }

            // Runs for every non-null entry after the branches, so the checkbox always matches the
            // entry's chosen flag whatever its optional number.
            childViewHolder.singleCheckBox.setChecked(childData.isChoosed());

            // Each bind installs a fresh listener that captures this row's entry and positions, so
            // a recycled checkbox reports for the entry now shown.
            childViewHolder.singleCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    childData.setChoosed(((CheckBox) v).isChecked());
                    childViewHolder.singleCheckBox.setChecked(((CheckBox) v).isChecked());
                    checkInterface.checkChild(groupPosition, childPosition, ((CheckBox) v).isChecked());
                }
            });


        } else {
            // A null entry leaves the row as inflated or recycled, with no texts or picture set.
            return convertView;
        }
        if (childData != null) {

            // Optional number 0: no quantity may be chosen. The selected number is forced to 0 in
            // the entry itself, the count reads 0, and the stepper buttons lose their listeners.
            if (childData.getOptionalNumber() == 0) {

                childData.setSelected_num(0);

                childViewHolder.deIncrease.setBackground(ContextCompat.getDrawable(mcontext, R.mipmap.icon_left_box));
                childViewHolder.num.setBackground(ContextCompat.getDrawable(mcontext, R.mipmap.icon_middle_box));
                childViewHolder.increase.setBackground(ContextCompat.getDrawable(mcontext, R.mipmap.icon_right_box));

                childViewHolder.num.setTextColor(ContextCompat.getColor(mcontext, R.color.textcolor_gray));

                childViewHolder.num.setText("0");

                childViewHolder.increase.setOnClickListener(null);
                childViewHolder.deIncrease.setOnClickListener(null);

                childData.setSelected_num(0);

                childViewHolder.singleCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        childData.setChoosed(((CheckBox) v).isChecked());
                        childViewHolder.singleCheckBox.setChecked(((CheckBox) v).isChecked());
                        checkInterface.checkChild(groupPosition, childPosition, ((CheckBox) v).isChecked());
                    }
                });
            }

        }

        // Title, price, SKU name and picture are bound after the optional-number handling, for
        // every non-null entry.
        childViewHolder.goodsName.setText(childData.getTitle());
        childViewHolder.goodsPrice.setText(GoodsUtils.getAmountStr(childData.getD_price()));
        String url=childData.getMain_pic();
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mcontext)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(childViewHolder.goodsImage);
        } else {
            // Cancels a pending Glide load on the recycled image and blanks it, so no picture from
            // an earlier entry remains.
            Glide.clear(childViewHolder.goodsImage);
            childViewHolder.goodsImage.setImageDrawable(null);
        }
        childViewHolder.goods_size.setText(childData.getSku_key_name());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so the list's own child click does not fire. All
        // interaction goes through the checkbox and stepper views.
        return false;
    }

    /**
     * 组元素绑定器
     */
    static class GroupViewHolder {
        private CheckBox storeCheckBox;
        private TextView storeName;
        private ImageView shop_icon;


        /**
         * Looks up the header views once, for a newly inflated header.
         */
        public GroupViewHolder(View convertView) {
            storeCheckBox = (CheckBox) convertView.findViewById(R.id.store_checkBox);
            storeName = (TextView) convertView.findViewById(R.id.store_name);
            shop_icon = (ImageView) convertView.findViewById(R.id.img_shop);

        }
    }

    /**
     * 子元素绑定器
     */
    static class ChildViewHolder {
        private CheckBox singleCheckBox;
        private ImageView goodsImage;
        private ImageView img_supplier_deliver; // 是否是供应商配送商品
        private TextView tv_refund_des;
        private TextView goodsName;
        private TextView goods_size;
        private TextView goodsPrice;
        private TextView increase;
        private TextView deIncrease;
        private TextView num;


        /**
         * Looks up every child view once. The stepper is made of the reduce, count and increase
         * TextViews.
         */
        public ChildViewHolder(View convertView) {
            singleCheckBox = (CheckBox) convertView.findViewById(R.id.single_checkBox);
            goodsImage = (ImageView) convertView.findViewById(R.id.goods_image);
            img_supplier_deliver = (ImageView) convertView.findViewById(R.id.img_supplier_deliver);
            tv_refund_des = (TextView) convertView.findViewById(R.id.tv_refund_des);
            goodsName = (TextView) convertView.findViewById(R.id.goods_name);
            goods_size = (TextView) convertView.findViewById(R.id.goods_size);
            goodsPrice = (TextView) convertView.findViewById(R.id.goods_price);
            increase = (TextView) convertView.findViewById(R.id.dialog_increaseNum);
            deIncrease = (TextView) convertView.findViewById(R.id.dialog_reduceNum);
            num = (TextView) convertView.findViewById(R.id.dialog_num);

        }
    }

    /**
     * 复选框接口
     */
    public interface CheckInterface {
        /**
         * 组选框状态改变触发的事件
         *
         * @param groupPosition 组元素位置
         * @param isChecked     组元素选中与否
         */
        void checkGroup(int groupPosition, boolean isChecked);

        /**
         * 子选框状态改变时触发的事件
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param isChecked     子元素选中与否
         */
        void checkChild(int groupPosition, int childPosition, boolean isChecked);

    }

    /**
     * 改变数量的接口
     */
    public interface ModifyCountInterface {
        /**
         * 增加操作
         *
         * @param groupPosition     组元素位置
         * @param childPosition     子元素位置
         * @param showCountView     变化后的数量
         * @param isChecked         子元素选中与否
         */
        void doIncrease(int groupPosition, int childPosition, int showCountView, boolean isChecked);

        /**
         * 删减操作
         *
         * @param groupPosition     组元素位置
         * @param childPosition     子元素位置
         * @param showCountView     变化后的数量
         * @param isChecked         子元素选中与否
         */
        public void doDecrease(int groupPosition, int childPosition, int showCountView, boolean isChecked);

    }

}
