/*
 * Shows one feedback entry, whose id comes from the launching intent, as a header above its paged
 * list of replies, with a footer where the user writes a reply and attaches up to four images.
 * onCreate builds the header and footer, attaches them to the list, and then asks the presenter
 * for the entry details and page 1 of the replies. The presenter reports back through the view
 * callbacks, which fill the shared lists and notify their adapters. The image grid keeps a
 * trailing placeholder item named "-1" that opens a picker popup, and onActivityResult rebuilds
 * the list from what the picker returns.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.FeedBackDetailsAdapter;
import so.shanku.cloudbusiness.adapter.FeedBackGridviewAdapter;
import so.shanku.cloudbusiness.adapter.FeedBackPicAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.imagepick.ImagePicker;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.imagepick.ui.ImageGridActivity;
import so.shanku.cloudbusiness.imagepick.util.GlideImageLoader;
import so.shanku.cloudbusiness.presenter.HelpAndFeedBackDetailsPresenterImpl;
import so.shanku.cloudbusiness.utils.TextUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.FeedBackValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.HelpAndFeedBackDetailsView;
import so.shanku.cloudbusiness.widget.NotScrollGridView;

/**
 * 反馈详情
 */

public class HelpAndFeedBackDetailsActivity extends BaseActivity implements View.OnClickListener,HelpAndFeedBackDetailsView,
        FeedBackGridviewAdapter.FeedBackGridviewAdapterDelegate{

    private ImageView btnLeft;
    private TextView tvTitle;
    private ListView mListView;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    private ClassicsFooter loadMore;
    private TextView tvData;//发布时间
    private TextView tvContent;//发布内容
    private TextView btnApply;
    private NotScrollGridView mGridView;
    private EditText edContent;
    private NotScrollGridView bottomGridView;
    private View topView;
    private View bottomView;

    private FeedBackDetailsAdapter feedBackDetailsAdapter;
    private FeedBackGridviewAdapter adapter;
    private FeedBackPicAdapter picAdapter;
    /**
     * Reply rows for the list adapter; page 1 replaces its contents and later pages append to it.
     */
    private List<FeedBackValues> dataList = new ArrayList<>();
    /**
     * Image URLs of the feedback entry, shared by reference with picAdapter, so adding to this
     * list is enough to update the header grid.
     */
    private List<String> picList = new ArrayList<>();
    /**
     * Images picked for the reply, followed by one placeholder whose name is "-1" while fewer than
     * four are picked; the placeholder is the grid's add cell and is never uploaded.
     */
    private ArrayList<ImageItemT> imageItemList = new ArrayList<>();
    private HelpAndFeedBackDetailsPresenterImpl helpAndFeedBackDetailsPresenter;
    private PopupWindows popunWin;

    /**
     * Reply page currently requested. Load-more raises it before the request, and a failed
     * load-more lowers it again.
     */
    private int nowPage = 1;
    /**
     * Paging info from the last successful reply response; it stays null until one arrives, and
     * load-more does nothing until then.
     */
    private Page page;
    /**
     * Set to -1 when the intent has no "fid" extra.
     */
    private int fid;//反馈id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_feedback_details);
        // Configures the shared picker for multi-select of at most four images, with no crop and
        // no camera tile, to match the four-image limit of the reply grid.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(true);  // 多选
        imagePicker.setCrop(false);// 不裁剪
        imagePicker.setShowCamera(false);// 不显示拍照按钮
        imagePicker.setSelectLimit(4);// 选中数量限制
        // The order matters: fid must be read before requestData, the header and footer views must
        // exist before intData attaches them, and mListView is only assigned in initViews. The
        // presenter is created last, so the refresh listeners depend on requestData having run.
        getIntentData();
        initHeadView();
        initBottomView();
        initViews();
        setListener();
        intData();//添加数据
        requestData();
    }

    //获取列表当前项的id
    private void getIntentData() {
        Intent intent = getIntent();
        if(intent != null){
            fid = intent.getIntExtra("fid",-1);
        }
    }

    private void requestData() {
        helpAndFeedBackDetailsPresenter = new HelpAndFeedBackDetailsPresenterImpl(this);
        //反馈详情
        helpAndFeedBackDetailsPresenter.postFeedBackDetails(fid);
        //反馈回复列表
        helpAndFeedBackDetailsPresenter.postFeedBackCommentList(fid, nowPage);
    }

    //头布局
    private void initHeadView() {
        // Inflated with no parent because ListView.addHeaderView takes a detached view.
        topView = LayoutInflater.from(this).inflate(R.layout.top_feed_back_details,null);
        tvData = (TextView) topView.findViewById(R.id.tv_date);
        mGridView = (NotScrollGridView) topView.findViewById(R.id.gv_pic);
        tvContent = (TextView) topView.findViewById(R.id.tv_content);
        picAdapter = new FeedBackPicAdapter(this,picList);
        mGridView.setAdapter(picAdapter);
    }

    //尾部局
    private void initBottomView() {
        //图片
        ImageItemT tImage = new ImageItemT();
        // Seeds the grid with only the add-cell placeholder, so an empty reply shows one tappable
        // cell.
        tImage.name = "-1";
        imageItemList.add(tImage);
        bottomView = LayoutInflater.from(this).inflate(R.layout.bottom_feed_back_details,null);
        edContent = (EditText) bottomView.findViewById(R.id.et_apply_content);
        btnApply = (TextView) bottomView.findViewById(R.id.btn_apply);
        bottomGridView = (NotScrollGridView) bottomView.findViewById(R.id.gv_pic);
        adapter = new FeedBackGridviewAdapter(this,imageItemList);
        bottomGridView.setAdapter(adapter);
        adapter.setFeedBackGridviewAdapterDelegate(this);
        bottomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the placeholder cell opens the picker popup; taps on picked images do
                // nothing here.
                if (imageItemList.get(position).name != null && imageItemList.get(position).name
                        .equals("-1")) {
                    popunWin = new PopupWindows(HelpAndFeedBackDetailsActivity.this, view);
                }
            }
        });
    }

    //添加数据
    private void intData() {
        feedBackDetailsAdapter = new FeedBackDetailsAdapter(this,dataList);
        // Header and footer are added before setAdapter, which older ListView versions require.
        // With the header in place, adapter row i sits at list position i + 1.
        mListView.addHeaderView(topView);
        mListView.addFooterView(bottomView);
        mListView.setAdapter(feedBackDetailsAdapter);
    }
    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("反馈详情");
        mListView = (ListView) findViewById(R.id.list_comment);
        // Always-scroll moves the list to the bottom when data changes; the comment callback
        // then scrolls to the top for page 1, or to the first appended item otherwise.
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mListView.setDividerHeight(0);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshHeard = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);
        loadMore = (ClassicsFooter) findViewById(R.id.loadLayout_Footer);
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads only page 1 of the replies; the feedback details in the
                // header are not requested again.
                if (!Utils.isNetWorkConnected(HelpAndFeedBackDetailsActivity.this)) {
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    HelpAndFeedBackDetailsActivity.this.refreshLayout.finishRefresh();
                    return;
                }
                nowPage = 1;
                helpAndFeedBackDetailsPresenter.postFeedBackCommentList(fid, nowPage);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (!Utils.isNetWorkConnected(HelpAndFeedBackDetailsActivity.this)) {
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    HelpAndFeedBackDetailsActivity.this.refreshLayout.finishLoadmore();
                    return;
                }
                // With no page data yet there is no page count to check, so the gesture is ended
                // without a request.
                if (page == null) {
                    HelpAndFeedBackDetailsActivity.this.refreshLayout.finishLoadmore();
                    return;
                }
                nowPage = nowPage+1;
                // Example: with pageCount 3 and nowPage already 3, the increment gives 4, so the
                // loader is closed with a "no more data" toast instead of sending a request.
                if (nowPage > page.getPageCount()) {
                    if (HelpAndFeedBackDetailsActivity.this.refreshLayout.isLoading()) {
                        HelpAndFeedBackDetailsActivity.this.refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                    return;
                }
                helpAndFeedBackDetailsPresenter.postFeedBackCommentList(fid, nowPage);
            }
        });
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        btnApply.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_apply:
                //为空判断
                if(TextUtils.isEmpty(edContent.getText().toString().trim())){
                    ToastUtils.toastText("回复内容不能为空");
                    return;
                }else{
                    List<File> submiteFileList = new ArrayList<>();
                    for ( ImageItemT item : imageItemList) {
                        // Skips the placeholder, so only real picks become upload files, built
                        // from each item's local path.
                        if (!TextUtils.equals(item.name, "-1")){
                            submiteFileList.add(new File(item.path));
                        }
                    }
                    helpAndFeedBackDetailsPresenter.postApplyFeedBack(fid,edContent.getText().toString().trim(),submiteFileList);
                }
                break;
        }
    }

    //反馈详情成功
    @Override
    public void getHelpAndFeedBackDetailsSuccess(FeedBackValues feedBackValues) {
        if(feedBackValues != null){
            tvData.setText(TextUtil.formatDate(feedBackValues.getCreate_time()));
            tvContent.setText(feedBackValues.getContent());
            // Appends to the shared list, which is correct here because details are requested only
            // once, from onCreate.
            picList.addAll(feedBackValues.getImageList());
        }
        picAdapter.notifyDataSetChanged();
    }

    //反馈详情失败
    @Override
    public void getHelpAndFeedBackDetailsFail(StatusValues statusValues) {
        // Any exception while reading or showing the error message, such as a null statusValues,
        // is caught and printed, so the failure callback never crashes the screen.
        try {
            ToastUtils.toastText(statusValues.getError_message());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //反馈回复列表成功
    @Override
    public void getHelpAndFeedBackCommentSuccess(List<FeedBackValues> feedBackValuesList, Page pageData) {
        // Stored before anything else so that the next load-more checks against the newest page
        // count.
        page = pageData;
        // Ends whichever gesture started this request; a load triggered in code, such as after
        // posting a reply, ends neither.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            refreshHeard.setLastUpdateTime(new Date());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
        }
        if (nowPage == 1) {
            dataList.clear();
        }
        // Computed before the append. Example: on page 2, with 10 rows held and one header,
        // firstNew is 11, the list position of the first new row. On page 1 it is 0, the header.
        final int firstNew = nowPage == 1 ? 0 : dataList.size() + mListView.getHeaderViewsCount();
        if (feedBackValuesList != null && feedBackValuesList.size() > 0) {
            dataList.addAll(feedBackValuesList);
        }
        feedBackDetailsAdapter.notifyDataSetChanged();
        //数据加载完成，滚动到列表顶部或新加载的第一项
        Handler handler = new Handler();
        // Posted so it runs after the list has applied the new data. This overrides the
        // transcript-mode jump to the bottom and shows the header, or the first appended item.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(firstNew);
            }
        });
    }

    @Override
    public void getHelpAndFeedBackCommentFail(StatusValues statusValues) {
        // Only a failed load-more rolls back nowPage, so the same page can be retried. A refresh
        // leaves it at 1.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
            nowPage -= 1;
        }
    }

    //回复提交成功
    @Override
    public void userApplyFeedbackSuccess() {
        // After a successful post, the input and picked images are reset to the single
        // placeholder, and page 1 is reloaded so that the new reply shows.
        edContent.setText("");
        imageItemList.clear();
        //图片
        ImageItemT tImage = new ImageItemT();
        tImage.name = "-1";
        imageItemList.add(tImage);
        adapter.notifyDataSetChanged();
        nowPage = 1;
        helpAndFeedBackDetailsPresenter.postFeedBackCommentList(fid,1);
        ToastUtils.toastText("发送成功");
    }

    //回复提交失败
    @Override
    public void userApplyFeedbackFail(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
    }

    /* 删除图片 */
    @Override
    public void deletePic(int position) {
        // With four items and no placeholder, all four slots hold real images, so a placeholder is
        // appended before the removal to bring back the add cell. Example: four images, delete
        // position 1: five items, then three images plus the placeholder. With three images plus
        // the placeholder, the item is just removed.
        if (imageItemList.size() == 4) {
            if (!imageItemList.get(imageItemList.size() - 1).name.equals("-1")){
                ImageItemT item = new ImageItemT();
                item.name = "-1";
                imageItemList.add(item);
            }
        }
        imageItemList.remove(position);
        adapter.notifyDataSetChanged();
        ToastUtils.toastText("删除成功");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1004 and request codes 100 and 101 must match what ImageGridActivity returns
        // and what the popup passes to startActivityForResult.
        if (resultCode == 1004) {//传回来数据
            ArrayList<ImageItemT> mImageItems = new ArrayList<>();
            // Album result: the picker was given the current picks, so its returned set replaces
            // the list, and a placeholder is added back while there are fewer than four.
            if (data != null && requestCode == 100) {
                mImageItems = (ArrayList<ImageItemT>) data.getSerializableExtra("extra_result_items");
                imageItemList.clear();
                imageItemList.addAll(mImageItems);
                //不足4张时补上占位图片
                if (imageItemList.size() < 4) {
                    ImageItemT item = new ImageItemT();
                    item.name = "-1";
                    imageItemList.add(item);
                }
            } else if (data != null && requestCode == 101) {
                mImageItems = (ArrayList<ImageItemT>) data.getSerializableExtra("extra_result_items");
                imageItemList.addAll(mImageItems);
                //不足4张时补上占位图片
                if (imageItemList.size() < 4) {
                    ImageItemT item = new ImageItemT();
                    item.name = "-1";
                    imageItemList.add(item);
                }
            }
        } else {//跳过了选择图片(占位图片遮住)
            //图片
            ImageItemT tImage = new ImageItemT();
            tImage.name = "-1";
            imageItemList.add(tImage);
        }
        adapter.notifyDataSetChanged();
    }

    /****************** 选择图片开始 *******************/
    /** 选择图片的 pop window*/
    public class PopupWindows extends android.widget.PopupWindow {

        /**
         * Full-screen overlay shown at the bottom of the clicked cell's window, with a fade-in and
         * a slide-up of the button panel. It is not focusable and ignores outside touches, so it
         * is closed only through its own back view and buttons.
         */
        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.dialog_picture, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout_bottom);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(false);
            setOutsideTouchable(false);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            Button btnModif1 = (Button) view.findViewById(R.id.dialog_modif_1);
            Button btnModif2 = (Button) view.findViewById(R.id.dialog_modif_2);
            Button btnModif3 = (Button) view.findViewById(R.id.dialog_modif_3);
            //退出
            view.findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            //拍照
            btnModif1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the last item, which must be the placeholder; this holds because
                    // only the placeholder cell opens the popup, and it is always kept last.
                    // onActivityResult adds it back.
                    imageItemList.remove(imageItemList.size() - 1);
                    Intent intent1 = new Intent(HelpAndFeedBackDetailsActivity.this, ImageGridActivity.class);
                    // The TAKE extra asks the picker for a camera capture. The result comes back
                    // under request code 101 and is appended.
                    intent1.putExtra("TAKE", true);
                    startActivityForResult(intent1, 101);
                    dismiss();
                }
            });
            //相册
            btnModif2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageItemList.remove(imageItemList.size() - 1);
                    Intent intent = new Intent(HelpAndFeedBackDetailsActivity.this, ImageGridActivity.class);
                    // Passes the current picks, now without the placeholder, so that the picker
                    // can show them as already selected. The result comes back under request code
                    // 100 and replaces the list.
                    intent.putExtra("IMAGES", imageItemList);
                    startActivityForResult(intent, 100);
                    // The list is replaced by the returned items when a result arrives; after a
                    // cancel the chosen images stay and the add cell is restored.
                    dismiss();
                }
            });
            //取消
            btnModif3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel and the back view only dismiss the popup; the placeholder was not
                    // removed, so the list is left unchanged.
                    dismiss();
                }
            });
        }

    }

    /****************** END *******************/
    private List<FeedBackValues> getData() {
        // Appends nine sample entries with fixed content to dataList, with create_time values
        // taken from the loop index, and returns that same list. picList is given a fresh list on
        // each pass.
        for (int i = 0;i < 9;i++){
            FeedBackValues values = new FeedBackValues();
            picList = new ArrayList<>();
            values.setCreate_time(2018032+i);
            values.setContent("凤凰军事大房间随叫随到福建师范就健身房健身房圣诞节发送到发送到合适的话将社交割发代首");
            picList.add("http://img3.redocn.com/tupian/20150312/haixinghezhenzhubeikeshiliangbeijing_3937174.jpg");
            picList.add("http://img.zcool.cn/community/010f87596f13e6a8012193a363df45.jpg@1280w_1l_2o_100sh.jpg");
            picList.add("http://img05.tooopen.com/images/20160109/tooopen_sy_153858412946.jpg");
            dataList.add(values);
        }
        return dataList;
    }
}
