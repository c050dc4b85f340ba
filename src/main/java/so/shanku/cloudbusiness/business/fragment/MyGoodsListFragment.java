/*
 * Shows one tab of a supplier's goods list in a paged RecyclerView, filtered by a goods type and
 * supplier id taken from the fragment arguments, with a header whose banners depend on that type.
 * The order of lifecycle calls matters: onCreateView builds the views and refresh listeners, then
 * onActivityCreated creates the adapter and both presenters, and only after that may requestData
 * run. The presenters answer through the MyGoodsListView and CustomCenterView callbacks, which
 * switch between the list, the empty header, the error view and the loading bar. Row actions
 * arrive through the adapter delegate and remember the tapped item in supplierGoodsValues. On
 * success they remove that item or update its picture.
 */
package so.shanku.cloudbusiness.business.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.base.BaseFragment;
import so.shanku.cloudbusiness.business.activity.MyCheckAddressetailsActivity;
import so.shanku.cloudbusiness.business.activity.MyGoodsWaitForSaleListActivity;
import so.shanku.cloudbusiness.business.activity.ScanActivity2;
import so.shanku.cloudbusiness.business.adapter.MyGoodsListAdapter;
import so.shanku.cloudbusiness.business.presenter.CustomCenterPresenterImpl;
import so.shanku.cloudbusiness.business.presenter.MyGoodsListPresenterImpl;
import so.shanku.cloudbusiness.business.values.SupplierGoodsListValues;
import so.shanku.cloudbusiness.business.values.SupplierGoodsValues;
import so.shanku.cloudbusiness.business.view.CustomCenterView;
import so.shanku.cloudbusiness.business.view.MyGoodsListView;
import so.shanku.cloudbusiness.imagepick.ImagePicker;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.imagepick.ui.ImageGridActivity;
import so.shanku.cloudbusiness.imagepick.util.GlideImageLoader;
import so.shanku.cloudbusiness.utils.FilesUploadLogic;
import so.shanku.cloudbusiness.utils.ImageUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.FileUri;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

public class MyGoodsListFragment extends BaseFragment implements MyGoodsListView, CustomCenterView, MyGoodsListAdapter.GoodsListAdapterDelegate {
    private View netErrorView,submitLayout,sendSampleLayout,customLayout;
    private RecyclerView mRecyclerView;
    private ProgressBar progressBar;
    private SmartRefreshLayout refreshLayout;
    private MyGoodsListAdapter myGoodsListAdapter;
    private SVProgressHUD mSVProgressHUD;
    private OSS oss;
    /**
     * nowPage is the page last requested: requestData and pull-to-refresh reset it to 1, load-more
     * raises it, and a failed load-more lowers it again.
     */
    private int nowPage, waitSaleCount;
    /**
     * Paging info from the latest first-page reply; it stays null until a first page has arrived,
     * and the load-more listener checks for that.
     */
    private Page mPage;
    private TextView tipTv,countTv;
    /**
     * Goods type from the arguments; it is passed to the adapter and to every list request, and
     * setDataTopView uses it to choose the header layout.
     */
    private int goodsType;
    private String date = "",imgUrl="";
    private View noOrderView;
    private List<SupplierGoodsValues> mList = new ArrayList<>();
    private Activity mActivity;
    private MyGoodsListPresenterImpl presenter;
    /**
     * Last list response, kept so that setDataTopView and showNoGoodsView can redraw the header
     * after a row is removed.
     */
    private SupplierGoodsListValues supplierGoodsListValues;
    private ClassicsFooter loadMore;
    private ClassicsHeader refreshHeard;
    /**
     * The item that the current row action or picture change applies to; the success callbacks
     * remove or update this exact object, so a second action started before the first answers
     * replaces it.
     */
    private SupplierGoodsValues supplierGoodsValues;
    /**
     * Set once the header has been added to the adapter, so the header is inflated at most once
     * per fragment instance.
     */
    private boolean isFirst;
    private String sid = "";
    /**
     * When this argument is true, the first load starts in initData instead of waiting for
     * setUserVisibleHint.
     */
    private boolean isRequetData = false;
    /**
     * Request code for the scan screen; its value 1 is what onActivityResult matches as a scan
     * result.
     */
    private static final int RESULT_CODE=0x01;
    private TextView reasonTv;
    /**
     * Customer service number filled by getCustomTelSucceed; while it is empty, the contact button
     * only shows a toast.
     */
    private String serviceTel="";
    private CustomCenterPresenterImpl customCenterPresenter;
    /**
     * Keeps the host activity, which initData later hands to the adapter.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    /**
     * Sets up the shared ImagePicker to return one image with no crop and no camera button, builds
     * the OSS client and wires the views; the adapter does not exist yet at this point.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_list, container, false);
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);           //不裁剪
        imagePicker.setShowCamera(false);  //不显示拍照按钮
        imagePicker.setSelectLimit(1);
        String accessKeyId = "YOUR_ACCESS_KEY_ID"; // 请替换成您的AK
        String accessKeySecret = "YOUR_ACCESS_KEY_SECRET"; // 请替换成您的SK
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试2次
        String endpoint = BaseApi.OSS_ENDPOINT;
        OSSLog.enableLog(); //开启OSS日志
        oss = new OSSClient(getActivity(), endpoint, credentialProvider, conf);

        initView(view);
        return view;
    }

    /**
     * Runs after onCreateView, so the RecyclerView and the refresh layout already exist when
     * initData attaches the adapter and perhaps calls requestData.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * Inflates the list header and adds it to the adapter on the first call only. It needs the
     * adapter from initData and is first reached from a list callback, so tipTv, countTv, the
     * banner layouts and noOrderView stay null until then; that is why requestData and
     * showFailView null-check noOrderView.
     */
    private void initHeaderView() {
        if(isFirst){
            return;
        }
        isFirst=true;
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_goods_list, null);
        tipTv = headerView.findViewById(R.id.tv_tip);
        tipTv.setOnClickListener(clickListener);
        countTv =headerView.findViewById(R.id.tv_sale_count);
        sendSampleLayout=headerView.findViewById(R.id.layout_send_sample);
        submitLayout=headerView.findViewById(R.id.layout_scan);
        customLayout=headerView.findViewById(R.id.layout_customer);
        reasonTv=headerView.findViewById(R.id.tv_content);

        headerView.findViewById(R.id.tv_show_address).setOnClickListener(clickListener);
        headerView.findViewById(R.id.layout_submit).setOnClickListener(clickListener);
        headerView.findViewById(R.id.layout_connect).setOnClickListener(clickListener);
        headerView.findViewById(R.id.img_del_tip).setOnClickListener(clickListener);
        noOrderView = headerView.findViewById(R.id.layout_no_order);
        myGoodsListAdapter.addHeaderView(headerView);
    }

    /**
     * Creates the adapter over the shared mList, so later list changes only need
     * notifyDataSetChanged, and registers this fragment as the row delegate and as the view for
     * both presenters.
     */
    private void initData() {
        Bundle bundle = getArguments();
        goodsType = bundle.getInt("goodsType");
        sid= bundle.getString("sid");
        isRequetData = bundle.getBoolean("isRequetData",false);
        myGoodsListAdapter = new MyGoodsListAdapter(mActivity, mList, goodsType);
        mRecyclerView.setAdapter(myGoodsListAdapter);
        //监听点击事件
        myGoodsListAdapter.setGoodsListAdapterDelegate(this);
        presenter = new MyGoodsListPresenterImpl(this);
        customCenterPresenter = new CustomCenterPresenterImpl(this);
        if (isRequetData) {
            requestData();
        }
    }

    /**
     * Pull-to-refresh starts disabled and is enabled by initData(values) once a first page has
     * loaded; automatic load-more is off, so further pages load only when the user pulls up.
     */
    private void initView(View view) {
        mSVProgressHUD = new SVProgressHUD(getActivity());
        progressBar = view.findViewById(R.id.progress_img);
        netErrorView = view.findViewById(R.id.layout_net_error);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshHeard = (ClassicsHeader) view.findViewById(R.id.refreshLayout_Heard);
        loadMore = (ClassicsFooter) view.findViewById(R.id.loadLayout_Footer);
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes initData(values) replace the rows instead of
                // appending to them.
                nowPage = 1;
                presenter.getGoodsList(sid,goodsType);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With no page loaded yet there is no page count to check, so the footer animation
                // is just ended.
                if (mPage == null) {
                    if (refreshLayout.isLoading())
                        refreshLayout.finishLoadmore(true);
                    return;
                }
                // Example: with a page count of 3 and nowPage at 3, nowPage becomes 4, the check
                // below ends loading with a toast, and no request is sent.
                nowPage++;
                if (nowPage > mPage.getPageCount()) {
                    if (refreshLayout.isLoading()) {
                        refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                    return;
                }
                presenter.getMoreGoodsList(sid,goodsType, nowPage);
            }
        });
        mRecyclerView = view.findViewById(R.id.list_goods);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Tapping the error view repeats the full first-page load.
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    /**
     * Reloads each time the tab becomes visible to the user; isVisible() is false before the view
     * is attached, so an early hint does not call requestData, and the first load then depends on
     * isRequetData.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //fragment变为可见且view已经显示时加载数据
        if (isVisibleToUser && isVisible()) {
            requestData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Starts a fresh first-page load: empties the list, resets nowPage to 1, shows the progress
     * bar and hides the empty and error views, then requests the goods list and the service phone
     * number. Refresh stays disabled until a reply arrives, so a pull cannot start a second
     * first-page request. It needs the presenters and adapter, so it must follow initData.
     */
    public void requestData() {
        refreshLayout.setEnableRefresh(false);
        mList.clear();
        myGoodsListAdapter.notifyDataSetChanged();
        nowPage = 1;
        progressBar.setVisibility(View.VISIBLE);
        if(noOrderView!=null){
            noOrderView.setVisibility(View.GONE);
        }
        netErrorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        presenter.getGoodsList(sid,goodsType);
        customCenterPresenter.getCustomTelInfo();
    }

    /**
     * One handler for all header buttons, chosen by view id.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_tip://查看待售列表
                    startActivity(new Intent(getActivity(), MyGoodsWaitForSaleListActivity.class).putExtra("sid",sid));
                    break;
                case R.id.tv_show_address://查看地址
                    startActivity(new Intent(getActivity(), MyCheckAddressetailsActivity.class));
                    break;
                case R.id.layout_submit://扫码提交
                    // Launched with request code 1; onActivityResult reads the scanned code from
                    // this reply.
                    startActivityForResult(new Intent(getActivity(),ScanActivity2.class),RESULT_CODE);
                     break;
                case R.id.layout_connect://联系客服
                    if(!TextUtils.isEmpty(serviceTel)){
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed.
                        Intent intent=new Intent("android.intent.action.DIAL", Uri.parse("tel:"+serviceTel));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }else{
                        ToastUtils.toastText("获取电话失败");
                    }
                    break;
                case R.id.img_del_tip://隐藏
                    // Hides only the sample banner; setDataTopView shows it again the next time it
                    // runs for type 1.
                    sendSampleLayout.setVisibility(View.GONE);
                     break;
                default:
                    break;
            }
        }
    };
    /**
     * Each handled type hides the pending-sale tip when ready_count is the string "0" and
     * otherwise shows it; for example, a count of "3" yields a tip saying 3 items await sale.
     * Types other than 1, 2, 4, 5 and 9 leave the header unchanged. It needs initHeaderView to
     * have run and supplierGoodsListValues to be set.
     */
    private void setDataTopView(){
        //根据商品类型设置列表头部
        switch (goodsType) {
            case 1://待上架
                if(TextUtils.equals(supplierGoodsListValues.getReady_count(),"0")){
                    tipTv.setVisibility(View.GONE);
                }else {
                    tipTv.setVisibility(View.VISIBLE);
                    tipTv.setText("待售：" + supplierGoodsListValues.getReady_count() + "件,请督促供货商及时缴纳保证金，以便商品顺利出售。");
                }
                sendSampleLayout.setVisibility(View.VISIBLE);
                submitLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                if(TextUtils.equals(supplierGoodsListValues.getReady_count(),"0")){
                    tipTv.setVisibility(View.GONE);
                }else {
                    tipTv.setVisibility(View.VISIBLE);
                    tipTv.setText("待售：" + supplierGoodsListValues.getReady_count() + "件,请督促供货商及时缴纳保证金，以便商品顺利出售。");
                }
                customLayout.setVisibility(View.VISIBLE);
                reasonTv.setText("收到样品后，总部会及时审核商品，请耐心等待");
                break;
            case 4:
                if(TextUtils.equals(supplierGoodsListValues.getReady_count(),"0")){
                    tipTv.setVisibility(View.GONE);
                }else {
                    tipTv.setVisibility(View.VISIBLE);
                    tipTv.setText("待售：" + supplierGoodsListValues.getReady_count() + "件,请督促供货商及时缴纳保证金，以便商品顺利出售。");
                }
                countTv.setVisibility(View.VISIBLE);
                // The stopped and on-sale counts use the server total from the page object, not
                // the number of rows loaded so far.
                countTv.setText("停售：" + supplierGoodsListValues.getPage().getTotalCount() + "件");
                break;
            case 5:
                if(TextUtils.equals(supplierGoodsListValues.getReady_count(),"0")){
                    tipTv.setVisibility(View.GONE);
                }else {
                    tipTv.setVisibility(View.VISIBLE);
                    tipTv.setText("待售：" + supplierGoodsListValues.getReady_count() + "件,请督促供货商及时缴纳保证金，以便商品顺利出售。");
                }
                countTv.setVisibility(View.VISIBLE);
                countTv.setText("在售：" + supplierGoodsListValues.getPage().getTotalCount() + "件");
                break;
            case 9:
                if(TextUtils.equals(supplierGoodsListValues.getReady_count(),"0")){
                    tipTv.setVisibility(View.GONE);
                }else {
                    tipTv.setVisibility(View.VISIBLE);
                    tipTv.setText("待售：" + supplierGoodsListValues.getReady_count() + "件,请督促供货商及时缴纳保证金，以便商品顺利出售。");
                }
                customLayout.setVisibility(View.VISIBLE);
                reasonTv.setText("很遗憾，以下商品不符合平台规范，不予上架");
                break;
        }

    }
    /**
     * First-page reply. The header must exist before setDataTopView runs, and mPage is updated for
     * load-more. The list is cleared again when nowPage is 1, so a refresh result replaces the
     * rows rather than adding to them.
     */
    @Override
    public void initData(SupplierGoodsListValues values) {//商品列表数据
        supplierGoodsListValues = values;
        initHeaderView();
        refreshLayout.setEnableRefresh(true);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }
        setDataTopView();
        mPage = values.getPage();
        progressBar.setVisibility(View.GONE);
        noOrderView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        if (nowPage == 1)
            mList.clear();
        mList.addAll(values.getGoods_list());
        myGoodsListAdapter.notifyDataSetChanged();
    }

    /**
     * First-page failure: hides the list, shows the tappable error view and toasts the server
     * message. Any exception in this UI work is printed instead of thrown.
     */
    @Override
    public void showFailView(StatusValues values) {//列表请求失败
        try {
            if (mList != null && mList.size() == 0) {
                if (refreshLayout.isRefreshing())
                    refreshLayout.finishRefresh(false);
            }
            progressBar.setVisibility(View.GONE);
            netErrorView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            if (noOrderView != null)
                noOrderView.setVisibility(View.GONE);
            ToastUtils.toastText(values.getError_message());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty reply: keeps the response for the header, clears any stale rows and shows the header's
     * empty-state view. Row actions also call this when a removal empties the list, passing the
     * last stored response.
     */
    @Override
    public void showNoGoodsView(SupplierGoodsListValues values) {
        try {
            supplierGoodsListValues = values;
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh(true);
            }
            initHeaderView();
            if (mList.size() != 0) {
                mList.clear();
                myGoodsListAdapter.notifyDataSetChanged();
            }
            setDataTopView();
            noOrderView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            netErrorView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a further page; nowPage already points at it because the load-more listener raised
     * it.
     */
    @Override
    public void loadMoreData(SupplierGoodsListValues values) {
        try {
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore(true);
            }
            mList.addAll(values.getGoods_list());
            myGoodsListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps nowPage back so the next load-more asks for the same page again; for example, a failed
     * page 3 leaves nowPage at 2.
     */
    @Override
    public void getMoreFail(StatusValues values) {
        try {
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore(true);
                ToastUtils.toastText("加载失败");
            }
            nowPage--;
            ToastUtils.toastText(values.getError_message());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the footer animation when the server reports no further goods; nowPage is left as it
     * is.
     */
    @Override
    public void noMoreGoods() {
        try {
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore(true);
            }
            ToastUtils.toastText("没有更多");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remembers the row, then opens the picker in camera mode with request code 101; the photo
     * comes back through onActivityResult and goes on to submitToOSS.
     */
    @Override
    public void changeMainPicture(SupplierGoodsValues values) {//拍照后上传主图
        supplierGoodsValues = values;
        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
        intent.putExtra("TAKE",true);//taking picture 开启拍照模式
        startActivityForResult(intent, 101);
    }

    /**
     * A resultCode of 1004 with request 100 or 101 carries the picked images under
     * "extra_result_items", and only the first one is uploaded because the picker allows one. Any
     * other result with request code 1 and data comes from the scan screen: its "code" extra is
     * wrapped in a new item and submitted through setGoodsDelivery.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1004) {
            if (data != null && (requestCode == 100 || requestCode == 101)) {
                ArrayList<ImageItemT> images = (ArrayList<ImageItemT>) data.getSerializableExtra("extra_result_items");
                String path = images.get(0).path;
                mSVProgressHUD.showWithStatus("上传中...");
                submitToOSS(path);
            }
        }else if (requestCode == 1 && data != null) {
            String code = data.getStringExtra("code");
            //提交供货
            SupplierGoodsValues values=new SupplierGoodsValues();
            values.setCode(code);
            setGoodsDelivery(values);
        }
    }

    /**
     * Compresses the image to a new file and uploads it. On success it stores the URL in imgUrl
     * and asks the presenter to make it the main picture of the remembered row. A failed upload
     * only closes the progress dialog and shows no message.
     */
    private void submitToOSS(String path) {
        //压缩图片之后再上传
        String bitPath = ImageUtils.saveBitmap(getActivity(), path);
        FilesUploadLogic.getInstance().uploadFile(bitPath, "attract_investment", new FilesUploadLogic.UploadFileCallback() {
            @Override
            public void uploadFailed() {
                mSVProgressHUD.dismiss();
            }

            @Override
            public void uploadSuccess(FileUri fileUri) {
                imgUrl=fileUri.getUrl();
                presenter.changeMainPicture(supplierGoodsValues.getId(),imgUrl);
            }
        });
    }

    /**
     * Writes the uploaded URL into the remembered row object, so the adapter shows the new picture
     * without a reload, then clears imgUrl.
     */
    @Override
    public void changeMainPictureSuccess() {
        mSVProgressHUD.dismiss();
        supplierGoodsValues.setMain_pic(imgUrl);
        myGoodsListAdapter.notifyDataSetChanged();
        ToastUtils.toastText("修改成功");
        imgUrl="";
    }

    /**
     * Clears imgUrl so that a later success cannot reuse it; the row keeps its old picture.
     */
    @Override
    public void changeMainPictureFail(StatusValues values) {
        mSVProgressHUD.dismiss();
        imgUrl="";
        try {
            ToastUtils.toastText(values.getError_message().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remembers the row and asks the server to delete it; the row stays in the list until
     * deleteGoodsSuccess runs.
     */
    @Override
    public void deleteGoods(SupplierGoodsValues values) {
        mSVProgressHUD.showWithStatus("删除中...");
        supplierGoodsValues = values;
        presenter.deleteGoods(values.getId());
    }

    /**
     * Removes the remembered row locally; when that was the last one, the empty header is shown
     * using the last list response.
     */
    @Override
    public void deleteGoodsSuccess() {
        mSVProgressHUD.dismiss();
        mList.remove(supplierGoodsValues);
        ToastUtils.toastText("删除成功");
        myGoodsListAdapter.notifyDataSetChanged();
        if (mList.size() == 0) {
            showNoGoodsView(supplierGoodsListValues);
        }
    }

    @Override
    public void deleteGoodsFail(StatusValues values) {
        mSVProgressHUD.dismiss();
        try {
            ToastUtils.toastText(values.getError_message().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from a row action and from a scan result; the request sends the item's id and code.
     */
    @Override
    public void setGoodsDelivery(SupplierGoodsValues values) {
        mSVProgressHUD.showWithStatus("提交中...");
        supplierGoodsValues = values;
        presenter.setGoodsDeliver(values.getId(),values.getCode());
    }

    /**
     * Follows the same pattern as deleteGoodsSuccess: drops the remembered item and falls back to
     * the empty header when nothing is left.
     */
    @Override
    public void setGoodsDeliverSuccess() {
        mSVProgressHUD.dismiss();
        mList.remove(supplierGoodsValues);
        ToastUtils.toastText("提交成功");
        myGoodsListAdapter.notifyDataSetChanged();
        if (mList.size() == 0) {
            showNoGoodsView(supplierGoodsListValues);
        }
    }

    /**
     * Closes the progress dialog and shows the server's error text; the item stays in the list.
     */
    @Override
    public void setGoodsDeliverFail(StatusValues values) {
        mSVProgressHUD.dismiss();
        ToastUtils.toastText(values.getError_message().toString());
    }

    /**
     * Asks for a new review of the row, sending its id and code, and remembers the row for the
     * success callback.
     */
    @Override
    public void recheck(SupplierGoodsValues values) {
        mSVProgressHUD.showWithStatus("申请中...");
        supplierGoodsValues = values;
        presenter.setRecheck(values.getId(),values.getCode());
    }

    /**
     * Removes the row once the recheck request is accepted, and shows the empty header if no rows
     * remain.
     */
    @Override
    public void setRecheckSuccess() {
        mSVProgressHUD.dismiss();
        mList.remove(supplierGoodsValues);
        ToastUtils.toastText("申请成功");
        myGoodsListAdapter.notifyDataSetChanged();
        if (mList.size() == 0) {
            showNoGoodsView(supplierGoodsListValues);
        }
    }

    @Override
    public void setRecheckFail(StatusValues values) {
        mSVProgressHUD.dismiss();
        try {
            ToastUtils.toastText(values.getError_message().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remembers the row and asks the server to revoke it.
     */
    @Override
    public void revokeGoods(SupplierGoodsValues values) {
        mSVProgressHUD.showWithStatus("撤销中...");
        supplierGoodsValues = values;
        presenter.revokeGoods(values.getId());
    }

    /**
     * On a successful revoke, removes the remembered row and shows the empty header if the list is
     * now empty.
     */
    @Override
    public void revokeGoodsSuccess() {
        mSVProgressHUD.dismiss();
        mList.remove(supplierGoodsValues);
        ToastUtils.toastText("撤销成功");
        myGoodsListAdapter.notifyDataSetChanged();
        if (mList.size() == 0) {
            showNoGoodsView(supplierGoodsListValues);
        }
    }

    @Override
    public void revokeGoodsFail(StatusValues values) {
        mSVProgressHUD.dismiss();
        try {
            ToastUtils.toastText(values.getError_message().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Previews the row's main picture as a one-image gallery opened at index 0.
     */
    @Override
    public void lookBigPic(SupplierGoodsValues values) {
        ArrayList<String> imgList = new ArrayList<>();
        imgList.add(values.getMain_pic());
        //查看大图
        Utils.previewPicture(0, imgList);
    }

    /**
     * optString returns an empty string when "value" is missing, which keeps the contact button in
     * its failure branch.
     */
    @Override
    public void getCustomTelSucceed(JSONObject jsonObject) {
        serviceTel=jsonObject.optString("value");
    }

    /**
     * Closes any open progress dialog and shows the error; serviceTel keeps its previous value.
     */
    @Override
    public void getCustomTelFailure(StatusValues statusValues) {
        mSVProgressHUD.dismiss();
        try {
            ToastUtils.toastText(statusValues.getError_message().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends nine generated items to mList, with ids 1 to 9 and a code built from the loop index
     * and goodsType, and returns mList itself rather than a new list.
     */
    private List<SupplierGoodsValues> getData() {
        for (int i = 1; i < 10; i++) {
            SupplierGoodsValues values = new SupplierGoodsValues();
            values.setId(String.valueOf(i));
            values.setMain_pic("");
            values.setCode("9500857" + i + "000" + goodsType);
            values.setValidate_time("2018-" + i + "-" + i);
            mList.add(values);
        }
        return mList;
    }
}
