/*
 * Hosts a subclass's own layout inside a shared frame and switches between three panes: content,
 * empty and network error. onCreateView inflates the shared frame, then onViewCreated finds the
 * pane views and inflates the layout from getContentViewResId into the content container. After a
 * request, the subclass calls getSuccess, getSuccessNoData or getFailNetError to show one pane and
 * hide the other two, and it may change the image and text of the empty and error panes. A tap on
 * the error pane is passed to the listener set through setOnLayoutNetErrorClick, if one is set.
 */
package so.shanku.cloudbusiness.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.presenter.OnLayoutNetErrorClick;

public abstract class BaseRequestFragment extends BaseFragment {
    private View view;
    private View layoutError,layoutNodata;
    private LinearLayout layoutContent;
    private ImageView imgEmpty,imgError;
    private TextView tvEmptyMsg,tvErrorMsg;
    private OnLayoutNetErrorClick netErrorClick;


    /**
     * Layout of the subclass's content. It is inflated once in initView and added under the
     * content container.
     */
    public abstract int getContentViewResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_* attributes on the frame's root are ignored. The
        // subclass content is added later, in initView.
        view = inflater.inflate(R.layout.fragment_base_request,null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pane view fields are assigned only here, so the state and setter methods below hit
        // null fields if they run before onViewCreated.
        initView(view);
    }

    private void initView(View view) {
        layoutError = view.findViewById(R.id.layout_error);
        layoutNodata = view.findViewById(R.id.layout_empty);
        imgEmpty = (ImageView) view.findViewById(R.id.img_empty);
        tvEmptyMsg = (TextView) view.findViewById(R.id.tv_empty_message);
        imgError = (ImageView) view.findViewById(R.id.img_error);
        tvErrorMsg = (TextView) view.findViewById(R.id.tv_error_message);
        layoutContent = (LinearLayout) view.findViewById(R.id.layout_content);
        View contentView = LayoutInflater.from(getActivity()).inflate(getContentViewResId(), null);
        // MATCH_PARENT on both axes makes the subclass content fill the content container.
        layoutContent.addView(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);


        layoutError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so it can be registered before or
                // after the view is created, and taps do nothing while it is null.
                if(netErrorClick != null){
                    netErrorClick.onNetErrorClick();
                }
            }
        });
    }

    public void setOnLayoutNetErrorClick(OnLayoutNetErrorClick onLayoutNetErrorClick){
        this.netErrorClick = onLayoutNetErrorClick;
    }
    /**
     * Each of the three state methods makes one pane VISIBLE and sets the other two to GONE, so
     * the hidden panes take up no space.
     */
    public void getSuccess(){
        layoutContent.setVisibility(View.VISIBLE);
        layoutNodata.setVisibility(View.GONE);
        layoutError.setVisibility(View.GONE);
    }
    public void getSuccessNoData(){
        layoutNodata.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);
        layoutContent.setVisibility(View.GONE);
    }
    public void getFailNetError(){
        layoutError.setVisibility(View.VISIBLE);
        layoutContent.setVisibility(View.GONE);
        layoutNodata.setVisibility(View.GONE);
    }
    public void setEmptyDrawable(Drawable drawable){
        imgEmpty.setImageDrawable(drawable);
    }
    public void setEmptyText(String str){
        tvEmptyMsg.setText(str);
    }
    public void setErrorDrawable(Drawable drawable){
        imgError.setImageDrawable(drawable);
    }
    public void setErrotText(String str){
        tvErrorMsg.setText(str);
    }
}
