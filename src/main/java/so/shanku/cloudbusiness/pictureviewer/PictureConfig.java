/*
 * Carries the image viewer's settings. Builder collects them with defaults: an empty list, folder
 * "pictureviewer", the counter shown, no download button and no placeholder. build copies them
 * into a Serializable config, which ImagePagerActivity.startActivity puts into its Intent. The
 * start index is kept apart, in a static field.
 */
package so.shanku.cloudbusiness.pictureviewer;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * desc  <p>图片浏览的设置，由 Builder 生成后交给 ImagePagerActivity.startActivity  </p>
 */
public class PictureConfig implements Serializable
{
    /** 从第几张图片开始浏览（最近一次 Builder.setPosition 的值） */
    public static int position;

    /** 图片地址（网络地址或本地路径） */
    ArrayList<String> list;
    /** 下载图片保存的文件夹名（在存储卡根目录下） */
    String downloadPath;
    /** 是否显示数字下标 */
    boolean isShowNumber;
    /** 是否显示下载按钮 */
    boolean needDownload;
    /** 占位图，0 为没有 */
    int placeHolder;

    private PictureConfig(Builder builder)
    {
        // The list reference is shared with the Builder and the caller, not copied.
        this.list = builder.list;
        this.downloadPath = builder.downloadPath;
        this.isShowNumber = builder.isShowNumber;
        this.needDownload = builder.needDownload;
        this.placeHolder = builder.placeHolder;
    }

    public static class Builder
    {
        private ArrayList<String> list = new ArrayList<>();
        private String downloadPath = "pictureviewer";
        private boolean isShowNumber = true;
        private boolean needDownload = false;
        private int placeHolder;

        public Builder setListData(ArrayList<String> list)
        {
            this.list = list;
            return this;
        }

        public Builder setPosition(int position)
        {
            // Writes the class-wide field at once, not a builder field. The value therefore
            // applies to whichever viewer opens next, even if build is never called, and it is not
            // carried inside the serialized config.
            PictureConfig.position = position;
            return this;
        }

        public Builder setDownloadPath(String downloadPath)
        {
            this.downloadPath = downloadPath;
            return this;
        }

        public Builder setIsShowNumber(boolean isShowNumber)
        {
            this.isShowNumber = isShowNumber;
            return this;
        }

        public Builder needDownload(boolean needDownload)
        {
            this.needDownload = needDownload;
            return this;
        }

        public Builder setPlacrHolder(int placeHolder)
        {
            this.placeHolder = placeHolder;
            return this;
        }

        public PictureConfig build()
        {
            return new PictureConfig(this);
        }
    }
}
