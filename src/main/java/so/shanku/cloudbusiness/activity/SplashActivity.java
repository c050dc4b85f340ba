/*
 * Chooses between a first-run agreement dialog and the normal start. After that, a 2-second timer,
 * the skip button and an ad tap compete to open MainActivity. start fetches the ad through
 * SplashPresenterImpl, or replays the cached JSON when offline, and V_ShowImage shows the first ad
 * it is given. toMain is the single exit: isToMain guards it and it clears the pending timer. An
 * ad tap stops the timer and passes the URL to AdMatchUtils; if that opened something, onRestart
 * goes on to the home page when the user comes back.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONObject;

import java.util.ArrayList;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.SplashPresenterImpl;
import so.shanku.cloudbusiness.utils.ACache;
import so.shanku.cloudbusiness.utils.AdMatchUtils;
import so.shanku.cloudbusiness.utils.PreferenceUtil;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.BaseURL;
import so.shanku.cloudbusiness.values.IndexAdValues;
import so.shanku.cloudbusiness.view.SplashView;
import so.shanku.cloudbusiness.widget.StartAgreementDialog;

/**
 * 启动页：首次启动先同意用户协议与隐私政策，然后显示启动广告，SPLASH_DELAY 毫秒后或点击跳过进入首页。
 * 点击广告由 AdMatchUtils 跳转，从广告页返回时进入首页。
 */
public class SplashActivity extends BaseActivity implements SplashView, View.OnClickListener {

    /** 启动页广告位 */
    private static final int SPLASH_AD_ID = 1;
    /** 启动页停留时间（毫秒） */
    private static final long SPLASH_DELAY = 2000;
    /** 同意启动协议后保存在 PreferenceUtil 中的标记 */
    public static final String KEY_AGREEMENT = "start_agreement";

    private ImageView imgAd;
    private TextView tvSkip;
    private StartAgreementDialog agreementDialog;
    private SplashPresenterImpl splashPresenter;
    private IndexAdValues adValues;
    /**
     * Created during field setup on the UI thread, so it posts to the main looper; both the timer
     * and onDestroy's cleanup go through it.
     */
    private final Handler handler = new Handler();
    /**
     * Guards toMain so that the timer, the skip button, an ad tap and onRestart together start
     * MainActivity only once.
     */
    private boolean isToMain = false;
    /**
     * True only when AdMatchUtils reported that it handled the ad URL; onRestart then treats
     * coming back as the end of the splash.
     */
    private boolean isAdClicked = false;

    private final Runnable toMainRunnable = new Runnable() {
        @Override
        public void run() {
            toMain();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        imgAd = (ImageView) findViewById(R.id.img_ad);
        tvSkip = (TextView) findViewById(R.id.tv_skip);
        imgAd.setOnClickListener(this);
        tvSkip.setOnClickListener(this);

        // Until the flag is stored no timer is posted, so the splash waits on the dialog for as
        // long as it takes.
        if (PreferenceUtil.getInstance().getBool(KEY_AGREEMENT, false)) {
            start();
        } else {
            showAgreementDialog();
        }
    }

    /**
     * 取启动广告（无网络时用上次缓存的广告），并开始计时
     */
    private void start() {
        splashPresenter = new SplashPresenterImpl(this);
        ACache aCache = ACache.get(this);
        splashPresenter.setaCache(aCache);
        if (Utils.isNetWorkConnected(this)) {
            splashPresenter.getSplashImage(SPLASH_AD_ID);
        } else {
            // With no network and nothing cached, no ad is shown and only the timer runs.
            JSONObject jsonObject = aCache.getAsJSONObject("splashactivity");
            if (jsonObject != null) {
                splashPresenter.getSuccess(jsonObject);
            }
        }
        // Posted whether or not an ad arrives, so the home page opens after 2000 ms unless a skip
        // or an ad tap comes first.
        handler.postDelayed(toMainRunnable, SPLASH_DELAY);
    }

    /**
     * 启动协议：不同意则退出，同意后记住并继续启动
     */
    private void showAgreementDialog() {
        agreementDialog = new StartAgreementDialog(this, R.style.dialog_style,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openAgreement("https://omo.mall.example/agreement/user_agreement.html", "用户协议");
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openAgreement("https://omo.mall.example/agreement/privacy.html", "隐私政策");
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        agreementDialog.dismiss();
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PreferenceUtil.getInstance().putBool(KEY_AGREEMENT, true);
                        agreementDialog.dismiss();
                        start();
                    }
                });
        // The back key cannot close the dialog, so the user must agree or decline. The agreement
        // pages open over it and return to it.
        agreementDialog.setCancelable(false);
        agreementDialog.show();
    }

    private void openAgreement(String url, String title) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("tupian", url);
        intent.putExtra("flag", 3);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_skip:
                toMain();
                break;
            case R.id.img_ad:
                // With no ad loaded yet, or an ad without a link, the tap is ignored and the timer
                // keeps running.
                if (adValues == null || TextUtils.isEmpty(adValues.getUrl())) {
                    return;
                }
                // The timer stops while the ad's page is open; coming back (onRestart) goes on to
                // the home page.
                handler.removeCallbacks(toMainRunnable);
                isAdClicked = new AdMatchUtils(this, true, false).adUrlMatch(adValues.getUrl());
                // If the URL opened nothing, the splash ends at once instead of waiting for
                // onRestart.
                if (!isAdClicked) {
                    toMain();
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This also runs when the user comes back from an agreement page, but isAdClicked is still
        // false then, so the dialog stays.
        if (isAdClicked) {
            toMain();
        }
    }

    private void toMain() {
        if (isToMain) {
            return;
        }
        isToMain = true;
        handler.removeCallbacks(toMainRunnable);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void V_ShowImage(ArrayList<IndexAdValues> mIndexAdValuesList) {
        // isFinishing skips a late answer that arrives after toMain or after declining; only the
        // first ad in the list is used.
        if (isFinishing() || mIndexAdValuesList == null || mIndexAdValuesList.size() == 0) {
            return;
        }
        adValues = mIndexAdValuesList.get(0);
        // An ad without an image is still stored, so a tap can follow its link, but the skip
        // button stays hidden.
        if (TextUtils.isEmpty(adValues.getImg())) {
            return;
        }
        Glide.with(this)
                .load(adValues.getImg())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imgAd);
        tvSkip.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing sends the base URLs: BaseApi holds them.
     */
    @Override
    public void V_ALLURL(BaseURL mBaseURL) {
    }

    @Override
    protected void onDestroy() {
        // Drops the pending timer so it cannot open MainActivity after this screen is gone, for
        // example after the user declines or presses back.
        handler.removeCallbacksAndMessages(null);
        // Dismissed here so the dialog's window does not outlive the activity when it ends with
        // the dialog still open.
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        super.onDestroy();
    }
}
