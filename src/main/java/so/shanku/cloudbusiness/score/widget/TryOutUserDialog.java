/*
 * Dialog that lists the users passed in, one RecyclerView row per user, through
 * ScoreTryOutUserAdapter in a vertical LinearLayoutManager, with an OK button that dismisses it.
 * Everything is built once in the constructor: the layout, the list wiring, centring and the
 * width. The list therefore cannot be swapped later through this class.
 */
package so.shanku.cloudbusiness.score.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.score.adapter.ScoreTryOutUserAdapter;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.UserValues;

/**
 *  参与用户列表对话框
 *
 */

public class TryOutUserDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    /**
     * The caller's list reference is kept as given and handed straight to the adapter.
     */
    private List<UserValues> userValuesList;
    private RecyclerView mRecyclerView;

    public TryOutUserDialog(Context context,List<UserValues> userValuesList) {
        super(context,R.style.dialog_style);
        mContext = context;
        this.userValuesList = userValuesList;

        initView();
    }


    private void initView() {

        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        View view = LayoutInflater.from(mContext).inflate(R.layout.sc_dialog_try_out_user,null);
        this.setContentView(view);

        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置adapter
        ScoreTryOutUserAdapter adapter = new ScoreTryOutUserAdapter(mContext,userValuesList);
        mRecyclerView.setAdapter(adapter);

        // Centres the dialog window instead of using its default placement.
        getWindow().setGravity(Gravity.CENTER);

        // The width is the screen pixels minus 40dp. It is set after setContentView so the view
        // already has layout params to edit. For example, if 40dp comes to 120px, a 1080px screen
        // gives 960px.
        view.getLayoutParams().width = width - Utils.dip2px(mContext,40);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_ok:
                dismiss();
                break;
        }

    }
}
