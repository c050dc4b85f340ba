package so.shanku.cloudbusiness.values;

import java.util.List;

/**
 * A second-level category. productsDataList is filled by the presenter from the nested menu.
 */
public class SortSecond {
    private String id;
    private String name;
    private List<SortProduct> productsDataList;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SortProduct> getProductsDataList() {
        return productsDataList;
    }

    public void setProductsDataList(List<SortProduct> productsDataList) {
        this.productsDataList = productsDataList;
    }
}
