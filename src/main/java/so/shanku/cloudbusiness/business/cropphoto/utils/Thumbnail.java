/*
 * Names the two thumbnail sizes a caller can pick: normal and micro.
 */
package so.shanku.cloudbusiness.business.cropphoto.utils;

public enum Thumbnail {

    /**
     * 普通
     */
    normal,

    /**
     * 微型图
     */
    micro
}
