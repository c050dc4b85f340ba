/*
 * Trace video data of a goods: one trace video, recommended videos and linked goods, held in two
 * nested read-only types. isEmpty lets a caller decide whether to show the section at all before
 * reading any part of it.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;
import java.util.List;

public class GoodsTraceVideoValue implements Serializable {
    private VideoBean trace_video;
    private List<VideoBean> recommend_video_list;
    private List<LinkedGoodsListBean> linked_goods_list;

    public VideoBean getTrace_video() {
        return trace_video;
    }

    public List<VideoBean> getRecommend_video_list() {
        return recommend_video_list;
    }

    public List<LinkedGoodsListBean> getLinked_goods_list() {
        return linked_goods_list;
    }

    /**
     * True when there is nothing to show: no trace video, no recommended videos and no linked goods.
     */
    public boolean isEmpty() {
        // A null list and an empty list count the same. For example, trace_video null,
        // recommend_video_list empty and linked_goods_list null gives true, while a single linked
        // goods makes it false.
        return trace_video == null
                && (recommend_video_list == null || recommend_video_list.isEmpty())
                && (linked_goods_list == null || linked_goods_list.isEmpty());
    }

    /**
     * VideoBean serves both the single trace video and each recommended video; gid is an int that
     * reads 0 when absent.
     */
    public static class VideoBean implements Serializable {
        private String name;
        private String video;
        private String cover_image;
        private int gid;

        public String getName() {
            return name;
        }

        public String getVideo() {
            return video;
        }

        public String getCover_image() {
            return cover_image;
        }

        public int getGid() {
            return gid;
        }
    }

    /**
     * price is a String here, not a float as in GoodsValues, so it must be parsed before any
     * arithmetic.
     */
    public static class LinkedGoodsListBean implements Serializable {
        private int id;
        private String title;
        private String main_pic;
        private String price;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMain_pic() {
            return main_pic;
        }

        public String getPrice() {
            return price;
        }
    }
}
