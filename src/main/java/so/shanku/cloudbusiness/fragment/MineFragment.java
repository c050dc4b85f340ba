/*
 * Shows the signed-in user's account page: an avatar, a nickname, order-count badges, balances,
 * points and level, and a grid of entry points that open other screens. The lifecycle drives it.
 * onViewCreated binds the views and click handlers, registers with EventBus and creates the
 * presenter. Each onResume then asks the presenter for fresh data when logged in. The presenter
 * answers through the MineDetailsFragmentView callbacks, which fill the widgets and cache values
 * in fields that onClick reads later, such as score, status, reason and id. A posted RefreshData
 * event reloads the profile outside the resume cycle.
 */
package so.shanku.cloudbusiness.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.CashAccountActivity;
import so.shanku.cloudbusiness.activity.CooperateActivity;
import so.shanku.cloudbusiness.activity.CustomerCenterActivity;
import so.shanku.cloudbusiness.activity.GroupBuyListActivity;
import so.shanku.cloudbusiness.activity.LoginActivity;
import so.shanku.cloudbusiness.activity.OrderCenterListActivity;
import so.shanku.cloudbusiness.activity.RedPacketListActivity;
import so.shanku.cloudbusiness.activity.RefundListActivity;
import so.shanku.cloudbusiness.activity.SettingActivity;
import so.shanku.cloudbusiness.activity.ShopActivity2;
import so.shanku.cloudbusiness.activity.UserCenterActivity;
import so.shanku.cloudbusiness.activity.UserCollectionActivity;
import so.shanku.cloudbusiness.activity.UserCouponListActivity;
import so.shanku.cloudbusiness.activity.UserIncomeActivity;
import so.shanku.cloudbusiness.activity.UserMsgCenterActivity2;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.base.BaseFragment;
import so.shanku.cloudbusiness.business.activity.CoopActivity;
import so.shanku.cloudbusiness.business.activity.ExaminActivity;
import so.shanku.cloudbusiness.business.activity.InvCenterActivity;
import so.shanku.cloudbusiness.presenter.MineDetailsPresenterImpl;
import so.shanku.cloudbusiness.score.activity.MyScoreActivity;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserValues;
import so.shanku.cloudbusiness.view.MineDetailsFragmentView;
import so.shanku.cloudbusiness.widget.CircleImageView;

public class MineFragment extends BaseFragment implements View.OnClickListener, MineDetailsFragmentView {
	private CircleImageView imgAvatar;
	private ImageView imgNotice;
	private TextView tvUserNickName, tvUnreadNum;
	private LinearLayout myAllOrderLayout;
	private LinearLayout waitToPayLayout;
	private LinearLayout waitToUseLayout;
	private LinearLayout waitToCommentLayout;
	private TextView tvWaitToPayNum;
	private TextView tvWaitToDeliveryNum;
	private TextView tvWaitToReceiveNum;
	private TextView tvWaitToCommentNum;
	private TextView tvRefundSaleServiceNum;
	private TextView tv_coupon_num;
	private TextView tv_my_account;
	private TextView tv_red_count;
	private TextView tv_income_money;

	private RelativeLayout personalLayout;
	private LinearLayout myCollectLayout;
	private LinearLayout myIncomeLayout;
	private LinearLayout myJoinWorkLayout;
	private LinearLayout customerLayout;//客户中心
	private LinearLayout layout_my_join_com;//合伙人加入入口
	private TextView upgradeScoreTv, currentScoreTv;
	private LinearLayout settingLayout;
	private View groupBuyLayout;

	/**
	 * Latest profile from v_onMineDetailsSuccess; showOrderCount reads it, so it must be set
	 * before any badge is drawn.
	 */
	private UserValues userValues;
	private TextView scoreTv;
	private TextView currentLevelTv;

	private MineDetailsPresenterImpl mineDetailsPresenter;
	/**
	 * Partner-application state. It starts at -1 until getStatusSuccess stores a value, and
	 * getStatusFail puts it back to -1; the join-partner click switches on it.
	 */
	private int status = -1;
	private String reason;
	private View scoreLayout;
	/**
	 * Points from the last profile load, passed as the "score" extra to MyScoreActivity; it stays
	 * 0 until an account with a score arrives.
	 */
	private int score;
	private int id;
	private LinearLayout layout_wait_to_delivery;
	private LinearLayout layout_cash_account;
	private LinearLayout layout_discount_coupon;
	private LinearLayout layout_my_red_packet;
	private LinearLayout refundSaleServiceLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means layout params on the layout's root element are not
		// applied against the container.
		return inflater.inflate(R.layout.fragment_mine, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initListener();
		// The isRegistered guard matters because the view can be created again while the same
		// fragment instance stays registered; unregistering happens only in onDestroy.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);//注册到EventBus中
		// The presenter is built here, before the first onResume, so the calls in onResume and the
		// RefreshData handler have a non-null presenter.
		mineDetailsPresenter = new MineDetailsPresenterImpl(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		// Logged in: four independent requests whose results arrive through the view callbacks
		// below, in whatever order they complete.
		if (Utils.isLogin()) {
			mineDetailsPresenter.getMineDetails();
			mineDetailsPresenter.checkNewMessage();
			mineDetailsPresenter.checkid();
			mineDetailsPresenter.getScoreLevel();
		} else {
			// Logged out: show the placeholder name and try a cached avatar file named from the
			// stored mobile number, falling back to the bundled default icon when it is missing or
			// cannot be decoded.
			tvUserNickName.setText("未登录");
			Bitmap bitmap = getDiskBitmap("/sdcard/" + Utils.getMobile() + "_avatar_omo");
			if (bitmap != null) {
				imgAvatar.setImageBitmap(bitmap);
			} else {
				imgAvatar.setImageResource(R.mipmap.icon_user_default);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	private void initView(View view) {
		imgAvatar = (CircleImageView) view.findViewById(R.id.img_avatar);
		// Border width is in pixels, so its visual thickness varies with screen density.
		imgAvatar.setBorderWidth(10);//设置图像边框宽度像素
		imgAvatar.setBorderColor(getActivity().getResources().getColor(R.color.bgColor_white));//设置图像边界颜色
		imgNotice = (ImageView) view.findViewById(R.id.img_notice);
		tvUnreadNum = (TextView) view.findViewById(R.id.tv_unread_num);
		tvUserNickName = (TextView) view.findViewById(R.id.tv_nickname);
		tv_red_count = (TextView) view.findViewById(R.id.tv_red_num);
		tv_my_account = (TextView) view.findViewById(R.id.tv_my_account);
		tv_income_money = (TextView) view.findViewById(R.id.tv_income_money);
		tvWaitToPayNum = (TextView) view.findViewById(R.id.tv_wait_to_pay_num);
		tvWaitToDeliveryNum = (TextView) view.findViewById(R.id.tv_wait_to_delivery_num);
		tvWaitToReceiveNum = (TextView) view.findViewById(R.id.tv_wait_to_receive_num);
		tvWaitToCommentNum = (TextView) view.findViewById(R.id.tv_wait_to_comment_num);
		tvRefundSaleServiceNum = (TextView) view.findViewById(R.id.tv_refund_sale_service_num);
		tv_coupon_num = (TextView) view.findViewById(R.id.tv_coupon_num);
		personalLayout = (RelativeLayout) view.findViewById(R.id.layout_personal);
		myAllOrderLayout = (LinearLayout) view.findViewById(R.id.layout_my_all_order);
		waitToPayLayout = (LinearLayout) view.findViewById(R.id.layout_wait_to_pay);
		waitToUseLayout = (LinearLayout) view.findViewById(R.id.layout_wait_to_receive);
		waitToCommentLayout = (LinearLayout) view.findViewById(R.id.layout_wait_to_comment);
		refundSaleServiceLayout = (LinearLayout) view.findViewById(R.id.layout_refund_sale_service);
		myCollectLayout = (LinearLayout) view.findViewById(R.id.layout_my_collect);
		myIncomeLayout = (LinearLayout) view.findViewById(R.id.layout_my_income);
		myJoinWorkLayout = (LinearLayout) view.findViewById(R.id.layout_my_join_work);
		settingLayout = (LinearLayout) view.findViewById(R.id.layout_setting);
		customerLayout = (LinearLayout) view.findViewById(R.id.layout_customer_center);
		layout_my_red_packet = (LinearLayout) view.findViewById(R.id.layout_my_red_packet);
		layout_wait_to_delivery = (LinearLayout) view.findViewById(R.id.layout_wait_to_delivery);
		layout_discount_coupon = (LinearLayout) view.findViewById(R.id.layout_discount_coupon);
		layout_cash_account = (LinearLayout) view.findViewById(R.id.layout_cash_account);
		layout_my_join_com = (LinearLayout) view.findViewById(R.id.layout_my_join_com);
		// Placeholder name set as soon as the view exists; onResume sets it again on every resume
		// while logged out.
		if (!Utils.isLogin())
			tvUserNickName.setText("未登录");
		scoreTv = (TextView) view.findViewById(R.id.tv_my_score);
		scoreLayout = view.findViewById(R.id.layout_my_score);
		currentScoreTv = (TextView) view.findViewById(R.id.tv_current_score);
		upgradeScoreTv = (TextView) view.findViewById(R.id.tv_upgrade_score);
		currentLevelTv = (TextView) view.findViewById(R.id.tv_current_level);
		groupBuyLayout = view.findViewById(R.id.layout_group_buy);
		// The group-buy entry is forced visible here regardless of its visibility in the layout.
		groupBuyLayout.setVisibility(View.VISIBLE);
		// The shop-details link opens ShopActivity2 directly, with no login check.
		view.findViewById(R.id.tv_shop_details).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), ShopActivity2.class));
			}
		});
	}

	/**
	 * 从sd卡中加载头图片
	 */
	private Bitmap getDiskBitmap(String pathString) {
		// Returns null when the file does not exist; BitmapFactory.decodeFile also returns null
		// for a file it cannot decode, so callers must handle null either way.
		File file = new File(pathString);
		Bitmap bitmap = null;
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(pathString);
		}
		return bitmap;
	}

	/**
	 * Every entry below routes to onClick, which dispatches on the view id; a view added here
	 * needs a matching case there or clicks on it do nothing.
	 */
	private void initListener() {
		imgNotice.setOnClickListener(this);
		personalLayout.setOnClickListener(this);
		myAllOrderLayout.setOnClickListener(this);
		waitToPayLayout.setOnClickListener(this);
		waitToUseLayout.setOnClickListener(this);
		waitToCommentLayout.setOnClickListener(this);
		refundSaleServiceLayout.setOnClickListener(this);
		myCollectLayout.setOnClickListener(this);
		myIncomeLayout.setOnClickListener(this);
		myJoinWorkLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		customerLayout.setOnClickListener(this);
		layout_my_red_packet.setOnClickListener(this);
		layout_wait_to_delivery.setOnClickListener(this);
		layout_cash_account.setOnClickListener(this);
		layout_discount_coupon.setOnClickListener(this);
		layout_my_join_com.setOnClickListener(this);
		scoreLayout.setOnClickListener(this);
		groupBuyLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every case except customer center and join-partner sends a logged-out user to
		// LoginActivity instead of the target screen.
		switch (v.getId()) {
			case R.id.img_notice:
				if (!Utils.isLogin()) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), UserMsgCenterActivity2.class));
				}
				break;

			case R.id.layout_personal:
				if (!Utils.isLogin()) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), UserCenterActivity.class));
				}
				break;

			case R.id.layout_my_all_order:
				if (!Utils.isLogin()) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					// The mType extra selects the order list filter; the values passed here (-1,
					// 1, 6, 5, 4) line up with the type numbers used for the badges in
					// v_onMineDetailsSuccess.
					startActivity(new Intent(getActivity(), OrderCenterListActivity.class).putExtra("mType", -1));
				}
				break;

			case R.id.layout_wait_to_pay:
				if (!Utils.isLogin()) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), OrderCenterListActivity.class).putExtra("mType", 1));
				}
				break;

			case R.id.layout_wait_to_comment:
				if (!Utils.isLogin()) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), OrderCenterListActivity.class).putExtra("mType", 6));
				}
				break;
			case R.id.layout_refund_sale_service:
				if (!Utils.isLogin()) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), RefundListActivity.class));
				}
				break;

			case R.id.layout_wait_to_receive:
				if (!Utils.isLogin()) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), OrderCenterListActivity.class).putExtra("mType", 5));
				}
				break;

			case R.id.layout_my_collect:
				if (!Utils.isLogin()) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), UserCollectionActivity.class));
				}
				break;
			case R.id.layout_my_red_packet:
				if (!Utils.isLogin()) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), RedPacketListActivity.class));
				}
				break;
			case R.id.layout_my_income:
				if (!Utils.isLogin()) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), UserIncomeActivity.class));
				}
				break;
			case R.id.layout_wait_to_delivery:
				if (!Utils.isLogin()) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), OrderCenterListActivity.class).putExtra("mType", 4));
				}
				break;
			case R.id.layout_my_join_work:
				if (!Utils.isLogin()) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), CooperateActivity.class));
				}
				break;
			case R.id.layout_setting:
				// Same login gate as the other entries, written with the branches the other way
				// round.
				if (Utils.isLogin()) {
					startActivity(new Intent(getActivity(), SettingActivity.class));
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
				break;
			case R.id.layout_customer_center:
				//客服中心
				startActivity(new Intent(getActivity(), CustomerCenterActivity.class)
						.putExtra("url", Utils.sortData(BaseApi.URL_CUSTOMER_CENTER, Utils.getToken(), null)));
				break;
			case R.id.layout_discount_coupon:
				if (!Utils.isLogin()) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), UserCouponListActivity.class));
				}
				break;
			case R.id.layout_cash_account:
				if (!Utils.isLogin()) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), CashAccountActivity.class));
				}
				break;
			case R.id.layout_my_score:
				if (!Utils.isLogin()) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), MyScoreActivity.class).putExtra("score", score));
				}
				break;
			case R.id.layout_group_buy:
				if (!Utils.isLogin()) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), GroupBuyListActivity.class));
				}
				break;
			// A logged-out user goes straight to CoopActivity; a logged-in user is routed by the
			// status cached from getStatusSuccess.
			case R.id.layout_my_join_com://我要成为合伙人

				if (!Utils.isLogin()) {
					startActivity(new Intent(getActivity(), CoopActivity.class));
				} else {
					// Status -1 (not fetched or fetch failed) shows a toast. Status 0 opens
					// CoopActivity. Status 2 opens ExaminActivity, and status 9 opens it with
					// isok=false and the stored reason. Status 3 opens InvCenterActivity with the
					// stored id. Any other value does nothing.
					switch (status) {
						case -1:
							ToastUtils.toastText("服务器接口获取失败,请稍后再试");
							break;
						case 0:
							startActivity(new Intent(getActivity(), CoopActivity.class));
							break;
						case 2:
							startActivity(new Intent(getActivity(), ExaminActivity.class));
							break;
						case 9:
							startActivity(new Intent(getActivity(), ExaminActivity.class).putExtra("isok", false).putExtra("reason", reason));
							break;
						case 3:
							startActivity(new Intent(getActivity(), InvCenterActivity.class).putExtra("id", id));
							break;
					}
				}
				break;
		}
	}

	@Override
	public void v_onMineDetailsSuccess(UserValues result) {
		try {
			// Must be stored before the showOrderCount calls below, which read userValues.
			userValues = result;
			tvUserNickName.setText(result.getNickname());

			showOrderCount(tvWaitToPayNum, 1);
			// The delivery badge covers three order types at once, while its click opens the list
			// with mType 4 only.
			showOrderCount(tvWaitToDeliveryNum, 2, 3, 4);
			showOrderCount(tvWaitToReceiveNum, 5);
			showOrderCount(tvWaitToCommentNum, 6);
			showOrderCount(tvRefundSaleServiceNum, 8);

			// Glide binds the avatar load to the activity; the default icon is shown while loading
			// and on error.
			Glide.with(getActivity())
					.load(result.getAvatar())
					.asBitmap()
					.placeholder(R.mipmap.icon_user_default)
					.error(R.mipmap.icon_user_default)
					.into(imgAvatar);
			// Commission and balance are updated only when an account object is present; otherwise
			// the previous text stays.
			if (result.getAccount() != null) {
				tv_income_money.setText(GoodsUtils.getAmountStr(result.getAccount().getCommission()));

				tv_my_account.setText(GoodsUtils.getAmountStr(result.getAccount().getMoney()));
			}

			tv_red_count.setText(result.getRed_count() + "个可用");
			tv_coupon_num.setText(result.getCoupon_count() + "张优惠券");
			if (result.getAccount() != null) {
				scoreTv.setText(String.valueOf(result.getAccount().getScore()));
				// Cached for the MyScoreActivity click; without an account it keeps its previous
				// value.
				this.score = result.getAccount().getScore();
			}
			// Copies profile fields into Utils, which onResume later uses, for example the mobile
			// number in the cached-avatar file name.
			Utils.setId(result.getId());
			MobclickAgent.onProfileSignIn(String.valueOf(result.getId()));
			Utils.setInvite_code(result.getInvite_code());
			Utils.setMobile(result.getMobile());
			Utils.setNickName(result.getNickname());
			Utils.setGender(result.getGender());
			Utils.setHave_password(result.getHave_password());
			Utils.setHave_payment_password(result.getHave_payment_password());
			Utils.setAvatar(result.getAvatar());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void v_onMineDetailsFail(StatusValues response) {
		// Shows the server's error message; the widgets keep whatever they showed before.
		ToastUtils.toastText(response.getError_message());
	}

	@Override
	public void checkNewMessage(int result) {
		// Badge text is capped: 7 shows "7", 150 shows "99+", and zero or a negative count hides
		// the badge.
		if (result > 0) {
			if (result > 99) {
				tvUnreadNum.setText("99+");
			} else {
				tvUnreadNum.setText(result + "");
			}
			tvUnreadNum.setVisibility(View.VISIBLE);
		} else {
			tvUnreadNum.setVisibility(View.GONE);
		}
	}

	public boolean checkPermission(@NonNull String permission) {
		// Returns true only when the permission is currently granted to the host activity.
		return ActivityCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 2 is handled; any other code is ignored after the superclass call.
		switch (requestCode) {
			case 2:
				// An empty grantResults, as with a cancelled request, counts as denied.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), UserCenterActivity.class);
					// 注意本行的FLAG设置
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					ToastUtils.toastText("相机权限被禁止");
				}
				break;
		}
	}

	@Override
	public void getStatusSuccess(int status, String reason, int id) {
		// The three values are kept together for the join-partner click, which reads reason for
		// status 9 and id for status 3.
		this.status = status;
		this.reason = reason;
		this.id = id;
	}

	@Override
	public void getStatusFail(StatusValues response) {
		// Only status is reset; reason and id keep their previous values but are not read while
		// status is -1.
		status = -1;
	}

	@Override
	public void getScoreLevelSuccess(int score, String level, int upgradeScore) {
		// Both score lines become visible on the first success and stay visible. For score 120 and
		// upgradeScore 80 they read "现有积分：120" and "升级还需：80".
		currentScoreTv.setVisibility(View.VISIBLE);
		upgradeScoreTv.setVisibility(View.VISIBLE);
		currentScoreTv.setText("现有积分：" + String.valueOf(score));
		// An empty or null level leaves the level view with its previous text and visibility.
		if (!TextUtils.isEmpty(level)) {
			currentLevelTv.setText(level);
			currentLevelTv.setVisibility(View.VISIBLE);
		}
		upgradeScoreTv.setText("升级还需：" + upgradeScore);
	}

	@Override
	public void getScoreLevelFailed() {

	}

	@Override
	public void onDestroy() {
		try {
			// Glide requests are paused only on the main thread and while the activity is not
			// finishing. getActivity() returning null throws inside the try, and any exception is
			// printed so destruction still continues.
			if (Util.isOnMainThread()) {
				if (!getActivity().isFinishing()) {
					Glide.with(this).pauseRequests();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		// Unregistering after super.onDestroy() pairs with the registration made in onViewCreated.
		EventBus.getDefault().unregister(this); //解除注册
	}

	/**
	 * Empty marker event; posting an instance through the default EventBus makes this fragment
	 * reload the profile.
	 */
	static class RefreshData {

	}

	/**
	 * The annotation sets no threadMode, so EventBus delivers this on the thread that posted the
	 * event, whatever the method name suggests.
	 */
	@Subscribe
	public void onEventMainThread(RefreshData refreshData) {
		mineDetailsPresenter.getMineDetails();
	}

	/**
	 * 显示
	 */
	private void showOrderCount(TextView textView, Integer... types) {
		// The returned count is for all the given types. Zero hides the badge, but its text is
		// still set, so it shows correctly if it later becomes visible.
		int wait = userValues.getOrderCountByType(types);
		textView.setVisibility(wait == 0 ? View.GONE : View.VISIBLE);
		textView.setText(String.valueOf(wait));
	}
}
