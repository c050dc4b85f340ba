/*
 * Shows the title and body of one system message. onCreate reads the "title" and "content" extras
 * from the launching Intent into fields, then initViews binds the header and the two message views
 * and writes those strings into them. The back image closes the screen, and the right-hand header
 * button is hidden.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;

public class SystemMessageDetailsActivity extends BaseActivity {

    /**
     * 返回按钮
     */
    private ImageView btnLeft;
    /**
     * 标题
     */
    private TextView tvTitle;
    /**
     * 右侧按钮
     */
    private TextView btnRight;

    private TextView tvMsgTitle;
    private TextView tvMsgContent;
    private String msgTitle;
    private String msgContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message_details);
        // Must run before initViews, because initViews copies msgTitle and msgContent into the
        // text views; in the other order both would receive null.
        getIntentData();
        initViews();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Without an intent both strings stay null, and the message views are set to null text.
        if (intent != null) {
            msgTitle = intent.getStringExtra("title");
            msgContent = intent.getStringExtra("content");
        }
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("保存");
        // The shared header layout includes a right-hand button that this screen does not use, so
        // it is relabelled and then hidden.
        btnRight.setVisibility(View.GONE);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("系统消息");

        tvMsgTitle = (TextView) findViewById(R.id.tv_msg_title);
        tvMsgContent = (TextView) findViewById(R.id.tv_msg_content);
        tvMsgTitle.setText(msgTitle);
        tvMsgContent.setText(msgContent);
    }

}
