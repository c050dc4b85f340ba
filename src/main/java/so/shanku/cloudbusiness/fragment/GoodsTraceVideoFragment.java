/*
 * Plays one trace video and shows its recommended videos in a horizontal list and its linked goods
 * in a vertical list. The "tvid" argument is sent to GoodsTraceVideoPresenterImpl, and
 * getDataSuccess fills both lists and sets up the player from the response. Views are bound before
 * the request, so the player and both RecyclerViews exist when the result arrives. Playback pauses
 * in onPause, and the player held by NiceVideoPlayerManager is released in onStop.
 */
package so.shanku.cloudbusiness.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.GoodsTraceVideoAdapter;
import so.shanku.cloudbusiness.adapter.TraceGoodsListAdapter;
import so.shanku.cloudbusiness.base.BaseFragment;
import so.shanku.cloudbusiness.presenter.GoodsTraceVideoPresenterImpl;
import so.shanku.cloudbusiness.values.GoodsTraceVideoValue;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.GoodsTraceVideoView;
import so.shanku.cloudbusiness.widget.CustomVideoPlayerController;

public class GoodsTraceVideoFragment extends BaseFragment implements GoodsTraceVideoView {

    private RecyclerView recyclerView2;
    private NiceVideoPlayer mNiceVideoPlayer;
    private GoodsTraceVideoPresenterImpl presenter;
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_trace_video, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with an arguments Bundle that holds "tvid"; it is read only
        // after the views are bound and the presenter is built.
        Bundle bundle = getArguments();
        initView(view);
        presenter = new GoodsTraceVideoPresenterImpl(this);
        presenter.getTraceVideo(bundle.getString("tvid"));
    }



    private void initView(View view) {
        recyclerView2 = (RecyclerView) view.findViewById(R.id.recycler_view2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(linearLayoutManager);

        recyclerView =(RecyclerView) view.findViewById(R.id.recycler_view);

        // Recommended videos scroll sideways; linked goods use the vertical manager set up above.
        LinearLayoutManager lm1 =new LinearLayoutManager(getContext());
        lm1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(lm1);

        mNiceVideoPlayer = (NiceVideoPlayer)view. findViewById(R.id.nice_video_player);
        // The player type is set before setUp, which happens later in getDataSuccess.
        mNiceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);

    }

    @Override
    public void onStop() {
        super.onStop();
        // The manager holds the player that is currently active, so releasing it here stops
        // playback and frees that player when the fragment leaves the screen.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void getDataSuccess(GoodsTraceVideoValue goodsTraceVideoValue) {
        // Both adapters are created when the data arrives; until then the lists have no adapter
        // and show nothing.
        GoodsTraceVideoAdapter goodsTraceVideoAdapter = new GoodsTraceVideoAdapter(getActivity(), goodsTraceVideoValue.getRecommend_video_list());
        recyclerView.setAdapter(goodsTraceVideoAdapter);

        TraceGoodsListAdapter traceGoodsListAdapter = new TraceGoodsListAdapter(getActivity(), goodsTraceVideoValue.getLinked_goods_list());
        recyclerView2.setAdapter(traceGoodsListAdapter);
        // The second argument is the map of request headers, and null sends none.
        mNiceVideoPlayer.setUp(goodsTraceVideoValue.getTrace_video().getVideo(), null);
        CustomVideoPlayerController controller = new CustomVideoPlayerController(getContext());
        // The title is left blank and the length is set to 0.
        controller.setTitle("");
        controller.setLenght(0);
        // Glide loads the cover image into the controller's own image view and shows the default
        // load icon until the cover arrives.
        Glide.with(this)
                .load(goodsTraceVideoValue.getTrace_video().getCover_image())
                .placeholder(R.mipmap.icon_load_default)
                .crossFade()
                .into(controller.imageView());
        mNiceVideoPlayer.setController(controller);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause runs before onStop, so the video is paused first and then released when the
        // fragment stops.
        mNiceVideoPlayer.pause();
    }

    @Override
    public void getDataFailure(StatusValues statusValues) {

    }
}
