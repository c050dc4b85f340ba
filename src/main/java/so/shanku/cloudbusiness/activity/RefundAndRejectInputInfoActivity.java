/*
 * Collects a refund or return request for the chosen goods of one order and hands it to a
 * presenter for submission. onCreate reads the goods list, request type, order number and paid
 * amount from the launching intent and sets up the shared image picker. It then runs initViews,
 * setListener and setGoodsInfo in that order, because setGoodsInfo writes into views that
 * initViews looks up. Submit checks the amount, return method, declaration, reason and
 * description, turns each picked image into a file and calls the presenter, which answers through
 * the success or failure method. Picked images, the chosen reason and a changed amount come back
 * through onActivityResult.
 */
package so.shanku.cloudbusiness.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.ImageShowAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.imagepick.ImagePicker;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.imagepick.ui.ImageGridActivity;
import so.shanku.cloudbusiness.imagepick.util.GlideImageLoader;
import so.shanku.cloudbusiness.presenter.RefundAndRejectedInputPresenterImpl;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.ImageUtils;
import so.shanku.cloudbusiness.utils.StringUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.OrderFlushBean;
import so.shanku.cloudbusiness.values.RefundAndRejectValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.RefundAndRejectedInputView;
import so.shanku.cloudbusiness.widget.CommonDialog;
import so.shanku.cloudbusiness.widget.OnCommonDialogBtnLeftClick;
import so.shanku.cloudbusiness.widget.OnCommonDialogBtnRightClick;
import so.shanku.cloudbusiness.widget.OrderGoodsItemView;
import so.shanku.cloudbusiness.widget.dgsort.DragSortGridView;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

//退款退货申请书写信息
public class RefundAndRejectInputInfoActivity extends BaseActivity implements OnClickListener ,RefundAndRejectedInputView{
	private TextView tvTitle;
	private ImageView btnLeft;
	private EditText edContentDes;

	/**
	 * Holds the refund amount as text. Submit parses it as a float only when type is 1.
	 */
	private TextView edLastMoney;

	private DragSortGridView mGridView;
	private ImagePicker imagePicker;
	private String reason;

	private String desc;
	/**
	 * Comes from the intent extra "type", default 1. 1 titles the screen as a refund and needs an
	 * amount, 2 titles it as a return, and any other value leaves the title unchanged.
	 */
	private int type;
	private String orderNo;
	private TextView tvShopName;
	private ImageView imgShop;
	private TextView tvReason;
	private LinearLayout layoutRefundType;
	private TextView tvRefundType;
	private LinearLayout layoutReason;
	private CheckBox cbDeclaration;
	/**
	 * Goods taken from the intent. The shop logo, shop name and pick-up flag are all read from
	 * index 0, so the list must not be empty.
	 */
	private ArrayList<RefundAndRejectValues> mData;
	private LinearLayout goodsLayoutContainer;
	/**
	 * Sums price times quantity in setGoodsInfo. It starts at 0, and onCreate calls setGoodsInfo
	 * once.
	 */
	private float totalMoney;
	public final int REQUEST_REASON = 1001;
	/**
	 * Starts as the goods total. On submit with type 1 it becomes the typed amount, and a result
	 * from the money screen can also set it.
	 */
	private float refundMoney;

	private RefundAndRejectedInputPresenterImpl refundAndRejectedInputPresenter;
	private SVProgressHUD progressHUD;
	private TextView orderMoneyTv;
	private Dialog mDialog;
	private TextView btnSubmit;
	private CheckBox cbOnline;
	private CheckBox cbOffline;
	private View showRouteTv;
	private View toShopLayout;
	private CheckBox toShopCb;
	/**
	 * Taken from the first goods item only.
	 */
	private boolean isPickUpOrder;
	private TextView terms_tv;
	public final int REQUEST_MODIFY_MONEY = 33333;
	private ImageShowAdapter adapter;
	/**
	 * Last batch from the camera picker (request 101). It is appended to imageAll.
	 */
	private ArrayList<ImageItemT> images = new ArrayList<>();
	/**
	 * The list the grid adapter shows and the one uploaded on submit. Request 100 replaces it and
	 * request 101 extends it.
	 */
	private ArrayList<ImageItemT> imageAll = new ArrayList<>();
	/**
	 * Upper limit for a typed refund. If the extra is missing it is 0, so any positive typed
	 * amount is rejected.
	 */
	private float orderPayMoney;
	private int is_pick_up = -1;//退货方式 -1未选择；0快递,1线下
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_reject_input_info);
		// The picker is a shared instance, so these settings apply to every later use. They allow
		// several picks, up to 4, with no cropping and no camera tile.
		imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new GlideImageLoader());
		imagePicker.setMultiMode(true);
		imagePicker.setCrop(false);
		imagePicker.setShowCamera(false);
		imagePicker.setSelectLimit(4);
		Intent intent = getIntent();
		if (intent != null) {
			// Unchecked cast: the extra must be an ArrayList of RefundAndRejectValues.
			mData = (ArrayList<RefundAndRejectValues>) intent.getSerializableExtra("refundAndRejectValues");
			type = intent.getIntExtra("type", 1);
			orderNo = intent.getStringExtra("order_no");
			// The key is spelled "orderPayMoeny" and must match what the caller puts in.
			orderPayMoney = intent.getFloatExtra("orderPayMoeny",0f);
		}
		refundAndRejectedInputPresenter = new RefundAndRejectedInputPresenterImpl(this);
		
		progressHUD = new SVProgressHUD(this);
		// initViews must run first, since setListener and setGoodsInfo use the views it finds.
		initViews();
		setListener();
		setGoodsInfo();
	}

	private void initViews() {
		terms_tv=(TextView)findViewById(R.id.terms_tv);
		btnLeft = (ImageView) findViewById(R.id.img_back);
		// This local hides the btnSubmit field. The field is only set later, to the dialog's
		// confirm button.
		TextView btnSubmit = (TextView) findViewById(R.id.tv_submit);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		edContentDes = (EditText) findViewById(R.id.ed_content_desc);
		imgShop = (ImageView) findViewById(R.id.img_shop);
		tvShopName = (TextView) findViewById(R.id.tv_shop_name);
		edLastMoney = (TextView) findViewById(R.id.ed_last_money);
		layoutRefundType = (LinearLayout) findViewById(R.id.layout_refund_type);
		tvRefundType = (TextView) findViewById(R.id.tv_refund_type);
		layoutReason = (LinearLayout) findViewById(R.id.layout_reason);
		tvReason = (TextView) findViewById(R.id.tv_reason);
		cbDeclaration = (CheckBox) findViewById(R.id.cb_declaration);
		cbDeclaration.setChecked(true);//默认勾上退款声明
		mGridView = (DragSortGridView) findViewById(R.id.drag_sort_grid_view);
		// A fully transparent selector, so tapped cells show no highlight.
		mGridView.setSelector(new ColorDrawable(0));
		adapter = new ImageShowAdapter(RefundAndRejectInputInfoActivity.this, imageAll,imagePicker);
		StringUtil.setGridViewHeightBasedOnChildren(mGridView);
		mGridView.setAdapter(adapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only a tap on the position just past the last image, which equals the image
				// count, opens the photo popup. Taps on images do nothing here.
				if(position == getDataSize()){
					new PopupWindows(RefundAndRejectInputInfoActivity.this, mGridView);
				}
			}
		});
		goodsLayoutContainer = (LinearLayout) findViewById(R.id.layout_goods_container);
		// Loads the first item's shop logo and falls back to a bundled shop icon while loading or
		// on error.
		Glide.with(this)
				.load(mData.get(0).getRefundRejectShop().getLogo())
				.asBitmap()
				.placeholder(R.mipmap.img_shop)
				.error(R.mipmap.img_shop)
				.into(imgShop);
		isPickUpOrder = mData.get(0).isPickUp();
		tvShopName.setText(mData.get(0).getRefundRejectShop().getName());
		edContentDes.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				int length = editable.toString().length();
			}
		});
		toShopCb = (CheckBox) findViewById(R.id.cb_to_shop);
		toShopCb.setOnClickListener(this);
		toShopLayout = findViewById(R.id.layout_to_shop);
		toShopLayout.setOnClickListener(this);

		showRouteTv = findViewById(R.id.tv_show_route);
		showRouteTv.setOnClickListener(this);
		// The return-method row appears only for return requests on pick-up orders, and the
		// amount-change row is hidden in that case.
		if (type == 2 && isPickUpOrder) {
			layoutRefundType.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_modify_money).setVisibility(View.GONE);
		} else {
			layoutRefundType.setVisibility(View.GONE);
		}
		// The route link is shown only for pick-up orders.
		if (isPickUpOrder) {
			showRouteTv.setVisibility(View.VISIBLE);
		} else {
			showRouteTv.setVisibility(View.GONE);
		}
		// Every branch hides the to-shop row; only the title differs by type.
		if (type == 1) {
			tvTitle.setText("退款原因");
			toShopLayout.setVisibility(View.GONE);
		} else if (type == 2){
			tvTitle.setText("退货原因");
			toShopLayout.setVisibility(View.GONE);
		} else {
			toShopLayout.setVisibility(View.GONE);
		}
		orderMoneyTv = (TextView) findViewById(R.id.tv_order_money);
		btnSubmit.setOnClickListener(this);
	}
	/**
	 * Treats a null list as empty.
	 */
	private int getDataSize() {
		return imageAll == null? 0 : imageAll.size();
	}
	private void setListener() {
		btnLeft.setOnClickListener(this);
		layoutRefundType.setOnClickListener(this);
		layoutReason.setOnClickListener(this);
		cbDeclaration.setOnClickListener(this);
		terms_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Runs on every click, so the reason screen below receives the current description as its
		// starting text.
		reason = edContentDes.getText().toString().trim();
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_submit:
			
			// A refund request with an empty amount field stops here.
			if(type == 1 && TextUtils.isEmpty(edLastMoney.getText())) {
				ToastUtils.toastText("请输入退款金额");
				return;
			}
			// A return on a pick-up order stops here until the dialog sets is_pick_up to 0 or 1.
			if (type == 2 && isPickUpOrder && is_pick_up == -1) {
				ToastUtils.toastText("请输入退货方式");
				return;
			}

			if (type == 1) {
				try {
					// Text that is not a number throws, and the catch shows an error. Example:
					// paid 50, typed 60 gives refundMoney 50 and stops with a warning; typed 30
					// gives refundMoney 30 and continues.
					float inputMoney = Float.parseFloat(edLastMoney.getText().toString());
					if (inputMoney > orderPayMoney) {
						refundMoney = orderPayMoney;
						ToastUtils.toastText("输入退款金额不能大于支付金额");
						return;
					} else {
						refundMoney = inputMoney;
					}

				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.toastText("输入退款金额有误");
					return;
				}
			}

			// Unticking the declaration, which starts ticked, blocks submit.
			if (!cbDeclaration.isChecked()) {
				ToastUtils.toastText("请查看并同意退款/退货须知");
				return;
			}
			if (TextUtils.isEmpty(tvReason.getText())) {
				ToastUtils.toastText("退款/退货理由不能为空");
				return;
			}
			if (TextUtils.isEmpty(edContentDes.getText())) {
				ToastUtils.toastText("退款/退货描述不能为空");
				return;
			}
			reason =edContentDes.getText().toString();
			// Each image path goes through ImageUtils.saveBitmap, and the returned path becomes
			// the File. With no images the array is empty.
			File[] files = new File[imageAll.size()];
			for (int i = 0 ; i < files.length ; i++) {
				files[i] = new File(ImageUtils.saveBitmap(this,imageAll.get(i).path));
			}
			desc = edContentDes.getText().toString();
			// At this point reason is overwritten with the chosen reason label, while desc keeps
			// the description text.
			reason = tvReason.getText().toString();
			
			// Both presenter callbacks dismiss this progress display.
			progressHUD.show();

			// Sends the files, order, goods, type, to-shop flag, amount, reason, description and
			// return method (-1, 0 or 1).
			refundAndRejectedInputPresenter.v_getRefundAndRejectedInput(files,orderNo, mData, type,
					toShopCb.isChecked(), refundMoney, reason, desc, is_pick_up);
			break;
			
		case R.id.layout_refund_type:
			showRefundTypeDialog();
			break;
		case R.id.layout_reason:
			intent = new Intent(this, RefundAndRejectReasonActivity.class);
			intent.putExtra("reason", reason);
			// The literal 1001 equals REQUEST_REASON, which onActivityResult checks.
			startActivityForResult(intent, 1001);
			break;
		case R.id.cb_to_shop:
			// For pick-up orders the box is re-ticked after every click, so it cannot be cleared.
			// For other orders it toggles freely.
			if (isPickUpOrder) {
				//自提订单保持勾选送至店铺
				toShopCb.setChecked(true);
			}
			break;
			
		case R.id.layout_to_shop:
			// Goes through onClick with the checkbox's id, so the pick-up rule above also applies
			// to row taps.
			toShopCb.performClick();
			break;
			
		case R.id.tv_show_route:
			Intent intent2 = new Intent(this, MapActivity.class);
			List<Object> shoplist = new ArrayList<>();
			// The map screen gets a one-item list holding this order's shop.
			shoplist.add(mData.get(0).getRefundRejectShop());
			intent2.putExtra("shoplist", (Serializable) shoplist);
			startActivity(intent2);
			break;
			
		case R.id.terms_tv:
			Intent in=new Intent(mContext, ShowWebActivity.class);
			startActivity(in);
			break;
		}
	}

	private void showRefundTypeDialog() {
		// A new dialog is built on each open, and the cbOnline, cbOffline and btnSubmit fields are
		// replaced with its views.
		mDialog = new Dialog(RefundAndRejectInputInfoActivity.this, R.style.Translucent_NoTitle);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_refund_type, null);
		cbOnline = (CheckBox) view.findViewById(R.id.cb_online);
		cbOffline = (CheckBox) view.findViewById(R.id.cb_offline);
		btnSubmit = (TextView) view.findViewById(R.id.btn_submit);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setContentView(view);
		mDialog.show();
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		// Stretches the dialog content to the full screen width.
		int paddingWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		view.getLayoutParams().width = paddingWidth;
		// Pre-ticks the method already chosen; with -1 neither box is ticked.
		if (is_pick_up == 0) {
			cbOnline.setChecked(true);
		} else if (is_pick_up == 1){
			cbOffline.setChecked(true);
		}
		// Ticking either box unticks the other, so at most one stays ticked, but both can be left
		// empty.
		cbOnline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cbOnline.isChecked()) {
					cbOffline.setChecked(false);
				}
			}
		});
		cbOffline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cbOffline.isChecked()) {
					cbOnline.setChecked(false);
				}
			}
		});
		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm maps express to 0, offline to 1 and no choice to -1, and the label
				// follows. A -1 keeps submit blocked for pick-up returns.
				if (cbOnline.isChecked()) {
					is_pick_up = 0;
					tvRefundType.setText("快递/物流");
				} else if (cbOffline.isChecked()) {
					is_pick_up = 1;
					tvRefundType.setText("线下送达");
				} else {
					is_pick_up = -1;
					tvRefundType.setText("请选择退货方式");
				}
				mDialog.dismiss();
			}
		});
	}

	@Override
	public void v_onGetRefundAndRejectedInputSuccess(final int refundId) {
		progressHUD.dismiss();
		// Posts an OrderFlushBean with -1 to EventBus subscribers, then clears the compress
		// folder.
		EventBus.getDefault().post(new OrderFlushBean(-1));
		deleteDir();
		final CommonDialog commonDialog = new CommonDialog(mContext);
		commonDialog.setDialogTopPic(mContext.getResources().getDrawable(R.mipmap.icon_right_red_circel))
				.setDialogTitle("提交成功")
				.setDialogContent("等待商家确认")
				.setBtnDialogLeftText("查看详情")
				.setBtnDialogRightText("好的")
				.show();
		// The left button opens the order details with the new refundId; the right button opens
		// the order list with mType -1. Both use CLEAR_TOP and finish this screen.
		commonDialog.setOnCommonDialogLeftClick(new OnCommonDialogBtnLeftClick() {
			@Override
			public void onBtnLeftClick() {
				commonDialog.dismiss();
				Intent intent = new Intent(mContext, UserOrderDetailsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("orderNo",orderNo);
				intent.putExtra("refundId", refundId);
				mContext.startActivity(intent);
				((Activity)mContext).finish();
			}
		});
		commonDialog.setOnCommonDialogRightClick(new OnCommonDialogBtnRightClick() {
			@Override
			public void onBtnRightClick() {
				Intent intent = new Intent(mContext,OrderCenterListActivity.class).putExtra("mType", -1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				commonDialog.dismiss();
				((Activity)mContext).finish();
			}
		});
	}

	@Override
	public void v_onGetRefundAndRejectedInputFail(StatusValues statusValues) {
		// Shows the server's error text and ends the progress display, leaving the form as it was.
		ToastUtils.toastText(statusValues.getError_message());
		progressHUD.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A chosen reason fills both the reason label and the description. The cursor goes to the
		// trimmed length, which is the end unless the text has trailing spaces.
		if (requestCode == REQUEST_REASON && resultCode == RESULT_OK) {
			if (data != null) {
				tvReason.setText(data.getStringExtra("reason"));
				edContentDes.setText(data.getStringExtra("reason"));
				edContentDes.setSelection(edContentDes.getText().toString().trim().length());
			}
		}else if (resultCode == 1004) {
			if (data != null && requestCode == 100) {
				imageAll = (ArrayList<ImageItemT>) data.getSerializableExtra("extra_result_items");
				adapter.setData(imageAll);
			} else if (data != null && requestCode == 101) {
				images = (ArrayList<ImageItemT>) data.getSerializableExtra("extra_result_items");
				imageAll.addAll(images);
				adapter.setData(imageAll);
			} else {
				ToastUtils.toastText("没有数据");
			}
		} else if (requestCode == REQUEST_MODIFY_MONEY && resultCode == RESULT_OK) {
			// New amount from the money screen, shown through GoodsUtils formatting.
			refundMoney = data.getFloatExtra("money", 0);
			edLastMoney.setText(GoodsUtils.getAmountStr(refundMoney));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Full-screen photo source popup that shows itself in the constructor, anchored at the bottom.
	 * The first button opens the picker in camera mode (request 101), the second opens it with the
	 * current images (request 100), and the third or a tap on the back view just closes it.
	 */
	public class PopupWindows extends PopupWindow {


		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.dialog_picture, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout_bottom);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// Not focusable, and outside touches don't close it; mBackView handles closing
			// instead.
			setFocusable(false);
			setOutsideTouchable(false);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view
					.findViewById(R.id.dialog_modif_1);
			Button bt2 = (Button) view
					.findViewById(R.id.dialog_modif_2);
			Button bt3 = (Button) view
					.findViewById(R.id.dialog_modif_3);
			View mBackView = view.findViewById(R.id.back_view);
			mBackView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(RefundAndRejectInputInfoActivity.this, ImageGridActivity.class);
					intent.putExtra("TAKE", true);
					startActivityForResult(intent, 101);
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(RefundAndRejectInputInfoActivity.this, ImageGridActivity.class);
					intent.putExtra("IMAGES",imageAll);
					startActivityForResult(intent, 100);
					dismiss();
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}

	}
	/**
	 * 删除文件夹和文件夹里面的文件
	 */
	public static void deleteDir() {
		// Clears the compress folder under external storage after a successful submit.
		deleteDir(new File(Environment.getExternalStorageDirectory()+"/compress"));
	}

	/**
	 * Returns quietly if the path is missing or is not a folder. Otherwise it removes files and
	 * recurses into subfolders first.
	 */
	private static void deleteDir(File dir) {
		if (!dir.exists() || !dir.isDirectory())
			return;
		for (File file : dir.listFiles()) {
			if (file.isFile())
				file.delete(); // 删除所有文件
			else if (file.isDirectory())
				deleteDir(file); // 递规的方式删除文件夹
		}
		// The folder can only be removed once its contents are gone.
		dir.delete();
	}
	private void setGoodsInfo() {
		// The to-shop box starts ticked exactly when the order is a pick-up order.
		toShopCb.setChecked(isPickUpOrder);
		goodsLayoutContainer.removeAllViews();
		for (int si = 0; si < mData.size(); si++) {
			// Example: item A at 10.5 with 2 selected plus item B at 3 with 1 selected gives 24.0.
			totalMoney += mData.get(si).getD_price() * mData.get(si).getSelected_num();
			OrderGoodsItemView orderGoodsItemView = new OrderGoodsItemView(this);
			orderGoodsItemView.fillData(mData.get(si));
			goodsLayoutContainer.addView(orderGoodsItemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		// The default refund is the goods total, while the order money line shows the paid amount.
		// edLastMoney gets the raw float text, such as "24.0".
		refundMoney = totalMoney;
		orderMoneyTv.setText(GoodsUtils.getAmountStr(orderPayMoney));
		edLastMoney.setText(refundMoney + "");
	}
}
