/*
 * Full-screen image pager. The caller passes a PictureConfig as an Intent extra, and onCreate
 * checks it before wiring a ViewPager whose adapter builds one Glide-loaded ImageView per URL;
 * tapping any image closes the screen. The page counter follows onPageSelected. The optional
 * download button copies the current image out of Glide's download cache into a folder under
 * external storage, on a background AsyncTask. It asks for the storage permission first and runs
 * again through onRequestPermissionsResult once the permission is granted.
 */
package so.shanku.cloudbusiness.pictureviewer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import so.shanku.cloudbusiness.R;

/**
 * desc  <p>全屏左右滑动浏览图片；可显示页码，可下载当前图片；点图片关闭  </p>
 */
public class ImagePagerActivity extends AppCompatActivity
{
    private static final String EXTRA_CONFIG = "picture_config";
    private static final int REQUEST_PERMISSION_STORAGE = 1;

    private PictureConfig config;
    private ViewPager viewPager;
    private TextView tvNumber;

    /**
     * 打开图片浏览。A context that is not an Activity (e.g. the Application) starts it in a new task.
     */
    public static void startActivity(Context context, PictureConfig config)
    {
        // The config travels as a Serializable extra. Its static position field is not serialized,
        // so the start page is read from the class instead.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pictureviewer_activity_image_pager);
        config = (PictureConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        // A missing config or an empty list closes the screen at once. getCount, showNumber and
        // download all rely on the list being non-null and non-empty.
        if (config == null || config.list == null || config.list.isEmpty())
        {
            finish();
            return;
        }
        viewPager = (ViewPager) findViewById(R.id.pictureviewer_pager);
        tvNumber = (TextView) findViewById(R.id.pictureviewer_tv_number);
        TextView btnDownload = (TextView) findViewById(R.id.pictureviewer_btn_download);

        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                showNumber(position);
            }
        });
        // position holds whatever value the last Builder.setPosition left. An out-of-range value,
        // e.g. 5 with three URLs, falls back to the first page.
        int start = PictureConfig.position;
        if (start < 0 || start >= config.list.size())
        {
            start = 0;
        }
        viewPager.setCurrentItem(start);
        tvNumber.setVisibility(config.isShowNumber ? View.VISIBLE : View.GONE);
        // On a fresh pager, setCurrentItem(0) reports no selection change, so the counter is
        // filled here directly.
        showNumber(start);

        btnDownload.setVisibility(config.needDownload ? View.VISIBLE : View.GONE);
        btnDownload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                download();
            }
        });
    }

    private void showNumber(int position)
    {
        // The index shown is 1-based: position 0 of 4 images reads "1/4".
        tvNumber.setText((position + 1) + "/" + config.list.size());
    }

    private class ImagePagerAdapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            return config.list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the ImageView itself as the page object, so an identity
            // check is enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Each page gets a new ImageView that destroyItem removes later. A page scrolled back
            // into range gets a new view and a new Glide load.
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
            DrawableRequestBuilder<String> request = Glide.with(ImagePagerActivity.this).load(config.list.get(position));
            // 0 means no placeholder. A set resource is shown both while the image loads and when
            // the load fails.
            if (config.placeHolder != 0)
            {
                request = request.placeholder(config.placeHolder).error(config.placeHolder);
            }
            request.into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }
    }

    /** 把当前图片存到存储卡下 downloadPath 文件夹 */
    private void download()
    {
        // Without the permission, this requests it and stops. On a grant,
        // onRequestPermissionsResult calls download again, which then saves whichever page is
        // current at that time.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
            return;
        }
        // URL and application context are read on the main thread; the task uses the application
        // context for Glide and for the toast.
        final String url = config.list.get(viewPager.getCurrentItem());
        final Context appContext = getApplicationContext();
        new AsyncTask<Void, Void, File>()
        {
            @Override
            protected File doInBackground(Void... params)
            {
                try
                {
                    // The blocking get() fetches the original-size file through Glide's disk
                    // cache, which is why this runs in doInBackground.
                    File source = Glide.with(appContext).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    File dir = new File(Environment.getExternalStorageDirectory(), config.downloadPath);
                    dir.mkdirs();
                    // The file name is the last path segment with any query removed:
                    // ".../a/b.png?x=1" gives "b.png". A URL ending in '/' gives an empty name,
                    // which becomes the current time in milliseconds plus ".jpg". An existing file
                    // with the same name is overwritten.
                    String name = url.substring(url.lastIndexOf('/') + 1);
                    int query = name.indexOf('?');
                    if (query >= 0)
                    {
                        name = name.substring(0, query);
                    }
                    if (name.isEmpty())
                    {
                        name = System.currentTimeMillis() + ".jpg";
                    }
                    File target = new File(dir, name);
                    InputStream in = new FileInputStream(source);
                    try
                    {
                        OutputStream out = new FileOutputStream(target);
                        try
                        {
                            byte[] buffer = new byte[8192];
                            int n;
                            // Copies in 8 KB chunks until read returns -1. Both streams are closed
                            // in finally blocks, even when a write fails.
                            while ((n = in.read(buffer)) > 0)
                            {
                                out.write(buffer, 0, n);
                            }
                        } finally
                        {
                            out.close();
                        }
                    } finally
                    {
                        in.close();
                    }
                    return target;
                } catch (Exception e)
                {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(File file)
            {
                Toast.makeText(appContext, file == null ? "保存失败" : "图片已保存至" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE)
        {
            // An empty grantResults array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                download();
            } else
            {
                Toast.makeText(this, "权限被禁止，无法保存图片", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
