/*
 * Keeps the picker's options and the current selection in one lazily created instance that
 * outlives any single screen. ImageGridActivity reads the loader, mode, crop flag, camera cell,
 * limit and crop size from it, and adds or removes items in the shared selection list. When a pick
 * ends, it returns a copy of that list in its result intent.
 */
package so.shanku.cloudbusiness.imagepick;

import java.util.ArrayList;

import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.imagepick.loader.ImageLoader;

/**
 * desc  <p>图片选择器的全局设置与已选图片  </p>
 * One shared instance: a screen sets the loader and the options, then starts ImageGridActivity,
 * which reads them. The options stay in effect for every later pick until a screen changes them.
 * The picker answers with RESULT_CODE_ITEMS and the picked items under EXTRA_RESULT_ITEMS.
 */
public class ImagePicker
{
    /** 选择完成的结果码 */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** 返回的图片列表 ArrayList<ImageItemT> */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    /** true: 直接打开相机 */
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";
    /** 已选中的图片 ArrayList<ImageItemT> */
    public static final String EXTRAS_IMAGES = "IMAGES";

    /**
     * Created on the first getInstance call and then kept, so options and selection carry over
     * from one screen to the next.
     */
    private static ImagePicker mInstance;

    private ImageLoader imageLoader;
    private boolean multiMode = true;
    private boolean crop = false;
    private boolean showCamera = false;
    private int selectLimit = 9;
    private int focusWidth = 800;
    private int focusHeight = 800;
    private ArrayList<ImageItemT> mSelectedImages = new ArrayList<>();

    private ImagePicker()
    {
    }

    public static ImagePicker getInstance()
    {
        if (mInstance == null)
        {
            // The second null check inside the class lock stops a caller that passed the first
            // check, while another was creating the instance, from making a second one.
            synchronized (ImagePicker.class)
            {
                if (mInstance == null)
                {
                    mInstance = new ImagePicker();
                }
            }
        }
        return mInstance;
    }

    public ImageLoader getImageLoader()
    {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader)
    {
        this.imageLoader = imageLoader;
    }

    public boolean isMultiMode()
    {
        return multiMode;
    }

    /** false 图片单选（点一下即返回），true 图片多选 */
    public void setMultiMode(boolean multiMode)
    {
        this.multiMode = multiMode;
    }

    public boolean isCrop()
    {
        return crop;
    }

    /** 裁剪（单选才有效）：按 focusWidth × focusHeight 的比例取图片中间部分 */
    public void setCrop(boolean crop)
    {
        this.crop = crop;
    }

    public boolean isShowCamera()
    {
        return showCamera;
    }

    /** 是否在图片列表的第一格显示拍照入口 */
    public void setShowCamera(boolean showCamera)
    {
        this.showCamera = showCamera;
    }

    public int getSelectLimit()
    {
        return selectLimit;
    }

    /**
     * No bound is checked here; ImageGridActivity refuses a further pick once the selection count
     * reaches this value.
     */
    public void setSelectLimit(int selectLimit)
    {
        this.selectLimit = selectLimit;
    }

    public int getFocusWidth()
    {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth)
    {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight()
    {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight)
    {
        this.focusHeight = focusHeight;
    }

    /**
     * Returns the live list, not a copy, so edits made through it change the shared selection
     * directly.
     */
    public ArrayList<ImageItemT> getSelectedImages()
    {
        return mSelectedImages;
    }

    public int getSelectImageCount()
    {
        return mSelectedImages.size();
    }

    /**
     * Membership goes through ArrayList.contains and therefore ImageItemT.equals.
     */
    public boolean isSelect(ImageItemT item)
    {
        return mSelectedImages.contains(item);
    }

    /** 选中或取消一张图片 */
    public void addSelectedImageItem(ImageItemT item, boolean isAdd)
    {
        // Adding does not check for duplicates, so callers test isSelect first; removing drops the
        // first equal item and does nothing if there is none.
        if (isAdd)
        {
            mSelectedImages.add(item);
        } else
        {
            mSelectedImages.remove(item);
        }
    }

    /**
     * ImageGridActivity calls this on each fresh launch, so a selection carries over between picks
     * only when it is passed back in through the IMAGES extra.
     */
    public void clearSelectedImages()
    {
        mSelectedImages.clear();
    }
}
