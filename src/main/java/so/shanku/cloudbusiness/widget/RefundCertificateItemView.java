/*
 * Row for one refund certificate, filled by setData. setData inflates a fresh item layout, picks
 * the buyer or seller icon and title, and shows the description. If there are pictures it adds a
 * horizontal picture strip, then it appends the row to this layout. The constructors only keep the
 * context, so nothing appears until setData is called, and each further call adds another row.
 */
package so.shanku.cloudbusiness.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.score.adapter.PictureRecyAdapter;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.RefundCertificateValues;

/**
 * Describe：申请退货-凭证页-退货凭证条目
 */
public class RefundCertificateItemView extends LinearLayout {

    private Context mContext;
    private LayoutInflater mInflater;

    public RefundCertificateItemView(Context context) {
        super(context);
        mContext = context;
    }

    public RefundCertificateItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public RefundCertificateItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setData(RefundCertificateValues values){
        mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.item_refund_item_certificate,null);
        ImageView typeImg = view.findViewById(R.id.img_certificate_type);
        TextView titleTv = view.findViewById(R.id.tv_certificate_title);
        TextView contentTv = view.findViewById(R.id.tv_certificate_content);
        RecyclerView picRecy = view.findViewById(R.id.rv_pic_certificate);

        // 1买家  2卖家

        if(values.getFrom()==1){
            // Reached only when from is 1; 2 or any other value takes the seller branch.
            typeImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_buyer));
            titleTv.setText("买家凭证");
        }else {
            typeImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_seller));
            titleTv.setText("卖家凭证");
        }

        contentTv.setText(values.getDesc());
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        picRecy.setLayoutManager(manager);

        // A null or empty image list hides the strip with GONE, so it takes no space.
        if(values.getImage_list() == null || values.getImage_list().size() == 0){
            picRecy.setVisibility(GONE);
        }else {
            picRecy.setVisibility(VISIBLE);
            // The picture adapter gets four fifths of the screen width in integer math, e.g. 1080
            // px gives 864.
            picRecy.setAdapter(new PictureRecyAdapter(mContext,values.getImage_list(),Utils.getScreenWidth(mContext)*4/5));
        }

        // The row was inflated with a null parent, so it gets explicit match-parent params here.
        this.addView(view,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
