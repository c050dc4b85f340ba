/*
 * A first-level category with an id, a name, a selection flag and its list of SortSecond children.
 * Every field can be set, so callers build it and update it in place.
 */
package so.shanku.cloudbusiness.values;

import java.util.List;

/**
 * A first-level category. sortSecondsDataList is not read from the JSON: the presenter fills it
 * from the menu.
 */
public class SortPrimary {
    private String id;
    private String name;
    /**
     * Selection flag written by setSelected and read by getIsSelected; the two accessor names
     * differ.
     */
    private boolean isSelected;
    private List<SortSecond> sortSecondsDataList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public List<SortSecond> getSortSecondsDataList() {
        return sortSecondsDataList;
    }

    public void setSortSecondsDataList(List<SortSecond> sortSecondsDataList) {
        this.sortSecondsDataList = sortSecondsDataList;
    }
}
