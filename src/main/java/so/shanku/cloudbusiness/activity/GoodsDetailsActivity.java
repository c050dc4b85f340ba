/*
 * Shows one product's page. onCreate reads the goods id and a trace flag from the extras and asks
 * the presenter for the details, passing the current location. v_onGetDetailsSuccess stores the
 * result, builds two or three fragment tabs, and sets the bottom buttons from the stock,
 * group-buy, score-exchange and score-trial states. onClick checks the network and login, then
 * either opens another screen or calls showSkuChooseDialog with a type code from 0 to 4. That
 * dialog either adds to the cart through the presenter or opens ConfirmOrderActivity with a
 * URL-encoded cart string. goodsDetailsValues stays null until the first successful load, which is
 * why most click branches check it first.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.PagerSlidingTabAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.fragment.GoodsDetailFragment;
import so.shanku.cloudbusiness.fragment.GoodsFragment;
import so.shanku.cloudbusiness.fragment.GoodsTraceVideoFragment;
import so.shanku.cloudbusiness.presenter.GoodsDetailsPresenterImpl;
import so.shanku.cloudbusiness.score.activity.SelectAddressActivity;
import so.shanku.cloudbusiness.score.value.ScoreTryOutRefreshValue;
import so.shanku.cloudbusiness.score.value.ScoreTryOutValue;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.LocationLogic;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.GoodsDetailsValues;
import so.shanku.cloudbusiness.values.SkuValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserAddress;
import so.shanku.cloudbusiness.view.GoodsDetailsFragmentView;
import so.shanku.cloudbusiness.widget.ChooseGoodsSkuDialog;
import so.shanku.cloudbusiness.widget.PagerSlidingTabStrip;
import so.shanku.cloudbusiness.widget.Popu_From_Right_Top;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

/**
 * 商品详情
 *
 */
public class GoodsDetailsActivity extends BaseActivity implements GoodsDetailsFragmentView, View.OnClickListener {

    /**
     * Its text is set from goodsDetailsValues.getType(): 3 shows the shop label and any other
     * value shows the pavilion label. The same test chooses the screen opened by gds_rel_goshop.
     */
    private TextView tv_shop_type_name;
    private PagerSlidingTabStrip pagerTabStrip;
    private ViewPager mViewPager;
    //加不加入收藏
    private ImageView inshop_col;
    public LinearLayout tabLayout;
    private LayoutInflater mInflater;
    /**
     * Rebuilt from scratch on every successful load; setFragmentTabs also reads its size to
     * compute the tab width.
     */
    private List<Fragment> fragmentList;
    /**
     * Raw "id" extra. It is sent to the details request and the comments screen, and
     * remindHaveGoods parses it with Integer.valueOf, so it must be a numeric string there.
     */
    private String goodsid;
    private RelativeLayout gds_rel_collection;
    private RelativeLayout gds_rel_goshop;
    private RelativeLayout gds_rel_gochat;
    private ImageView img_back;
    private ImageView img_shopcurt;
    private ImageView img_more;
    private TextView gds_textaddtoshopcart;
    private TextView gds_textbuynow;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Titles are read by tab index in setFragmentTabs, so the fragment list can hold at most three
     * entries.
     */
    private String[] tabStr = {"商品", "详情", "溯源"};

    //定位
    private LocationLogic locationLogic;
    //收藏状态
    private String isFav;
    /**
     * Every request goes through this presenter, which answers through the
     * GoodsDetailsFragmentView callbacks below.
     */
    private GoodsDetailsPresenterImpl goodsDetailsPresenter;
    /**
     * Null until v_onGetDetailsSuccess runs; later loads replace it.
     */
    private GoodsDetailsValues goodsDetailsValues;
    /**
     * Tab index saved just before a pull-to-refresh, so the rebuilt pager can reopen the same tab.
     */
    private int current = 0;
    /**
     * Tab applied by createFragment after a rebuild; getCurrentPosition copies it from current.
     */
    private int position = 0;
    private int type = 0;

    @RequiresApi(api = 23)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodsdetail);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Goods id for the details request; stays null when the extra is absent.
                goodsid = bundle.getString("id");
                // When true, the first pager built jumps to the third (trace) tab.
                isTrace = bundle.getBoolean("isTrace", false);
            }
        }
        goodsDetailsPresenter = new GoodsDetailsPresenterImpl(this);
        initview();
        // Without a connection nothing loads here and the page stays empty until a pull-to-refresh
        // succeeds.
        if (Utils.isNetWorkConnected(this)) {
            getdata();
        }
    }

    @RequiresApi(api = 23)
    private void initview() {
        // HUD used only around the score-trial request, apart from the full-screen loading dialog
        // used by getdata.
        progressHUD = new SVProgressHUD(this);
        pagerTabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.slidingTabStrip);
        tabLayout = (LinearLayout) this.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) this.findViewById(R.id.viewpager);
        // Keeps up to three pages alive off screen, so switching between the tabs does not rebuild
        // their fragments.
        mViewPager.setOffscreenPageLimit(3);
        //收藏
        gds_rel_collection = (RelativeLayout) findViewById(R.id.gds_rel_collection);
        gds_rel_collection.setOnClickListener(this);
        //商铺
        tv_shop_type_name = (TextView) findViewById(R.id.tv_shop_type_name);
        gds_rel_goshop = (RelativeLayout) findViewById(R.id.gds_rel_goshop);
        gds_rel_goshop.setOnClickListener(this);
        //客服
        gds_rel_gochat = (RelativeLayout) findViewById(R.id.gds_rel_gochat);
        gds_rel_gochat.setOnClickListener(this);

        //返回
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        //购物车
        img_shopcurt = (ImageView) findViewById(R.id.img_shopcurt);
        img_shopcurt.setOnClickListener(this);

        img_more = (ImageView) findViewById(R.id.img_more);
        img_more.setOnClickListener(this);

        //加入收藏夹里面
        inshop_col = (ImageView) findViewById(R.id.inshop_col);
        //SKU AMOUNT  加入购物车
        gds_textaddtoshopcart = (TextView) findViewById(R.id.gds_textaddtoshopcart);
        gds_textaddtoshopcart.setOnClickListener(this);
        //立即购买
        gds_textbuynow = (TextView) findViewById(R.id.gds_textbuynow);
        gds_textbuynow.setOnClickListener(this);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableLoadmore(true);//是否开启上拉加载
        mRefreshLayout.setEnableAutoLoadmore(false);//关闭自动加载
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (Utils.isNetWorkConnected(GoodsDetailsActivity.this)) {
                    // Remember the open tab before the pager is cleared, so createFragment can
                    // restore it once the new data arrives.
                    current = mViewPager.getCurrentItem();
                    mViewPager.removeAllViews();
                    getdata();
                    // The header is closed at once rather than when the response arrives; the
                    // loading dialog shown by getdata covers the wait.
                    refreshlayout.finishRefresh();
                } else {
                    refreshlayout.finishRefresh();
                }
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The footer closes right away, and the tab changes 2000 ms later. Pages before the
                // last move forward one page; the last page only shows a toast.
                mRefreshLayout.finishLoadmore();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int index = mViewPager.getCurrentItem();
                        // With three tabs, getCount() - 1 is 2: from index 0 or 1 the pager moves
                        // forward, and at index 2 only the toast appears.
                        if (mViewPager.getAdapter() != null && index < mViewPager.getAdapter().getCount() - 1) {
                            mViewPager.setCurrentItem(++index);
                        } else {
                            ToastUtils.toastText("没有更多数据了");
                        }
                    }
                }, 2000);
            }
        });

        //积分试用相关
        scoreTryOutView = findViewById(R.id.layout_score_try_out);
        findViewById(R.id.tv_buy_no_score).setOnClickListener(this);
        scoreTryOutTv = (TextView) findViewById(R.id.tv_score_try_out);
        scoreTryOutTv.setOnClickListener(this);
        bottomLayout = findViewById(R.id.layout_bottom);

    }

    //申请试用，该有的用户操作以及流程
    private TextView scoreTryOutTv;
    private View scoreTryOutView, bottomLayout;
    private SVProgressHUD progressHUD;

    /**
     * Reads the last location stored in the LocationLogic singleton and passes longitude before
     * latitude, as the presenter expects. The dialog opened afterwards is closed by
     * v_onGetDetailsSuccess or v_onGetDetailsFail.
     */
    private void getdata() {
        locationLogic = LocationLogic.getInstance();
        double latitude = locationLogic.getLatitude();
        double longitude = locationLogic.getLongitude();
        String locationCode = locationLogic.getAreaCode();
        goodsDetailsPresenter.getGoodsDetails(goodsid, longitude, latitude, locationCode);
        showFullScreenDialog("加载中...");
    }

    /**
     * Reset to false after its first use, so later refreshes return to the saved tab rather than
     * the trace tab.
     */
    private boolean isTrace;

    @Override
    public void v_onGetDetailsSuccess(GoodsDetailsValues goodsDetailsValues) {
        // Apply the base button state first; the group-buy and score branches below then overwrite
        // labels and listeners as needed.
        dialogDismiss();
        this.goodsDetailsValues = goodsDetailsValues;
        // With no stock, the buy button reads "到货提醒". onClick recognises this mode by that text,
        // so the label here and the check in onClick must match.
        if (goodsDetailsValues.getStock() == 0) {
            gds_textaddtoshopcart.setText("暂无库存");
            gds_textaddtoshopcart.setBackgroundColor(getResources().getColor(R.color.black_c));
            gds_textaddtoshopcart.setOnClickListener(null);
            gds_textbuynow.setText("到货提醒");
            gds_textbuynow.setBackgroundColor(getResources().getColor(R.color.text_ff8080));
        } else {
            // The listener is attached again because an earlier load with zero stock may have
            // removed it.
            gds_textaddtoshopcart.setOnClickListener(this);
            gds_textaddtoshopcart.setText("加入购物车");
            gds_textbuynow.setText("立即购买");
        }
        if (this.goodsDetailsValues.getType() == 3) {
            tv_shop_type_name.setText("店铺");
        } else {
            tv_shop_type_name.setText("特色馆");
        }

        String is_fav = goodsDetailsValues.getIs_fav();
        isFav = is_fav;
        // Tabs are built before the trial branch below, which can return early, so they always
        // reflect the new data.
        createFragment();
        //收藏
        if (is_fav.equals("0")) {
            inshop_col.setImageResource(R.drawable.start2x);
        } else {
            inshop_col.setImageResource(R.drawable.collectioned);
        }
        // A present group-buy value takes over the bottom buttons; otherwise score trial and score
        // exchange are checked in turn.
        if (this.goodsDetailsValues.getGroupBuyValue() == null) {
            // A trial counts as active when the list is present, its id is non-zero and its status
            // is 2. Score goods use the same test elsewhere.
            if (goodsDetailsValues.getScore_tryout_list() != null && goodsDetailsValues.getScore_tryout_list().getId() != 0 && goodsDetailsValues.getScore_tryout_list().getStatus() == 2) {
                bottomLayout.setVisibility(View.GONE);
                scoreTryOutView.setVisibility(View.VISIBLE);
                // Start time is compared in seconds since the epoch. If it is, say, 600 s ahead of
                // now, the button shows "即将开始", has no listener, and the method returns before the
                // score-goods labels are set.
                if (goodsDetailsValues.getScore_tryout_list().getStart_time() > System.currentTimeMillis() / 1000) {
                    scoreTryOutTv.setOnClickListener(null);
                    scoreTryOutTv.setText("即将开始");
                    return;
                } else {
                    // A user allowance of zero means this user has already applied, so the button
                    // is disabled.
                    if (goodsDetailsValues.getScore_tryout_list().getUserLeftAmount() == 0) {
                        scoreTryOutTv.setOnClickListener(null);
                        scoreTryOutTv.setText("已申请");
                    } else {
                        scoreTryOutTv.setOnClickListener(this);
                        scoreTryOutTv.setText("申请试用");
                    }
                }
            }
            // Active score goods turn the cart button into full-price purchase. The buy button is
            // disabled when either the total or this user's remaining amount is zero.
            if (goodsDetailsValues.getScore_goods_list() != null && goodsDetailsValues.getScore_goods_list().getId() != 0 && goodsDetailsValues.getScore_goods_list().getStatus() == 2) {
                gds_textaddtoshopcart.setText("原价购买");
                if (goodsDetailsValues.getScore_goods_list().getLeftAmount() == 0
                        || goodsDetailsValues.getScore_goods_list().getUser_left_amount() == 0) {
                    gds_textbuynow.setText("已抢完");
                    gds_textbuynow.setBackgroundColor(getResources().getColor(R.color.text_ff8080));
                    gds_textbuynow.setOnClickListener(null);
                } else {
                    gds_textbuynow.setText("立即换购");
                }
            }
        } else {
            if (goodsDetailsValues.isShowMyGroupBuy()) {
                gds_textbuynow.setText("我的拼团");
            } else {
                if (goodsDetailsValues.getGroupBuyValue().getSelf_left_amount() == 0) {
                    gds_textbuynow.setText("已抢完");
                    gds_textbuynow.setBackgroundColor(getResources().getColor(R.color.text_ff8080));
                    gds_textbuynow.setOnClickListener(null);
                } else {
                    // Price and caption are split by a newline so the button shows them on two
                    // lines.
                    gds_textbuynow.setText(GoodsUtils.getAmountStr(goodsDetailsValues.getGroupBuyValue().getPrice()) + "\n发起拼团");
                }
            }
            // In group-buy mode the cart button shows the normal price with a full-price caption;
            // its click still opens dialog type 2 from onClick.
            gds_textaddtoshopcart.setText(GoodsUtils.getAmountStr(goodsDetailsValues.getRealPrice()) + "\n原价购买");

        }

    }

    /**
     * Builds the pages in a fixed order: goods summary at 0, detail page at 1, and trace videos at
     * 2 only when that list is non-empty. getId() is converted with Integer.valueOf, so it must
     * fit in an int.
     */
    private void createFragment() {
        fragmentList = new ArrayList<Fragment>();
        GoodsFragment fragment = new GoodsFragment();
        Bundle b = new Bundle();

        b.putSerializable("values", this.goodsDetailsValues);//值
        fragment.setArguments(b);
        fragmentList.add(fragment);
        GoodsDetailFragment fragment2 = new GoodsDetailFragment();
        Bundle b2 = new Bundle();
        b2.putString("url", this.goodsDetailsValues.getDetail_url());
        b2.putInt("id", Integer.valueOf(this.goodsDetailsValues.getId()));
        fragment2.setArguments(b2);
        fragmentList.add(fragment2);
        //添加溯源列表
        if (goodsDetailsValues.getTrace_video() != null && !goodsDetailsValues.getTrace_video().isEmpty()) {
            GoodsTraceVideoFragment fragment3 = new GoodsTraceVideoFragment();
            Bundle b3 = new Bundle();
            b3.putSerializable("video", goodsDetailsValues.getTrace_video());
            b3.putInt("id", Integer.valueOf(goodsDetailsValues.getId()));
            b3.putString("tvid", goodsDetailsValues.getTvid());
            fragment3.setArguments(b3);
            fragmentList.add(fragment3);
        }
        setFragmentTabs(fragmentList);


        if (isTrace) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(2);
                    isTrace = false;
                }
            });
        }
        getCurrentPosition();
        mViewPager.setCurrentItem(position);


    }

    /**
     * Clears and refills the tab row with one title per fragment, then attaches a new adapter and
     * links the strip to the pager.
     */
    public void setFragmentTabs(List<Fragment> fragments) {
        tabLayout.removeAllViews();
        mInflater = LayoutInflater.from(this);
        int size = fragments.size();
        // Each tab gets half the screen width divided by the tab count; for example, 1080 px with
        // three tabs gives 1080 / 2 / 3 = 180 px.
        int width = Utils.getScreenWidth(this) / 2 / fragmentList.size();
        for (int i = 0; i < size; ++i) {
            View view = mInflater.inflate(R.layout.item_search_tab_detail, null);
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height.
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            TextView textview = (TextView) view.findViewById(R.id.textview);
            textview.setText(tabStr[i]);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, -1);
            tabLayout.addView(view, params);
        }
        // A new adapter on each rebuild makes the pager show the newly created fragments instead
        // of the old ones.
        PagerSlidingTabAdapter pagerSlidingTabAdapter = new PagerSlidingTabAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerSlidingTabAdapter);
        pagerTabStrip.setViewPager(mViewPager);
    }

    /**
     * Copies current into position for values 0 to 2. Any other value leaves position as it was.
     */
    private void getCurrentPosition() {
        switch (current) {
            case 0:
                position = 0;
                break;
            case 1:
                position = 1;
                break;
            case 2:
                position = 2;
                break;
        }
    }

    @Override
    public void v_onGetDetailsFail(StatusValues status) {
        dialogDismiss();
        // The catch swallows any exception raised while reading or showing the message, such as a
        // null status.
        try {
            ToastUtils.toastText(status.getError_message());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void v_onAddGoodsCollection(String message) {
        // Updating isFav here makes the next tap on the favourite button call the opposite
        // presenter method.
        isFav = "1";
        inshop_col.setImageResource(R.drawable.collectioned);
        ToastUtils.toastText(message);
    }

    @Override
    public void v_onDelGoodsCollection(String message) {
        isFav = "0";
        inshop_col.setImageResource(R.drawable.start2x);
        ToastUtils.toastText(message);
    }

    @Override
    public void v_onToast(String message) {
        // Also closes the trial HUD when a message arrives instead of a trial result.
        progressHUD.dismiss();
        ToastUtils.toastText(message);
    }

    @Override
    public void requireTryOutSuccess(ScoreTryOutValue value) {
        progressHUD.dismiss();
        ToastUtils.toastText("申请成功");
        // Subscribers to ScoreTryOutRefreshValue are notified before this screen closes.
        EventBus.getDefault().post(new ScoreTryOutRefreshValue());
        finish();
    }

    @Override
    public void requireTryOutFailed(StatusValues value) {
        progressHUD.dismiss();
        ToastUtils.toastText(value.getError_message());
    }

    @Override
    public void remindHaveGoodsSuccess() {
        ToastUtils.toastText("设置提醒成功");
    }

    @Override
    public void remindHaveGoodsFail(StatusValues status) {

    }

    /**
     * @param type 0:选择规格，1：加入购物车， 2:立即购买 3.积分商城 4.拼团
     */
    public void showSkuChooseDialog(final int type) {
        String right = null;
        String left = null;
        if (type == 1 || type == 2 || type == 3 || type == 4) {
            right = "确定";
        } else if (type == 0) {
            if (goodsDetailsValues.getScore_goods_list() != null && goodsDetailsValues.getScore_goods_list().getId() != 0 && goodsDetailsValues.getScore_goods_list().getStatus() == 2) {
                // Only the total remaining amount is checked here, and it leaves only a left "已抢完"
                // label with no right label.
                if (goodsDetailsValues.getScore_goods_list().getLeftAmount() == 0) {
                    gds_textbuynow.setOnClickListener(null);
                    left = "已抢完";
                } else {
                    right = "立即换购";
                    left = "原价购买";
                }
            } else {
                left = "加入购物车";
                right = "立即购买";
            }
        }
        // Group-buy dialogs (type 4) list the group buy's own SKUs; every other type uses the
        // product's SKU list.
        List<SkuValues> skuList = type == 4 ? goodsDetailsValues.getGroupBuyValue().getSku_list() : goodsDetailsValues.getSku_list();
        new ChooseGoodsSkuDialog(this,
                type,
                goodsDetailsValues,
                skuList, new ChooseGoodsSkuDialog.ClickInterface() {


            @Override
            public void leftClick(SkuValues values, int amounts) {
                // Checks the product-level stock, not the stock of the chosen SKU.
                if (goodsDetailsValues.getStock() == 0) {
                    ToastUtils.toastText("库存不足");
                    return;
                }
                //积分商品跳到结算中心
                if (goodsDetailsValues.getScore_goods_list() != null && goodsDetailsValues.getScore_goods_list().getId() != 0 && goodsDetailsValues.getScore_goods_list().getStatus() == 2) {
                    Intent ordersIntent = new Intent(mContext, ConfirmOrderActivity.class);
                    ordersIntent.putExtra("type", "goods");
                    ordersIntent.putExtra("sid", goodsDetailsValues.getSid());
                    ordersIntent.putExtra("amount", amounts);
                    ordersIntent.putExtra("gid", goodsDetailsValues.getId());
                    try {
                        // Cart string is goods id, amount and key name joined by dots; for
                        // example, goods 12 with amount 2 gives "12.2." followed by the key. It is
                        // URL-encoded as UTF-8, and the catch skips the cart and SKU extras if
                        // encoding fails.
                        String cartInfo = goodsDetailsValues.getId() + "." + amounts
                                + "." + values.getKey_name(false);
                        ordersIntent.putExtra("cart", URLEncoder.encode(cartInfo, "UTF-8"));
                        ordersIntent.putExtra("sku_id", values.getKey_name(false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(ordersIntent);

                } else {
                    // The cart takes the key name built with true, while the order extras use the
                    // form built with false.
                    onAdd(values.getKey_name(true), amounts);
                }

            }

            // Types 0, 2, 3 and 4 go to order confirmation after a type-specific quantity check;
            // type 1 adds to the cart instead.
            @Override
            public void rightClick(SkuValues values, int amounts) {
                //其他情况
                if (type == 0 || type == 2 || type == 4 || type == 3) {
                    if (type == 3) {
                        // Type 3 stops if either the total or the user's score-goods allowance is
                        // zero, then shows the shared "remaining amount used up" toast.
                        if (goodsDetailsValues.getScore_goods_list().getLeftAmount() == 0
                                || goodsDetailsValues.getScore_goods_list().getUser_left_amount() == 0) {
                            ToastUtils.toastText("您的团购剩余数量已用完");
                            return;
                        }
                    } else if (type == 4) {
                        if (goodsDetailsValues.getGroupBuyValue().getSelf_left_amount() == 0) {
                            ToastUtils.toastText("您的团购剩余数量已用完");
                            return;
                        }
                    } else {
                        if (goodsDetailsValues.getStock() == 0) {
                            ToastUtils.toastText("库存不足");
                            return;
                        }
                    }
                    Intent ordersIntent = new Intent(mContext, ConfirmOrderActivity.class);
                    ordersIntent.putExtra("type", "goods");
                    ordersIntent.putExtra("sid", goodsDetailsValues.getSid());
                    ordersIntent.putExtra("amount", amounts);
                    ordersIntent.putExtra("gid", goodsDetailsValues.getId());
                    // Group-buy orders carry the group id, price, free-shipping flag and wait
                    // hours so the order screen can price them.
                    if (type == 4) {
                        ordersIntent.putExtra("groupBuyId", goodsDetailsValues.getGroupBuyValue().getId());
                        ordersIntent.putExtra("groupBuyPrice", goodsDetailsValues.getGroupBuyValue().getPrice());
                        ordersIntent.putExtra("is_free_shipping", goodsDetailsValues.getGroupBuyValue().getIs_free_shipping());
                        ordersIntent.putExtra("group_wait_hours", goodsDetailsValues.getGroupBuyValue().getComplete_time_hour());
                    }
                    if (type == 3) {
                        ordersIntent.putExtra("scoreGoodsId", goodsDetailsValues.getScore_goods_list().getId());
                    }
                    // Type 0 on active score goods also sends scoreGoodsId, the same as type 3.
                    if (type == 0 && goodsDetailsValues.getScore_goods_list() != null && goodsDetailsValues.getScore_goods_list().getId() != 0 && goodsDetailsValues.getScore_goods_list().getStatus() == 2) {
                        ordersIntent.putExtra("scoreGoodsId", goodsDetailsValues.getScore_goods_list().getId());
                    }
                    try {
                        String cartInfo = goodsDetailsValues.getId() + "." + amounts
                                + "." + values.getKey_name(false);
                        ordersIntent.putExtra("cart", URLEncoder.encode(cartInfo, "UTF-8"));
                        ordersIntent.putExtra("sku_id", values.getKey_name(false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(ordersIntent);
                } else if (type == 1) {
                    onAdd(values.getKey_name(true), amounts);
                }

            }
        }).setLeftButtonText(left)
                .setRightButtonText(right)
                .show();
    }

    @Override
    public void onClick(View v) {
        // Every click is dropped with a toast while offline, including back and cart.
        if (!Utils.isNetWorkConnected(this)) {
            ToastUtils.toastText("无法连接网络,请检查网络设置");
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.gds_rel_collection://收藏
                if (Utils.isLogin()) {
                    if (goodsDetailsValues != null) {
                        // The value "0" means not yet a favourite; any other value sends a remove
                        // request.
                        if (isFav.equals("0")) {
                            goodsDetailsPresenter.onCollection(String.valueOf(goodsDetailsValues.getId()));
                        } else {
                            goodsDetailsPresenter.onDelCollection(String.valueOf(goodsDetailsValues.getId()));
                        }
                    }
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.gds_rel_gochat://客服
                if (goodsDetailsValues != null) {
                    if (Utils.isLogin()) {
                        intent = new Intent(this, ChatActivity.class);
                        intent.putExtra("values", goodsDetailsValues);
                        // Opens chat with the pavilion when hid is positive, otherwise with the
                        // shop.
                        if (goodsDetailsValues.getHid() > 0)
                            intent.putExtra("hid", goodsDetailsValues.getHid());
                        else
                            intent.putExtra("sid", goodsDetailsValues.getSid());
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
                break;
            case R.id.gds_rel_goshop://进店
                if (goodsDetailsValues == null) {
                    return;
                }
                if (goodsDetailsValues.getType() == 3) {//店铺
                    intent = new Intent(this, ShopActivity2.class);
                    intent.putExtra("sid", goodsDetailsValues.getSid());
                } else {//特色馆
                    intent = new Intent(this, MuseumActivity.class);
                    intent.putExtra("sid", goodsDetailsValues.getHid());
                }
                startActivity(intent);

                break;


            case R.id.gds_textbuynow://立即购买
                if (Utils.isLogin()) {
                    if (TextUtils.equals("到货提醒", gds_textbuynow.getText().toString().trim())) {
                        //一般商品,库存为0
                        final MaterialDialog materialDialog = new MaterialDialog(this);
                        materialDialog.isTitleShow(true)
                                .title("到货提醒")
                                .content("商品到货后，我们将第一时间给您发送到货通知，请确认您的联系方式")
                                .btnText("取消", "确定")
                                .show();
                        materialDialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                            @Override
                            public void onBtnLeftClick() {
                                materialDialog.dismiss();
                            }

                        });
                        //确定
                        materialDialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                            @Override
                            public void onBtnRightClick() {
                                materialDialog.dismiss();
                                // Reminder requests parse goodsid as an int; the result comes back
                                // through remindHaveGoodsSuccess.
                                goodsDetailsPresenter.remindHaveGoods(Integer.valueOf(goodsid));
                            }

                        });

                    } else {
                        if (goodsDetailsValues == null) {
                            return;
                        }
                        //非一般商品
                        if (goodsDetailsValues.getGroupBuyValue() != null) {
                            //1.拼单商品
                            if (goodsDetailsValues.isShowMyGroupBuy()) {
                                Intent intent1 = new Intent(mContext, UserOrderDetailsActivity.class);
                                intent1.putExtra("orderNo", goodsDetailsValues.getGroupBuyValue().getLast_group_buy_order_no().getNo());
                                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(intent1);
                            } else {
                                showSkuChooseDialog(4);
                            }
                        } else {
                            //2.积分商品
                            if (goodsDetailsValues.getScore_goods_list() != null && goodsDetailsValues.getScore_goods_list().getId() != 0 && goodsDetailsValues.getScore_goods_list().getStatus() == 2) {
                                showSkuChooseDialog(3);
                            } else {
                                //3.正常
                                showSkuChooseDialog(2);
                            }
                        }
                    }
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.img_more://扩展
                if (goodsDetailsValues == null) {
                    return;
                }
                Popu_From_Right_Top popu_right_top = new Popu_From_Right_Top(this, "goodsDetails");
                popu_right_top.setShareTitle(goodsDetailsValues.getTitle());
                popu_right_top.setShareContent(goodsDetailsValues.getDesc());
                popu_right_top.setShareImageUrl(goodsDetailsValues.getShare_image_url());
                popu_right_top.setShareUrl(goodsDetailsValues.getShare_url());
                popu_right_top.showPopupWindow(img_more);
                break;
            case R.id.img_back://返回上一页
                finish();
                break;
            case R.id.img_shopcurt: //进入购物车
                intent = new Intent(mContext, ShopCartActivity.class);
                startActivity(intent);
                break;
            case R.id.gds_textaddtoshopcart://SKU加入购物车 或者原价购买
                if (Utils.isLogin()) {
                    if (goodsDetailsValues == null) {
                        return;
                    }
                    //1 积分商城原价购买
                    if (goodsDetailsValues.getScore_goods_list() != null && goodsDetailsValues.getScore_goods_list().getId() != 0 && goodsDetailsValues.getScore_goods_list().getStatus() == 2 || goodsDetailsValues.getGroupBuyValue() != null) {
                        showSkuChooseDialog(2);
                        return;
                    }
                    //2 正常
                    List<SkuValues> skus = goodsDetailsValues.getSku_list();
                    // With no SKUs, one unit is added with an empty key only if the product stock
                    // is above zero.
                    if (skus == null || skus.size() == 0) {
                        if (getStock()) {
                            onAdd("", 1);
                        } else {
                            ToastUtils.toastText("暂无库存！正在紧急补货");
                        }
                    } else {
                        // A single SKU is added directly with amount 1 if that SKU has stock; two
                        // or more open the picker as type 1.
                        if (skus.size() == 1) {
                            SkuValues skuValues = skus.get(0);
                            if (skuValues.getStock() > 0) {
                                onAdd(skuValues.getKey_name(true), 1);
                            } else {
                                ToastUtils.toastText("暂无库存！正在紧急补货");
                            }
                        } else {
                            //多个规格时让用户选择
                            showSkuChooseDialog(1);
                        }
                    }
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.gds_relselectnum://选择规格等等
                if (Utils.isLogin()) {
                    if (goodsDetailsValues != null) {
                        // Dialog type comes from the product's state: group buy gives 4, active
                        // score goods give 3, and anything else gives 0.
                        if (goodsDetailsValues.getGroupBuyValue() != null) {
                            showSkuChooseDialog(4);
                        } else {
                            if (goodsDetailsValues.getScore_goods_list() != null && goodsDetailsValues.getScore_goods_list().getId() != 0 && goodsDetailsValues.getScore_goods_list().getStatus() == 2) {
                                showSkuChooseDialog(3);
                            } else {
                                showSkuChooseDialog(0);
                            }
                        }
                    }
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.tv_buy_no_score: //跳转一般SKU选择购买
                if (Utils.isLogin()) {
                    showSkuChooseDialog(2);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.tv_score_try_out: //申请试用
                // No login check here. The chosen address comes back to onActivityResult under
                // request code 10000, which sends the trial request.
                Intent addressIntent = new Intent(mContext, SelectAddressActivity.class);
                startActivityForResult(addressIntent, 10000);
                break;
            case R.id.gds_relselectcomm: //所有评论
                if (Utils.isLogin()) {
                    intent = new Intent(this, AllCommentActivity.class);
                    intent.putExtra("gid", goodsid);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }

                break;
            case R.id.gds_relselectaddress://选择配送地址
                if (Utils.isLogin()) {
                    intent = new Intent(this, UserAddressListActivity.class);
                    intent.putExtra("tag", "goodsdetail");
                    // Opens the address list with request code 10 and tag "goodsdetail".
                    startActivityForResult(intent, 10);

                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
        }
    }


    //没有规格
    private boolean getStock() {
        // Product-level stock, used only when the product has no SKU list.
        return goodsDetailsValues.getStock() > 0;
    }

    //添加到购物车网络请求
    public void onAdd(String sku, int amounts) {
        // sku is the key name built with true, or empty for products without SKUs.
        goodsDetailsPresenter.onAddShopCart(String.valueOf(goodsDetailsValues.getId()), sku, amounts);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the trial request is handled. A result of OK that carries a non-null address shows
        // the HUD, which requireTryOutSuccess or requireTryOutFailed closes.
        if (requestCode == 10000) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    UserAddress address = (UserAddress) data.getSerializableExtra("userAddress");
                    if (address != null) {
                        progressHUD.show();
                        goodsDetailsPresenter.requireTryOut(goodsDetailsValues.getScore_tryout_list(), address.getId());
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // If the video player manager handles back (it returns true), the activity stays open;
        // otherwise normal back handling runs.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

}
