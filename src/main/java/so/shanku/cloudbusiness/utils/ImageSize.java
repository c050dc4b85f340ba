package so.shanku.cloudbusiness.utils;

/**
 * 图片尺寸
 */
class ImageSize {

    /**
     * Mutable holder pairing an image's width and height.
     */
    public int width;//图片宽度
    public int height;//图片高度

}
