package so.shanku.cloudbusiness.values;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of an order that wait for evaluation, parsed from the whole response.
 */
public class ProductEvaluationValues {
    private List<ItemListBean> item_list;

    public List<ItemListBean> getItem_list() {
        return item_list;
    }

    /**
     * A goods to evaluate. tagPosition is not read from the JSON: it holds the indexes of the labels
     * chosen on screen.
     */
    public static class ItemListBean {
        private String title;
        private String main_pic;
        private String sku_key_name;
        private List<String> recommend_comment_list;
        private List<Integer> tagPosition = new ArrayList<>();

        public String getTitle() {
            return title;
        }

        public String getMain_pic() {
            return main_pic;
        }

        public String getSku_key_name() {
            return sku_key_name;
        }

        public List<String> getRecommend_comment_list() {
            return recommend_comment_list;
        }

        public List<Integer> getTagPosition() {
            return tagPosition;
        }
    }
}
