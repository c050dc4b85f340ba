/*
 * Two overloads of setSort: one takes a StatusValues and the other a SortPrimary list, chosen by
 * the argument type.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.SortPrimary;
import so.shanku.cloudbusiness.values.StatusValues;

public interface SortView {
    void setSort(StatusValues value);

    void setSort(ArrayList<SortPrimary> mSortPrimaryList);
}
