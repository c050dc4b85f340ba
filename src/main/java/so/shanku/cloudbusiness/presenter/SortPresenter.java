/*
 * Contract for loading the category tree page.
 */
package so.shanku.cloudbusiness.presenter;

public interface SortPresenter {
    void getSortPage();
}
