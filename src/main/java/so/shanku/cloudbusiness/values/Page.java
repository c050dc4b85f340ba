/*
 * Paging state of a list: the current page can be set, while pageCount and totalCount have only
 * getters.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class Page implements Serializable {
    private int page;
    private int pageCount;
    private int totalCount;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
