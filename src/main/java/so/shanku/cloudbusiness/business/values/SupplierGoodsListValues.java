/*
 * Serializable holder for one page of a supplier goods listing, made of the paging info, a ready
 * count and the goods items, with plain getters and setters only.
 */
package so.shanku.cloudbusiness.business.values;

import java.io.Serializable;
import java.util.List;

import so.shanku.cloudbusiness.values.Page;

/**
 * 所有商品列表
 */

public class SupplierGoodsListValues implements Serializable{

    private static final long serialVersionUID = 1L;

    private Page page;
    /**
     * Kept as a String rather than a number, so callers must parse it themselves.
     */
    private String ready_count;
    private List<SupplierGoodsValues> goods_list;

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public String getReady_count() {
        return ready_count;
    }

    public void setReady_count(String ready_count) {
        this.ready_count = ready_count;
    }

    public List<SupplierGoodsValues> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<SupplierGoodsValues> goods_list) {
        this.goods_list = goods_list;
    }
}
