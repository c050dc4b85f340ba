/*
 * Shopping-cart screen that loads the signed-in user's cart from the server, or from the local
 * cache when offline, and lets the user select, re-count, delete and check out goods while it
 * shows totals, promotion discounts and a red packet. A load goes from getData to v_onGetSuccess,
 * which fills groups and childs, then to getInvalidList, whose callbacks append invalid shops
 * under negative shop ids before initEvents and doCheckAll rebuild the list. Selection changes run
 * calculateTotalPrice, then calculateDiscount, which posts the selected goods for a server
 * calculation answered in v_calcSuccess or v_calcFailure, and both of those end in
 * calculatePayPrice. Red packets arrive separately in getDataSuccess, which picks a default packet
 * and also ends in calculatePayPrice. All these steps share groups, childs, the selection map,
 * totalPrice, discountMoney and selectRedPacketValue, so the shown pay price is only current once
 * calculateTotalPrice and then calculatePayPrice have run.
 */
package so.shanku.cloudbusiness.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.ConfirmOrderActivity;
import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.activity.LoginActivity;
import so.shanku.cloudbusiness.activity.MainActivity;
import so.shanku.cloudbusiness.adapter.ShopYouHuiAdapter;
import so.shanku.cloudbusiness.adapter.ShopcatAdapter;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.base.BaseFragment;
import so.shanku.cloudbusiness.presenter.RedPacketListPresenterImpl;
import so.shanku.cloudbusiness.presenter.ShopCartPresenterImpl;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.GoodsInfo;
import so.shanku.cloudbusiness.values.ShopCartListvValues;
import so.shanku.cloudbusiness.values.ShoppingCartActivityListBean;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.StoreInfo;
import so.shanku.cloudbusiness.values.UserRedPacketValue;
import so.shanku.cloudbusiness.view.RedPacketListView;
import so.shanku.cloudbusiness.view.ShopCartView;
import so.shanku.cloudbusiness.widget.ChooseRedPacketDialog;

/**
 * 购物车
 */
public class ShopCartFragment extends BaseFragment implements View.OnClickListener, ShopcatAdapter.CheckInterface,
        ShopcatAdapter.ModifyCountInterface, ShopcatAdapter.ClearInvalidInterface, ShopCartView, RedPacketListView {

    private Context mContext;
    private View rootView;
    private ExpandableListView mExpandableListView;
    private CheckBox allCheckBox;
    private TextView totalNumTv;
    private TextView totalPriceTv;
    private TextView payPriceTv;
    private TextView discountAmountTv;
    private TextView goPayTv;
    private TextView delGoodsTv;
    private LinearLayout shopCartLayout;
    private RelativeLayout emptyLayout;
    private RelativeLayout unLoginLayout;
    private TextView loginTv;
    private TextView btnGoToShop;
    private TextView redPacketTv;
    private RelativeLayout moreDiscountLayout;
    private Button editBtn;
    private ImageView backImg;
    private ImageView moreDiscountImg;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    private ListView discountListView;
    private LinearLayout discountLayout;
    /**
     * The discount panel's own LayoutParams object, read once in initView; hideMoreDiscount and
     * showMoreDiscount change its height in place and then reapply it.
     */
    private ViewGroup.LayoutParams params;

    /**
     * Amount left to pay after the promotion discount and the red packet are subtracted from
     * totalPrice, clamped at zero by calculatePayPrice.
     */
    private float mPayPrice = 0.00f;
    /**
     * Sum of the amounts of every valid item, selected or not; shown in the title and posted on
     * EventBus by calculateTotalPrice.
     */
    private int mTotalCount = 0;

    // 是结算还是编辑
    private boolean bPayMode = true;

    /**
     * Sum of d_price times amount over the selected valid items, rebuilt from zero by
     * calculateTotalPrice.
     */
    private float totalPrice;
    /**
     * Promotion discount from the server calculation; calculateTotalPrice resets it to zero and
     * v_calcSuccess fills it again.
     */
    private float discountMoney = 0;

    // 是否展开活动列表
    private boolean bOpenMoreDiscount = false;

    // 购物车列表数据
    private ArrayList<ShopCartListvValues> groups = new ArrayList<ShopCartListvValues>();
    /**
     * Maps a shop name to the name of a selected product in that shop, rebuilt on every total
     * calculation; with several selected goods in one shop only the last one visited stays.
     */
    private HashMap<String, Object> mapGroupSelected = new HashMap<>();

    private ShopcatAdapter adapter;
    private ShopYouHuiAdapter discountAdapter;
    /**
     * Shown while deletions run; the load callbacks dismiss it once the cart has been reloaded.
     */
    private ProgressDialog pd = null;

    /**
     * Selected goods encoded for checkout as gid^^amount[^^sku] entries joined by $$$; built in
     * calculateTotalPrice and sent as the "cid" extra.
     */
    private String cartStr;   //购物车的数据

    private RedPacketListPresenterImpl presenter;       //获取红包信息Presenter

    /**
     * Keyed by gid, so two SKUs of one goods share a single entry; each value holds gid, price and
     * amount and the set of values is sent as the red-packet query.
     */
    private Map<String, JSONObject> map = new HashMap<>();      //记录选中的商品
    private UserRedPacketValue selectRedPacketValue;    //选中的红包
    private ChooseRedPacketDialog redPacketDialog;
    /**
     * Stays null until the first red-packet response; null or empty makes the header read "无可用红包".
     */
    private List<UserRedPacketValue> redPacketValues = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shopping_cart, container, false);
        mContext = getActivity();

        // initView must run before initDiscountHeaderView, because the header is attached to
        // discountListView, which initView looks up.
        initView();
        initDiscountHeaderView();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the views exist, because initData may reveal backImg.
        initData();

    }

    private void initData() {
        // Registered here and unregistered in onDestroy, so the fragment receives events for its
        // whole life between those two calls.
        EventBus.getDefault().register(this);
        presenter = new RedPacketListPresenterImpl(this);
        shopCartPresenter = new ShopCartPresenterImpl(this, this);
        if (getArguments() != null) {
            String type = getArguments().getString("type");
            if (type != null) {
                // Only when the caller passes type "ShopCartActivity" does the back arrow appear;
                // tapping it finishes the host activity.
                if (type.equals("ShopCartActivity")) {
                    backImg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cart on every resume while logged in; when logged out only the login prompt
        // is shown and no request is made.
        if (Utils.isLogin()) {
            unLoginLayout.setVisibility(View.GONE);
            getData();
        } else {
            shopCartLayout.setVisibility(View.GONE);
            editBtn.setVisibility(View.GONE);
            unLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        pd = new ProgressDialog(getContext());
        moreDiscountImg = (ImageView) rootView.findViewById(R.id.shop_rightarrow);
        backImg = (ImageView) rootView.findViewById(R.id.img_back);
        moreDiscountLayout = (RelativeLayout) rootView.findViewById(R.id.layout_more_discount);
        mExpandableListView = (ExpandableListView) rootView.findViewById(R.id.listView);
        allCheckBox = (CheckBox) rootView.findViewById(R.id.cb_all);
        allCheckBox.setOnClickListener(this);
        totalPriceTv = (TextView) rootView.findViewById(R.id.tv_total_price);
        payPriceTv = (TextView) rootView.findViewById(R.id.tv_pay_price);
        discountAmountTv = (TextView) rootView.findViewById(R.id.tv_discount_amount);

        goPayTv = (TextView) rootView.findViewById(R.id.tv_pay);
        goPayTv.setOnClickListener(this);

        delGoodsTv = (TextView) rootView.findViewById(R.id.tv_delete);
        delGoodsTv.setOnClickListener(this);
        shopCartLayout = (LinearLayout) rootView.findViewById(R.id.layout_shop_cart);
        editBtn = (Button) rootView.findViewById(R.id.actionBar_edit);
        editBtn.setOnClickListener(this);
        totalNumTv = (TextView) rootView.findViewById(R.id.shoppingcat_num);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.layout_empty_shopcart);
        unLoginLayout = (RelativeLayout) rootView.findViewById(R.id.layout_unlogin_shopcart);
        loginTv = (TextView) rootView.findViewById(R.id.unlogin_textlogin);
        btnGoToShop = (TextView) rootView.findViewById(R.id.btn_go_to_shop);
        btnGoToShop.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh reuses getData; the refresh spinner is stopped in the load callbacks,
        // not here.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
        refreshHeard = (ClassicsHeader) rootView.findViewById(R.id.refreshLayout_Heard);

        moreDiscountLayout.setOnClickListener(this);
        backImg.setOnClickListener(this);

        discountListView = (ListView) rootView.findViewById(R.id.listView_discount);
        discountLayout = (LinearLayout) rootView.findViewById(R.id.layout_discount);
        // Kept as a field so the later height changes mutate this same object before it is set
        // back on discountLayout.
        params = discountLayout.getLayoutParams();
        discountAdapter = new ShopYouHuiAdapter(getContext());
        discountListView.setAdapter(discountAdapter);
    }

    private void initDiscountHeaderView() {
        // Inflated without a parent and added as the first row of the discount list; this local
        // rootView shadows the fragment field.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_youhui, null);
        redPacketTv = (TextView) rootView.findViewById(R.id.red_packet_money_tv);

        discountListView.addHeaderView(rootView);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser opens only when at least one red packet has been loaded; otherwise a
                // toast invites the user to get one.
                if (redPacketValues != null && redPacketValues.size() > 0) {
                    showRedPacketDialog();
                } else {
                    ToastUtils.toastText("您还没有红包，快去领取吧~");
                }
            }
        });
    }

    private void getData() {

        // The cache is handed over before either branch, so the presenter holds it on both the
        // offline and the online path.
        shopCartPresenter.setaCache(aCache);

        if (!Utils.isNetWorkConnected(getContext())) {
            // 无网络时使用缓存的购物车数据
            try {
                // Offline, the cart is rebuilt from the entry stored under "shopcartfragment";
                // with no entry nothing happens, and red packets are not requested at all.
                JSONObject jsonObject = aCache.getAsJSONObject("shopcartfragment");
                if (jsonObject != null) {
                    shopCartPresenter.getShopCartList(jsonObject);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            // Online, the cart list and the red-packet list are requested separately and answered
            // in v_onGetSuccess and getDataSuccess respectively.
            shopCartPresenter.onGetShopCartList(BaseApi.URL_GET_SHOP_CART_LIST);
            presenter.getRedPacketList(1, "", -1);
        }
    }

    /**
     * @function 购物车列表栏条目，使用ExpandableListView，初始化列表
     */
    private void initEvents() {
        // No valid or invalid shops at all: show the empty layout instead of building an adapter.
        if (groups == null || groups.size() == 0) {
            clearCart();
            return;
        }

        shopCartLayout.setVisibility(View.VISIBLE);
        editBtn.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // A fresh adapter is created on every load, with this fragment as its listener for check
        // changes, count changes and clearing invalid goods.
        adapter = new ShopcatAdapter(mContext);
        adapter.setCheckInterface(this);
        adapter.setModifyCountInterface(this);
        adapter.setClearInvalidInterface(this);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setAdapter(adapter);

        // Tapping a goods row opens its detail page, passing the gid as "id"; returning false
        // leaves default click handling in place.
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                GoodsInfo info = groups.get(groupPosition).getCart_list().get(childPosition);
                String goodsId = info.getGid();
                Intent intent1 = new Intent(getContext(), GoodsDetailsActivity.class);
                intent1.putExtra("id", goodsId);
                startActivity(intent1);
                return false;
            }
        });
    }

    private void clearCart() {
        totalNumTv.setText("购物车(0)");
        // Posts an empty string, where calculateTotalPrice posts the item count as a string.
        EventBus.getDefault().post("");
        shopCartLayout.setVisibility(View.GONE);
        editBtn.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }


    /**
     * @function 删除操作, 删除选中的商品
     */
    private void doDelete() {
        // Deletion needs the network; without it nothing is changed locally either.
        if (!Utils.isNetWorkConnected(getContext())) {
            ToastUtils.toastText("无法连接网络,请检查网络设置");
            return;
        }
        List<StoreInfo> toBeDeleteGroups = new ArrayList<StoreInfo>();
        for (int i = 0; i < groups.size(); i++) {
            ShopCartListvValues group = groups.get(i);
            if (group.getShop().isChoosed()) {
                toBeDeleteGroups.add(group.getShop());
            }

            // Invalid shops were stored under the negated shop id, so an invalid shop 12 is looked
            // up as -12 and a valid one as 12.
            List<GoodsInfo> toBeDeleteProducts = childs.get(group.isInvalid() ? -group.getShop().getId() : group.getShop().getId());
            // The progress dialog is shown for every shop visited, even one with nothing selected,
            // and stays up until a reload callback dismisses it.
            pd.show();
            pd.setTitle("删除中...");
            // One delete request goes out per selected item; a successful deletion is reported
            // through v_onDelSuccess, which reloads the whole cart.
            for (int j = 0; j < toBeDeleteProducts.size(); j++) {
                if (toBeDeleteProducts.get(j).isChoosed()) {
                    shopCartPresenter.onDeleteGoods(BaseApi.URL_SHOP_CART_DELETE,
                            toBeDeleteProducts.get(j).getGid(), toBeDeleteProducts.get(j).getSku_key_name());
                }
            }
        }
    }

    /**
     * 判断购物车是不是有商品勾选(结算,删除时)
     */
    private boolean isSelectGoods() {
        // True as soon as any shop flag or any item flag is set, invalid shops included; a chosen
        // shop counts even if none of its items is chosen.
        for (int i = 0; i < groups.size(); i++) {
            ShopCartListvValues group = groups.get(i);
            if (group.getShop().isChoosed()) {
                return true;
            }
            List<GoodsInfo> childs = this.childs.get(group.isInvalid() ? -group.getShop().getId() : group.getShop().getId());
            for (int j = 0; j < childs.size(); j++) {
                if (childs.get(j).isChoosed()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void v_onDelSuccess() {
        getData();
    }

    @Override
    public void v_calcSuccess(List<ShoppingCartActivityListBean> discountList) {
        // A successful calculation lifts any earlier DISCOUNT_AMOUNT block on checkout.
        isDiscountAmount = false;
        discountMoney = 0f;
        List<ShoppingCartActivityListBean.ListBean> discountData = new ArrayList<>();
        // Each activity adds its fixed money and its ratio money; for example one activity with 10
        // and 0 and another with 0 and 5.5 give discountMoney 15.5, and their rows are merged for
        // the discount list.
        if (discountList != null && discountList.size() > 0) {
            for (int i = 0; i < discountList.size(); i++) {
                if (discountList.get(i).getdata() != null) {
                    discountData.addAll(discountList.get(i).getdata());
                }
                discountMoney += discountList.get(i).getCurrent().getMoney() +
                        discountList.get(i).getCurrent().getRatio_money();
            }
        }
        discountAdapter.setData(discountData);

        // preferential decides whether the more toggle is visible; hideMoreDiscount, called after
        // it, always leaves the list collapsed to one row.
        preferential();
        hideMoreDiscount();

        calculatePayPrice();
    }

    /**
     * Set when the server calculation fails with DISCOUNT_AMOUNT; while true the pay button only
     * shows discoutAmountMsg.
     */
    private boolean isDiscountAmount;
    private String discoutAmountMsg;

    @Override
    public void v_calcFailure(StatusValues statusValues) {
        // Other error codes leave the flag unchanged, and discountMoney keeps the zero set by
        // calculateTotalPrice, so the pay price is computed without any promotion.
        if (TextUtils.equals(statusValues.getError(), "DISCOUNT_AMOUNT")) {
            isDiscountAmount = true;
            discoutAmountMsg = statusValues.getError_message();
        }
        calculatePayPrice();
    }

    /**
     * 优惠活动处理
     */
    private void preferential() {
        // More than two activity rows need the expand toggle; with two or fewer every row fits the
        // collapsed panel.
        if (discountAdapter.getData().size() > 2) {
            discountAdapter.showOnlyOne(false);
            moreDiscountLayout.setVisibility(View.VISIBLE);
        } else {
            discountAdapter.showOnlyOne(true);
            moreDiscountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据店铺分组状态判断是否选择了所有店铺
     */
    private boolean isCheckAll() {
        // With no groups this returns true. Shops of invalid goods are skipped, as in doCheckAll.
        for (ShopCartListvValues group : groups) {
            if (!group.isInvalid() && !group.getShop().isChoosed())
                return false;
        }
        return true;
    }

    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {
        // Looks the goods up under the positive shop id, then sets every item of that shop to the
        // group's new state.
        StoreInfo group = groups.get(groupPosition).getShop();
        List<GoodsInfo> childs = this.childs.get(group.getId());
        for (int i = 0; i < childs.size(); i++) {
            childs.get(i).setChoosed(isChecked);
        }
        // Recomputes totals but leaves the red-packet selection map as it is.
        if (isCheckAll()) {
            allCheckBox.setChecked(true);//全选
        } else {
            allCheckBox.setChecked(false);//全未选
        }

        calculateTotalPrice();
    }


    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
        boolean allChildSameState = true; // 判断改组下面的所有子元素是否是同一种状态
        StoreInfo group = groups.get(groupPosition).getShop();
        List<GoodsInfo> childs = this.childs.get(group.getId());
        // The tapped item is included in the comparison, so the shop flag follows it only when
        // that item already carries the new state; with three goods, ticking the last while the
        // other two are ticked checks the shop.
        for (int i = 0; i < childs.size(); i++) {
            if (childs.get(i).isChoosed() != isChecked) {
                allChildSameState = false;
                break;
            }
        }

        if (allChildSameState) {
            group.setChoosed(isChecked);// 如果所有子元素状态相同，那么对应的组元素被设为这种统一状态
        } else {
            group.setChoosed(false);// 否则，组元素一律设置为未选中状态
        }

        if (isCheckAll()) {
            allCheckBox.setChecked(true);// 全选
        } else {
            allCheckBox.setChecked(false);// 全未选
        }
        // Adds or removes only the tapped item in the selection map, then rebuilds the query from
        // all remaining entries.
        JSONObject object = new JSONObject();
        GoodsInfo info = groups.get(groupPosition).getCart_list().get(childPosition);
        if (isChecked) {
            try {
                object.put("gid", info.getGid());
                object.put("price", info.getPrice());
                object.put("amount", info.getAmount());
                map.put(info.getGid(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            map.remove(info.getGid());
        }

        JSONArray array = new JSONArray();
        for (String key : map.keySet()) {
            array.put(map.get(key));
        }

        // Re-queries red packets for the current selection; getDataSuccess then picks the default
        // packet again.
        presenter.getRedPacketList(1, array, -1);

        adapter.notifyDataSetChanged();
        calculateTotalPrice();
    }

    /**
     * 增加商品数量
     */
    @Override
    public void doIncrease(int groupPosition, int childPosition, View showCountView,
                           boolean isChecked) {
        // The count is changed locally and on screen first, then the server gets a delta of "1"
        // for this gid and SKU.
        GoodsInfo product = (GoodsInfo) adapter.getChild(groupPosition, childPosition);
        int currentCount = product.getAmount();
        currentCount++;
        product.setAmount(currentCount);
        ((TextView) showCountView).setText(String.valueOf(currentCount));
        adapter.notifyDataSetChanged();
        calculateTotalPrice();

        shopCartPresenter.onSetGoodsAmount(BaseApi.URL_ADD_TO_SHOP_CART, product.getGid(), String.valueOf(1),
                product.getSku_key_name());
    }

    /**
     * 减少数量
     */
    @Override
    public void doDecrease(int groupPosition, int childPosition, View showCountView,
                           boolean isChecked) {
        GoodsInfo product = (GoodsInfo) adapter.getChild(groupPosition, childPosition);
        int currentCount = product.getAmount();
        // An amount of 1 is the floor: the request is refused with a toast and nothing changes.
        if (currentCount == 1) {
            ToastUtils.toastText("受不了了，宝贝不能再减少了哦!");
            return;
        }
        currentCount--;
        product.setAmount(currentCount);
        ((TextView) showCountView).setText("" + currentCount);
        adapter.notifyDataSetChanged();
        calculateTotalPrice();

        // Decreasing uses the same add-to-cart endpoint with a delta of "-1".
        shopCartPresenter.onSetGoodsAmount(BaseApi.URL_ADD_TO_SHOP_CART, product.getGid(), String.valueOf(-1),
                product.getSku_key_name());
    }

    @Override
    public void childDelete(int groupPosition, int childPosition) {

        // Removes the item from the list stored in childs for this shop; once that list is empty
        // the shop row itself is dropped from groups.
        StoreInfo group = groups.get(groupPosition).getShop();
        List<GoodsInfo> childs = this.childs.get(group.getId());
        childs.remove(childPosition);
        if (childs.size() == 0) {
            groups.remove(groupPosition);
        }
        adapter.notifyDataSetChanged();
        calculateTotalPrice();
    }

    @Override
    public void clearInvalid(String gid, String sku_key_name) {
        if (!Utils.isNetWorkConnected(getContext())) {
            ToastUtils.toastText("无法连接网络,请检查网络设置");
            return;
        }
        // An empty gid or SKU means clear every invalid item; otherwise only the given gid and SKU
        // are deleted.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(sku_key_name)) {
            // 清空全部失效商品
            List<StoreInfo> toBeDeleteGroups = new ArrayList<StoreInfo>();
            for (int i = 0; i < groups.size(); i++) {
                ShopCartListvValues group = groups.get(i);
                if (group.isInvalid()) {
                    toBeDeleteGroups.add(group.getShop());
                }
                // Every shop is visited, but only items flagged invalid are deleted, using the
                // same negative-id lookup as doDelete.
                List<GoodsInfo> toBeDeleteProducts = childs.get(group.isInvalid() ? -group.getShop().getId() : group.getShop().getId());
                pd.show();
                pd.setTitle("删除中...");
                for (int j = 0; j < toBeDeleteProducts.size(); j++) {
                    if (toBeDeleteProducts.get(j).isInvalid()) {
                        shopCartPresenter.onDeleteGoods(BaseApi.URL_SHOP_CART_DELETE,
                                toBeDeleteProducts.get(j).getGid(), toBeDeleteProducts.get(j).getSku_key_name());
                    }
                }
            }
        } else {
            shopCartPresenter.onDeleteGoods(BaseApi.URL_SHOP_CART_DELETE,
                    gid, sku_key_name);
        }

    }

    @Override
    public void doUpdate(int groupPosition, int childPosition, View showCountView,
                         boolean isChecked) {
        // Only refreshes the shown count and totals from the item's current amount; no request is
        // sent.
        GoodsInfo product = (GoodsInfo) adapter.getChild(groupPosition, childPosition);
        int currentCount = product.getAmount();
        ((TextView) showCountView).setText(String.valueOf(currentCount));
        adapter.notifyDataSetChanged();
        calculateTotalPrice();
    }


    /**
     * 全选和反选
     */
    private void doCheckAll() {
        // Applies the select-all checkbox state to every valid shop and its items; invalid shops
        // keep their flags.
        for (int g = 0; g < groups.size(); g++) {
            if (groups.get(g).isInvalid()) {
                continue;
            }
            StoreInfo group = groups.get(g).getShop();
            group.setChoosed(allCheckBox.isChecked());
            List<GoodsInfo> childs = this.childs.get(group.getId());
            for (int i = 0; i < childs.size(); i++) {
                childs.get(i).setChoosed(allCheckBox.isChecked());
            }
        }

        // The adapter is still null if no load has built one yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        JSONObject object = null;

        // This loop visits every valid group's goods to rebuild the red-packet selection to match
        // the select-all state.
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).isInvalid()) {
                continue;
            }
            for (GoodsInfo info : groups.get(i).getCart_list()) {
                // Checking adds every valid item under its gid; unchecking removes those gids,
                // leaving invalid goods out of the red-packet query either way.
                if (allCheckBox.isChecked()) {
                    try {
                        object = new JSONObject();
                        object.put("gid", info.getGid());
                        object.put("price", info.getPrice());
                        object.put("amount", info.getAmount());
                        map.put(info.getGid(), object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    map.remove(info.getGid());
                }
            }
        }

        JSONArray array = new JSONArray();
        for (String key : map.keySet()) {
            array.put(map.get(key));
        }

        // Re-queries red packets for the new selection, then recomputes totals.
        presenter.getRedPacketList(1, array, -1);

        calculateTotalPrice();
    }

    /**
     * 统计操作<br>
     * 1.先清空全局计数器<br>
     * 2.遍历所有子元素，只要是被选中状态的，就进行相关的计算操作<br>
     * 3.给底部的textView进行数据填充
     */
    private void calculateTotalPrice() {
        // 计算总价，按货号计算
        totalPrice = 0.00f;
        // The promotion discount is dropped until the server calculation answers, so until then
        // the pay price is the total minus the red packet.
        discountMoney = 0.00f;
        mTotalCount = 0;
        cartStr = "";
        mapGroupSelected.clear();
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).isInvalid()) {
                continue;
            }

            StoreInfo group = groups.get(i).getShop();

            List<GoodsInfo> childs = this.childs.get(group.getId());

            for (int j = 0; j < childs.size(); j++) {
                GoodsInfo product = childs.get(j);
                // The title count includes unselected items; only selected ones feed cartStr and
                // totalPrice.
                mTotalCount += product.getAmount();

                if (product.isChoosed()) {
                    // 商品选中
                    mapGroupSelected.put(group.getName(), product.getName());

                    // Entries are joined by $$$; for example gid 5 amount 2 SKU "red" and gid 7
                    // amount 1 without SKU give "5^^2^^red$$$7^^1".
                    if (!TextUtils.isEmpty(cartStr)) {
                        cartStr += "$$$";
                    }
                    if (!TextUtils.isEmpty(product.getSku_key_name())) {
                        cartStr += product.getGid() + "^^" +
                                product.getAmount() + "^^" + product.getSku_key_name();
                    } else {
                        cartStr += product.getGid() + "^^" + product.getAmount();
                    }
                    // Priced with the goods' d_price; for example 10.5 times amount 2 adds 21 to
                    // totalPrice.
                    totalPrice += product.getGoods().getD_price() * product.getAmount();
                }
            }
        }
        // groups becomes empty here after childDelete removed the last shop; the selected red
        // packet is dropped and no price is shown.
        if (groups.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            shopCartLayout.setVisibility(View.GONE);
            editBtn.setVisibility(View.GONE);
            selectRedPacketValue = null;
            return;
        }
        totalNumTv.setText("购物车(" + mTotalCount + ")");
        EventBus.getDefault().post(mTotalCount + "");
        totalPriceTv.setText(GoodsUtils.getAmountStr(totalPrice));

        // The adapter receives the shared groups and childs, and every shop is expanded so its
        // goods are visible.
        adapter.setData(groups, childs);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mExpandableListView.expandGroup(i);//初始化时，默认二级列表要展开
        }

        // Nothing selected: the discount list is cleared and the pay price computed locally,
        // without a server calculation.
        if (totalPrice == 0) {
            discountAdapter.getData().clear();
            discountAdapter.notifyDataSetChanged();
            hideMoreDiscount();
            preferential();
            calculatePayPrice();
        } else {
            calculateDiscount();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_all:
                doCheckAll();
                break;
            case R.id.actionBar_edit:
                // Flipping the mode and then calling both helpers leaves every shop's editor flag
                // matching the new mode.
                bPayMode = !bPayMode;
                setActionBarEditor();
                changeEditMode();
                break;
            case R.id.tv_pay:
                // Checkout checks in order: something selected, network available, no
                // DISCOUNT_AMOUNT block; only then is the order screen opened.
                if (!isSelectGoods()) {
                    ToastUtils.toastText("您还没有选择宝贝哦!");
                    return;
                }
                if (!Utils.isNetWorkConnected(getContext())) {
                    ToastUtils.toastText("无法连接网络,请检查网络设置");
                    return;
                }
                if (isDiscountAmount) {
                    ToastUtils.toastText(discoutAmountMsg);
                    return;
                }
                Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                // The order screen receives the selection as the cartStr built by
                // calculateTotalPrice, with type "cart".
                intent.putExtra("cid", cartStr);
                intent.putExtra("type", "cart");
                startActivity(intent);
                break;
            case R.id.tv_delete:
                if (!isSelectGoods()) {
                    ToastUtils.toastText("请选择要删除的宝贝!");
                    return;
                }
                // 删除
                AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                dialog.setMessage("确认要删除该商品吗?");
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDelete();
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.show();
                break;
            case R.id.layout_more_discount:
                // 更多优惠活动
                if (bOpenMoreDiscount) {
                    hideMoreDiscount();
                } else {
                    showMoreDiscount();
                }
                break;
            case R.id.img_back:
                getActivity().finish();
                break;
            case R.id.btn_go_to_shop:
                // With arguments, only type "ShopCartActivity" finishes the host and any other
                // type does nothing; without arguments the host is cast to MainActivity and
                // switched to tab 0.
                if (getArguments() != null) {
                    String type = getArguments().getString("type");
                    if (type != null) {
                        if (type.equals("ShopCartActivity")) {
                            getActivity().finish();
                        }
                    }
                } else {
                    ((MainActivity) getActivity()).toCatgary(0);
                }
                break;
            case R.id.unlogin_textlogin:
                // Opens login tagged with from "shopcart"; the cart reloads in onResume when the
                // user comes back logged in.
                Intent mIntent = new Intent(mContext, LoginActivity.class);
                mIntent.putExtra("from", "shopcart");
                startActivity(mIntent);
                break;
        }
    }

    /**
     * 设置列表高度
     */
    private void hideMoreDiscount() {
        // Collapses the panel: no rows give 40 dp, one row 80 dp, two or more 120 dp.
        moreDiscountImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_more_up));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) refreshLayout.getLayoutParams();
        switch (discountAdapter.getData().size()) {
            case 0:
                params.height = Utils.dip2px(getContext(), 40);
                // The refresh layout gets its own unchanged params back; only the discount panel's
                // height changes.
                refreshLayout.setLayoutParams(layoutParams);
                break;
            case 1:
                refreshLayout.setLayoutParams(layoutParams);
                params.height = Utils.dip2px(getContext(), 80);
                break;
            case 2:
                refreshLayout.setLayoutParams(layoutParams);
                params.height = Utils.dip2px(getContext(), 120);
                break;
            default:
                refreshLayout.setLayoutParams(layoutParams);
                params.height = Utils.dip2px(getContext(), 120);
                break;
        }

        discountLayout.setLayoutParams(params);

        // Marks the panel collapsed, so the next tap on the toggle expands it.
        bOpenMoreDiscount = false;
        discountAdapter.showOnlyOne(true);
        discountAdapter.notifyDataSetChanged();
    }

    private void showMoreDiscount() {
        moreDiscountImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_more_down));
        // Expanded, the panel takes one third of the screen height and the full screen width.
        params.height = Utils.getScreenHeight(mContext) / 3;
        params.width = Utils.getScreenWidth(mContext);
        discountLayout.setLayoutParams(params);

        bOpenMoreDiscount = true;
        discountAdapter.showOnlyOne(false);
        discountAdapter.notifyDataSetChanged();
    }

    /**
     * 设置ActionBar编辑
     */
    private void setActionBarEditor() {
        // Flips each shop's editor flag on its own, so shops that differ stay different.
        for (int i = 0; i < groups.size(); i++) {
            StoreInfo group = groups.get(i).getShop();
            if (group.isActionBarEditor()) {
                group.setActionBarEditor(false);
            } else {
                group.setActionBarEditor(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void v_onGetSuccess(ArrayList<ShopCartListvValues> entityList) {
        // Replaces the valid shops; an empty or null response leaves groups empty.
        groups.clear();
        if (entityList != null && entityList.size() > 0) {
            groups.addAll(entityList);
        }
        // A new map keys each valid shop's goods list by the shop id; invalid shops are added
        // later under negated ids.
        childs = new HashMap<>();
        for (int i = 0; i < groups.size(); i++) {
            List<GoodsInfo> list = groups.get(i).getCart_list();
            childs.put(groups.get(i).getShop().getId(), list);
        }
        // The screen is not rebuilt yet; that happens once the invalid goods have been fetched.
        shopCartPresenter.getInvalidList();
    }

    @Override
    public void v_onGetFail(StatusValues statusValues) {
        // Only stops the progress dialog and the refresh spinner; the previous list stays on
        // screen.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void getLoseEfficacyDataFail(StatusValues values) {
        // Even when invalid goods cannot be fetched, the valid shops already loaded are shown and
        // selected from the checkbox state.
        ToastUtils.toastText(values.getError_message());
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        }
        initEvents();
        doCheckAll();
    }

    /**
     * 获取购物车失效商品
     *
     * @param data
     */
    @Override
    public void getLoseEfficacyDataSuccess(List<ShopCartListvValues> data) {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        if (refreshLayout.isRefreshing()) {
            // Only a pull-to-refresh updates the last-update time in the header.
            refreshLayout.finishRefresh(true);
            refreshHeard.setLastUpdateTime(new Date());
        }
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // Every invalid shop and every item in it is flagged, so totals, select-all and
                // discount lookups can skip them.
                data.get(i).setInvalid(true);
            }
            if (data != null && data.size() > 0) {
                groups.addAll(data);
            }
            for (int i = 0; i < data.size(); i++) {
                List<GoodsInfo> list = data.get(i).getCart_list();
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).setInvalid(true);
                }
                // 失效商品以负的店铺id为键，避免与有效商品冲突
                childs.put(data.get(i).getShop().getId() * -1, list);
            }
        }
        // initEvents builds the list first; doCheckAll then applies the select-all state and
        // recomputes all prices.
        initEvents();
        doCheckAll();
    }

    /**
     * 获取购物车数据失败
     * 获取购物车失效商品失败
     * 获取参加活动的商品Id或商品sku失败
     */
    @Override
    public void v_showMsg(StatusValues statusValues) {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        ToastUtils.toastText(statusValues.getError_message());
    }

    @Override
    public void getDataSuccess(JSONObject response) {
        Gson gson = new Gson();
        // The default selection is picked again from each new response.
        selectRedPacketValue = null;
        if (response.has("user_red_list")) {
            redPacketValues = gson.fromJson(response.optJSONArray("user_red_list").toString(), new TypeToken<List<UserRedPacketValue>>() {
            }.getType());
            if (redPacketValues != null) {
                redPacketValues.size();
            }
        }
        // 默认选中金额最大的可用红包
        if (redPacketValues != null && redPacketValues.size() >= 1) {
            // Keeps the valid packet with the largest money; the strict comparison makes the first
            // of equal maxima win, and a packet worth 0 is never picked because redMoney starts at
            // 0.
            float redMoney = 0;
            for (int i = 0; i < redPacketValues.size(); i++) {
                if (redMoney < redPacketValues.get(i).getMoney()
                        && redPacketValues.get(i).isValid()) {
                    redMoney = redPacketValues.get(i).getMoney();
                    selectRedPacketValue = redPacketValues.get(i);
                }
            }
        }
        if (selectRedPacketValue != null) {
            redPacketTv.setText("-" + GoodsUtils.getAmountStr(selectRedPacketValue.getMoney()));
        } else {
            redPacketTv.setText("无可用红包");
        }
        calculatePayPrice();

    }

    private void calculatePayPrice() {
        // The red packet money is taken only from a selected packet; with none selected it counts
        // as 0.
        float redMoney = 0.0f;
        if (selectRedPacketValue != null) {
            redMoney = selectRedPacketValue.getMoney();
        }
        // The header reads "无可用红包" when no packets exist, "未选择" when packets exist but none is
        // chosen, and otherwise the minus amount.
        if (redPacketValues == null || redPacketValues.size() == 0) {
            redPacketTv.setText("无可用红包");
        } else if (selectRedPacketValue == null) {
            redPacketTv.setText("未选择");
        } else {
            redPacketTv.setText("-" + GoodsUtils.getAmountStr(redMoney));
        }
        // For example total 100, red packet 10 and discount 15 give 75; total 20 with a 30 packet
        // gives -10, shown as 0.
        mPayPrice = totalPrice - redMoney - discountMoney;
        if (mPayPrice < 0.0f) {
            mPayPrice = 0.0f;
        }
        payPriceTv.setText(GoodsUtils.getAmountStr(mPayPrice));

        totalPriceTv.setText("总额：" + GoodsUtils.getAmountStr(totalPrice));
        // The saving shown is promotion discount plus the selected packet, even when their sum
        // exceeds the total.
        discountAmountTv.setText("立减：" + GoodsUtils.getAmountStr(discountMoney +
                (selectRedPacketValue != null ? selectRedPacketValue.getMoney() : 0.0f)));
    }

    @Override
    public void getDataFailure(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
    }

    /**
     * Event type for the subscriber below; it carries no data.
     */
    static class RefreshData {
    }

    @Subscribe
    public void onEventMainThread(RefreshData data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible while logged in, selection and edit mode are reset before reloading,
        // so the reloaded goods come up unselected in pay mode.
        if (!hidden) {
            if (Utils.isLogin()) {
                allCheckBox.setChecked(false);
                bPayMode = true;
                changeEditMode();
                getData();
            } else {
                shopCartLayout.setVisibility(View.GONE);
                editBtn.setVisibility(View.GONE);
                unLoginLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 底部完成编辑Function
     */
    private void changeEditMode() {
        // Unlike setActionBarEditor, this sets every shop to the same editor state derived from
        // bPayMode.
        for (int i = 0; i < groups.size(); i++) {
            StoreInfo group = groups.get(i).getShop();
            group.setActionBarEditor(!bPayMode);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (!bPayMode) {
            // 编辑删除模式
            goPayTv.setVisibility(View.GONE);
            delGoodsTv.setVisibility(View.VISIBLE);
            editBtn.setText("完成");
        } else {
            goPayTv.setVisibility(View.VISIBLE);
            delGoodsTv.setVisibility(View.GONE);
            editBtn.setText("编辑");
        }
    }

    private void showRedPacketDialog() {
        // A new dialog is built on each tap, starting from the current list and selection.
        redPacketDialog = new ChooseRedPacketDialog(mContext, redPacketValues, selectRedPacketValue,true);
        redPacketDialog.setOnRedPacketSelectedListener(new ChooseRedPacketDialog.onRedPacketSelectedListener() {
            @Override
            public void selectRedPacket(UserRedPacketValue value) {
                // The chosen packet replaces the default one and the pay price is recomputed right
                // away.
                selectRedPacketValue = value;
                calculatePayPrice();
            }
        });

        redPacketDialog.show();
    }


    /**
     * Created in initData; every cart request and its callbacks go through it.
     */
    private ShopCartPresenterImpl shopCartPresenter;

    /**
     * Shop id to that shop's goods list for valid shops, and negated shop id for invalid shops, so
     * a shop present in both lists keeps two separate entries.
     */
    private Map<Integer, List<GoodsInfo>> childs;

    private void calculateDiscount() {
        //计算满减优惠
        if (groups != null && groups.size() > 0) {
            List<GoodsInfo> list = new ArrayList<>();
            for (int i = 0; i < groups.size(); i++) {
                // A chosen shop contributes all its goods; otherwise only its chosen goods are
                // sent.
                if (groups.get(i).getShop().isChoosed()) {
                    //如果店铺被选中，则使用全部商品来进行计算
                    list.addAll(groups.get(i).getCart_list());
                } else {
                    //使用被勾选的商品来进行计算
                    for (int j = 0; j < groups.get(i).getCart_list().size(); j++) {
                        if (groups.get(i).getCart_list().get(j).isChoosed()) {
                            list.add(groups.get(i).getCart_list().get(j));
                        }
                    }
                }
            }
            // Nothing to calculate: the discount list is cleared and the panel collapsed without a
            // request.
            if (list.size() == 0) {
                discountAdapter.getData().clear();
                discountAdapter.notifyDataSetChanged();
                hideMoreDiscount();
                preferential();
                return;
            }
            try {
                // Payload shape is {"cart":[{"gid":..,"sku_key_name":..,"amount":..}]};
                // sku_key_name is left out when empty.
                JSONArray array = new JSONArray();
                for (GoodsInfo info : list) {
                    JSONObject object = new JSONObject();
                    object.put("gid", info.getGid());
                    if (!TextUtils.isEmpty(info.getSku_key_name())) {
                        object.put("sku_key_name", info.getSku_key_name());
                    }
                    object.put("amount", info.getAmount());
                    array.put(object);
                }
                JSONObject object = new JSONObject();
                object.put("cart", array);
                // The answer arrives in v_calcSuccess or v_calcFailure; if building the JSON
                // throws, no request is sent and no callback follows.
                shopCartPresenter.onPostCalc(object.toString());
            } catch (Exception e) {

            }

        }
    }
}
