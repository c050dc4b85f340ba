/*
 * Shows a supplier's goods in one of several states, chosen by goodsType, which is fixed at
 * construction. Every row loads a resized main picture and the code, hides all four state layouts,
 * and then shows and fills only the layout for its type. Type 1 rows get a pop-up menu, and the
 * row whose menu is open is tracked in showMenuValues. Types 2 and 9 offer revoke and re-apply,
 * and types 4 and 5 show price, sales and a time. Every user action goes to an optional
 * GoodsListAdapterDelegate, so the screen that sets it does the actual work.
 */
package so.shanku.cloudbusiness.business.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.business.values.SupplierGoodsValues;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.Utils;

public class MyGoodsListAdapter extends BaseQuickAdapter<SupplierGoodsValues, BaseViewHolder> {
    private Context context;
    private List<SupplierGoodsValues> dataList;
    /**
     * Set once in the constructor and read on every bind, so all rows of one adapter use the same
     * state layout. Values other than 1, 2, 4, 5 and 9 leave every state layout hidden.
     */
    private int goodsType;
    private GoodsListAdapterDelegate goodsListAdapterDelegate;
    /**
     * The item whose menu is open, or null when none is. It is compared with equals on each bind,
     * so the open menu follows its item rather than a recycled view.
     */
    private SupplierGoodsValues showMenuValues;

    public MyGoodsListAdapter(Context context, List<SupplierGoodsValues> dataList, int goodsType) {
        super(R.layout.item_my_goods_wait_for_sale, dataList);
        this.context = context;
        this.dataList = dataList;
        this.goodsType = goodsType;
    }

    public void setGoodsListAdapterDelegate(GoodsListAdapterDelegate goodsListAdapterDelegate) {
        this.goodsListAdapterDelegate = goodsListAdapterDelegate;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SupplierGoodsValues item) {
        // The appended OSS resize query asks for a copy that fits within 400 by 400 pixels, and
        // asBitmap loads the result as a still bitmap.
        Glide.with(context).load(item.getMain_pic() + "?x-oss-process=image/resize,m_lfit,h_400,w_400").asBitmap().placeholder(R.mipmap.icon_load_default).error(R.mipmap.icon_load_default).into((ImageView) helper.getView(R.id.img_product));
        helper.setText(R.id.tv_product_code, item.getCode());
        // Views are recycled, so all four state layouts are hidden first; the switch below then
        // shows only the one for goodsType.
        helper.getView(R.id.layout_wait_for_check).setVisibility(View.GONE);
        helper.getView(R.id.layout_check).setVisibility(View.GONE);
        helper.getView(R.id.layout_fail).setVisibility(View.GONE);
        helper.getView(R.id.layout_sale).setVisibility(View.GONE);
        helper.getView(R.id.img_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forgets the open menu, so the menu is hidden the next time that item's row is
                // bound.
                showMenuValues = null;
                if (goodsListAdapterDelegate != null) {
                    goodsListAdapterDelegate.lookBigPic(item);
                }
            }
        });
        switch (goodsType) {
            case 1:
                helper.getView(R.id.layout_wait_for_check).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_product_wait_for_check, "已发样品，提交审核");
                ((TextView) helper.getView(R.id.tv_product_wait_for_check)).setBackground(context.getResources().getDrawable(R.drawable.bg_null_gray));
                final View menuLayout = helper.getView(R.id.layout_menu);
                // The menu is shown only for the item recorded as open. Any other row gets it
                // hidden, including a recycled view that last showed the menu for a different
                // item.
                if (showMenuValues != null && showMenuValues.equals(item)) {
                    menuLayout.setVisibility(View.VISIBLE);
                } else {
                    menuLayout.setVisibility(View.GONE);
                }
                // Tapping the menu's own area closes it and forgets the open item.
                menuLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showMenuValues = null;
                        menuLayout.setVisibility(View.GONE);
                    }
                });
                helper.getView(R.id.tv_change_main).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showMenuValues = null;
                        if (goodsListAdapterDelegate != null) {
                            goodsListAdapterDelegate.changeMainPicture(item);
                        }
                    }
                });
                helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showMenuValues = null;
                        if (goodsListAdapterDelegate != null) {
                            goodsListAdapterDelegate.deleteGoods(item);
                        }
                    }
                });
                // Opens this row's menu and records its item, so a later bind of the same item
                // keeps the menu showing.
                helper.getView(R.id.img_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        menuLayout.setVisibility(View.VISIBLE);
                        showMenuValues = item;
                    }
                });
                // This label forwards to setGoodsDelivery; it does not open the menu.
                helper.getView(R.id.tv_product_wait_for_check).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (goodsListAdapterDelegate != null) {
                            goodsListAdapterDelegate.setGoodsDelivery(item);
                        }
                    }
                });
                break;
            case 2:
                // The revoke area sits inside layout_check, so it can be reached only in this
                // state, and its tap goes to revokeGoods.
                helper.getView(R.id.layout_check).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.tv_product_check)).setText("审核中");
                ((LinearLayout) helper.getView(R.id.layout_revoke_check)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (goodsListAdapterDelegate != null) {
                            goodsListAdapterDelegate.revokeGoods(item);
                        }
                    }
                });
                break;
            case 9:
                // The failure reason comes straight from getValidate_info, and the re-apply button
                // forwards to recheck.
                helper.getView(R.id.layout_fail).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.tv_product_fail_reason)).setText(item.getValidate_info());
                ((TextView) helper.getView(R.id.tv_apply_check_again)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (goodsListAdapterDelegate != null) {
                            goodsListAdapterDelegate.recheck(item);
                        }
                    }
                });
                break;
            case 4:
                helper.getView(R.id.layout_sale).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.tv_product_price)).setText("售价：" + '\u00A5' + GoodsUtils.getAmountStr(item.getPrice()));
                ((TextView) helper.getView(R.id.tv_product_sale_num)).setText("销量：" + item.getSale_count());
                ((TextView) helper.getView(R.id.tv_product_sale_time)).setText("停售时间：" + Utils.stringToDate(item.getValidate_time()));
                break;
            case 5:
                helper.getView(R.id.layout_sale).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.tv_product_price)).setText("售价：" + GoodsUtils.getAmountStr(item.getPrice()));
                ((TextView) helper.getView(R.id.tv_product_sale_num)).setText("销量：" + item.getSale_count());
                ((TextView) helper.getView(R.id.tv_product_sale_time)).setText("出售时间：" + Utils.stringToDate(item.getValidate_time()));
                break;
        }
    }

    /**
     * Callbacks for the row actions. Each is invoked only when a delegate has been set, and it
     * receives the row's item.
     */
    public interface GoodsListAdapterDelegate {
        void recheck(SupplierGoodsValues value);

        void deleteGoods(SupplierGoodsValues value);

        void changeMainPicture(SupplierGoodsValues value);

        void setGoodsDelivery(SupplierGoodsValues value);

        void revokeGoods(SupplierGoodsValues value);

        void lookBigPic(SupplierGoodsValues value);
    }
}
