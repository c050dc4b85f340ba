/*
 * Activity that plays a video from the URL passed in the intent extra "url". onCreate sets the
 * layout, reads the extra, binds the views and then starts playback, and this order matters
 * because the video view must exist before start is called. The back image closes the activity.
 */
package so.shanku.cloudbusiness.widget.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import so.shanku.cloudbusiness.R;

public class PlayVideoActivity extends Activity {

    private ImageView backImg;
    private CommonVideoView commonVideoView;

    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData(){
        // An intent with no extras makes getExtras return null and throws NullPointerException; a
        // missing "url" key leaves videoUrl null.
        videoUrl = getIntent().getExtras().getString("url");
    }

    private void initView() {
        backImg = (ImageView) findViewById(R.id.back_img);
        commonVideoView = (CommonVideoView) findViewById(R.id.play_video);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData(){
        commonVideoView.start(videoUrl);
    }
}
