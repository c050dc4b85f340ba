/*
 * Lists the user's red packets. onCreate wires the title bar and a rule button that opens
 * CommonUrlShowActivity on BaseApi.COUPON_USE_RULE, then asks the presenter for page 1. The
 * presenter replies with raw JSON in getDataSuccess, which Gson-parses the "user_red_list" array
 * into mList and hands it to the adapter, or with getDataFailure, which toasts the error message.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.RedPacketAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.presenter.RedPacketListPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserRedPacketValue;
import so.shanku.cloudbusiness.view.RedPacketListView;

public class RedPacketListActivity extends BaseActivity implements RedPacketListView {

    private ImageView img_back;
    private LinearLayout ll_no_content;
    private TextView tv_title;

    private RedPacketListPresenterImpl presenter;

    private RedPacketAdapter adapter;
    private ListView listview;

    /**
     * Accumulates across successes and is never cleared, so each further success appends to
     * earlier rows.
     */
    private List<UserRedPacketValue> mList=new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_list);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的红包");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_no_content = (LinearLayout) findViewById(R.id.ll_no_content);
        presenter = new RedPacketListPresenterImpl(RedPacketListActivity.this);
        adapter = new RedPacketAdapter(RedPacketListActivity.this);
        listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(adapter);

        ImageView img_right=(ImageView) findViewById(R.id.img_right);
        img_right.setImageDrawable(getResources().getDrawable(R.mipmap.icon_red_packet_rule));
        img_right.setVisibility(View.VISIBLE);
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RedPacketListActivity.this, CommonUrlShowActivity.class)
                        .putExtra("url", BaseApi.COUPON_USE_RULE)
                        .putExtra("title","红包使用规则"));
            }
        });

        // Only page 1 is ever requested here; nothing asks for later pages.
        requestData(1);

    }

    private void requestData(int page) {
        // Only the page number varies; the first two arguments are fixed.
        presenter.getRedPacketList(-1,"",page);
    }

    @Override
    public void getDataSuccess(JSONObject statusValue) {
        Gson gson = new Gson();
        // Without this key mList is unchanged; the TypeToken supplies the generic element type
        // that Gson cannot get from List at runtime.
        if (statusValue.has("user_red_list"))
        {
            List<UserRedPacketValue> list = gson.fromJson(statusValue.optJSONArray("user_red_list").toString(), new TypeToken<List<UserRedPacketValue>>() {
            }.getType());
            // A null or empty parsed list adds nothing.
            if (list != null && list.size() != 0) {
                mList.addAll(list);
            }
        }
        // An empty result hides the list, shows the placeholder and prompts the user to collect
        // red packets.
        if (mList.size() > 0) {
            adapter.setData(mList);
        } else {
            listview.setVisibility(View.GONE);
            ll_no_content.setVisibility(View.VISIBLE);
            ToastUtils.toastText("您还没有红包，快去领取吧~");
        }
    }

    @Override
    public void getDataFailure(StatusValues statusValue) {
        // If getError_message() returns null, toString throws, and the catch logs the trace and
        // shows no toast.
        try {
            ToastUtils.toastText(statusValue.getError_message().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
