/*
 * Confirms that a product was submitted, using the submit-success layout with its extra title and
 * icon hidden and its two buttons relabeled. One button opens NewStockActivity to upload another
 * product. The other opens MyGoodsListActivity with the sid extra this screen was started with.
 */
package so.shanku.cloudbusiness.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;

/**
 * 商品添加成功的页面
 */
public class ProductAddedSuccessActivity extends BaseActivity {

    private TextView tv_title;
    private TextView title_tv;
    private TextView content_tv;
    private ImageView img_back;
    private ImageView imageview;
    private LinearLayout lxkf_layout;
    private ImageView lxkf_image;
    private TextView lxkf_tv;
    private TextView return_main;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views in this layout get product-specific text and visibility below.
        setContentView(R.layout.activity_submit_successfully);

        imageview = findViewById(R.id.imageview);
        imageview.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_added_success));
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("添加成功");
        title_tv = findViewById(R.id.title_tv);
        title_tv.setVisibility(View.GONE);
        content_tv = findViewById(R.id.content_tv);
        content_tv.setText("商品已提交成功");

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Neither button finishes this screen, so going back from the opened page returns here.
        lxkf_layout = findViewById(R.id.lxkf_layout);
        lxkf_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //继续上传商品
                startActivity(new Intent(mContext, NewStockActivity.class));
            }
        });
        lxkf_image = findViewById(R.id.lxkf_image);
        lxkf_image.setVisibility(View.GONE);
        lxkf_tv = findViewById(R.id.lxkf_tv);
        lxkf_tv.setText("继续上传商品");

        return_main = findViewById(R.id.return_main);
        return_main.setText("查看已传商品");
        return_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看已传商品
                Intent intent = new Intent(mContext, MyGoodsListActivity.class);
                // Forwards the caller's sid; if none was supplied, getStringExtra yields null and
                // that null is put.
                intent.putExtra("sid", getIntent().getStringExtra("sid"));
                startActivity(intent);
            }
        });

    }
}
