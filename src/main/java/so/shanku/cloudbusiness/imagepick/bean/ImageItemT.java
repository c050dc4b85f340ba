/*
 * Describes one image: source, added and thumbnail paths, name, byte size, dimensions, MIME type
 * and time added.
 */
package so.shanku.cloudbusiness.imagepick.bean;

import java.io.Serializable;

/**
 * desc  <p>图片信息  </p>
 */
public class ImageItemT implements Serializable
{

    /** 图片的路径 */
    public String path;

    //添加图片的路径
    public String localpath;

    //缩略图
    public String thumbpath;
    /** 图片的名字 */
    public String name;
    /** 图片的大小 */
    public long size;
    /** 图片的宽度 */
    public int width;
    /** 图片的高度 */
    public int height;
    /** 图片的类型 */
    public String mimeType;
    /** 图片的添加时间 */
    public long addTime;

    /**
     * Only path (case-insensitive) and addTime decide equality, so "A.JPG" and "a.jpg" with equal
     * addTime match. Any other argument, null included, falls to identity comparison and is
     * unequal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof ImageItemT)
        {
            ImageItemT other = (ImageItemT) o;
            return this.path.equalsIgnoreCase(other.path) && this.addTime == other.addTime;
        }
        return super.equals(o);
    }
}
