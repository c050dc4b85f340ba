/*
 * Hosts ShopCartFragment as this screen's only content and adds it only when the activity is first
 * created.
 */
package so.shanku.cloudbusiness.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.fragment.ShopCartFragment;

/**
 * 购物车页：单独打开的 ShopCartFragment。参数 "type" 为 "ShopCartActivity" 时购物车显示返回键，
 * "去逛逛"关闭本页。
 */
public class ShopCartActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        // After a restart the fragment manager restores the fragment with its arguments.
        if (savedInstanceState == null) {
            ShopCartFragment fragment = new ShopCartFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "ShopCartActivity");
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_shop_cart_fragment, fragment).commit();
        }
    }
}
