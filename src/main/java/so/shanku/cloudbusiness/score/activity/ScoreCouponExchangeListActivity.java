/*
 * Shows coupons that can be bought with points, in a pull-to-refresh list from the base list
 * screen, and runs each exchange through a presenter. onCreate builds the presenter and asks for
 * page 1, and the list results are handed to the base class's getDataSuccess or getDataFailed. A
 * coupon can be exchanged from its row button or from the detail dialog. Both paths ask for
 * confirmation, show the progress HUD and call scoreCouponExchange, and exchangeSuccess or
 * exchangeFailed closes the HUD again. Tapping a row stores its position in mposition before
 * fetching the coupon detail, and getCouponDetailSucces reads the row back from that position.
 */
package so.shanku.cloudbusiness.score.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseRefreshListActivity;
import so.shanku.cloudbusiness.score.adapter.ScoreCouponExchangeAdapter;
import so.shanku.cloudbusiness.score.presenter.ScoreCouponExchangePresenterImpl;
import so.shanku.cloudbusiness.score.value.ScoreCouponValue;
import so.shanku.cloudbusiness.score.view.ScoreCouponExchangeView;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.GoodsCouponValue;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.widget.DiscountCouponDialog;

public class ScoreCouponExchangeListActivity extends BaseRefreshListActivity<ScoreCouponValue>
        implements View.OnClickListener, ScoreCouponExchangeView {

    private ScoreCouponExchangePresenterImpl presenter;
    private ScoreCouponExchangeAdapter mAdapter;
    /**
     * Row position of the last tapped item, set in itemClick and read in getCouponDetailSucces; if
     * a second row is tapped before the first detail arrives, the later position is the one used.
     */
    private int mposition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ScoreCouponExchangePresenterImpl(this);
        presenter.getScoreCouponList(1);
        // Only pull-to-refresh is active, so requestData is reached only through a refresh.
        setEnableLoadMore(false);
        setEnableRefresh(true);
    }

    @Override
    public RecyclerView.Adapter getAdapter(List<ScoreCouponValue> mList) {
        // Kept in a field so exchangeSuccess can redraw the rows and onDestroy can flag the
        // adapter.
        mAdapter = new ScoreCouponExchangeAdapter(this, mList);
        mAdapter.setDelegate(new ScoreCouponExchangeAdapter.ScoreCouponDelegate() {
            @Override
            public void exchange(final ScoreCouponValue data) {
                final MaterialDialog dialog = new MaterialDialog(ScoreCouponExchangeListActivity.this);
                // The confirmation shows the item's point cost; cancel only closes the dialog and
                // sends no request.
                dialog.isTitleShow(false).content("确定使用" + data.getScore() + "积分兑换优惠券?").btnText("取消", "确定").show();

                dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                    @Override
                    public void onBtnLeftClick() {
                        dialog.dismiss();
                    }
                });
                dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                    @Override
                    public void onBtnRightClick() {
                        dialog.dismiss();
                        // The HUD is shown before the request, and exchangeSuccess and
                        // exchangeFailed both dismiss it.
                        mProgressHUD.show();
                        presenter.scoreCouponExchange(data);
                    }
                });
            }

            @Override
            public void itemClick(int id, int position) {
                mposition = position;
                // The HUD stays up until getCouponDetailSucces or getCouponDetailFailed dismisses
                // it.
                mProgressHUD.show();
                presenter.getCouponDetail(id, 1);
            }
        });
        return mAdapter;
    }

    @Override
    public void getScoreCouponSuccess(List<ScoreCouponValue> mList) {
        getDataSuccess(mList, null);
    }

    @Override
    public void getScoreCouponFailed(StatusValues status) {
        getDataFailed(status);
    }

    @Override
    public void exchangeSuccess(ScoreCouponValue data) {
        // The exchanged item is updated first, then every row is redrawn so the change shows
        // before the toast.
        data.decreaseUserLeft();
        mAdapter.notifyDataSetChanged();
        ToastUtils.toastText("恭喜，抢到了", getResources().getDrawable(R.mipmap.icon_toast_right));
        mProgressHUD.dismiss();
    }

    @Override
    public void exchangeFailed(StatusValues status) {
        ToastUtils.toastText(status.getError_message(), getResources().getDrawable(R.mipmap.icon_toast_wrong));
        mProgressHUD.dismiss();
    }

    @Override
    public void getCouponDetailSucces(GoodsCouponValue coupon) {
        // The row is looked up from the stored position, so the detail dialog and a later exchange
        // act on the row that was tapped.
        final ScoreCouponValue data = mList.get(mposition);
        mProgressHUD.dismiss();
        DiscountCouponDialog detail = new DiscountCouponDialog(this, coupon, data,
                new DiscountCouponDialog.CouponListener() {
            @Override
            public void NexListener() {
                final MaterialDialog dialog = new MaterialDialog(ScoreCouponExchangeListActivity.this);
                dialog.isTitleShow(false).content("确定使用" + data.getScore() + "积分兑换优惠券?").btnText("取消", "确定").show();

                dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                    @Override
                    public void onBtnLeftClick() {
                        dialog.dismiss();
                    }
                });
                dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                    @Override
                    public void onBtnRightClick() {
                        dialog.dismiss();
                        mProgressHUD.show();
                        presenter.scoreCouponExchange(data);
                    }
                });
            }
        });
        detail.show();
    }

    @Override
    public void getCouponDetailFailed(StatusValues status) {
        mProgressHUD.dismiss();
        ToastUtils.toastText(status.getError_message());
    }

    @Override
    public void requestData(int page) {
        presenter.getScoreCouponList(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is flagged after the base class has run its own teardown.
        mAdapter.setFinishPage(true);
    }

    @Override
    public String getTitleText() {
        return "积分兑换";
    }
}
