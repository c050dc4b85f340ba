/*
 * Lists the product categories of one shop. onCreate reads the shop id from the "sid" extra,
 * creates ShopCategoryPresenterImpl and asks it for that shop's data. v_Category later installs
 * the returned list in a new adapter. Tapping a category or the "all" row opens GoodsListActivity
 * with from=4 and a shop id.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.Shop_CategoryAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.ShopCategoryPresenterImpl;
import so.shanku.cloudbusiness.values.ShopCategoryValues;
import so.shanku.cloudbusiness.view.ShopCategoryView;
import so.shanku.cloudbusiness.widget.NotScrollListview;

public class ShopCategory extends BaseActivity implements ShopCategoryView{
    private NotScrollListview categorylist;
    /**
     * Null until v_Category delivers the list; item clicks read from it by position.
     */
    private ArrayList<ShopCategoryValues> categoryList;
    private Shop_CategoryAdapter categoryAdapter;
    private ShopCategoryPresenterImpl shopCategoryPresenter;
    private ImageView img_back;
    /**
     * Shop id from the intent, 0 if missing; used for the request and for the "all" row.
     */
    private int sid;
    private TextView tvTitle;
    private LinearLayout layout_all;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_category);
        Intent intent = getIntent();
        if (intent!=null){
            sid = intent.getIntExtra("sid",0);
        }
        // Views and presenter must exist before getdata sends the request.
        initview();
        initpresenter();
        getdata();
    }

    private void initview() {
        tvTitle = (TextView) findViewById(R.id.btn_search);
        tvTitle.setText("商品分类");
        layout_all = (LinearLayout) findViewById(R.id.layout_all);
        categorylist = (NotScrollListview) findViewById(R.id.categorylist);
        categorylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item clicks can only occur after v_Category has set the adapter, so categoryList
                // is filled by then.
                int categoryId = categoryList.get(position).getId();
                String categoryname = categoryList.get(position).getName();
                // This shop id comes from the clicked category itself, not from the activity's
                // sid.
                int sid = categoryList.get(position).getSid();
                // The category id is sent under both "category" and "scid", together with its name
                // and from=4.
                startActivity(new Intent(ShopCategory.this,GoodsListActivity.class)
                    .putExtra("category",categoryId)
                        .putExtra("categoryName",categoryname)
                        .putExtra("sid",sid)
                        .putExtra("scid",categoryId)
                        .putExtra("from",4)
                );
            }
        });
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCategory.this.finish();
            }
        });
        layout_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends no category id, only the activity's shop id, the "全部分类" title and from=4.
                startActivity(new Intent(mContext,GoodsListActivity.class)
                    .putExtra("categoryName","全部分类")
                        .putExtra("sid",sid)
                        .putExtra("from",4)
                );
            }
        });

    }

    private void getdata() {
        // The presenter takes the shop id as a string.
        shopCategoryPresenter.getShopData(sid+"");
    }

    private void initpresenter() {
        shopCategoryPresenter = new ShopCategoryPresenterImpl(this);
    }

    @Override
    public void v_Category(ArrayList<ShopCategoryValues> list) {
        // Each call replaces the list and builds a new adapter.
        categoryList = list;
        categoryAdapter = new Shop_CategoryAdapter(this,categoryList);
        categorylist.setAdapter(categoryAdapter);
    }

}
