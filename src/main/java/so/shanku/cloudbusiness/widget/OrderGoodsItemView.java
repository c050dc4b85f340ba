/*
 * Shows one ordered goods line. A row layout is inflated and attached once when the view is built,
 * and fillData later copies a BaseOrderGoodsValue into its name, quantity, spec, price and image
 * widgets. Every constructor runs initView, so the widget fields exist before fillData or
 * setPriceTextColor is called. The original price is drawn struck through beside the discount
 * price, and callers may change the discount price's colour.
 */
package so.shanku.cloudbusiness.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.values.BaseOrderGoodsValue;

public class OrderGoodsItemView extends LinearLayout {

    private Context mContext;

    private TextView goodsNameTv;
    private TextView goodsAmountTv;
    private TextView goodsSkuTv;
    private TextView goodsPriceTv;
    private TextView goodsDiscountPriceTv;
    private ImageView goodsImg,img_supplier_deliver;

    public OrderGoodsItemView(Context context) {
        super(context);
        initView(context);
    }

    public OrderGoodsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderGoodsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        mContext = context;
        // Inflated with a null parent, so the layout root's own layout params are not applied;
        // addView below supplies match-parent width and wrap-content height instead.
        View view = LayoutInflater.from(context).inflate(R.layout.view_order_goods_item, null);


        goodsNameTv = (TextView)view. findViewById(R.id.tv_goods_name);
        goodsAmountTv = (TextView) view.findViewById(R.id.tv_goods_amount);
        goodsSkuTv = (TextView) view.findViewById(R.id.tv_goods_sku);
        goodsPriceTv = (TextView) view.findViewById(R.id.tv_goods_price);
        goodsDiscountPriceTv = (TextView) view.findViewById(R.id.tv_goods_discount_price);

        goodsImg = (ImageView)view. findViewById(R.id.img_goods_pic);
        img_supplier_deliver=view.findViewById(R.id.img_supplier_deliver);

        addView(view,LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


    }

    /**
     * Only the discount price colour changes; the struck-through original price keeps the colour
     * from the layout.
     */
    public void setPriceTextColor(int color){
        goodsDiscountPriceTv.setTextColor(color);
    }

    public void fillData(BaseOrderGoodsValue goodsValue) {

        // goodsValue must be non-null. A non-zero supplier id shows the supplier-delivery icon,
        // and zero hides it with GONE so it takes no space.
        if(goodsValue.getSupplierId()!=0){
            img_supplier_deliver.setVisibility(VISIBLE);

        }else{
            img_supplier_deliver.setVisibility(GONE);

        }

        goodsNameTv.setText(goodsValue.getGoodsName());
        // The amount follows a fixed label, e.g. an amount of 3 shows as 数量：3.
        goodsAmountTv.setText("数量："+goodsValue.getGoodsAmount());
        goodsSkuTv.setText(goodsValue.getGoodsSku());

        float strPrice = goodsValue.getGoodsPrice();
        float strDiscountPrice = goodsValue.getGoodsDiscountPrice();

        goodsPriceTv.setText(GoodsUtils.getAmountStr(strPrice));
        goodsDiscountPriceTv.setText(GoodsUtils.getAmountStr(strDiscountPrice));
        // setFlags replaces every paint flag, so anti-aliasing is set again together with the
        // strike-through.
        goodsPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        if (TextUtils.isEmpty(goodsValue.getGoodsPic())){
            goodsImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_load_default));
        }else {
            // A size suffix is appended to the stored picture address, so pic.jpg is requested as
            // pic.jpg_400x400. The default icon shows while loading and on failure, as it does for
            // an empty address.
            Glide.with(mContext).load(goodsValue.getGoodsPic()+"_400x400").asBitmap()
                    .placeholder(R.mipmap.icon_load_default).error(R.mipmap.icon_load_default).into(goodsImg);
        }
    }

}
