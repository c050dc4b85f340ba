/*
 * Shows one product's detail page. It reads a GoodsDetailsValues from the fragment arguments and
 * fills the banner, price, stock, pickup shop, comments, activity flag, and either the score-mall
 * sections or the group-buy section. It also asks GoodsFragmentPresenterImpl for the activity
 * list, the coupon list and the group-buy rule; the GoodsFragmentView callbacks then show or hide
 * those rows. onClick sends taps to the login screen, the map, all comments, the SKU dialog on the
 * host GoodsDetailsActivity, or one of several dialogs. onDestroy sets isPageFinished, and the
 * countdown callbacks and the exchange timer thread both poll it. initView must run before
 * initListener and fillData, because both use the views it looks up.
 */
package so.shanku.cloudbusiness.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.AllCommentActivity;
import so.shanku.cloudbusiness.activity.ConfirmOrderActivity;
import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.activity.GoodsListForCouponActivity;
import so.shanku.cloudbusiness.activity.LoginActivity;
import so.shanku.cloudbusiness.activity.MainActivity;
import so.shanku.cloudbusiness.activity.MapActivity;
import so.shanku.cloudbusiness.adapter.CommentAdapter;
import so.shanku.cloudbusiness.adapter.GoodsCouponAdapter;
import so.shanku.cloudbusiness.adapter.GoodsServiceRecyAdapter;
import so.shanku.cloudbusiness.base.BaseFragment;
import so.shanku.cloudbusiness.presenter.GoodsFragmentPresenterImpl;
import so.shanku.cloudbusiness.score.value.ScoreGoodsValue;
import so.shanku.cloudbusiness.score.value.ScoreTryOutValue;
import so.shanku.cloudbusiness.score.widget.ScoreRuleDialog;
import so.shanku.cloudbusiness.utils.CountdownUtils;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.CommentValue;
import so.shanku.cloudbusiness.values.GoodsActivityValue;
import so.shanku.cloudbusiness.values.GoodsCouponValue;
import so.shanku.cloudbusiness.values.GoodsDetailsValues;
import so.shanku.cloudbusiness.values.GroupBuyGroupValue;
import so.shanku.cloudbusiness.values.GroupBuyValue;
import so.shanku.cloudbusiness.values.ShopListBean;
import so.shanku.cloudbusiness.values.SkuValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.GoodsFragmentView;
import so.shanku.cloudbusiness.widget.ChooseGoodsSkuDialog;
import so.shanku.cloudbusiness.widget.CommonListDialog;
import so.shanku.cloudbusiness.widget.GoodsCouponListDialog;
import so.shanku.cloudbusiness.widget.HintDialog;
import so.shanku.cloudbusiness.widget.NotScrollListview;
import so.shanku.cloudbusiness.widget.banner.Banner;
import so.shanku.cloudbusiness.widget.banner.GlideImageLoader;

/**
 * 商品Fragment
 */
public class GoodsFragment extends BaseFragment implements View.OnClickListener, GoodsFragmentView {

    /**
     * Cached in onViewCreated so that timer callbacks, dialogs and row inflation do not depend on
     * getActivity at call time.
     */
    private Activity mActivity;
    /**
     * Taken from the "values" argument. Click handlers, the group-join dialog and the exchange
     * timer thread read it.
     */
    private GoodsDetailsValues goodsDetailsValues;
    /**
     * Set by fillData to the object it is given. From onViewCreated that is the same object as
     * goodsDetailsValues. addGroupBuyGroupList and the rule, service and delivery-range clicks
     * read it.
     */
    private GoodsDetailsValues values;

    private Banner goodsBanner;//商品详情Banner
    private View bannerLayout;//Banner

    private TextView goodsNameTv;//商品名称
    private TextView goodsDescTv;//商品副标题
    private TextView goodsPriceTv;//商品原价
    private TextView goodsDiscountPriceTv;//商品现价
    private TextView goodsStockNumTv;//商品库存
    private TextView goodsSaleTv;//已售出
    private TextView goodsOriginTv;//产地

    private NotScrollListview commentListView;//商品评价列表
    private LinearLayout layoutPickSelf;    //自提
    private LinearLayout supplierDeliverLayout;//供应商配送
    private LinearLayout distribution_around_layout;//附近配送
    private View specificationCountLayout;//选择商品规格
    private View showMoreCommentLayout;//查看更多评论
    private View pickUpShopLayout;//取货门店
    private TextView pickUpShopNameTv;//取货门店名称
    private TextView pickUpShopAddressTv;//取货门店地址

    private CommentAdapter commentAdapter;//商品评论适配器

    private View activityLayout;//活动
    private TextView activityTv;//活动内容
    private ImageView activityFlagImg;//活动标签图片
    private TextView activityFlagTv;//商品标签


    private View couponLayout;//优惠卷
    private LinearLayout couponContainerLayout;//优惠卷列表


    /**
     * Becomes true only in onDestroy. The exchange timer loop and each group countdown callback
     * check it to stop themselves.
     */
    private boolean isPageFinished;//是否结束界面

    /*****************************************     积分商城     *********************************************************/
    private TextView scoreTryOutEndTimeTv;//试用活动结束时间
    private TextView deliveryTv;//运费

    private TextView scoreTryOutTv;//消耗积分多少
    private View scoreTryOutRuleLayout;//积分试用规则
    private View scoreTryOutLayout;//积分试用

    //积分兑换活动倒计时
    private TextView dayLeftTv;
    private TextView hourLeftTv;
    private TextView secondLeftTv;
    private TextView minuteLeftTv;

    private View exchangeLayout;//积分兑换活动
    private TextView exchangeScoreTv;//积分多少
    private TextView exchangeMoneyTv;//需要现金多少
    private TextView exchangeLeftAmountTv;//仅剩多少件

    //服务
    private View serviceLayout;
    private TextView goodsServiceTv;//服务内容

    //拼团
    private View groupBuyRuleLayout;
    private TextView groupBuyRuleTv;
    private TextView groupBuyAmountTv;

    private View groupBuyGroupLayout;//有人在拼团
    private LinearLayout groupBuyContainerLayout;//拼团列表的layout
    private ImageView groupBuyFoldImg;//拼团折叠图标
    private TextView groupBuyFoldTv;//拼团折叠文字
    /**
     * While true, only the first two group rows (index 0 and 1) are visible. fillData resets it to
     * true and the "more" row toggles it.
     */
    private boolean isGroupBuyFold = false;//拼团列表是否折叠
    private TextView groupBuyWaitAmountTv;//正在拼团的组数
    /**
     * Made visible only when there are more than two waiting groups, because folding hides rows
     * from index 2 on.
     */
    private View moreGroupBuyLayout;//如果拼团组列表大于2条数据之后查看更多

    /**
     * Built on first use and then reused. Its texts come from activityValues as they were when it
     * was first built.
     */
    private Dialog activityDialog;//活动弹窗

    /**
     * Stored by getGoodsActivityListSuccess, even when null or empty. Only element 0 is ever
     * shown.
     */
    private List<GoodsActivityValue> activityValues;

    private GoodsFragmentPresenterImpl presenter;

    /**
     * Built once with the couponValues of that moment and reused later. receiveCouponSuccess
     * dismisses it.
     */
    private Dialog couponDialog;//优惠卷弹窗
    private List<GoodsCouponValue> couponValues;

    /**
     * Filled by getGroupBuyRuleSuccess. Until a non-empty rule arrives, the rule row is not made
     * visible.
     */
    private String groupBuyRule;//拼团规则

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the root's XML layout params are not resolved against the container.
        return inflater.inflate(R.layout.fragmen_goods, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
        // The caller must put a serializable GoodsDetailsValues under the key "values".
        goodsDetailsValues = (GoodsDetailsValues) getArguments().getSerializable("values");
        initView(view);
        initListener();

        presenter = new GoodsFragmentPresenterImpl(this);
        // Both requests go out with the id as a string, before any view is filled. Their results
        // come back asynchronously through the GoodsFragmentView callbacks.
        presenter.getGoodsActivityList(goodsDetailsValues.getId() + "");
        presenter.getGoodsCouponList(goodsDetailsValues.getId() + "");
        if (goodsDetailsValues != null) {
            // The banner is set only when a picture list exists; the rest of the page is filled
            // either way.
            if (goodsDetailsValues.getDetail_pic_list() != null)
                setBanner(goodsDetailsValues.getDetail_pic_list());
            fillData(goodsDetailsValues);
        }
    }

    /**
     * Looks up every view used elsewhere. It stores references only and sets no content.
     */
    private void initView(View view) {
        goodsBanner = view.findViewById(R.id.gds_banner);
        goodsBanner.setScaleType(6);
        goodsNameTv = view.findViewById(R.id.gds_title);
        goodsDescTv = view.findViewById(R.id.gds_des);
        goodsDiscountPriceTv = view.findViewById(R.id.gds_nowprice);
        goodsStockNumTv = view.findViewById(R.id.gds_stocknum);
        goodsSaleTv = view.findViewById(R.id.gds_sale_amount);
        goodsOriginTv = view.findViewById(R.id.tv_origin);
        commentListView = view.findViewById(R.id.gds_commlist);
        // Keeps the comment list from taking focus when it is filled; setCommentAdapter also
        // clears focus after setting the adapter.
        commentListView.setFocusable(false);
        goodsPriceTv = view.findViewById(R.id.gds_oldprice);
        specificationCountLayout = view.findViewById(R.id.gds_relselectnum);
        supplierDeliverLayout = view.findViewById(R.id.layout_supplier_deliver);
        layoutPickSelf = view.findViewById(R.id.layout_pick_self);
        pickUpShopLayout = view.findViewById(R.id.gds_relselectaddress);
        showMoreCommentLayout = view.findViewById(R.id.gds_relselectcomm);
        bannerLayout = view.findViewById(R.id.layout_banner);
        pickUpShopNameTv = view.findViewById(R.id.gds_textaddress);
        pickUpShopAddressTv = view.findViewById(R.id.gds_textdesaddress);
        distribution_around_layout = view.findViewById(R.id.distribution_around_layout);

        activityLayout = view.findViewById(R.id.layout_goods_activity);
        activityTv = view.findViewById(R.id.tv_goods_activity);
        activityFlagImg = view.findViewById(R.id.img_activity_flag);
        activityFlagTv = view.findViewById(R.id.tv_activity_flg_text);

        couponContainerLayout = view.findViewById(R.id.layout_coupon_container);
        couponLayout = view.findViewById(R.id.layout_coupon);

        scoreTryOutEndTimeTv = view.findViewById(R.id.tv_score_try_out_end_time);
        deliveryTv = view.findViewById(R.id.tv_delivery);
        scoreTryOutTv = view.findViewById(R.id.tv_score_try_out);
        scoreTryOutRuleLayout = view.findViewById(R.id.layout_score_rule);
        scoreTryOutLayout = view.findViewById(R.id.layout_score_try_out);

        dayLeftTv = view.findViewById(R.id.tv_left_day);
        hourLeftTv = view.findViewById(R.id.tv_left_hour);
        secondLeftTv = view.findViewById(R.id.tv_left_second);
        minuteLeftTv = view.findViewById(R.id.tv_left_minute);

        exchangeLayout = view.findViewById(R.id.layout_score_goods_exchange);
        exchangeScoreTv = view.findViewById(R.id.tv_exchange_score_amount);
        exchangeMoneyTv = view.findViewById(R.id.tv_exchange_money);
        exchangeLeftAmountTv = view.findViewById(R.id.tv_exchange_left);

        serviceLayout = view.findViewById(R.id.layout_service);
        goodsServiceTv = view.findViewById(R.id.tv_goods_service);

        groupBuyRuleLayout = view.findViewById(R.id.layout_group_buy_rule);
        groupBuyRuleTv = view.findViewById(R.id.tv_group_buy_rule);
        groupBuyAmountTv = view.findViewById(R.id.tv_group_buy_amount);
        groupBuyGroupLayout = view.findViewById(R.id.layout_group_buy_group);
        groupBuyContainerLayout = view.findViewById(R.id.layout_group_buy_container);
        moreGroupBuyLayout = view.findViewById(R.id.layout_more_group);
        groupBuyFoldImg = view.findViewById(R.id.img_group_buy_fold);
        groupBuyFoldTv = view.findViewById(R.id.tv_group_buy_fold);
        groupBuyWaitAmountTv = view.findViewById(R.id.tv_group_buy_number);
    }

    /**
     * Every row here goes to the same onClick, which switches on the view id.
     */
    private void initListener() {
        specificationCountLayout.setOnClickListener(this);
        layoutPickSelf.setOnClickListener(this);
        pickUpShopLayout.setOnClickListener(this);
        showMoreCommentLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        scoreTryOutRuleLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        moreGroupBuyLayout.setOnClickListener(this);
        groupBuyRuleLayout.setOnClickListener(this);
        distribution_around_layout.setOnClickListener(this);
    }

    /**
     * 设置Banner
     *
     * @param list
     */
    private void setBanner(List<String> list) {
        // A null list leaves the banner untouched.
        if (list == null) return;
        goodsBanner.setVisibility(View.VISIBLE);

        // The cast requires bannerLayout's parent to be a LinearLayout. Width and height both
        // become the screen width, so on a 1080 px wide screen the banner area is 1080 x 1080.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
        layoutParams.height = layoutParams.width = Utils.getScreenWidth(getActivity());
        bannerLayout.setLayoutParams(layoutParams);

        // Images load through GlideImageLoader, with the default icon as placeholder. start begins
        // the display.
        goodsBanner.setImages(list)
                .setImageLoader(new GlideImageLoader(R.mipmap.icon_load_default))
                .start();
    }

    /**
     * 设置栏目内容
     */
    private void fillData(GoodsDetailsValues values) {
        // Stored so that addGroupBuyGroupList and later clicks read the same data.
        this.values = values;
        //商品名称
        goodsNameTv.setText(values.getTitle().trim());
        //摘要
        goodsDescTv.setText(values.getDesc().trim());
        //供应商配送
        if (values.getSupplier_id() != 0) {
            supplierDeliverLayout.setVisibility(View.VISIBLE);
        } else {
            supplierDeliverLayout.setVisibility(View.GONE);
        }
        //折扣价格
        goodsDiscountPriceTv.setText(GoodsUtils.getAmountStr(values.getD_price()));
        //商品原价
        if (values.getD_price() == values.getPrice()) {
            goodsPriceTv.setVisibility(View.GONE);
        } else {
            goodsPriceTv.setVisibility(View.VISIBLE);
            goodsPriceTv.setText(GoodsUtils.getAmountStr(values.getPrice()));
            // setFlags replaces all paint flags, leaving only anti-aliasing and strike-through.
            goodsPriceTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        goodsStockNumTv.setText("库存：" + values.getStock());

        goodsSaleTv.setText("销量：" + values.getSale_amount());

        String place = values.getPlace();
        // The origin row is only made visible here and never hidden, so an empty place keeps
        // whatever the layout declares.
        if (!TextUtils.isEmpty(place)) {
            goodsOriginTv.setText("产地：" + place);
            goodsOriginTv.setVisibility(View.VISIBLE);
        }

        // Nearby delivery appears only when the first pickup shop's open_nearby_deliver equals
        // "1". equals is called on that value, so it must be non-null whenever a shop exists. When
        // nearby delivery is off, the self-pickup row shows only for type 3. When it is on, the
        // self-pickup row is left as it was.
        if (values.getPick_up_shop_list()==null
                || values.getPick_up_shop_list().size()==0
                || !values.getPick_up_shop_list().get(0).getOpen_nearby_deliver().equals("1")) {
            distribution_around_layout.setVisibility(View.GONE);
            if (values.getType() == 3) {
                layoutPickSelf.setVisibility(View.VISIBLE);
            } else {
                layoutPickSelf.setVisibility(View.GONE);
            }
        } else {
            distribution_around_layout.setVisibility(View.VISIBLE);
        }


        //门店
        List<ShopListBean> pick_up_shop_list = values.getPick_up_shop_list();
        // Only the first shop is shown, as name followed by its distance in parentheses, with its
        // address below.
        if (pick_up_shop_list != null && pick_up_shop_list.size() > 0) {
            pickUpShopLayout.setVisibility(View.VISIBLE);
            ShopListBean shopListBean = pick_up_shop_list.get(0);
            String distance = shopListBean.getDistance();
            String name = shopListBean.getName();
            pickUpShopNameTv.setText(name + "(" + distance + ")");
            pickUpShopAddressTv.setText(shopListBean.getAddress());
        } else {
            pickUpShopLayout.setVisibility(View.GONE);
        }

        //评论
        if (values.getComment_list() != null && values.getComment_list().size() > 0) {
            setCommentAdapter(values.getComment_list());
        }

        if (!TextUtils.isEmpty(values.getFlag_txt())) {
            activityFlagTv.setText(values.getFlag_txt());
            activityFlagTv.setVisibility(View.VISIBLE);
        } else {
            activityFlagTv.setText("");
            activityFlagTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(values.getFlag_img())) {
            activityFlagImg.setVisibility(View.VISIBLE);
            // The flag image is a square a third of the screen width: 1080 px gives 360 x 360. The
            // cast needs its parent to be a RelativeLayout.
            int imgWidth = (int) (Utils.getScreenWidth(mActivity) / 3f);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activityFlagImg.getLayoutParams();
            layoutParams.width = imgWidth;
            layoutParams.height = imgWidth;
            activityFlagImg.setLayoutParams(layoutParams);
            Glide.with(getActivity()).load(values.getFlag_img()).asBitmap().into(activityFlagImg);
        } else {
            activityFlagImg.setVisibility(View.GONE);
        }
        //积分商城活动商品
        if (values.getGroupBuyValue() == null) {
            // A non-zero id together with status 2 marks a running try-out. The same test is used
            // for exchange below and in onClick.
            if (values.getScore_tryout_list() != null &&
                    values.getScore_tryout_list().getId() != 0 &&
                    values.getScore_tryout_list().getStatus() == 2) {//代表积分试用活动在进行
                ScoreTryOutValue scoreTryOutValue = values.getScore_tryout_list();
                //刪除線
                goodsPriceTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

                // Replaces the stock and sales text set above with the limited amount, shown in
                // red through HTML, and the applicant count.
                goodsStockNumTv.setText(Html.fromHtml("限量 <font color='#FF0A0A'>" + scoreTryOutValue.getAmount() + "</font> 件"));
                goodsSaleTv.setText(scoreTryOutValue.getUserAmount() + " 人申请");
                deliveryTv.setVisibility(View.VISIBLE);
                deliveryTv.setText("运费：" + GoodsUtils.getFloatStr(scoreTryOutValue.getDeliver_fee()) + "元");
                scoreTryOutEndTimeTv.setText(scoreTryOutValue.getTimeStr());

                scoreTryOutLayout.setVisibility(View.VISIBLE);
                scoreTryOutRuleLayout.setVisibility(View.VISIBLE);
                scoreTryOutTv.setText("" + scoreTryOutValue.getScore());
                // The rule row was just made visible. Here it is hidden again when the try-out has
                // no rule text, since tapping it shows those rules.
                if (!TextUtils.isEmpty(values.getScore_tryout_list().getRules())) {
                    scoreTryOutRuleLayout.setVisibility(View.VISIBLE);
                } else {
                    scoreTryOutRuleLayout.setVisibility(View.GONE);
                }
            }

            if (values.getScore_goods_list() != null &&
                    values.getScore_goods_list().getId() != 0 &&
                    values.getScore_goods_list().getStatus() == 2) {//积分兑换活动在进行
                ScoreGoodsValue scoreGoodsValue = values.getScore_goods_list();
                //启动计时器
                startExchangeTimer();

                exchangeLayout.setVisibility(View.VISIBLE);

                exchangeScoreTv.setText("" + scoreGoodsValue.getScore());
                exchangeLeftAmountTv.setText("仅剩" + scoreGoodsValue.getLeftAmount() + "件");

                // Cash part of the exchange, formatted by GoodsUtils.getFloatStr.
                exchangeMoneyTv.setText("" + GoodsUtils.getFloatStr(scoreGoodsValue.getMoney()));
            }
        } else {
            //获取拼团规则
            presenter.getGroupBuyRule();

            GroupBuyValue groupBuyValue = values.getGroupBuyValue();
            //拼团价格
            goodsDiscountPriceTv.setText(GoodsUtils.getAmountStr(groupBuyValue.getPrice()));

            goodsPriceTv.setVisibility(View.VISIBLE);
            goodsPriceTv.setText(GoodsUtils.getAmountStr(values.getRealPrice()));
            goodsPriceTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

            groupBuyAmountTv.setVisibility(View.VISIBLE);
            // Shows how many have joined and how many people complete a group.
            groupBuyAmountTv.setText("已拼" + groupBuyValue.getJoin_amount() + "人·" + groupBuyValue.getComplete_user_amount() + "人拼团");

            // Resets to folded so the freshly built rows start with only two visible, and the
            // toggle shows the "see more" label and icon.
            isGroupBuyFold = true;
            groupBuyFoldImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unfold));
            groupBuyFoldTv.setText("查看更多");
            if (groupBuyValue.getWait_group_list() == null || groupBuyValue.getWait_group_list().size() == 0) {
                groupBuyGroupLayout.setVisibility(View.GONE);
            } else {
                groupBuyGroupLayout.setVisibility(View.VISIBLE);
                // Relies on this.values having been set at the top of this method.
                addGroupBuyGroupList();
                // The "more" row only matters when folding hides something, that is, with three or
                // more waiting groups.
                if (groupBuyValue.getWait_group_list().size() > 2) {//超过两个显示更多
                    moreGroupBuyLayout.setVisibility(View.VISIBLE);
                } else {
                    moreGroupBuyLayout.setVisibility(View.GONE);
                }
            }
        }

        // The service row shows the joined service text and hides for a null or empty list. Its
        // click opens the full list.
        if (values.getServiceList() != null && values.getServiceList().size() != 0) {
            serviceLayout.setVisibility(View.VISIBLE);
            goodsServiceTv.setText(values.getServiceListStr());
        } else {
            serviceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 添加拼团组数据
     */
    private void addGroupBuyGroupList() {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        groupBuyContainerLayout.removeAllViews();
        // The header counts the whole waiting list, while at most ten rows are built. With 12
        // groups, it says 12, builds 10 rows, and shows 2 while folded.
        groupBuyWaitAmountTv.setText(values.getGroupBuyValue().getWait_group_list().size() + "个拼团正在寻找伙伴");
        int maxCount = 10;//默认只显示前面10个
        for (int i = 0; i < values.getGroupBuyValue().getWait_group_list().size(); i++) {
            // Stops at index 10, so rows 0 to 9 are built.
            if (i == maxCount) {
                break;
            }
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_group_buy_group, null);
            final GroupBuyGroupValue value = values.getGroupBuyValue().getWait_group_list().get(i);
            ImageView img = view.findViewById(R.id.img_avatar);
            // A missing user or empty logo gets the default avatar. Glide also falls back to it as
            // placeholder and on error.
            if (value.getUser() == null || TextUtils.isEmpty(value.getUser().getUser_logo())) {
                img.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.defult_userimg2x));
            } else {
                Glide.with(mActivity)
                        .load(value.getUser().getUser_logo())
                        .asBitmap()
                        .placeholder(R.drawable.defult_userimg2x)
                        .error(R.drawable.defult_userimg2x)
                        .centerCrop()
                        .into(img);
            }
            TextView nickName = view.findViewById(R.id.tv_name);
            // A missing user or nickname clears the name instead of leaving the layout text.
            if (value.getUser() == null || TextUtils.isEmpty(value.getUser().getUser_nick_name())) {
                nickName.setText("");
            } else {
                nickName.setText(value.getUser().getUser_nick_name());
            }
            TextView leftAmountTv = view.findViewById(R.id.tv_left_amount);
            // The number still needed is shown in red through HTML.
            leftAmountTv.setText(Html.fromHtml("还差<font color= #FF0A0A>" + value.getLeft_user_amount() + "</font>人拼成"));
            // Joining opens the SKU dialog in mode 4 with the group-buy SKU list. Only the right
            // button acts; the left callback does nothing.
            view.findViewById(R.id.tv_go_group_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ChooseGoodsSkuDialog(mActivity, 4, goodsDetailsValues,
                            goodsDetailsValues.getGroupBuyValue().getSku_list(), new ChooseGoodsSkuDialog.ClickInterface() {

                        @Override
                        public void leftClick(SkuValues values, int num) {

                        }

                        @Override
                        public void rightClick(SkuValues values, int num) {
                            Intent intent = new Intent(mActivity, ConfirmOrderActivity.class);
                            intent.putExtra("type", "goods");
                            intent.putExtra("sid", goodsDetailsValues.getSid());
                            intent.putExtra("amount", num);
                            // gid is the product id, while groupBuyGid identifies the specific
                            // waiting group being joined.
                            intent.putExtra("gid", goodsDetailsValues.getId());//团购的gid
                            intent.putExtra("groupBuyGid", value.getId());//要加入的拼团id
                            // The total wait hours and the group's create time go along so the
                            // order screen can work with the group's time window.
                            intent.putExtra("group_wait_hours", goodsDetailsValues.getGroupBuyValue().getComplete_time_hour());//一共等待的小時数
                            intent.putExtra("group_create_time", value.getCreate_time());
                            try {
                                // The cart string is id, quantity and SKU key name joined by dots,
                                // then URL-encoded as UTF-8. For example, id 15 and quantity 2
                                // give "15.2." followed by the key name. If encoding throws, the
                                // exception is logged and the activity starts without cart and
                                // sku_id.
                                intent.putExtra("cart", URLEncoder.encode(goodsDetailsValues.getId() + "." + num + "." + values.getKey_name(false), "UTF-8"));
                                intent.putExtra("sku_id", values.getKey_name(false));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            startActivity(intent);
                        }
                    }).setRightButtonText("确定").show();
                }
            });

            final TextView leftTimeTv = view.findViewById(R.id.tv_left_time);
            int leftTime = value.getLeft_time();
            // Each row gets its own countdown, started from the group's left_time. The callback
            // fires on every tick.
            final CountdownUtils countdownUtils = new CountdownUtils(leftTime);
            countdownUtils.setCountdownCallback(new CountdownUtils.CountdownCallback() {
                @Override
                public void countdown(long endTime, int day, int hour, int minute, int second) {
                    // At zero or below, the row shows the ended text and its countdown stops.
                    if (endTime <= 0) {
                        leftTimeTv.setText("已结束");
                        countdownUtils.stopCountdown();
                    } else {
                        StringBuilder leftTimeBuilder = new StringBuilder();
                        // The day part appears only when above zero. The hour part appears when
                        // either the hour or the day is non-zero, so 1 day and 0 hours still shows
                        // the hour. Minute and second are always shown; for example, 0 days and 0
                        // hours gives just minute:second.
                        if (day > 0) {
                            leftTimeBuilder.append(day + ":");
                        }
                        if (hour != 0 || day != 0) {
                            leftTimeBuilder.append(Utils.formatNumber(hour) + ":");
                        }
                        leftTimeBuilder.append(Utils.formatNumber(minute) + ":").append(Utils.formatNumber(second));
                        leftTimeTv.setText("剩余：" + leftTimeBuilder.toString());
                    }
                    // Checked on every tick, so countdowns of a destroyed page stop on their next
                    // callback.
                    if (isPageFinished) {
                        countdownUtils.stopCountdown();
                    }
                }
            });

            countdownUtils.startCountdown();

            // Uses the same index rule as the toggle in onClick, so a rebuilt list matches the
            // current fold state.
            if (isGroupBuyFold && i > 1) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            // Each row fills the container width and wraps its height.
            groupBuyContainerLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the flag is the only stop signal for the timer thread and the countdowns. Each
        // stops at its next check.
        isPageFinished = true;
    }

    /**
     * 启动积分兑换活动定时器
     */
    private void startExchangeTimer() {
        // Polls about once a second until the page is finished. Each pass posts one UI update.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isPageFinished) {
                    // end_time and the current time are both in seconds here. For example, 90061
                    // remaining gives 1 day (86400), leaving 3661, which gives 1 hour, leaving 61,
                    // which gives 1 minute and 1 second.
                    final long time = (goodsDetailsValues.getScore_goods_list().getEnd_time() - System.currentTimeMillis() / 1000);
                    final long days = time / (24 * 60 * 60);//几天
                    long restTime = time - days * 24 * 60 * 60;//减去天
                    final long hours = restTime / (60 * 60);
                    restTime -= hours * 60 * 60;
                    final long minutes = restTime / 60;
                    final long seconds = restTime - minutes * 60;
                    // The views may only be touched on the UI thread, so the computed parts are
                    // posted through the cached activity.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Once past the end time, all four fields show 0. The loop keeps
                            // running until the page finishes.
                            if (time < 0) {
                                dayLeftTv.setText("0");
                                hourLeftTv.setText("0");
                                secondLeftTv.setText("0");
                                minuteLeftTv.setText("0");
                            } else {
                                dayLeftTv.setText(days + "");
                                hourLeftTv.setText(hours + "");
                                secondLeftTv.setText(seconds + "");
                                minuteLeftTv.setText(minutes + "");
                            }

                        }
                    });
                    try {
                        // An interrupt is only logged, and the loop goes on.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 评论设置Adapter
     *
     * @param list
     */
    private void setCommentAdapter(ArrayList<CommentValue> list) {
        // A new adapter is created per call over the given list.
        commentAdapter = new CommentAdapter(getActivity(), list);
        commentListView.setAdapter(commentAdapter);
        commentListView.clearFocus();
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the tapped row's id. Ids that are not listed do nothing.
        switch (v.getId()) {
            case R.id.gds_relselectnum://选择规格
                // Spec choice, the shop map and all comments require login. Otherwise the login
                // screen opens.
                if (Utils.isLogin()) {
                    if (goodsDetailsValues != null) {
                        // Dialog mode 4 is group buy, 3 is a running score exchange (the same test
                        // as in fillData), and 0 covers everything else. The cast requires the
                        // host to be GoodsDetailsActivity.
                        if (goodsDetailsValues.getGroupBuyValue() != null) {//表示是拼团
                            ((GoodsDetailsActivity) getActivity()).showSkuChooseDialog(4);
                        } else {
                            if (goodsDetailsValues.getScore_goods_list() != null &&
                                    goodsDetailsValues.getScore_goods_list().getId() != 0 &&
                                    goodsDetailsValues.getScore_goods_list().getStatus() == 2) {//积分兑换
                                ((GoodsDetailsActivity) getActivity()).showSkuChooseDialog(3);
                            } else {
                                ((GoodsDetailsActivity) getActivity()).showSkuChooseDialog(0);
                            }
                        }
                    }
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.gds_relselectaddress://显示取货门店
                if (Utils.isLogin()) {

                    Intent intent = new Intent(getContext(), MapActivity.class);
                    // The cast requires the returned shop list to be Serializable, or it throws.
                    intent.putExtra("shoplist", (Serializable) goodsDetailsValues.getPick_up_shop_list());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.gds_relselectcomm://查看所有的评论
                if (Utils.isLogin()) {
                    Intent intent = new Intent(getContext(), AllCommentActivity.class);
                    intent.putExtra("gid", String.valueOf(goodsDetailsValues.getId()));
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.layout_goods_activity:
                showActivityDialog();
                break;
            case R.id.layout_coupon:
                showCouponListDialog();
                break;
            case R.id.layout_score_rule:
                // This row is only visible when the try-out has non-empty rules.
                new ScoreRuleDialog(mActivity, values.getScore_tryout_list().getRules()).show();
                break;
            case R.id.layout_service:
                CommonListDialog commonListDialog = new CommonListDialog(mActivity, new GoodsServiceRecyAdapter(mActivity, values.getServiceList()));
                commonListDialog.setTitleText("服务");
                commonListDialog.show();
                break;
            case R.id.layout_more_group:
                // Flips the fold state and updates the label and icon. It then reapplies the index
                // > 1 rule to every built row, so unfolding shows up to ten rows.
                isGroupBuyFold = !isGroupBuyFold;
                if (isGroupBuyFold) {
                    groupBuyFoldImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unfold));
                    groupBuyFoldTv.setText("查看更多");
                } else {
                    groupBuyFoldImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_fold));
                    groupBuyFoldTv.setText("收起");
                }
                for (int i = 0; i < groupBuyContainerLayout.getChildCount(); i++) {
                    View view = groupBuyContainerLayout.getChildAt(i);
                    if (isGroupBuyFold && i > 1) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.layout_group_buy_rule:
                showGroupBuyRuleDialog();
                break;
            case R.id.distribution_around_layout:
                String tip = "配送范围";
                // This row is only visible when the first shop exists and has nearby delivery
                // enabled, so get(0) has an element.
                HintDialog hintDialog = new HintDialog(mActivity, tip, values.getPick_up_shop_list().get(0).getNearby_deliver_range_desc());
                hintDialog.show();
                break;
        }
    }

    @Override
    public void getGoodsActivityListSuccess(List<GoodsActivityValue> values) {
        activityValues = values;
        // Null and empty both hide the row. Only the first activity's content is shown.
        if (values == null || values.size() == 0) {
            activityLayout.setVisibility(View.GONE);
        } else {
            activityLayout.setVisibility(View.VISIBLE);
            GoodsActivityValue value = values.get(0);
            activityTv.setText(value.getActivityContent());
        }
    }

    @Override
    public void getGoodsActivityListFailed(StatusValues status) {
        // On failure the row hides, and activityValues keeps its previous value.
        activityLayout.setVisibility(View.GONE);
    }

    @Override
    public void getGoodsCouponListSuccess(List<GoodsCouponValue> values) {
        this.couponValues = values;
        // Null and empty both hide the coupon row.
        if (values == null || values.size() == 0) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated callbacks from stacking chips.
            couponContainerLayout.removeAllViews();
            int count = 0;
            for (GoodsCouponValue value : values) {
                count++;
                // The counter rises before the check, so at most three chips are added. With five
                // coupons, chips 1 to 3 are built and the fourth pass breaks.
                if (count == 4) {
                    break;
                }
                TextView textView = new TextView(getActivity());
                textView.setText(GoodsUtils.getFloatStr(value.getDiscount_money()) + "元优惠券");
                textView.setTextSize(12);
                textView.setBackground(getResources().getDrawable(R.drawable.youhuiquan));
                textView.setTextColor(getResources().getColor(R.color.textcolor_white));
                textView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Margins are raw pixels, not dp.
                layoutParams.setMargins(5, 3, 5, 3);
                couponContainerLayout.addView(textView, layoutParams);

            }
        }
    }

    @Override
    public void getGoodsCouponListFail(StatusValues status) {
        couponLayout.setVisibility(View.GONE);
    }

    @Override
    public void receiveCouponSuccess() {
        ToastUtils.toastText("恭喜，抢到了", getResources().getDrawable(R.mipmap.icon_toast_right));
        // This is only reached through the coupon dialog's claim button, so couponDialog has been
        // built.
        couponDialog.dismiss();
    }

    @Override
    public void receiveCouponFailed(StatusValues status) {
        // Shows the error message from the server status.
        ToastUtils.toastText(status.getError_message(), getResources().getDrawable(R.mipmap.icon_toast_wrong));
    }

    @Override
    public void getGroupBuyRuleSuccess(String value) {
        groupBuyRule = value;
        // An empty rule leaves the row as the layout declares. A non-empty rule makes it visible.
        if (!TextUtils.isEmpty(groupBuyRule)) {
            groupBuyRuleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示活动弹窗
     */
    private void showActivityDialog() {
        // With no activities there is nothing to show, and no dialog is built.
        if (activityValues == null || activityValues.size() == 0) {
            return;
        }
        // A second tap only re-shows the existing dialog. Its texts are not refreshed.
        if (activityDialog != null) {
            activityDialog.show();
        } else {
            activityDialog = new Dialog(getActivity(), R.style.BottomDialog);
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_activity_detail, null);
            contentView.findViewById(R.id.img_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activityDialog.dismiss();
                }
            });
            activityDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            View reduceLayout = contentView.findViewById(R.id.layout_reduce);
            reduceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity id is read at click time from the current first activity.
                    startActivity(new Intent(getContext(), GoodsListForCouponActivity.class)
                            .putExtra("aid", activityValues.get(0).getId()));//活动的id
                }
            });
            TextView reduceTv = contentView.findViewById(R.id.tv_reduce);
            View freeLayout = contentView.findViewById(R.id.layout_free_express);
            TextView freeTv = contentView.findViewById(R.id.tv_free_express);
            View customLayout = contentView.findViewById(R.id.layout_custom);
            TextView customTv = contentView.findViewById(R.id.tv_custom);

            String reduceStr = activityValues.get(0).getReduceContent();
            String discountStr = activityValues.get(0).getDiscountContent();
            // The reduce and discount texts are joined with a comma. "A" and "B" give "A,B", and a
            // single non-empty text appears alone. The row hides when both are empty.
            if (TextUtils.isEmpty(discountStr) && TextUtils.isEmpty(reduceStr)) {
                reduceLayout.setVisibility(View.GONE);
            } else {
                StringBuilder builder = new StringBuilder();
                reduceLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(reduceStr)) {
                    builder.append(reduceStr);
                }
                if (!TextUtils.isEmpty(discountStr)) {
                    if (builder.length() != 0) {
                        builder.append(",");
                    }
                    builder.append(discountStr);
                }
                reduceTv.setText(builder.toString());
            }
            String freeExpressStr = activityValues.get(0).getFreeExpressContent();
            if (!TextUtils.isEmpty(freeExpressStr)) {
                freeLayout.setVisibility(View.VISIBLE);
                freeTv.setText(freeExpressStr);
            } else {
                freeLayout.setVisibility(View.GONE);
            }

            String customStr = activityValues.get(0).getCustomContent();
            if (!TextUtils.isEmpty(customStr)) {
                customLayout.setVisibility(View.VISIBLE);
                customTv.setText(customStr);
            } else {
                customLayout.setVisibility(View.GONE);
            }

            // setContentView with explicit params gives contentView layout params. Their width is
            // then widened to the full screen width in pixels, for a bottom sheet.
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.width = getActivity().getResources().getDisplayMetrics().widthPixels;
            contentView.setLayoutParams(layoutParams);
            // Pins the window to the bottom with its slide animation, and lets a tap outside
            // dismiss it.
            activityDialog.getWindow().setGravity(Gravity.BOTTOM);
            activityDialog.setCanceledOnTouchOutside(true);
            activityDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            activityDialog.show();
        }
    }

    private void showCouponListDialog() {
        if (couponDialog != null) {
            couponDialog.show();
        } else {
            // The dialog is built once, and later taps only re-show it with its original coupon
            // data.
            couponDialog = new GoodsCouponListDialog(getActivity(), couponValues, new GoodsCouponAdapter.GoodsCouponAdapterDelegate() {

                @Override
                public void showUseRange(GoodsCouponValue value) {
                    // More than one product id opens the product list for this coupon. Exactly one
                    // only closes the dialog. A null or empty list opens MainActivity in a new
                    // task and finishes the host activity.
                    if (value.getGid_list() != null && value.getGid_list().size() != 0) {
                        if (value.getGid_list().size() > 1) {
                            startActivity(new Intent(mActivity, GoodsListForCouponActivity.class)
                                    .putExtra("cid", value.getId()));

                        } else if (value.getGid_list().size() == 1) {
                            couponDialog.dismiss();
                        }
                    } else {
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        mActivity.finish();
                    }
                }

                @Override
                public void receiveCoupon(GoodsCouponValue value) {
                    // Claiming needs login. The presenter reports back through
                    // receiveCouponSuccess or receiveCouponFailed.
                    if (!Utils.isLogin()) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        presenter.receiveCoupon(value.getId());
                    }
                }
            });
            couponDialog.show();
        }
    }

    private void showGroupBuyRuleDialog() {
        // Reuses the score rule dialog with a group-buy title. The row that opens it is only
        // visible once a non-empty rule has arrived.
        ScoreRuleDialog dialog = new ScoreRuleDialog(getActivity(), groupBuyRule);
        dialog.setTitleText("拼团规则");
        dialog.show();
    }
}
