/*
 * Shows the user's group-buy entries in a paged, pull-to-refresh list whose paging comes from
 * BaseRefreshListFragment, and fetches pages through a presenter keyed by the list type. The base
 * class calls getAdapter to build the adapter with a hidden banner header, and initData then
 * configures that adapter, so getAdapter must run first. Adapter delegate callbacks drive the
 * actions; paying goes from goToPay to SelectPayWayActivity (request 99), then onActivityResult,
 * then PayUtils.payOrder. Payment methods are fetched once and cached in paymentMethodList.
 * selectUserGroupBuyValue carries the entry being paid across that round trip. fillAdList, called
 * from outside, shows the banner.
 */
package so.shanku.cloudbusiness.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.GroupBuyListActivity;
import so.shanku.cloudbusiness.activity.PayResultActivity;
import so.shanku.cloudbusiness.activity.SelectPayWayActivity;
import so.shanku.cloudbusiness.activity.UserOrderDetailsActivity;
import so.shanku.cloudbusiness.activity.WebPayActivity;
import so.shanku.cloudbusiness.adapter.UserGroupBuyAdapter;
import so.shanku.cloudbusiness.base.BaseRefreshListFragment;
import so.shanku.cloudbusiness.presenter.UserGroupBuyPresenterImpl;
import so.shanku.cloudbusiness.utils.AdMatchUtils;
import so.shanku.cloudbusiness.utils.CommonUtils;
import so.shanku.cloudbusiness.utils.PayUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.GroupBuyUserValue;
import so.shanku.cloudbusiness.values.IndexAdValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.ShareValue;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserGroupBuyValue;
import so.shanku.cloudbusiness.view.UserGroupBuyView;
import so.shanku.cloudbusiness.widget.GroupBuyUserListDialog;
import so.shanku.cloudbusiness.widget.banner.Banner;
import so.shanku.cloudbusiness.widget.banner.GlideImageLoader;
import so.shanku.cloudbusiness.widget.banner.OnBannerListener;

/**
 * @描述 用户拼团列表
 */
public class UserGroupBuyListFragment extends BaseRefreshListFragment<UserGroupBuyValue> implements UserGroupBuyView{

    private Banner mBanner;

    private UserGroupBuyAdapter mAdapter;
    private UserGroupBuyPresenterImpl presenter;
    private UserGroupBuyValue selectUserGroupBuyValue;

    private int type;//拼团列表类型，传递给服务端；4-已成功
    private List<Integer> paymentMethodList = new ArrayList<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        // A missing "type" argument gives 0; getArguments() must not be null here.
        type = getArguments().getInt("type", 0);
        mAdapter.setGroupBuySuccess(type == 4);
        paymentMethodList = new ArrayList<>();
        presenter = new UserGroupBuyPresenterImpl(this);
        // The cached methods arrive asynchronously; until they do, goToPay silently does nothing.
        presenter.getPaymentMethodList();

        SpannableString ss = new SpannableString("暂无拼团哦～\n现在去拼一个");
        // The span covers characters 10 to 12, the last three characters of the second line.
        // Clicking it switches the host activity to page 0, which requires the host to be a
        // GroupBuyListActivity.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((GroupBuyListActivity)getActivity()).setCurrentItem(0);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.RED);
            }
        }, 10, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setEmptyTipText(ss);
        setEmptyImg(getResources().getDrawable(R.mipmap.bg_no_group_buy));
    }

    @Override
    public RecyclerView.Adapter getAdapter(List<UserGroupBuyValue> mData) {
        mAdapter = new UserGroupBuyAdapter(mData);
        mAdapter.setDelegate(new UserGroupBuyAdapter.Delegate() {

            @Override
            public void goToPay(UserGroupBuyValue value) {
                // Without a payment password the user is prompted to set one, and the entry is not
                // remembered.
                if(Utils.getHave_payment_password()!=1){
                    new PayUtils(mActivity,null).showSetPswDialog();
                    return;
                }
                // The selection is stored before the method check, so onActivityResult always pays
                // the most recently tapped entry.
                selectUserGroupBuyValue = value;
                if (paymentMethodList == null || paymentMethodList.size() ==0){
                    return;
                }
                Intent intent = new Intent(mActivity, SelectPayWayActivity.class);
                Bundle bundle = new Bundle();
                // The cast holds because paymentMethodList is only ever assigned ArrayList
                // instances.
                bundle.putIntegerArrayList("dataList", (ArrayList<Integer>) paymentMethodList);
                intent.putExtras(bundle);
                startActivityForResult(intent, 99);
            }

            @Override
            public void groupBuyUserList(List<GroupBuyUserValue> groupBuyUserList, int size) {
                // An empty member list gives a toast instead of an empty dialog.
                if (groupBuyUserList == null || groupBuyUserList.size() ==0){
                    ToastUtils.toastText("暂无拼团名单!");
                    return;
                }
                new GroupBuyUserListDialog(mActivity,groupBuyUserList,size).show();
            }

            @Override
            public void inviteFriends(UserGroupBuyValue value) {
                // Share data comes from the group buy's share title and content, the goods' main
                // picture, and the entry's own share URL.
                CommonUtils.showShareDialogForGoods(mActivity,"groupBuy",value.getGroup_buy_group().getGroup_buy().getShare_title(), value.getGroup_buy_group().getGroup_buy().getShare_content(),value.getGroup_buy_group().getGroup_buy().getGoods().getMain_pic(), value.getShare_url());
            }

            @Override
            public void showGroupBuyDetail(UserGroupBuyValue value) {
                Intent intent = new Intent(mActivity, UserOrderDetailsActivity.class);
                // Both detail callbacks open the same order-detail screen by order number, with
                // CLEAR_TOP.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("orderNo",value.getOrder().getNo());
                mActivity.startActivity(intent);
            }

            @Override
            public void showOrderDetail(UserGroupBuyValue value) {
                Intent intent = new Intent(mActivity, UserOrderDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("orderNo",value.getOrder().getNo());
                mActivity.startActivity(intent);
            }
        });
        mBanner = new Banner(mActivity);
        mBanner.setVisibility(View.GONE);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, Utils.dip2px(mActivity,160));
        mBanner.setLayoutParams(params);
        mAdapter.addHeaderView(mBanner);

        return mAdapter;
    }

    @Override
    public void requestData(int mPageCount) {
        presenter.getUserGroupBuyList(type,mPageCount);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The list refreshes every time its tab becomes visible; isVisible() is false before the
        // view is attached, so early hints do not trigger a request.
        if (isVisibleToUser && isVisible()){
            refreshPage();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 99 matches goToPay. A missing payType gives 0, and the full-screen dialog
        // shown here is dismissed by every PayUtils callback.
        if(requestCode==99 && resultCode == Activity.RESULT_OK){
            int payType = data.getIntExtra("payType", 0);
            showFullScreenDialog();
            new PayUtils(mActivity, new PayUtils.PayCallBack() {
                @Override
                public void paySuccess(int payType) {
                    dialogDismiss();
                    // On success, PayResultActivity receives the order number, payResult 0 and
                    // share data built from the paid entry.
                    ShareValue shareValue = new ShareValue();
                    shareValue.setTitle(selectUserGroupBuyValue.getGroup_buy_group().getGroup_buy().getShare_title());
                    shareValue.setContent(selectUserGroupBuyValue.getGroup_buy_group().getGroup_buy().getShare_content());
                    shareValue.setImageUrl(selectUserGroupBuyValue.getGroup_buy_group().getGroup_buy().getGoods().getMain_pic());
                    shareValue.setUrl(selectUserGroupBuyValue.getShare_url());
                    Intent intent = new Intent(mActivity, PayResultActivity.class);
                    intent.putExtra("orderNo",selectUserGroupBuyValue.getOrder().getNo());
                    intent.putExtra("payResult",0);
                    intent.putExtra("shareValue",shareValue);
                    startActivity(intent);
                }

                @Override
                public void payFailed(int payType, StatusValues values) {
                    dialogDismiss();
                    ToastUtils.toastText(values.getError_message());
                }

                @Override
                public void waitForResult(int payType, String form) {
                    dialogDismiss();
                    Intent intent = new Intent(mActivity, WebPayActivity.class);
                    intent.putExtra("form",form);
                    intent.putExtra("ordernum",selectUserGroupBuyValue.getOrder().getNo());
                    startActivity(intent);
                }

                @Override
                public void noPaymentPsw() {
                    dialogDismiss();
                }

                @Override
                public void payCanceled() {
                    dialogDismiss();
                }
            }).payOrder(selectUserGroupBuyValue.getOrder().getNo(),payType,1);
        }
    }

    @Override
    public void getUserGroupBuyListSuccess(List<UserGroupBuyValue> groupBuyCrowds, Page page) {
        // Only on the first page is the host asked to refresh its count, so loading more pages
        // does not repeat that call.
        if (mPageCount ==1)
        ((GroupBuyListActivity)mActivity).getGroupBuyCount();
        getDataSuccess(groupBuyCrowds,page);
    }

    @Override
    public void getUserGroupBuyListFailed(StatusValues values) {
        getDataFailed(values);
    }

    @Override
    public void getPaymentMethodListSuccess(List<Integer> paymentMethodList) {
        // Clearing and refilling keeps the same list instance that goToPay reads.
        this.paymentMethodList.clear();
        this.paymentMethodList.addAll(paymentMethodList);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Does nothing if getAdapter has not created the banner yet or if there are no ads. Images
     * come from every ad, but the banner size comes from the first one.
     */
    public void fillAdList(final List<IndexAdValues> adValues) {
        if (mBanner == null)
            return;
        if (adValues == null || adValues.size() ==0){
            return;
        }
        List<String> imgs = new ArrayList<>();
        for (IndexAdValues values : adValues){
            imgs.add(values.getImg());
        }
        final IndexAdValues values = adValues.get(0);
        // A zero width or height keeps the 160dp default. For example, 750×300 gives scale 0.4, so
        // on a 1080 px wide screen the height is 432 px.
        if (values.getLocation() != null && values.getLocation().getHeight() !=0 && values.getLocation().getWidth() !=0){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            float scale = (float) values.getLocation().getHeight() / values.getLocation().getWidth();
            params.width = Utils.getScreenWidth(mActivity);
            params.height = (int) (scale* params.width);
            mBanner.setLayoutParams(params);
        }
        mBanner.setVisibility(View.VISIBLE);
        mBanner.setScaleType(6);
        mBanner.setImages(imgs)
                .setImageLoader(new GlideImageLoader(R.mipmap.icon_load_default))
                .start();
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position indexes adValues directly, because imgs was built in the same
                // order.
                new AdMatchUtils(mActivity,true,false).adUrlMatch(adValues.get(position).getUrl());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and marks the adapter's page as finished.
        mAdapter.setPageFinished(true);
    }
}
