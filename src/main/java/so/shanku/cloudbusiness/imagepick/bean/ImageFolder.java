/*
 * Models one folder of images (its path, display name, cover image and full image list),
 * serializable so it can travel with the picked images.
 */
package so.shanku.cloudbusiness.imagepick.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * desc  <p>图片文件夹  </p>
 */
public class ImageFolder implements Serializable
{
    /** 文件夹的路径 */
    public String path;
    /** 当前文件夹下所要显示的图像 */
    public ImageItemT cover;
    /** 文件夹的名字 */
    public String name;
    /** 所有的图片 */
    public ArrayList<ImageItemT> images;

    /**
     * Folders match when path and name both agree ignoring case; a non-folder argument throws
     * ClassCastException, which is logged before identity comparison returns false.
     */
    @Override
    public boolean equals(Object o)
    {
        try
        {
            ImageFolder other = (ImageFolder) o;
            return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e)
        {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
