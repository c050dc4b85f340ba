/*
 * Turns a shop's decoration items and a separate goods list into rows for one list view. The
 * constructor, and later addDecorationList, flatten each decoration item into row beans: one
 * banner row per carousel item, one row per goods entry, and one HTML row per web item. getCount
 * and getItemViewType then treat positions as the decoration rows first, then a single title row,
 * then the goods list. getView uses the type to inflate or reuse one of four row layouts. Each row
 * layout is paired with a holder that binds data and click handling.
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

/**
 * Row positions depend on mList and mGoodsList together. Both must be left in place while the list
 * view is showing.
 */
public class ShopAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Flattened decoration rows. Each bean carries type 2 (banner), 3 (one goods entry) or 4
     * (HTML), set in the constructor or in addDecorationList.
     */
    private List<DecorationAdapterBean> mList;
    /**
     * Goods shown after the title row. When it is null or empty, the title row is not counted.
     */
    private List<GoodsValues> mGoodsList;


    /**
     * These view type values must stay in the range 0 to getViewTypeCount() minus 1. getView
     * switches on the same numbers written as literals, so changing a value here means changing
     * that switch too.
     */
    private int GOODLIST=0;
    private int PICTURE=1;
    private int WEB=2;
    private int TITLE=3;

    /**
     * Flattens decoration items in their given order. Items with null data are skipped, and so are
     * types other than 2, 3 and 4. For example, a carousel with 3 images followed by a list with 2
     * goods gives 3 rows: one banner row and two goods rows.
     */
    public ShopAdapter(Context context, List<DecorationItemBean> mDataList, List<GoodsValues> list ){
        this.mContext=context;
        this.mGoodsList = list;

        // mList is always created here, even for null input. addDecorationList adds to it without
        // checking for null.
        mList = new ArrayList<>();
        if(mDataList != null && mDataList.size() != 0){
            for (DecorationItemBean itemBean :mDataList) {
                DecorationItemDataBean data = itemBean.getData();
                if(data !=null ){
                    switch (itemBean.getType()){
                        case  2://轮播
                            // A carousel with no images adds no row at all, so it takes no
                            // position in the list.
                            if(data.getImage_list() != null && data.getImage_list().size() != 0){
                                DecorationAdapterBean adapterBean = new DecorationAdapterBean();
                                adapterBean.setType(2);
                                adapterBean.setImage_list(data.getImage_list());
                                adapterBean.setImage_height(data.getImage_height());
                                mList.add(adapterBean);
                            }
                        break;
                        case 3://列表
                            if(data.getGoods_list() != null && data.getGoods_list().size() != 0){
                                // Each goods entry becomes its own row, so one list item of 4
                                // goods takes 4 positions.
                                for (GoodsValues values:data.getGoods_list()) {
                                    DecorationAdapterBean adapterBean = new DecorationAdapterBean();
                                    adapterBean.setType(3);
                                    adapterBean.setGoodsValues(values);
                                    mList.add(adapterBean);
                                }
                            }
                            break;
                        case 4://web
                            // Blank or null HTML adds no web row.
                            if(!TextUtils.isEmpty(data.getHtml())){
                                DecorationAdapterBean adapterBean = new DecorationAdapterBean();
                                adapterBean.setType(4);
                                adapterBean.setHtml(data.getHtml());
                                mList.add(adapterBean);
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Appends rows using the same mapping as the constructor, after the existing ones. The list
     * view shows the new rows only after notifyDataSetChanged is called on this adapter.
     */
    public void addDecorationList(List<DecorationItemBean> mDataList){

        if(mDataList != null && mDataList.size() != 0){
            for (DecorationItemBean itemBean :mDataList) {
                DecorationItemDataBean data = itemBean.getData();
                if(data !=null ){
                    switch (itemBean.getType()){
                        case  2://轮播
                            if(data.getImage_list() != null && data.getImage_list().size() != 0){
                                DecorationAdapterBean adapterBean = new DecorationAdapterBean();
                                adapterBean.setType(2);
                                adapterBean.setImage_list(data.getImage_list());
                                adapterBean.setImage_height(data.getImage_height());
                                mList.add(adapterBean);
                            }
                            break;
                        case 3://列表
                            if(data.getGoods_list() != null && data.getGoods_list().size() != 0){
                                for (GoodsValues values:data.getGoods_list()) {
                                    DecorationAdapterBean adapterBean = new DecorationAdapterBean();
                                    adapterBean.setType(3);
                                    adapterBean.setGoodsValues(values);
                                    mList.add(adapterBean);
                                }
                            }
                            break;
                        case 4://web
                            if(!TextUtils.isEmpty(data.getHtml())){
                                DecorationAdapterBean adapterBean = new DecorationAdapterBean();
                                adapterBean.setType(4);
                                adapterBean.setHtml(data.getHtml());
                                mList.add(adapterBean);
                            }
                            break;
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Counts decoration rows plus goods, plus one title row when there is at least one goods
        // entry. With 5 decoration rows and 3 goods this returns 9. With 5 rows and no goods it
        // returns 5.
        int mListSize = mList==null?0:mList.size();
        int goodSize = mGoodsList == null?0:mGoodsList.size();
        return goodSize >= 1? mListSize+goodSize+1 :mListSize+goodSize;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Must equal the number of distinct values getItemViewType can return. Those are the four
     * constants 0 to 3.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        int mListSize = mList==null?0:mList.size();
        // Positions below the decoration row count take their type from the bean. A bean type
        // outside 2 to 4 falls through to GOODLIST.
        if(position < mListSize){
            switch (mList.get(position).getType()){
                case 2:
                    return PICTURE;
                case 3:
                    return GOODLIST;
                case 4:
                    return WEB;
            }
        }
        else
        if(position == mListSize ){
            return TITLE;
        }
        // Every position after the title is a goods-list row.
        return GOODLIST;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view type decides which holder is attached as the tag. A recycled convertView
        // therefore always carries the holder class matching that type.
        int viewType=getItemViewType(position);
        switch (viewType){
            case 0:
                GoodHolder goodHolder;
                if(convertView == null){
                    convertView= LayoutInflater.from(mContext).inflate(R.layout.item_shop_listview,parent,false);
                    goodHolder=new GoodHolder(convertView,parent);
                    convertView.setTag(goodHolder);
                }
                else{
                    goodHolder=(GoodHolder)convertView.getTag();
                }
                // Decoration goods rows read the bean at the same position.
                if(position < mList.size()){
                    goodHolder.fillView(mList.get(position).getGoodsValues());
                }
                // Goods-list rows skip the decoration rows and the title row. With 5 decoration
                // rows, position 6 maps to mGoodsList index 0. The title position itself is
                // excluded by the strict comparison.
                if(position > mList.size() ){
                    goodHolder.fillView(mGoodsList.get(position - mList.size() -1 ));
                }
                break;
            case 1:
                PicHolder picHolder;
                if(convertView == null){
                    convertView= LayoutInflater.from(mContext).inflate(R.layout.item_shop_banner,parent,false);
                    picHolder=new PicHolder(convertView,parent);
                    convertView.setTag(picHolder);
                }
                else {
                    picHolder=(PicHolder)convertView.getTag();
                }
                // Banner rows exist only at positions inside mList, so this index is in range.
                picHolder.fillView(mList.get(position));
                break;
            case 2:
                WebHolder webHolder;
                if(convertView == null){
                    convertView= LayoutInflater.from(mContext).inflate(R.layout.item_shop_webview,parent,false);
                    webHolder=new WebHolder(convertView,parent);
                    convertView.setTag(webHolder);
                }
                else{
                    webHolder=(WebHolder)convertView.getTag();
                }
                webHolder.fillView(mList.get(position).getHtml());
                break;
            // The title row has fixed layout content and binds no data.
            case 3:
                TitleHolder titleHolder;
                if(convertView == null){
                    convertView= LayoutInflater.from(mContext).inflate(R.layout.item_shop_title,parent,false);
                    titleHolder=new TitleHolder(convertView,parent);
                    convertView.setTag(titleHolder);
                }
                else{
                    titleHolder=(TitleHolder)convertView.getTag();
                }
                break;
            default:
                convertView=new TextView(mContext);
                break;
        }
        if(convertView==null) {
            Log.i("dddd",position+"dd");
        }
        return  convertView;
    }

    /**
     * Caches the views of a goods row so a recycled row is rebound without looking them up again.
     */
    public class GoodHolder {
        private TextView titleTv,priceTv;
        public ImageView imageView;
        private ImageView collectionImg ,talkImg;
        private View convertView;
        public GoodHolder(View convertView,ViewGroup parent){
            this.convertView = convertView;
            titleTv= (convertView.findViewById(R.id.item_listtexttitle));
            imageView = convertView.findViewById(R.id.item_list_image);
            priceTv= (convertView.findViewById(R.id.item_listtextprice));
            collectionImg = convertView.findViewById(R.id.img_collection);
            talkImg = convertView.findViewById(R.id.item_shop_talkimg);
        }
        /**
         * Listeners are set again on every bind because the holder is reused across positions.
         * Each closure captures the GoodsValues passed to this call, so clicks act on the goods
         * currently shown.
         */
        public void fillView(final GoodsValues values) {
            String imgpath = values.getMain_pic();
            if (!TextUtils.isEmpty(imgpath)) {
                Glide.with(mContext).load(imgpath).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.mipmap.icon_load_default).error(R.mipmap.icon_load_default).into(imageView);
            }
            titleTv.setText(values.getTitle());
            // The shown price comes from getD_price, formatted by GoodsUtils.
            priceTv.setText(GoodsUtils.getAmountStr(values.getD_price()));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                    // The id is passed as a String built by concatenation, under the key "id".
                    intent.putExtra("id", "" + values.getId());
                    mContext.startActivity(intent);
                }
            });
            collectionImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users who are not logged in are sent to login instead, and no collection
                    // request is made.
                    if (!Utils.isLogin()) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        // The request result is only reported with a toast, using the server's
                        // error message on failure.
                        BaseRequestModelImpl.getInstance().get_AddCollection("" + values.getId(), new HttpRequestCallBack() {
                            @Override
                            public void onError(StatusValues statusValues) {
                                ToastUtils.toastText(statusValues.getError_message());
                            }

                            @Override
                            public void onSuccess(JSONObject object) {
                                 ToastUtils.toastText("收藏成功");
                            }
                        });
                    }

                }
            });
            talkImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Utils.isLogin()) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        // Here the id goes in under "sid" as its own type, not as a String. The
                        // price copied to GoodsDetailsValues comes from getPrice, not from the
                        // getD_price used for display.
                        intent.putExtra("sid",values.getId());
                        GoodsDetailsValues detailsValues = new GoodsDetailsValues();
                        detailsValues.setId(values.getId());
                        detailsValues.setMain_pic(values.getMain_pic());
                        detailsValues.setPrice(values.getPrice());
                        detailsValues.setTitle(values.getTitle());
                        intent.putExtra("values", detailsValues);
                        mContext.startActivity(intent);
                    }

                }
            });
        }
    }

    /**
     * Binds a banner row. Each bind replaces the banner's images and click listener with those of
     * the given bean.
     */
    public class PicHolder{
        public View convertView;
        public Banner mBanner;
        public PicHolder(View convertView,ViewGroup parent){
            this.convertView = convertView;
            mBanner = convertView.findViewById(R.id.banner);
        }

        public void fillView(DecorationAdapterBean bean){
            if(bean != null){
                // This local list shadows the adapter field of the same name. The click listener
                // below indexes into this banner's image list, not the adapter rows.
                final List<ShopPicUrlBean> mList = bean.getImage_list();
                List<String> bannerImgList = new ArrayList<>();

                // bannerImgList keeps the image order, so a banner click position maps back to the
                // same ShopPicUrlBean.
                for (int i = 0 ; i < mList.size() ; i++ ){
                    bannerImgList.add(mList.get(i).getUrl());
                }
                // Images and the loader are set before start(), which begins display with them.
                mBanner.setImages(bannerImgList).setImageLoader(new GlideImageLoader()).start();
                mBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        ShopPicUrlBean bean = mList.get(position);
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        // The bean's link is opened in WebViewActivity under the key "url".
                        intent.putExtra("url", bean.getLink());
                        mContext.startActivity(intent);
                    }
                });
            }
        }

    }
    public class TitleHolder {
        public TitleHolder(View convertView,ViewGroup parent){ }
    }
    /**
     * Configures the WebView once when the row is inflated. Reused rows only load new HTML in
     * fillView.
     */
    public class WebHolder{
        private WebView mWebView;
        public WebHolder(View convertView,ViewGroup parent){
            mWebView = convertView.findViewById(R.id.webview);
            mWebView = (WebView) convertView.findViewById(R.id.webview);
            mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            WebSettings webSettings=mWebView.getSettings();
            webSettings.setDomStorageEnabled(true);
            // JavaScript must stay enabled, because the link-intercepting script injected in
            // onPageFinished and the jsCallJavaObj bridge both depend on it.
            webSettings.setJavaScriptEnabled(true);//设置支持JS
            webSettings.setSupportZoom(false);//设置缩放
            webSettings.setAllowFileAccess(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setUseWideViewPort(true);//使网页自适应手机屏幕
            webSettings.setBuiltInZoomControls(true);
            mWebView.requestFocus();
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowFileAccess(true);
            mWebView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    //网页加载完后注入js代码，监听链接的点击事件
                    String imgurlJs = "javascript:(function(){" +
                            "var imgs=document." +
                            "getElementsByTagName(\"a\");" +
                            "for(var i=0;i<imgs.length;i++){" +
                            "imgs[i].onclick=function(){" +
                            "window.jsCallJavaObj.showBigImg(this.href);" +
                            " return false;}}})()";

                    // The script runs only after each page finishes loading, because the anchors
                    // must already exist in the document.
                    mWebView.loadUrl(imgurlJs);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true stops the WebView from loading the URL itself. Returning
                    // false lets it load, so the AdMatchUtils match result decides whether
                    // navigation stays inside the row. The arguments given here differ from those
                    // in showBigImg.
                    boolean isMatchSuccess = new AdMatchUtils(mContext, false, false).adUrlMatch(url);
                    return isMatchSuccess;
                }
                });
            // The name "jsCallJavaObj" must match the name used in the injected script.
            // @JavascriptInterface is what exposes showBigImg to page scripts on newer Android
            // versions.
            mWebView.addJavascriptInterface(new JsCallJavaObj() {
                @JavascriptInterface
                @Override
                public void showBigImg(String href) {
                    // Anchors without an href reach this method with an empty string and are
                    // ignored.
                    if(!TextUtils.isEmpty(href)){
                        new AdMatchUtils(mContext, true, false).adUrlMatch(href);
                    }
                }
            }, "jsCallJavaObj");//绑定js

        }
        public void fillView(String html){
            // A null base URL is passed, so the HTML loads with no page origin. Relative links and
            // images have nothing to resolve against.
            mWebView.loadDataWithBaseURL(null, getHtmlData(html), "text/html", "UTF-8", null);
        }
    }

    /**
     * Wraps an HTML fragment in a full page whose style stretches every image to the view's width.
     * For example, "<p>x</p>" becomes
     * "<html><head><style>img{width:100%;}</style></head><body><p>x</p></body></html>".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><style>img{width:100%;}</style></head>";

        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }
    private interface JsCallJavaObj {
        void showBigImg(String showImageJS);
    }
}
