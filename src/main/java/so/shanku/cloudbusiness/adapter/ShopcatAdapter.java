/*
 * Drives a two-level shopping cart list in which each group row is a shop and each child row is
 * one cart item, showing its SKU, price, quantity and first promotion. setData supplies the group
 * list and a map from key to item list: a valid group uses its shop id as the key and an invalid
 * group uses the negated shop id, and every count and lookup follows that rule. Selection,
 * quantity and removal clicks are passed on to the CheckInterface, ModifyCountInterface and
 * ClearInvalidInterface callbacks, which must be set before rows can be clicked. The adapter
 * itself only makes two network calls, one to open a shop's map page and one to load goods details
 * so a new SKU can be chosen, and shows a bottom dialog with a product's promotion details.
 */
package so.shanku.cloudbusiness.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.GoodsListForCouponActivity;
import so.shanku.cloudbusiness.activity.MapActivity;
import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.GavValues;
import so.shanku.cloudbusiness.values.GoodsActivityValue;
import so.shanku.cloudbusiness.values.GoodsDetailsValues;
import so.shanku.cloudbusiness.values.GoodsInfo;
import so.shanku.cloudbusiness.values.ShopCartListvValues;
import so.shanku.cloudbusiness.values.ShopListBean;
import so.shanku.cloudbusiness.values.SkuValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.StoreInfo;
import so.shanku.cloudbusiness.widget.ChooseGoodsSkuDialog;

public class ShopcatAdapter extends BaseExpandableListAdapter {
	private Context mcontext;
	/**
	 * Group rows in display order; a null list makes the adapter report zero groups.
	 */
	private List<ShopCartListvValues>groups;
	/**
	 * Cart items per group, keyed by shop id for valid groups and by the negative shop id for
	 * invalid groups, so one shop can have both kinds of group without their keys colliding.
	 */
	private Map<Integer, List<GoodsInfo>> childrens;
	/**
	 * Receives checkbox changes; the click handlers call it with no null check, so it must be set
	 * before rows are shown.
	 */
	private CheckInterface checkInterface;
	/**
	 * Receives plus and minus taps on a child row together with the quantity view and the row's
	 * checked state.
	 */
	private ModifyCountInterface modifyCountInterface;
	/**
	 * Receives removal requests for invalid goods, from the per-item delete, the clear-all button
	 * and a confirmed SKU reselection.
	 */
	private ClearInvalidInterface clearInvalidInterface;
	/**
	 * Held in a field so that the close button's listener, created inside showActivityDialog, can
	 * dismiss the same dialog.
	 */
	private Dialog activityDialog;

	private int count = 1;
	private boolean flag = true;

	public ShopcatAdapter(Context context) {
		mcontext = context;
	}

	// 刷新数据源
	public void setData(List<ShopCartListvValues>groups, Map<Integer, List<GoodsInfo>> childrens) {
		// Only the references are stored, so later changes to these collections appear on screen
		// only after another setData or notifyDataSetChanged call.
		this.groups=groups;
		this.childrens=childrens;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		// Guards the period before setData is called; the other lookups assume groups and
		// childrens are already set.
		return groups==null?0:groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Picks the map key from the group's invalid flag: for shop id 12, a valid group reads
		// childrens.get(12) and an invalid one reads childrens.get(-12). A key with no entry in
		// the map fails here.
		return groups.get(groupPosition).isInvalid()?childrens.get(-1*groups.get(groupPosition).getShop().getId()).size():childrens.get(groups.get(groupPosition).getShop().getId()).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Uses the same key rule as getChildrenCount, so a child position refers to the same list
		// the count came from.
		return groups.get(groupPosition).isInvalid()?childrens.get(-1*groups.get(groupPosition).getShop().getId()).get(childPosition):childrens.get(groups.get(groupPosition).getShop().getId()).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions serve as ids, which matches hasStableIds returning false, because rows move
		// whenever setData replaces the data.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// Reuses the inflated row and its holder when the list recycles a view, so each call
		// resets every field that varies between shops.
		GroupViewHolder groupViewHolder = null;
		if (convertView == null){
			convertView = View.inflate(mcontext, R.layout.item_shopcat_group, null);
			groupViewHolder = new GroupViewHolder(convertView);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		final ShopCartListvValues group2=(ShopCartListvValues) getGroup(groupPosition);
		final StoreInfo group=group2.getShop();
		groupViewHolder.storeName.setText(group.getName());
		Glide.with(mcontext).load(group.getLogo())
				.placeholder(R.drawable.shop2x)
				.error(R.drawable.shop2x)
				.into(groupViewHolder.imgShop);
		// The listener is replaced on every bind so that it captures this row's position and shop
		// and not those of an earlier use of the recycled view.
		groupViewHolder.storeCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores the new state on the shop model before notifying the callback, so a later
				// rebind from setChecked below shows the same state.
				group.setChoosed(((CheckBox) v).isChecked());
				checkInterface.checkGroup(groupPosition, ((CheckBox) v).isChecked());// 暴露组选接口
			}
		});
		// 每个商家holder存有它的checkbox状态值,与全选时只需要刷新商家的holder是同样道理
		groupViewHolder.storeCheckBox.setChecked(group.isChoosed());

		// Tapping the shop area loads the shop's details and opens the map screen once that
		// request succeeds.
		groupViewHolder.to_store_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getShopDetail(group.getId());
			}
		});
		// Invalid groups hide the shop checkbox and show the clear-all bar only at the start of a
		// run of invalid groups: for groups [valid, invalid, invalid], position 1 shows the bar
		// and position 2 hides it. Both branches set visibility because the row may be recycled.
		if(group2.isInvalid()==true){
			groupViewHolder.storeCheckBox.setVisibility(View.INVISIBLE);
			//第0条为失效商品
			if(groupPosition==0){
				groupViewHolder.clear_all_layout.setVisibility(View.VISIBLE);
			}else {
				//多条失效商品只显示1条清空失效商品按钮,前一条不是失效商品时才显示按钮
				if(groups.get(groupPosition-1).isInvalid()==false){
					groupViewHolder.clear_all_layout.setVisibility(View.VISIBLE);
				}else {
					groupViewHolder.clear_all_layout.setVisibility(View.GONE);
				}
			}
		}else{
			groupViewHolder.storeCheckBox.setVisibility(View.VISIBLE);
			groupViewHolder.clear_all_layout.setVisibility(View.GONE);
		}

		groupViewHolder.clear_all_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clear-all button passes empty arguments where the per-item delete passes one
				// goods id and SKU key name.
				clearInvalidInterface.clearInvalid("","");
			}
		});
		return convertView;
	}


	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
							 View convertView, ViewGroup parent) {
		// Declared final because the plus and minus listeners below read the quantity view and
		// checkbox state from this holder when they are clicked.
		final ChildViewHolder childViewHolder;
		if (convertView == null){
			convertView = View.inflate(mcontext, R.layout.item_shopcat_product, null);
			childViewHolder = new ChildViewHolder(convertView);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		// Applies the same key rule as getChild, negating the shop id for invalid groups.
		final GoodsInfo child=groups.get(groupPosition).isInvalid()?childrens.get(-1*groups.get(groupPosition).getShop().getId()).get(childPosition):(GoodsInfo) getChild(groupPosition, childPosition);
		if(child!= null){
			// A non-zero supplier id shows the supplier-delivery icon; both branches run because
			// the view may be recycled.
			if(child.getGoods().getSupplier_id()!=0){
				childViewHolder.img_supplier_deliver.setVisibility(View.VISIBLE);
			}else{
				childViewHolder.img_supplier_deliver.setVisibility(View.GONE);
			}
			childViewHolder.goodsName.setText(child.getGoods().getTitle());
			//dPrice实际售价
			childViewHolder.goodsPrice.setText(GoodsUtils.getAmountStr(child.getGoods().getD_price()));
			// The list price is drawn with strike-through, and the anti-alias flag is set again
			// because setFlags replaces all paint flags.
			childViewHolder.goodsPrice2.setText(GoodsUtils.getAmountStr(child.getGoods().getPrice()));
			childViewHolder.goodsPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			try{
				// The struck-through list price appears only when it differs from the selling
				// price d_price; for example 59 against 49 shows both, and 49 against 49 hides the
				// list price.
				if(child.getGoods().getD_price() !=  child.getGoods().getPrice()){
					childViewHolder.goodsPrice2.setVisibility(View.VISIBLE);
				}else{
					childViewHolder.goodsPrice2.setVisibility(View.GONE);
				}
			}catch (Exception e){
				e.printStackTrace();
				childViewHolder.goodsPrice2.setVisibility(View.GONE);
			}
			// Shows the item's amount, not the count field that the direct-entry dialog edits.
			childViewHolder.num.setText(String.valueOf(child.getAmount()));
			String url= child.getGoods().getMain_pic();
			// With no image URL the pending Glide request is cleared and the drawable removed, so
			// a recycled row does not keep the previous product's picture.
			if (!TextUtils.isEmpty(url)) {
				Glide.with(mcontext).load(url)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(childViewHolder.goodsImage);
			} else {
				Glide.clear(childViewHolder.goodsImage);
				childViewHolder.goodsImage.setImageDrawable(null);
			}
			childViewHolder.goods_size.setText(child.getSku_key_name());
			// The checked state is set before the click listener is attached; setChecked does not
			// trigger OnClickListener, so binding never reports a selection change.
			childViewHolder.singleCheckBox.setChecked(child.isChoosed());
			// checkBox的点击事件
			childViewHolder.singleCheckBox
					.setOnClickListener(new SingleCheckBoxSelect(childViewHolder, child, groupPosition, childPosition));
			// 增加数量
			childViewHolder.increase.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The current checked state is sent with the tap so the callback can decide
					// whether totals need recalculating.
					modifyCountInterface.doIncrease(groupPosition, childPosition, childViewHolder.num, childViewHolder.singleCheckBox.isChecked());
				}
			});
			// 减少数量
			childViewHolder.DeIncrease.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
								modifyCountInterface.doDecrease(groupPosition, childPosition,childViewHolder.num, childViewHolder.singleCheckBox.isChecked());
				}
			});
			// Only a group's last child shows the subtotal row, computed by getPrice over the
			// group's selected items.
			if(isLastChild){
				childViewHolder.goods_allrel.setVisibility(View.VISIBLE);
				childViewHolder.goods_allprice.setText(GoodsUtils.getAmountStr(getPrice(groupPosition)));

			}else{
				childViewHolder.goods_allrel.setVisibility(View.GONE);
			}

			// Only the first entry of the full-cut list is shown inline; the whole list is passed
			// to showActivityDialog when the row is tapped.
			if(((GoodsInfo) getChild(groupPosition, childPosition)).getFull_cut_list()!=null&&((GoodsInfo) getChild(groupPosition, childPosition)).getFull_cut_list().size()>0){
				final GoodsActivityValue activityValues=((GoodsInfo) getChild(groupPosition, childPosition)).getFull_cut_list().get(0);
				childViewHolder.activity_content.setText(activityValues.getActivityContent());
				childViewHolder.activity_title.setText(activityValues.getName());
				childViewHolder.activity_layout.setVisibility(View.VISIBLE);
			}else{
				childViewHolder.activity_layout.setVisibility(View.GONE);
			}

			childViewHolder.activity_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Looks the child up again at click time from the captured positions, so the
					// dialog uses whatever data is present when the tap happens.
					showActivityDialog(((GoodsInfo) getChild(groupPosition, childPosition)).getFull_cut_list());
				}
			});

			// Type 3 shows the label tag; any other type makes it INVISIBLE, keeping its space in
			// the layout.
			if(child.getGoods().getType()==3){
				childViewHolder.zt_label_tv.setVisibility(View.VISIBLE);
			}else{
				childViewHolder.zt_label_tv.setVisibility(View.INVISIBLE);
			}
			// Invalid items replace the price, quantity, checkbox, promotion and restock controls
			// with a delete button and a reason; valid items restore the checkbox and depend on
			// SKU stock below.
			if(child.isInvalid()){
				childViewHolder.delete_tv.setVisibility(View.VISIBLE);
				childViewHolder.cause_tv.setVisibility(View.VISIBLE);
				childViewHolder.zt_label_tv.setVisibility(View.INVISIBLE);
				childViewHolder.price_num_layout.setVisibility(View.INVISIBLE);
				childViewHolder.singleCheckBox.setVisibility(View.INVISIBLE);
				childViewHolder.activity_layout.setVisibility(View.GONE);
				childViewHolder.no_stock_tv.setVisibility(View.GONE);
				childViewHolder.sku_reselect_layout.setVisibility(View.GONE);

				//失效原因
				if(child.getStatus()==9){
					// Reasons are checked in order (status 9, then status 0, then zero stock) and
					// the first match wins; if none matches, cause_tv keeps whatever text it held
					// before.
					childViewHolder.cause_tv.setText("商品已下架");
				}else if(child.getStatus()==0){
					childViewHolder.cause_tv.setText("商品已删除");
				}else if(child.getStock()==0){
					childViewHolder.cause_tv.setText("暂无库存");
				}
				// The delete listener captures this item so the callback receives its goods id and
				// SKU key name.
				childViewHolder.delete_tv.setOnClickListener(new DeleteClick(child));
			}else{
				childViewHolder.delete_tv.setVisibility(View.GONE);
				childViewHolder.cause_tv.setVisibility(View.GONE);
				childViewHolder.singleCheckBox.setVisibility(View.VISIBLE);

				// A valid item whose chosen SKU has zero stock hides price and quantity and offers
				// SKU reselection instead.
				if (child.getSku_stock()==0){
					childViewHolder.no_stock_tv.setVisibility(View.VISIBLE);
					childViewHolder.sku_reselect_layout.setVisibility(View.VISIBLE);
					childViewHolder.price_num_layout.setVisibility(View.GONE);
				}else {
					childViewHolder.no_stock_tv.setVisibility(View.GONE);
					childViewHolder.sku_reselect_layout.setVisibility(View.GONE);
					childViewHolder.price_num_layout.setVisibility(View.VISIBLE);

				}
				// Set for every valid item, even when the reselect layout is hidden, so a recycled
				// row never keeps another item's listener.
				childViewHolder.reselect_tv.setOnClickListener(new ReselectionClick(child));
			}
		}
		return convertView;
	}

	/**
	 * Removes one invalid item by passing its goods id and SKU key name to the clear callback.
	 */
	class DeleteClick implements View.OnClickListener{
		private GoodsInfo child;

		public DeleteClick(GoodsInfo child) {
			this.child=child;
		}

		@Override
		public void onClick(View view) {
			// Reads the item captured when the row was bound, not the item at the row's current
			// position.
			clearInvalidInterface.clearInvalid(child.getGid(),child.getSku_key_name());
		}
	}

	/**
	 * Starts the goods-details request that ends in the SKU chooser for this item.
	 */
	class ReselectionClick implements View.OnClickListener{
		private GoodsInfo child;

		public ReselectionClick(GoodsInfo child) {
			this.child=child;
		}

		@Override
		public void onClick(View view) {
			getGoodsDetails(child);
		}
	}
	/**
	 * Sums d_price times amount over the selected items in the group's cart_list; for example,
	 * selected items 12.5×2 and 3×1 with an unselected 8×4 give 28.0. The product is computed as a
	 * double and narrowed back to float by +=.
	 */
	private float getPrice(int groupPosition){
		float price=0;
		for (GoodsInfo goods : groups.get(groupPosition).getCart_list()) {
			if(goods.isChoosed()){
				price+=(goods.getGoods().getD_price()*Double.parseDouble(goods.getAmount()+""));
			}
		}
		return price;
	}
	//弹出单件数量调整对话框
	private void showDialog(final int groupPosition, final int childPosition, final View showCountView, final boolean isChecked, final GoodsInfo child) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
		
		View  dialogView= LayoutInflater.from(mcontext).inflate(R.layout.dialog_change_num, null);
		final AlertDialog dialog = builder.create();
		dialog.setView(dialogView);
		count = child.getCount();// 获取原始数量(后面作判断用)
		final TextView num = (TextView) dialogView.findViewById(R.id.dialog_num);
		num.setText(count+"");
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				Utils.viewKeyBord(mcontext, showCountView);
				
			}
		});
		TextView increaseNum = (TextView) dialogView.findViewById(R.id.dialog_increaseNum);
		TextView reduceNum = (TextView) dialogView.findViewById(R.id.dialog_reduceNum);
		TextView PButton = (TextView) dialogView.findViewById(R.id.dialog_Pbutton);
		TextView NButton = (TextView) dialogView.findViewById(R.id.dialog_Nbutton);
		
		NButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss(); 
			}
		});
		PButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int candy = Integer.parseInt(num.getText().toString().trim());
				if(candy==0){
					dialog.dismiss(); 
					return;
				}
				num.setText(String.valueOf(candy));
				child.setCount(candy);
				modifyCountInterface.doUpdate(groupPosition, childPosition, showCountView, isChecked);// 适配器刷新
				dialog.dismiss(); 
			}
		});
		increaseNum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				count++;
				num.setText(String.valueOf(count));	
			}
		});
		reduceNum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(count>1){
					count--;
					num.setText(String.valueOf(count));		
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Caches the group row's views once per inflated view so rebinding avoids repeated
	 * findViewById calls.
	 */
	static class GroupViewHolder {
		private CheckBox storeCheckBox;
		private ImageView imgShop;
		private TextView storeName;
		private LinearLayout to_store_layout;
		private LinearLayout clear_all_layout;
		private TextView clear_all_tv;

		public GroupViewHolder(View convertView) {
			storeCheckBox=(CheckBox) convertView.findViewById(R.id.store_checkBox);
			// Visible by default; getGroupView still sets visibility on every bind because invalid
			// groups hide it.
			storeCheckBox.setVisibility(View.VISIBLE);
			storeName=(TextView) convertView.findViewById(R.id.store_name);
			imgShop=convertView.findViewById(R.id.img_shop);
			to_store_layout=convertView.findViewById(R.id.to_store_layout);
			clear_all_layout=convertView.findViewById(R.id.clear_all_layout);
			clear_all_tv=convertView.findViewById(R.id.clear_all_tv);
		}

	}

	/**
	 * Caches every view of a product row, including the quantity controls and the invalid and
	 * out-of-stock widgets that getChildView switches on and off.
	 */
	static class ChildViewHolder {
		private CheckBox singleCheckBox;
		private ImageView goodsImage;
		private ImageView img_supplier_deliver;
		private TextView goodsName;
		private TextView goods_size;
		private TextView goodsPrice;
		private TextView goodsPrice2;
		private TextView increase;
		private TextView DeIncrease;
		private TextView num;
		private TextView goods_allprice;
		private RelativeLayout goods_allrel;
		private TextView activity_content;
		private TextView activity_title;
		private LinearLayout activity_layout;
		private TextView delete_tv;
		private TextView cause_tv;
		//中台标记
		private TextView zt_label_tv;
		private RelativeLayout price_num_layout;
		private TextView no_stock_tv,reselect_tv;
		private LinearLayout  sku_reselect_layout;

		public ChildViewHolder(View convertView) {
			singleCheckBox=(CheckBox) convertView.findViewById(R.id.single_checkBox);
			goodsImage=(ImageView) convertView.findViewById(R.id.goods_image);
			goodsName=(TextView) convertView.findViewById(R.id.goods_name);
			goods_size=(TextView) convertView.findViewById(R.id.goods_size);
			goodsPrice=(TextView) convertView.findViewById(R.id.goods_price);
			goodsPrice2=(TextView) convertView.findViewById(R.id.goods_price_2);
			// The product row layout reuses the dialog_ ids for its own plus, minus and quantity
			// views.
			increase=(TextView) convertView.findViewById(R.id.dialog_increaseNum);
			DeIncrease=(TextView) convertView.findViewById(R.id.dialog_reduceNum);
			num=(TextView) convertView.findViewById(R.id.dialog_num);
			goods_allrel=(RelativeLayout) convertView.findViewById(R.id.goods_allrel);
			goods_allprice=(TextView) convertView.findViewById(R.id.goods_allprice);

			activity_content=(TextView) convertView.findViewById(R.id.activity_content);
			activity_title=(TextView) convertView.findViewById(R.id.activity_title);
			activity_layout=(LinearLayout) convertView.findViewById(R.id.activity_layout);

			img_supplier_deliver=(ImageView) convertView.findViewById(R.id.img_supplier_deliver);

			delete_tv=(TextView) convertView.findViewById(R.id.delete_tv);
			cause_tv=(TextView) convertView.findViewById(R.id.cause_tv);
			zt_label_tv=convertView.findViewById(R.id.zt_label_tv);

			price_num_layout=convertView.findViewById(R.id.price_num_layout);

			no_stock_tv = convertView.findViewById(R.id.no_stock_tv);
			sku_reselect_layout = convertView.findViewById(R.id.sku_reselect_layout);
			reselect_tv = convertView.findViewById(R.id.reselect_tv);

		}
	}

	// 单选框点击事件
	class SingleCheckBoxSelect implements View.OnClickListener {
		/**
		 * Holds the holder, item and positions captured at bind time so a click updates the model
		 * and the callback with the same values.
		 */
		private ChildViewHolder childViewHolders;
		private GoodsInfo childs;
		private int groupPositions, childPositions;

		public SingleCheckBoxSelect(ChildViewHolder childViewHolder, GoodsInfo child, int groupPosition, int childPosition) {
			this.childViewHolders = childViewHolder;
			this.childs = child;
			this.groupPositions = groupPosition;
			this.childPositions = childPosition;

		}

		@Override
		public void onClick(View v) {
			// The item model is updated first, so the selection survives recycling and is included
			// when getPrice runs on the next rebind.
			childs.setChoosed(((CheckBox) v).isChecked());
			childViewHolders.singleCheckBox.setChecked(((CheckBox) v).isChecked());
			checkInterface.checkChild(groupPositions, childPositions, ((CheckBox) v).isChecked());// 暴露子选接口
		}
	}

	/**
	 * Implemented by the cart screen to react to shop-level and item-level selection; the adapter
	 * stores the new state on the models before calling it.
	 */
	public interface CheckInterface {
		/** 组选框状态改变触发的事件 */
		public void checkGroup(int groupPosition, boolean isChecked);

		/** 子选框状态改变时触发的事件 */
		public void checkChild(int groupPosition, int childPosition, boolean isChecked);
	}

	public CheckInterface getCheckInterface() {
		return checkInterface;
	}

	/**
	 * Must be called before the list shows rows, since group and child checkbox clicks call this
	 * callback directly.
	 */
	public void setCheckInterface(CheckInterface checkInterface) {
		this.checkInterface = checkInterface;
	}

	/**
	 * Quantity actions are left to the host; in this class only doIncrease and doDecrease are
	 * called, from the plus and minus buttons.
	 */
	public interface ModifyCountInterface {
		/** 增加操作 */
		public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

		/** 删减操作 */
		public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

		/** 删除操作 */
		public void childDelete(int groupPosition, int childPosition);

		/** 直接输入操作 */
		public void doUpdate(int groupPosition, int childPosition, View showCountView, boolean isChecked);
	}

	public ModifyCountInterface getModifyCountInterface() {
		return modifyCountInterface;
	}

	/**
	 * Must be set before rows are shown, since the plus and minus listeners call it with no null
	 * check.
	 */
	public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
		this.modifyCountInterface = modifyCountInterface;
	}

	/**
	 * Both arguments identify a single cart line (goods id and SKU key name); the clear-all button
	 * passes empty values.
	 */
	public interface ClearInvalidInterface {
		void clearInvalid(String goods_id,String keyname);
	}

	/**
	 * Must be set before invalid rows or the SKU chooser can be used, since delete, clear-all and
	 * reselection all call it.
	 */
	public void setClearInvalidInterface(ClearInvalidInterface clearInvalidInterface) {
		this.clearInvalidInterface = clearInvalidInterface;
	}



	/**
	 * 显示活动dialog
	 */
	public void showActivityDialog(final List<GoodsActivityValue> activityValues){
		// Returns with no dialog for a null or empty list; otherwise only the first activity's
		// fields are shown.
		if(activityValues==null||activityValues.size()==0){
			return;
		}
		// A new dialog is built on each call and replaces the field, so the close button always
		// dismisses the dialog it belongs to.
		activityDialog = new Dialog(mcontext,R.style.BottomDialog);
		View contentView= LayoutInflater.from(mcontext).inflate(R.layout.dialog_activity_detail,null);
		contentView.findViewById(R.id.img_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activityDialog.dismiss();
			}
		});
		// The content view is given layout params here so that getLayoutParams below returns a
		// non-null object whose width can be changed.
		activityDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		View layout_reduce=contentView.findViewById(R.id.layout_reduce);
		layout_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mcontext , GoodsListForCouponActivity.class );
				// Opens the goods list filtered by the first activity's id under the extra key
				// aid.
				intent.putExtra("aid",activityValues.get(0).getId());
				mcontext.startActivity(intent);
			}
		});
		TextView tv_reduce=(TextView) contentView.findViewById(R.id.tv_reduce);
		View layout_free_express=contentView.findViewById(R.id.layout_free_express);
		TextView tv_free_express=(TextView) contentView.findViewById(R.id.tv_free_express);
		View layout_custom=contentView.findViewById(R.id.layout_custom);
		TextView tv_custom=(TextView) contentView.findViewById(R.id.tv_custom);

		String tempReduceContent =activityValues.get(0).getReduceContent();
		String tempDiscountContent =activityValues.get(0).getDiscountContent();
		// The reduce row appears when either text is non-empty, and the two texts are joined with
		// a comma only when both exist: "A" and "B" give "A,B", and "" and "B" give "B".
		if(!TextUtils.isEmpty(tempDiscountContent)||!TextUtils.isEmpty(tempReduceContent)){
			StringBuilder tempStr=new StringBuilder();
			layout_reduce.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(tempReduceContent)) {
				tempStr.append(tempReduceContent);
			}
			if (!TextUtils.isEmpty(tempDiscountContent)) {
				if (tempStr.length() != 0) {
					tempStr.append(",");
				}
				tempStr.append(tempDiscountContent);
			}
			tv_reduce.setText(tempStr.toString());
		}else{
			layout_reduce.setVisibility(View.GONE);
		}
		String tempFreeExpressContent =activityValues.get(0).getFreeExpressContent();
		if (!TextUtils.isEmpty(tempFreeExpressContent)) {
			layout_free_express.setVisibility(View.VISIBLE);
			tv_free_express.setText(tempFreeExpressContent);
		}else{
			layout_free_express.setVisibility(View.GONE);
		}

		String tempCustomContent =activityValues.get(0).getCustomContent();
		if (!TextUtils.isEmpty(tempCustomContent)) {
			layout_custom.setVisibility(View.VISIBLE);
			tv_custom.setText(tempCustomContent);
		}else{
			layout_custom.setVisibility(View.GONE);
		}

		// Stretches the content to the full screen width so the bottom sheet spans the display.
		ViewGroup.LayoutParams layoutParams=contentView.getLayoutParams();
		layoutParams.width= mcontext.getResources().getDisplayMetrics().widthPixels;
		contentView.setLayoutParams(layoutParams);
		// Anchors the window at the bottom and applies the slide animation style before show.
		activityDialog.getWindow().setGravity(Gravity.BOTTOM);
		//设置可以通过点击外部隐藏
		activityDialog.setCanceledOnTouchOutside(true);
		activityDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
		activityDialog.show();
	}

	/**
	 * 获取店铺详情
	 */
	private void getShopDetail(int sid ){
		// Runs asynchronously; the map screen opens only from onSuccess, so a failed request shows
		// a toast and nothing else.
		BaseRequestModelImpl
				.getInstance()
				.get_Shop_Info (sid, new HttpRequestCallBack() {
					@Override
					public void onError(StatusValues sv) {
						ToastUtils.toastText(sv.getError_message());
					}

					@Override
					public void onSuccess(JSONObject obj) {
						try {
							Gson gson=new Gson();
							// Only the shop object from the response is parsed; a missing key or
							// parse failure is caught and logged, and no screen opens.
							ShopListBean sinfo = gson
									.fromJson(obj.getJSONObject("shop").toString(), ShopListBean.class);
							Intent intent = new Intent(mcontext, MapActivity.class);
							List<ShopListBean> datalist=new ArrayList<>();
							datalist.add(sinfo);
							// MapActivity takes a list of shops, so the single shop is wrapped in
							// a one-element ArrayList, which is Serializable.
							intent.putExtra("shoplist",(Serializable) datalist);
							mcontext.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}				
				});
	}

	//弹窗选择sku
	private void getGoodsDetails(GoodsInfo child){
		// Requests the goods details with coordinates of -1.0 and an empty final argument, then
		// builds the SKU chooser from the response.
		BaseRequestModelImpl
				.getInstance()
				.get_GoodsDetails(child.getGid(),-1.0,-1.0,"",new HttpRequestCallBack() {
					@Override
					public void onError(StatusValues sv) {
						ToastUtils.toastText(sv.getError_message());
					}

					@Override
					public void onSuccess(JSONObject obj) {

					// The goods object is required; the three lists after it are optional and are
					// set only when present and non-empty.
					Gson gson = new Gson();
					GoodsDetailsValues goodsDetailsValues=null;
					try {
						goodsDetailsValues = gson.fromJson(obj.getJSONObject("goods").toString(),
								GoodsDetailsValues.class);

						// optJSONArray returns null for an absent key, so a response without
						// attribute lists leaves these fields unset and no exception is thrown.
						JSONArray gav_list =obj.optJSONArray("gav_list");
						if(gav_list!=null && gav_list.length()>0){
							ArrayList<GavValues> gvlist = gson.fromJson(gav_list.toString(), new TypeToken<List<GavValues>>(){}.getType());
							goodsDetailsValues.setGav_list(gvlist);
						}
						JSONArray sku_gav_list =obj.optJSONArray("sku_gav_list");
						if(sku_gav_list!=null && sku_gav_list.length()>0){
							List<GavValues> gvlist = gson.fromJson(sku_gav_list.toString(), new TypeToken<List<GavValues>>(){}.getType());
							goodsDetailsValues.setSku_gav_list(gvlist);
						}
						JSONArray sku_list =obj.optJSONArray("sku_list");
						if (sku_list!=null && sku_list.length()>0){
							List<SkuValues> skulist =gson.fromJson(sku_list.toString(),new TypeToken<List<SkuValues>>(){}.getType());
							goodsDetailsValues.setSku_list(skulist);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Opens the chooser with an empty left-button label and only a right confirm
					// button; leftClick does nothing.
					new ChooseGoodsSkuDialog(mcontext, 0, goodsDetailsValues,
							goodsDetailsValues.getSku_list(), new ChooseGoodsSkuDialog.ClickInterface() {
						@Override
						public void rightClick(SkuValues sku, int num) {
							// Confirmation first asks the host to remove the old cart line by its
							// previous SKU key name, then adds the goods with the chosen SKU and
							// quantity as a new cart entry.
							clearInvalidInterface.clearInvalid(child.getGid(), child.getSku_key_name());
							GoodsUtils.addToCart(String.valueOf(child.getGid()), sku.getKey_name(true),num);
						}
						@Override
						public void leftClick(SkuValues sku, int num) {

						}
					}).setLeftButtonText("").setRightButtonText("确定").show();
					}
				});
	}
}
