/*
 * Feeds a ListView for a shop page that stacks decoration rows above a product list. The
 * constructor and addDecorationList flatten decoration items into one row per banner, one per
 * product and one per HTML block. getCount then adds a title row and the goods list after those
 * rows. getItemViewType maps each position to one of four view types, and getView inflates or
 * reuses a layout and hands the row's data to the matching holder class. The goods, banner and web
 * holders attach click handlers that open detail, login, chat or web screens, and the web holder
 * routes link taps from page script back to Java.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.ChatActivity;
import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.activity.LoginActivity;
import so.shanku.cloudbusiness.activity.WebViewActivity;
import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.utils.AdMatchUtils;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.DecorationAdapterBean;
import so.shanku.cloudbusiness.values.DecorationItemBean;
import so.shanku.cloudbusiness.values.DecorationItemDataBean;
import so.shanku.cloudbusiness.values.GoodsDetailsValues;
import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.ShopPicUrlBean;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.widget.banner.Banner;
import so.shanku.cloudbusiness.widget.banner.GlideImageLoader;
import so.shanku.cloudbusiness.widget.banner.OnBannerListener;

public class MuseumAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Flattened decoration rows. Only types 2, 3 and 4 are ever added, and a banner or HTML row is
     * added only when its image list or HTML is non-empty.
     */
    private List<DecorationAdapterBean> mList;
    /**
     * Products shown after the title row. It may be null, which getCount and getItemViewType treat
     * as an empty list.
     */
    private List<GoodsValues> mGoodsList;
    /**
     * View type ids. getView switches on the literals 0 to 3, so these values, those cases and
     * getViewTypeCount must stay in step.
     */
    private int GOODLIST = 0;
    private int PICTURE = 1;
    private int WEB = 2;
    private int TITLE = 3;

    /**
     * Builds rows in input order. A type 2 item becomes one banner row carrying its image list and
     * height, a type 3 item becomes one row per product, and a type 4 item becomes one web row.
     * Items with null data, empty content or any other type produce no row. For example, items of
     * types 2, 3 (with three products) and 4 give five rows.
     */
    public MuseumAdapter(Context mContext, List<DecorationItemBean> list, List<GoodsValues> goodsList) {
        this.mContext = mContext;
        this.mGoodsList = goodsList;
        // Created even when the input is null or empty, so mList is not null after construction.
        mList = new ArrayList<>();
        if (list != null && list.size() != 0) {
            for (DecorationItemBean item : list) {
                DecorationItemDataBean data = item.getData();
                if (data == null) {
                    continue;
                }
                switch (item.getType()) {
                    case 2:
                        if (data.getImage_list() != null && data.getImage_list().size() != 0) {
                            DecorationAdapterBean valuse = new DecorationAdapterBean();
                            valuse.setType(2);
                            valuse.setImage_list(data.getImage_list());
                            valuse.setImage_height(data.getImage_height());
                            mList.add(valuse);
                        }
                        break;
                    case 3:
                        if (data.getGoods_list() != null && data.getGoods_list().size() != 0) {
                            for (GoodsValues values : data.getGoods_list()) {
                                DecorationAdapterBean valuse = new DecorationAdapterBean();
                                valuse.setType(3);
                                valuse.setGoodsValues(values);
                                mList.add(valuse);
                            }
                        }
                        break;

                    case 4:
                        if (!TextUtils.isEmpty(data.getHtml())) {
                            DecorationAdapterBean valuse = new DecorationAdapterBean();
                            valuse.setType(4);
                            valuse.setHtml(data.getHtml());
                            mList.add(valuse);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Appends rows by the same rules as the constructor. Positions count mList first, so new rows
     * land before the title and goods rows and shift them down. The caller has to call
     * notifyDataSetChanged for a ListView to show them.
     */
    public void addDecorationList(List<DecorationItemBean> list) {
        if (list != null && list.size() != 0) {
            for (DecorationItemBean item : list) {
                DecorationItemDataBean data = item.getData();
                if (data == null) {
                    continue;
                }
                switch (item.getType()) {
                    case 2:
                        if (data.getImage_list() != null && data.getImage_list().size() != 0) {
                            DecorationAdapterBean valuse = new DecorationAdapterBean();
                            valuse.setType(2);
                            valuse.setImage_list(data.getImage_list());
                            valuse.setImage_height(data.getImage_height());
                            mList.add(valuse);
                        }
                        break;
                    case 3:
                        if (data.getGoods_list() != null && data.getGoods_list().size() != 0) {
                            for (GoodsValues values : data.getGoods_list()) {
                                DecorationAdapterBean valuse = new DecorationAdapterBean();
                                valuse.setType(3);
                                valuse.setGoodsValues(values);
                                mList.add(valuse);
                            }
                        }
                        break;
                
                    case 4:
                        if (!TextUtils.isEmpty(data.getHtml())) {
                            DecorationAdapterBean valuse = new DecorationAdapterBean();
                            valuse.setType(4);
                            valuse.setHtml(data.getHtml());
                            mList.add(valuse);
                        }
                        break;
                }
            }
        }
    }

    /**
     * ListView needs every value from getItemViewType to lie between 0 and this count minus 1, so
     * a fifth view type would mean raising this number.
     */
    @Override
    /**
     * 有四种
     * 轮播图  网页地址  商品  标题
     */
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getCount() {
        // Rows are all decoration rows, then one title row only when there is at least one
        // product, then the products. For example, 3 decoration rows and 5 products give 3 + 5 + 1
        // = 9, while 3 decoration rows and no products give just 3.
        int alist = mList == null ? 0 : mList.size();
        int goodList = mGoodsList == null ? 0 : mGoodsList.size();
        if (goodList >= 1) {
            return alist + goodList + 1;
        } else {
            return alist + goodList;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int aList = mList == null ? 0 : mList.size();
        int goodList = mGoodsList == null ? 0 : mGoodsList.size();
        // Decoration positions take their view type from the row type: banner rows (2) use
        // PICTURE, product rows (3) use GOODLIST and HTML rows (4) use WEB.
        if (position < aList) {
            switch (mList.get(position).getType()) {
                case 2:
                    return PICTURE;
                case 3:
                    return GOODLIST;
                case 4:
                    return WEB;
            }
        }
        // The position right after the last decoration row is the title, so with 3 decoration rows
        // the title is position 3. getCount only counts this row when products exist.
        if (position == aList) {
            return TITLE;
        }
        // Positions past the title are products from mGoodsList.
        return GOODLIST;
    }

    /**
     * Returns no item and id 0 for every row. Rows are read from mList and mGoodsList directly in
     * getView.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView passes a convertView only from a row of the same view type, so the tag cast in
        // each branch matches the holder set when that view was inflated.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                GoodHolder goodHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_listview, parent, false);
                    goodHolder = new GoodHolder(convertView, parent);
                    convertView.setTag(goodHolder);
                } else {
                    goodHolder = (GoodHolder) convertView.getTag();
                }
                // A product row inside the decoration section reads its product from mList.
                if (position < mList.size()) {
                    goodHolder.fillView(mList.get(position).getGoodsValues());
                }
                // Rows after the title map back to mGoodsList by subtracting the decoration count
                // and the title row. With 3 decoration rows, position 4 reads product 0 and
                // position 8 reads product 4. The position equal to mList.size() is the title, so
                // neither branch runs for it.
                if (position > mList.size()) {
                    goodHolder.fillView(mGoodsList.get(position - mList.size() - 1));
                }
                break;
            case 1:
                PicHolder picHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_banner, parent, false);
                    picHolder = new PicHolder(convertView, parent);
                    convertView.setTag(picHolder);
                } else {
                    picHolder = (PicHolder) convertView.getTag();
                }
                // Passes the whole row so the holder gets both the image list and the image
                // height.
                picHolder.fillView(mList.get(position));
                break;
            case 2:
                WebHolder webHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_webview, parent, false);
                    webHolder = new WebHolder(convertView, parent);
                    convertView.setTag(webHolder);
                } else {
                    webHolder = (WebHolder) convertView.getTag();
                }
                // Only the HTML body is passed, and the holder wraps it into a full page.
                webHolder.fillView(mList.get(position).getHtml());
                break;
            case 3:
                TitleHolder titleHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_title, parent, false);
                    titleHolder = new TitleHolder(convertView, parent);
                    convertView.setTag(titleHolder);
                } else {
                    titleHolder = (TitleHolder) convertView.getTag();
                }
                // The title layout is static, so nothing is bound here.
                break;
            default:
                convertView = new TextView(mContext);
                break;
        }
        if (convertView == null) {
            Log.i("dddd", position + "dd");
        }
        return convertView;
    }


    /**
     * Holds the views of one product row. They are looked up once per inflated layout and rebound
     * each time the row is reused.
     */
    public class GoodHolder {
        private View convertView;
        private TextView titleTv;
        public ImageView imgSupplierDeliver;
        public ImageView imageView;
        private TextView priceTv;
        private ImageView collectionImg;
        private ImageView talkImg;

        public GoodHolder(View convertView, ViewGroup viewGroup) {
            this.convertView = convertView;
            titleTv = (TextView) convertView.findViewById(R.id.item_listtexttitle);
            imageView = (ImageView) convertView.findViewById(R.id.item_list_image);
            imgSupplierDeliver = (ImageView) convertView.findViewById(R.id.img_supplier_deliver);
            priceTv = (TextView) convertView.findViewById(R.id.item_listtextprice);
            collectionImg = (ImageView) convertView.findViewById(R.id.img_collection);
            talkImg = (ImageView) convertView.findViewById(R.id.item_shop_talkimg);
        }

        /**
         * Every view and listener is set on each call because the row may have shown another
         * product before. The new listeners capture the current values.
         */
        public void fillView(final GoodsValues values) {
            String url = values.getMain_pic();
            if (!TextUtils.isEmpty(url)){
                Glide.with(mContext).load(url)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.mipmap.icon_load_default)
                        .error(R.mipmap.icon_load_default)
                        .into(imageView);
            } else {
                // Clears any pending Glide request on this recycled ImageView, so an earlier
                // product's image cannot load over the default icon set next.
                Glide.clear(imageView);
                imageView.setImageResource(R.mipmap.icon_load_default);
            }
            // Both branches set visibility because a recycled row may still carry the previous
            // product's state.
            if (values.getSupplier_id() != 0) {
                imgSupplierDeliver.setVisibility(View.VISIBLE);
            } else {
                imgSupplierDeliver.setVisibility(View.GONE);
            }
            titleTv.setText(values.getTitle());
            // The displayed price comes from getD_price, formatted by GoodsUtils.getAmountStr.
            String amount = GoodsUtils.getAmountStr(values.getD_price());
            priceTv.setText(amount);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                    intent.putExtra("id", "" + values.getId());
                    mContext.startActivity(intent);
                }
            });
            collectionImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding a favourite needs a logged-in user. Without login it opens the login
                    // screen and sends no request.
                    if (!Utils.isLogin()) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                        return;
                    }
                    // Sends the product id as a string. The callback only shows a toast, with
                    // either the server's error message or a success text.
                    BaseRequestModelImpl.getInstance()
                            .get_AddCollection(values.getId() + "", new HttpRequestCallBack() {

                                @Override
                                public void onError(StatusValues statusValues) {
                                    ToastUtils.toastText(statusValues.getError_message());
                                }

                                @Override
                                public void onSuccess(JSONObject jsonObject) {
                                    ToastUtils.toastText("收藏成功");
                                }
                            });
                }
            });
            talkImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens chat with the product id under "sid" and a GoodsDetailsValues holding
                    // the id, main picture, price and title. This price comes from getPrice, not
                    // the displayed getD_price. Without login it opens the login screen instead.
                    if (Utils.isLogin()) {
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        intent.putExtra("sid", values.getId());
                        GoodsDetailsValues mGoodsDetailsValues = new GoodsDetailsValues();
                        mGoodsDetailsValues.setId(values.getId());
                        mGoodsDetailsValues.setMain_pic(values.getMain_pic());
                        mGoodsDetailsValues.setPrice(values.getPrice());
                        mGoodsDetailsValues.setTitle(values.getTitle());
                        intent.putExtra("values", mGoodsDetailsValues);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });

        }
    }

    /**
     * Wraps an HTML fragment into a full page whose style sets every img to the page width, so
     * images scale to fit the WebView.
     */
    private String getHtmlData(String bodyHTML)
    {
        String head = "<html><head><style>img{width:100%;}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }
    /**
     * Shows one decoration HTML block in a WebView and routes link taps through AdMatchUtils.
     */
    public class WebHolder {
        private WebView mWebView;

        public WebHolder(View convertView, ViewGroup viewGroup) {
            mWebView = (WebView)convertView.findViewById(R.id.webview);
            mWebView = (WebView)convertView.findViewById(R.id.webview);
            mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            WebSettings webSettings =mWebView.getSettings();
            webSettings.setDomStorageEnabled(true);
            // JavaScript must stay enabled, because both the link rewiring in onPageFinished and
            // the jsCallJavaObj bridge depend on it.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(false);
            webSettings.setAllowFileAccess(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);//支持插件
            webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
            webSettings.setBuiltInZoomControls(true);//显示缩放按钮
            mWebView.requestFocus();
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowFileAccess(true);
            mWebView.setWebViewClient(new WebViewClient() {
                // After each page load, every a element gets an onclick that passes its href to
                // showBigImg and returns false. Returning false cancels the browser's own
                // navigation, so link taps go through the Java bridge instead of loading in the
                // WebView.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // html加载完成之后，添加监听链接点击的js函数
                    mWebView.loadUrl("javascript:(function(){"
                            + "var imgs=document.getElementsByTagName(\"a\");"
                            + "for(var i=0;i<imgs.length;i++){"
                            + "imgs[i].onclick=function(){"
                            + "window.jsCallJavaObj.showBigImg(this.href); return false;"
                            + "}"
                            + "}"
                            + "})()");
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // When AdMatchUtils matches the URL, returning true stops the WebView from
                    // loading it. Otherwise the WebView navigates normally.
                    AdMatchUtils matchUtils = new AdMatchUtils(mContext, false, false);
                    if (matchUtils.adUrlMatch(url)) {
                        // overrideUrlLoading为true， 不继续执行
                        return true;
                    }
                    return false;
                }
            });

            //html中的链接点击事件 JS调用java方法
            mWebView.addJavascriptInterface(new JsCallJavaObj() {
                // This annotation is what exposes the method to page script on Android 4.2 and
                // later. Without it, the injected onclick call would find no method.
                @JavascriptInterface
                @Override
                public void showBigImg(String bigImgUrl) {// 这个是JS调用 JAVA的方法
                    // Empty hrefs are ignored. Any other URL goes to an AdMatchUtils built with
                    // different flags than the one in shouldOverrideUrlLoading, and its result is
                    // not used.
                    if (TextUtils.isEmpty(bigImgUrl)) {
                        return;
                    }
                    AdMatchUtils matchUtils = new AdMatchUtils(mContext, true, false);
                    matchUtils.adUrlMatch(bigImgUrl);
                }
            }, "jsCallJavaObj");//jsCallJavaObj 是js中的变量名，当点击会执行 showBigImg 这个java方法

        }

        public void fillView(String url) {
            // The argument is the row's HTML fragment from getHtml, not a URL. It is wrapped by
            // getHtmlData and loaded as UTF-8 text/html.
            mWebView.loadDataWithBaseURL(null, getHtmlData(url), "text/html", "UTF-8", null);
        }

    }

    /**
     * Binds one banner row to the Banner widget.
     */
    public class PicHolder {
        public View convertView;
        public Banner mBanner;

        public PicHolder(View convertView, ViewGroup viewGroup) {
            this.convertView = convertView;
            mBanner = (Banner) convertView.findViewById(R.id.banner);
        }

        public void fillView(DecorationAdapterBean bean) {
            if (bean == null) {
                return;
            }
            // This local list shadows the adapter's mList. The click listener reads it, so a
            // banner position maps to the same index in the image list.
            final List<ShopPicUrlBean> mList = bean.getImage_list();
            int image_height = bean.getImage_height();
            List<String> picList = new ArrayList<>();
            // The adapter only creates banner rows with a non-empty image list, so the list is not
            // null here.
            for (int i = 0; i < mList.size(); i++) {
                picList.add(mList.get(i).getUrl());
            }
            // Image URLs load through GlideImageLoader, and the banner is started again each time
            // the row is bound.
            mBanner.setImages(picList).setImageLoader(new GlideImageLoader()).start();
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // A tap opens WebViewActivity with that image's link under "url". For example,
                    // tapping the second image reads index 1.
                    ShopPicUrlBean shopPicUrlBean = mList.get(position);
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url",shopPicUrlBean.getLink());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Title row holder with nothing to bind. It lets getView tag and reuse the title layout the
     * same way as the other rows.
     */
    public class TitleHolder {

        public TitleHolder(View convertView, ViewGroup viewGroup) {

        }
    }


    /**
     * js通信接口
     */
    private interface JsCallJavaObj
    {
        /**
         * The one method page script can call, registered as window.jsCallJavaObj. The name passed
         * to addJavascriptInterface and the name used in the injected script must match.
         */
        void showBigImg(String bigImgUrl);
    }
}
