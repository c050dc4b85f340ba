package so.shanku.cloudbusiness.values;

import java.util.List;

/**
 * The evaluation of an order that is posted to the server; comment_list holds one Comment per
 * goods, in the order of the goods list.
 */
public class AppraiseInfoEntity {
    private String order_no;
    private String shop_score;
    private List<Comment> comment_list;

    public String getOrder_no() {
        return order_no;
    }

    public String getShop_score() {
        return shop_score;
    }

    public List<Comment> getComment_list() {
        return comment_list;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setShop_score(String shop_score) {
        this.shop_score = shop_score;
    }

    public void setComment_list(List<Comment> comment_list) {
        this.comment_list = comment_list;
    }
}
