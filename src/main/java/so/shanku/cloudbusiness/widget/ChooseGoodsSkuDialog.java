/*
 * Bottom-sheet dialog where a shopper picks one option in each spec group of a product, sets a
 * quantity, and confirms with one of two buttons. setParameter builds a row of option TextViews
 * per group from the product details and preselects the first SKU in skuValuesList. Each option
 * click goes through changeStatus, which records the choice in textSelectedList and rebuilds
 * idkey. Once every group has a choice, the matching SkuValues is looked up to refresh price,
 * stock and the chosen labels. changeSelectCount clamps the quantity against that SKU's stock, and
 * for tag 3 and 4 against the user's remaining allowance; the plus/minus buttons, the number
 * field's watcher and every option click all call it. bottomClick checks that every group is
 * chosen and stock suffices, then hands the SKU and count to ClickInterface and dismisses.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.score.value.ScoreGoodsValue;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.GavValues;
import so.shanku.cloudbusiness.values.Gav_List_Values;
import so.shanku.cloudbusiness.values.GoodsDetailsValues;
import so.shanku.cloudbusiness.values.SkuValues;

public class ChooseGoodsSkuDialog extends Dialog implements View.OnClickListener {


    private Context mContext;
    private ImageView imageview, img_close;
    private TextView price_tv, oldprice_tv, inventory_tv, selected_tv;
    private LinearLayout pop_btom_relsku;
    private TextView plus_tv, minus_tv;
    private EditText number_tv;
    private TextView bottom_left_tv, bottom_right_tv;
    private List<GavValues> gavValuesArrayList;
    private List<SkuValues> skuValuesList;
    /**
     * Current purchase quantity, kept in step with number_tv. Outside the not-yet-fully-selected
     * case it is clamped by changeSelectCount.
     */
    private int count = 1;
    private ClickInterface clickInterface;
    /**
     * Option ids of all groups joined with "_" in textSelectedList order, e.g. "7_4"; compared
     * against SkuValues.getKey to find the chosen SKU.
     */
    private String idkey = "";//存放sku的id
    /**
     * Per group name, the option TextViews in display order; index i here matches index i of the
     * same group's list in textVeiwMap.
     */
    private HashMap<String, List<TextView>> textList = new HashMap<String, List<TextView>>();//存放TextView集合，依照name分类
    /**
     * Per group name, one map per option holding its "id" and a "selected" Boolean, parallel to
     * textList.
     */
    private HashMap<String, List<HashMap<String, Object>>> textVeiwMap = new HashMap<>();//sku中存放的textview集合数据
    /**
     * One entry per spec group that has options, in group order, with "name" and "id"; an id of
     * "0" means that group has no choice yet.
     */
    private List<HashMap<String, Object>> textSelectedList = new ArrayList<>();//每个规格当前选中的id集合
    private GoodsDetailsValues detailsValues;
    /**
     * Only the values 3 and 4 change behaviour, in changeSelectCount's limit rules; any other
     * value uses plain stock limits.
     */
    private int tag;//商品类型：3积分，4团购

    /**
     * Holds the limit message that changeSelectCount writes. It is cleared at the start of every
     * call.
     */
    private TextView stockTipTv;

    /**
     * Receives the resolved SKU and quantity from bottomClick; the SKU may be null when no SKU key
     * matches idkey.
     */
    public interface ClickInterface {
        void leftClick(SkuValues skuValues, int buyCount);

        void rightClick(SkuValues skuValues, int buyCount);
    }

    /**
     * Builds the dialog as a full-width sheet at the bottom of the window. initView must run
     * before setParameter, because setParameter fills the views that initView looks up.
     */
    public ChooseGoodsSkuDialog(@NonNull Context context, int tag, GoodsDetailsValues detailsValues, List<SkuValues> skuValuesList, ClickInterface clickInterface) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.tag = tag;
        this.detailsValues = detailsValues;
        this.skuValuesList = skuValuesList;
        this.clickInterface = clickInterface;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_goods_specification, null);
        setContentView(view);
        // The inflated root's layout params are reused with the width forced to the screen width
        // in pixels, so the sheet spans the display.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        initView();
        setParameter();
    }

    @Override
    public void dismiss() {
        Utils.hideKeyBordInDialog(mContext, getCurrentFocus());
        super.dismiss();
    }

    /**
     * Returns this so calls can be chained. An empty or null text leaves the button's visibility
     * and text as they are.
     */
    public ChooseGoodsSkuDialog setRightButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            bottom_right_tv.setVisibility(View.VISIBLE);
            bottom_right_tv.setText(text);
        }
        return this;
    }

    public ChooseGoodsSkuDialog setLeftButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            bottom_left_tv.setVisibility(View.VISIBLE);
            bottom_left_tv.setText(text);
        }
        return this;
    }

    /**
     * Looks up every view and wires the click handlers and the quantity field's watcher.
     */
    private void initView() {
        img_close = (ImageView) findViewById(R.id.img_close);
        imageview = (ImageView) findViewById(R.id.imageview);
        price_tv = (TextView) findViewById(R.id.price_tv);
        oldprice_tv = (TextView) findViewById(R.id.oldprice_tv);
        inventory_tv = (TextView) findViewById(R.id.inventory_tv);
        selected_tv = (TextView) findViewById(R.id.selected_tv);
        pop_btom_relsku = (LinearLayout) findViewById(R.id.pop_btom_relsku);
        minus_tv = (TextView) findViewById(R.id.minus_tv);
        plus_tv = (TextView) findViewById(R.id.plus_tv);
        number_tv = (EditText) findViewById(R.id.number_tv);
        bottom_left_tv = (TextView) findViewById(R.id.bottom_left_tv);
        bottom_right_tv = (TextView) findViewById(R.id.bottom_right_tv);
        // Written before the watcher is attached, so this first value does not reach
        // changeSelectCount before stockTipTv is assigned below.
        number_tv.setText(count + "");
        img_close.setOnClickListener(this);
        bottom_left_tv.setOnClickListener(this);
        bottom_right_tv.setOnClickListener(this);
        minus_tv.setOnClickListener(this);
        plus_tv.setOnClickListener(this);
        number_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field is refilled with "1"; that setText re-enters this watcher with
                // "1", which then goes through changeSelectCount.
                if (s.length() == 0) {
                    number_tv.setText("1");
                    number_tv.setSelection(number_tv.getText().length());
                    return;
                }
                int shoppingCount;
                try {
                    shoppingCount = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    shoppingCount = ChooseGoodsSkuDialog.this.count;
                }
                // changeSelectCount only calls setText when the clamped value differs from the
                // field, which keeps this watcher from looping on its own edits.
                changeSelectCount(shoppingCount, false);
                number_tv.setSelection(number_tv.getText().length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        stockTipTv = (TextView) findViewById(R.id.tv_stock_tip);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.bottom_left_tv:
                bottomClick(1);
                break;
            case R.id.bottom_right_tv:
                bottomClick(2);
                break;
            // Both buttons only propose count ± 1; changeSelectCount applies the lower bound of 1
            // (or 0 with no stock) and the stock or allowance cap.
            case R.id.minus_tv://最少为1
                changeSelectCount(count - 1, false);
                break;
            case R.id.plus_tv://最多为当前库存数
                changeSelectCount(count + 1, false);
                break;
            default:
                break;
        }
    }

    /**
     * 布置界面默认参数
     */
    private void setParameter() {
        // Builds one labelled row per spec group from the product's sku_gav_list. It then
        // preselects the options of the first SKU and shows its price, stock and labels.
        gavValuesArrayList = detailsValues.getSku_gav_list();
        String main_pic = detailsValues.getMain_pic();
        if (main_pic != null)
            Glide.with(mContext).load(main_pic).asBitmap().placeholder(R.mipmap.icon_load_default).error(R.mipmap.icon_load_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageview);
        inventory_tv.setText("库存: " + detailsValues.getStock());
        // A null group list leaves textSelectedList empty, so every all-selected check passes
        // trivially and idkey stays "".
        if (gavValuesArrayList != null) {
            for (int i = 0; i < gavValuesArrayList.size(); i++) {
                final GavValues gavValues = gavValuesArrayList.get(i);
                // hashMaps, textviewList and skuHashMap become this group's entries in
                // textVeiwMap, textList and textSelectedList.
                final List<HashMap<String, Object>> hashMaps = new ArrayList<>();//页面规格的数据
                final List<TextView> textviewList = new ArrayList<>();//页面规格总的数据
                HashMap<String, Object> skuHashMap = new HashMap<>();//选中数据保存
                LinearLayout.LayoutParams textLayoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                MyViewGroup myViewGroup = new MyViewGroup(mContext);
                myViewGroup.setLayoutParams(textLayoutparams);

                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutparams.setMargins(0, 5, 0, 5);
                TextView tv = new TextView(mContext);
                tv.setText(gavValues.getName() + ":");
                tv.setTextColor(mContext.getResources().getColor(R.color.textcolor_gray));
                tv.setTextSize(17);
                tv.setPadding(3, 0, 3, 0);
                tv.setLayoutParams(layoutparams);
                pop_btom_relsku.addView(tv);
                List<Gav_List_Values> gav_list_valuesList = gavValues.getV_list();
                // A group without options still gets its label and empty row, but gets no state
                // entries, so it never blocks selection.
                if (gav_list_valuesList != null && gav_list_valuesList.size() > 0) {
                    for (int j = 0; j < gav_list_valuesList.size(); j++) {
                        HashMap<String, Object> hashMap = new HashMap<>();//画面上每个sku的状态集合
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//LayoutParams: 属性是描述TextView布局的
                        linearParams.setMargins(5, 10, 10, 5);
                        Gav_List_Values gav_list_values = gav_list_valuesList.get(j);
                        final TextView textView = new TextView(mContext);
                        textView.setText(gav_list_values.getValue());
                        textView.setTextColor(mContext.getResources().getColor(R.color.bgColor_overlay_black));
                        textView.setTextSize(15);
                        textView.setMaxLines(1);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        linearParams.gravity = Gravity.CENTER;
                        textView.setBackground(mContext.getResources().getDrawable(R.drawable.style_rel));

                        textView.setLayoutParams(linearParams);

                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                // The work is posted to the view's message queue, so it runs after
                                // the current click dispatch finishes.
                                v.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        changeStatus(v);

                                        // Re-applies the current quantity, so it is clamped
                                        // against the newly chosen SKU's stock or allowance.
                                        changeSelectCount(count, true);
                                    }
                                });
                            }
                        });
                        // The tag "groupName_optionId" is how changeStatus finds the group and
                        // option; it splits on "_" and takes the first two parts.
                        textView.setTag(gavValues.getName() + "_" + gav_list_values.getId());
                        hashMap.put("id", gav_list_values.getId());
                        hashMap.put("selected", false);
                        hashMaps.add(hashMap);
                        textviewList.add(textView);
                        myViewGroup.addView(textView);

                    }
                    textList.put(gavValues.getName(), textviewList);
                    textVeiwMap.put(gavValues.getName(), hashMaps);

                    skuHashMap.put("name", gavValues.getName());
                    // Every group starts as "0" (unselected) until a default SKU or a click fills
                    // it.
                    skuHashMap.put("id", "0");
                    textSelectedList.add(skuHashMap);

                }

                // The label and the option row are added one after the other into the vertical
                // container, one pair per group.
                pop_btom_relsku.addView(myViewGroup);
            }
        }
        // With any SKUs present, price_tv first shows either the score-goods price (score-goods
        // entry with non-zero id and status 2) or the product price. The first SKU then becomes
        // the default selection.
        if (skuValuesList != null && skuValuesList.size() > 0) {
            // 积分商品的价格展示
            if (detailsValues.getScore_goods_list() != null && detailsValues.getScore_goods_list().getId() != 0 && detailsValues.getScore_goods_list().getStatus() == 2) {
                ScoreGoodsValue scoreGoodsValue = detailsValues.getScore_goods_list();
                price_tv.setText(scoreGoodsValue.getScore() + "积分+" + GoodsUtils.getFloatStr(scoreGoodsValue.getMoney()));
            } else {
                price_tv.setText(GoodsUtils.getAmountStr(detailsValues.getPrice()));
            }
            SkuValues skuValues = skuValuesList.get(0);
            // A null key means the first SKU cannot be matched against sku_list; the dialog then
            // keeps no default choice and all groups stay at "0".
            String skuId = skuValues.getKey(detailsValues.getSku_list());
            if (skuId == null) {
                return;
            }
            // The key holds option ids and key_name holds "group:value" parts, both joined by "_"
            // in the same order. For example, key "7_4" with key_name "Color:Red_Size:S" pairs
            // group "Color" with id 7 and "Size" with id 4.
            String[] skuIds = skuId.split("_");
            String[] skuNames = skuValues.getKey_name(false).split("_");
            List<String> skuNameList = new ArrayList<>();
            for (int s = 0; s < skuNames.length; s++) {
                // Takes the text before the last ":" as the group name. A part without ":" makes
                // lastIndexOf return -1 and substring throw.
                String name = skuNames[s].substring(0, skuNames[s].lastIndexOf(":"));
                skuNameList.add(name);
            }
            //有默认数据 ，那么我吧默认的数据，改变 数据选中状态，并且 总值
            for (int i = 0; i < skuNameList.size(); i++) {
                String name_s = skuNameList.get(i);
                for (int j = 0; j < textSelectedList.size(); j++) {
                    //获取数值

                    HashMap<String, Object> hashMap = textSelectedList.get(j);
                    // Matches by group name, then stores the default id and appends it to idkey; j
                    // == 0 starts the key and every later group adds "_" plus its id.
                    if (hashMap.get("name").equals(name_s)) {
                        hashMap.put("id", skuIds[i]);
                        //累加
                        if (j == 0) {
                            idkey = skuIds[i];
                        } else if (j == textSelectedList.size() - 1) {
                            idkey = idkey + "_" + skuIds[i];//7_4

                        } else {
                            idkey = idkey + "_" + skuIds[i];//7_4

                        }

                        //加载好 sku的v
                        change(name_s, skuIds[i], true);
                    }
                }
            }
            // isOnLoad = true makes setSku fill stock, labels and prices from this SKU directly.
            setSku(skuValues, true);
        }
    }

    /**
     * Linear scan over skuValuesList comparing each SKU's computed key with the given one. Returns
     * the first match, or null when the list is null or nothing matches.
     */
    private SkuValues getSkuIdByKey(String key) {
        if (skuValuesList == null) {
            return null;
        }
        for (int a = 0; a < skuValuesList.size(); a++) {
            String key_value = skuValuesList.get(a).getKey(detailsValues.getSku_list());
            if (key.equals(key_value)) {
                return skuValuesList.get(a);
            }
        }
        return null;
    }

    /**
     * 规格点击
     *
     * @param v v
     */
    private void changeStatus(View v) {
        // Recovers the group name and option id from the tag that setParameter set on the option
        // view.
        String ss = v.getTag().toString();
        String[] s = ss.split("_");
        String name = s[0];
        String id = s[1];

        // Cleared because checkCanSelect rebuilds it from scratch, including "0" for groups still
        // unchosen.
        idkey = "";
        boolean success = false;//(true)返回sku的成功状态
        // checkCanSelect has already stored the clicked id for this group. A true result means
        // every group now has an id and idkey is the full key to look up.
        if (checkCanSelect(name, id)) {
            //查询到skuIdKy，对应正确
            if (skuValuesList != null) {
                for (int a = 0; a < skuValuesList.size(); a++) {
                    String key_value = skuValuesList.get(a).getKey(detailsValues.getSku_list());
                    if (idkey.equals(key_value)) {
                        setSku(skuValuesList.get(a), false);
                        success = true;
                        break;
                    }
                }
            }
            // On a match, setSku(sku) first refreshes prices and stock. The trailing setSku(null)
            // then rewrites the "selected" label from textSelectedList, so it reflects the toggle
            // that change just made.
            if (success) {
                change(name, id, true);
                setSku(null, false);
            } else {
                // No SKU has this combination: change with userEdit false clears this group back
                // to "0" and unhighlights its options, so the invalid choice is dropped.
                ToastUtils.toastText("暂不支持该规格!");
                change(name, id, false);
                setSku(null, false);
            }

        } else {
            // While some group is still unchosen, the click just toggles the option and only the
            // label text is refreshed.
            change(name, id, true);
            setSku(null, false);
        }

    }

    /**
     * 改变列表中的的状态
     *
     * @param name     当前的name
     * @param id       当前的id
     * @param userEdit 是否需要改变
     */
    private void change(String name, String id, boolean userEdit) {
        // Walks one group's options by index over the parallel state and view lists. The clicked
        // option is toggled and every other option in the group is deselected, so at most one
        // option per group stays selected. Selecting does not write the group's id into
        // textSelectedList; callers do that first, through checkCanSelect or setParameter.
        // Deselecting resets the group's id to "0".
        List<HashMap<String, Object>> hashMaps = textVeiwMap.get(name);
        List<TextView> textviewList = textList.get(name);
        for (int i = 0; i < hashMaps.size(); i++) {
            HashMap<String, Object> hashMap = hashMaps.get(i);//记录状态的集合
            if (hashMap.get("id").equals(id)) {
                // Clicking an option that is already selected deselects it, even though
                // checkCanSelect had just written its id.
                if (Boolean.parseBoolean(hashMap.get("selected").toString())) {
                    //当前状态已经被选中，那么当前点击就是要取消
                    hashMap.put("selected", false);
                    textviewList.get(i).setBackground(mContext.getResources().getDrawable(R.drawable.style_rel));
                    textviewList.get(i).setTextColor(mContext.getResources().getColor(R.color.bgColor_overlay_black));

                    for (int j = 0; j < textSelectedList.size(); j++) {
                        HashMap<String, Object> hashMap_a = textSelectedList.get(j);
                        String name_a = hashMap_a.get("name").toString();
                        if (name_a.equals(name)) {
                            hashMap_a.put("id", "0");
                        }
                    }
                } else {
                    //当前没有没选中
                    if (userEdit) {
                        //选中
                        hashMap.put("selected", true);
                        // Searches every group for an option with this id and a non-empty image,
                        // and loads that image into the main picture.
                        List<GavValues> gavValuesList = detailsValues.getSku_gav_list();
                        for (GavValues gavValues : gavValuesList) {
                            List<Gav_List_Values> gav_list_values = gavValues.getV_list();
                            for (Gav_List_Values g : gav_list_values) {
                                String id_t = g.getId();
                                if (id_t.equals(id)) {
                                    String image = g.getImage();
                                    if (!TextUtils.isEmpty(image)) {
                                        Glide.with(mContext).load(image).asBitmap().placeholder(R.mipmap.icon_load_default).error(R.mipmap.icon_load_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageview);
                                        // This break only leaves the inner option loop; the outer
                                        // loop still checks the remaining groups.
                                        break;
                                    }
                                }
                            }
                        }
                        textviewList.get(i).setBackground(mContext.getResources().getDrawable(R.drawable.style_rel_selected));
                        textviewList.get(i).setTextColor(mContext.getResources().getColor(R.color.textcolor_red));
                    } else {
                        // With userEdit false the clicked option stays unselected and its group's
                        // choice is reset to "0".
                        for (int j = 0; j < textSelectedList.size(); j++) {
                            HashMap<String, Object> hashMap_a = textSelectedList.get(j);
                            String name_a = hashMap_a.get("name").toString();
                            if (name_a.equals(name)) {
                                hashMap_a.put("id", "0");
                            }
                        }
                    }
                }

            } else {
                // Any other option of the same group loses its highlight, whatever its previous
                // state.
                hashMap.put("selected", false);
                textviewList.get(i).setBackground(mContext.getResources().getDrawable(R.drawable.style_rel));
                textviewList.get(i).setTextColor(mContext.getResources().getColor(R.color.bgColor_overlay_black));

            }

        }
    }

    /**
     * 设置价格和其他的SKU的变化
     *
     * @param skuValues 当前的sku
     * @param isOnLoad  是否为默认数据
     */
    private void setSku(SkuValues skuValues, boolean isOnLoad) {
        // isOnLoad requires a non-null skuValues; the non-load branch also accepts null and then
        // only rebuilds the label text.
        if (isOnLoad) {
            //默认数据的变化
            selected_tv.setVisibility(View.VISIBLE);
            inventory_tv.setText("库存: " + skuValues.getStock());
            //更新价格展示
            String[] names = skuValues.getKey_name(false).split("_");//map:"红色 ",map:"S "
            // Keeps the text after the last ":" of each "group:value" part, joined by two spaces.
            // For example, "Color:Red_Size:S" gives "Red  S  ".
            String nameStr = "";
            for (int i = 0; i < names.length; i++) {
                nameStr += names[i].substring(names[i].lastIndexOf(":") + 1) + "  ";
            }
            //销售价格
            selected_tv.setText("已选择:  " + nameStr);

            // Score goods (non-zero id and status 2) always show score plus money. Otherwise
            // d_price is shown only when showPrice is non-zero; if it is zero, price_tv keeps its
            // earlier text.
            if (detailsValues.getScore_goods_list() != null && detailsValues.getScore_goods_list().getId() != 0 && detailsValues.getScore_goods_list().getStatus() == 2) {
                ScoreGoodsValue scoreGoodsValue = detailsValues.getScore_goods_list();
                price_tv.setText(scoreGoodsValue.getScore() + "积分+" + GoodsUtils.getFloatStr(scoreGoodsValue.getMoney()));
            } else {
                if (skuValues.getShowPrice() != 0) {
                    price_tv.setText(GoodsUtils.getAmountStr(skuValues.getD_price()));
                }
            }


            //市场价格
            float skuPrice = skuValues.getPrice();
            // The SKU's price is shown struck through as the market price; a price of 0 hides that
            // view.
            if (skuPrice != 0) {
                oldprice_tv.setVisibility(View.VISIBLE);
                oldprice_tv.setText(GoodsUtils.getAmountStr(skuPrice));
                oldprice_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                oldprice_tv.setVisibility(View.GONE);
            }
        } else {
            // Same updates as the load branch in a different order, used after a full combination
            // is matched.
            if (skuValues != null) {
                //市场价格
                float skuPrice = skuValues.getPrice();
                if (skuPrice != 0) {
                    oldprice_tv.setVisibility(View.VISIBLE);
                    oldprice_tv.setText(GoodsUtils.getAmountStr(skuPrice));
                    oldprice_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    oldprice_tv.setVisibility(View.GONE);
                }
                if (detailsValues.getScore_goods_list() != null && detailsValues.getScore_goods_list().getId() != 0 && detailsValues.getScore_goods_list().getStatus() == 2) {
                    ScoreGoodsValue scoreGoodsValue = detailsValues.getScore_goods_list();
                    price_tv.setText(scoreGoodsValue.getScore() + "积分+" + GoodsUtils.getFloatStr(scoreGoodsValue.getMoney()));
                } else {
                    if (skuValues.getShowPrice() != 0) {
                        price_tv.setText(GoodsUtils.getAmountStr(skuValues.getD_price()));
                    }
                }
                inventory_tv.setText("库存: " + skuValues.getStock());

                //展示sku 规格
                selected_tv.setVisibility(View.VISIBLE);
                String[] names = skuValues.getKey_name(false).split("_");//map:"红色 ",map:"S "
                String nameStr = "";
                for (int i = 0; i < names.length; i++) {
                    nameStr += names[i].substring(names[i].lastIndexOf(":") + 1) + "  ";
                }
                selected_tv.setText("已选择:  " + nameStr);
            } else {
                //根据当前选中的规格拼接展示文字
                String str_sku_name = "";
                int stop = 0;
                // Builds the label from textSelectedList: an unchosen group shows its own name, a
                // chosen one shows the option value from getSkuName. stop counts the unchosen
                // groups.
                for (int i = 0; i < textSelectedList.size(); i++) {
                    //获取数值
                    HashMap<String, Object> hashMap = textSelectedList.get(i);
                    String name = hashMap.get("name").toString();
                    String id = hashMap.get("id").toString();
                    if (id.equals("0")) {
                        str_sku_name += name + "  ";
                        stop++;
                    } else {
                        str_sku_name += getSkuName(id) + "  ";
                    }
                }
                // With no group chosen, the prompt reads "please choose" and lists group names. If
                // even one group is chosen it reads "selected", e.g. "Color  S  " when only Size
                // is chosen.
                if (stop == textSelectedList.size()) {
                    //都未选择
                    selected_tv.setText("请选择:  " + str_sku_name);
                } else {
                    //部分已选择
                    selected_tv.setText("已选择:  " + str_sku_name);
                }
            }
        }

    }

    /**
     * 获取当前的id 0为不选择
     *
     * @param skuName 当前sku选中的name，展示
     * @param skuId   当前选中的id存储
     * @return 是否所有规格都已选择
     */
    private boolean checkCanSelect(String skuName, String skuId) {
        // Stores skuId under the group named skuName and rebuilds idkey from every group's id in
        // list order. Returns true only when no id is "0". For example, groups Color = 7 and Size
        // = 0 with a Size click on 4 give idkey "7_4" and true; with Color still 0 they give "0_4"
        // and false.
        boolean isTrue = true;//正确
        for (int i = 0; i < textSelectedList.size(); i++) {
            HashMap<String, Object> hashMap = textSelectedList.get(i);
            String name = hashMap.get("name").toString();
            if (name.equals(skuName)) {
                hashMap.put("id", skuId);
            }
            String id = hashMap.get("id").toString();
            if (id.equals("0")) {
                isTrue = false;
            }
            //规格id
            if (i == 0) {
                // The first group starts idkey; each later one appends "_" plus its id, whichever
                // of the two identical branches runs.
                idkey = id;
            } else if (i == textSelectedList.size() - 1) {
                idkey = idkey + "_" + id;//7_4

            } else {
                idkey = idkey + "_" + id;//7_4

            }
        }
        return isTrue;
    }

    /**
     * 获取sku名称
     *
     * @param key sku key
     * @return name的名称
     */
    private String getSkuName(String key) {
        // Returns the display value of the first option with this id across all groups, or null.
        // Its callers only reach it when textSelectedList is non-empty, so gavValuesArrayList is
        // non-null here.
        for (int i = 0; i < gavValuesArrayList.size(); i++) {
            GavValues gavValues = gavValuesArrayList.get(i);
            List<Gav_List_Values> llvl = gavValues.getV_list();
            for (int a = 0; a < llvl.size(); a++) {
                Gav_List_Values gavListValues = llvl.get(a);
                String id = gavListValues.getId();
                if (id.equals(key)) {
                    return gavListValues.getValue();
                }
            }
        }
        return null;
    }

    /**
     * tag 1 means the left button and any other value the right one; this parameter hides the tag
     * field inside this method.
     */
    private void bottomClick(int tag) {
        //判断规格是否选择
        boolean isSure = true;
        for (int i = 0; i < textSelectedList.size(); i++) {
            HashMap<String, Object> hashMap = textSelectedList.get(i);
            String name = hashMap.get("name").toString();
            String id = hashMap.get("id").toString();
            // Any group still at "0" blocks confirmation with a toast and leaves the dialog open.
            if (id.equals("0")) {
                isSure = false;
                break;
            }
        }
        if (!isSure) {
            ToastUtils.toastText("请选择商品属性!");
            return;
        }
        // idkey already holds every chosen id here. When no SKU matches, the stock checks are
        // skipped and a null SKU is passed to the callback.
        SkuValues skuValues = getSkuIdByKey(idkey);
        if (skuValues != null) {
            int stokeNumber = skuValues.getStock();//库存
            // Zero stock and a count above stock each stop with a toast, before any callback runs.
            if (stokeNumber == 0) {
                ToastUtils.toastText("暂无库存！正在紧急补货");
                return;
            }

            if (count > stokeNumber) {
                ToastUtils.toastText("库存不足！已超出可购买数量限制");
                return;
            }
        }
        if (tag == 1) {
            clickInterface.leftClick(skuValues, count);
        } else {
            clickInterface.rightClick(skuValues, count);
        }
        // The dialog closes only after the callback has run.
        this.dismiss();
    }

    /**
     * colorID is a color resource id, resolved through ContextCompat before it is set as the
     * background.
     */
    public void setLeftBgColour(int colorID) {
        bottom_left_tv.setBackgroundColor(ContextCompat.getColor(mContext, colorID));
    }

    public void setRightBgColour(int colorID) {
        bottom_right_tv.setBackgroundColor(ContextCompat.getColor(mContext, colorID));
    }

    /**
     * 改变购买的数量  需要先初始化 在调用此方法 否则会引起空指针
     *
     * @param buyCount 改变的购买数量
     * @param fromText 是否来自规格点击
     */
    private void changeSelectCount(int buyCount, boolean fromText) {
        // Clamps the requested quantity and updates count, number_tv and the tip. Its callers pass
        // the value before clamping; fromText is not read in the body.
        stockTipTv.setText("");
        boolean isSure = true;
        // A group at "0" means no SKU is fixed yet, so the requested count is taken as is, with no
        // stock or allowance limits.
        for (int i = 0; i < textSelectedList.size(); i++) {
            HashMap<String, Object> hashMap = textSelectedList.get(i);
            String id = hashMap.get("id").toString();
            if (id.equals("0")) {
                isSure = false;
                break;
            }
        }
        //用户手动选择规格之后再判断库存
        if (!isSure) {
            count = buyCount;
            if (!TextUtils.equals(count + "", number_tv.getText().toString())) {
                number_tv.setText(count + "");
            }
            return;
        }
        // The result is dereferenced right away, so whenever every group has a choice, idkey must
        // match one of skuValuesList's SKUs.
        SkuValues skuValues = getSkuIdByKey(idkey);
        int stock = skuValues.getStock();
        int perCount = 0;

        if (tag == 4) {
            //团购

            perCount = detailsValues.getGroupBuyValue().getSelf_left_amount();
            // For a group buy, the user's remaining allowance caps count only when stock exceeds
            // it; otherwise stock caps it. For example, stock 10, allowance 3 and request 5 give
            // count 3 plus the over-limit tip. An allowance of 0 leaves count unchanged and shows
            // the used-up tip.
            if (stock > perCount) {
                if (perCount != 0) {
                    if (buyCount > perCount) {
                        count = perCount;

                        number_tv.setText(perCount + "");
                        stockTipTv.setText("超出用户限购数量");
                    } else {
                        count = buyCount;

                    }
                } else {
                    //用完
                    stockTipTv.setText("团购次数已用完");

                }
            } else {
                //库存最多
                count = Math.min(buyCount, stock);

            }

        } else if (tag == 3) {
            //积分

            if (detailsValues.getScore_goods_list().getLeftAmount() > detailsValues.getScore_goods_list().getUser_left_amount()) {
                // Score goods cap count by the smaller of the item's leftAmount and the user's
                // user_left_amount; when the two are equal, leftAmount is used. For example,
                // leftAmount 8, user_left_amount 2 and request 5 give count 2 and "at most 2
                // more".
                if (buyCount > detailsValues.getScore_goods_list().getUser_left_amount()) {
                    count = detailsValues.getScore_goods_list().getUser_left_amount();
                    stockTipTv.setText("您最多还可兑换" + detailsValues.getScore_goods_list().getUser_left_amount() + "件哦");
                } else {
                    count = buyCount;

                }
            } else {
                if (buyCount > detailsValues.getScore_goods_list().getLeftAmount()) {
                    count = detailsValues.getScore_goods_list().getLeftAmount();
                    stockTipTv.setText("您最多还可兑换" + detailsValues.getScore_goods_list().getLeftAmount() + "件哦");
                } else {
                    count = buyCount;
                }
            }

        } else {

            // Ordinary goods cap only by the SKU stock, e.g. stock 5 and request 8 give 5.
            if (buyCount > stock) {
                count = stock;

            } else {
                count = buyCount;

            }
        }
        // The floor is 1 when the SKU has stock and 0 when it has none. Minus on 1 therefore stays
        // at 1, and an out-of-stock SKU shows 0.
        if (count <= 0) {
            if (stock != 0) {
                count = 1;
            } else {
                count = 0;
            }

        }
        // Writing only on a real change stops the number field's watcher from recursing on its own
        // text.
        if (!TextUtils.equals(count + "", number_tv.getText().toString())) {
            number_tv.setText(count + "");
        }
        // These tips are applied last. The stock tip, checked after the group-buy one, replaces it
        // when count equals both perCount and stock. Example: ordinary goods with stock 5 clamped
        // to 5 show "at most 5 can be bought".
        if (tag == 4) {
            if (count == perCount) {
                stockTipTv.setText("超出用户限购数量");

            }
        }
        if (tag != 3) {
            if (count == stock) {
                stockTipTv.setText("库存有限，最多可购买" + stock + "件哦");

            }
        }
    }
}
