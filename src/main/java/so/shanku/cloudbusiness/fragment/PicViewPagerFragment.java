/*
 * Shows one image full-size in a zoomable view and keeps a copy in a folder on external storage.
 * setImgpath must be called before the view is created, because onCreateView goes straight to
 * setdata, which reads imgpath. If a cached copy exists, it is shown at once. Otherwise
 * GetImageCacheTask downloads the file through Glide off the main thread, copies it into the cache
 * folder and sends message 0 to connectHanlder, which shows Glide's downloaded file. A tap on the
 * image finishes the activity with its transition, and the loading image hides once the image has
 * loaded.
 */
package so.shanku.cloudbusiness.fragment;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseFragment;
import so.shanku.cloudbusiness.utils.UtilsLog;

public class PicViewPagerFragment extends BaseFragment {

    private String imgpath;
    private SubsamplingScaleImageView subImageview;
    private SharedPreferences sharedPreferences;
    private ImageView see_loading;
    private String filePath, newfilepath;
    /**
     * Message 0 shows the file at filePath, which is Glide's download rather than the copy in the
     * cache folder. The handler uses the looper of the thread that creates the fragment.
     */
    private Handler connectHanlder = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    subImageview.setImage(ImageSource.uri(filePath));
                    break;
            }

        }
    };
    /**
     * Cache folder path, worked out once when the class loads.
     */
    private static final String ALBUM_PATH
            = Environment.getExternalStorageDirectory() + "/YMM/";

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seeorgimg_view, container, false);
        sharedPreferences = getContext().getSharedPreferences("lnUser", 0);
        findviews(view);
        setdata();
        return view;
    }

    private void findviews(View view) {
        subImageview = (SubsamplingScaleImageView) view.findViewById(R.id.sea_orgimg);
        subImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the image closes the viewer.
                ActivityCompat.finishAfterTransition(getActivity());
            }
        });
        subImageview.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {
                UtilsLog.e("onReady:" + System.currentTimeMillis());
            }

            @Override
            public void onImageLoaded() {
                // The loading image is hidden here only after the full image has loaded; the other
                // case is a failed download in onPostExecute.
                see_loading.setVisibility(View.GONE);
                UtilsLog.e("onImageLoaded:" + System.currentTimeMillis());
            }

            @Override
            public void onPreviewLoadError(Exception e) {
                UtilsLog.e("onPreviewLoadError");
            }

            @Override
            public void onImageLoadError(Exception e) {
                UtilsLog.e("onImageLoadError");
            }

            @Override
            public void onTileLoadError(Exception e) {
                UtilsLog.e("onTileLoadError");
            }

            @Override
            public void onPreviewReleased() {
                UtilsLog.e("onPreviewReleased");
            }
        });
        see_loading = (ImageView) view.findViewById(R.id.see_loading);
    }

    private void setdata() {
        subImageview.setVisibility(View.VISIBLE);
        see_loading.setVisibility(View.VISIBLE);
        UtilsLog.e("setdata:" + System.currentTimeMillis());
        // The whole address names the cache file, each character other than a letter, digit, "_"
        // or "." turned into "_", so "/a/pic.jpg", "/b/pic.jpg" and "/a/pic.png" keep apart.
        String filename = imgpath.replaceAll("[^\\w.]", "_");
        File file = new File(ALBUM_PATH);
        // The cache folder is made on demand, and the result of mkdirs is not checked.
        if (!file.exists()) {
            file.mkdirs();
        }
        newfilepath = ALBUM_PATH + filename;
        File f = new File(newfilepath);
        //本地已有该图片的缓存
        if (f.exists()) {
            // A cached copy is shown straight from disk, with no network call.
            subImageview.setImage(ImageSource.uri(f.getPath()));
        } else {//需要下载
            new GetImageCacheTask().execute(imgpath);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /* 复制文件 */
    public void copyFile(String oldPath, String newPath) {
        try {
            // A missing source file makes this a no-op. The nested finally blocks close both
            // streams even when a read or write throws, and data moves in 1444-byte chunks.
            File oldFile = new File(oldPath);
            if (oldFile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                try {
                    FileOutputStream fs = new FileOutputStream(newPath);
                    try {
                        byte[] buffer = new byte[1444];
                        int byteread;
                        while ((byteread = inStream.read(buffer)) != -1) {
                            fs.write(buffer, 0, byteread);
                        }
                    } finally {
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After any failure the partial copy is removed, so setdata never later takes a
            // truncated file for a cached image.
            new File(newPath).delete();
        }
    }

    /**
     * Downloads in doInBackground, then copies and displays in onPostExecute, which runs on the
     * main thread.
     */
    private class GetImageCacheTask extends
            AsyncTask<String, Void, File> {
        private String imgurl;

        @Override
        protected File doInBackground(String... params) {
            imgurl = params[0];
            File ret = null;
            try {
                // 按原始尺寸下载
                ret = Glide.with(PicViewPagerFragment.this)
                        .load(imgurl)
                        .downloadOnly(Integer.MIN_VALUE,
                                Integer.MIN_VALUE).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Calling get() blocks until the download ends, which is why it runs here. Any failure
            // leaves null.
            return ret;
        }

        @Override
        protected void onPostExecute(File imgFile) {
            // On failure the spinner is hidden and no image is set.
            if (imgFile == null) { // 如果获取图片失败
                see_loading.setVisibility(View.GONE);
                return;
            }
            // Path string of Glide's file, kept in the field that the handler reads.
            filePath = imgFile + "";
            // 复制文件
            copyFile(filePath, newfilepath);
            // Display is posted through the handler after the copy. Even if the copy failed, the
            // image still shows, because filePath points at Glide's file.
            connectHanlder.sendEmptyMessage(0);

        }
    }
}
