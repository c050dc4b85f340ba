/*
 * Callbacks for online seller registration across four requests, each a success and failure pair:
 * the registration itself, top-level sorts, child sorts and a code. Two further methods show and
 * hide a loading bar.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.SortPrimary;
import so.shanku.cloudbusiness.values.StatusValues;

public interface SellerRegisterOnLineView {

    void v_onSellerRegisterOnLineSuccess();

    void v_onSellerRegisterOnLineFail(StatusValues mStatusValues);

    void showLoadingBar();

    void hideLoadingBar();

    void v_onGetSellerRegisterOnLineSortSuccess(ArrayList<SortPrimary> sortPrimaryList);

    void v_onGetSellerRegisterOnLineSortFail(StatusValues mStatusValues);

    /**
     * Child sorts use the same SortPrimary type as the top-level list.
     */
    void v_onGetSellerRegisterOnLineChildSortSuccess(ArrayList<SortPrimary> childSortList);

    void v_onGetSellerRegisterOnLineChildSortFail(StatusValues mStatusValues);

    void v_onGetSellerRegisterOnLineCodeSuccess();

    void v_onGetSellerRegisterOnLineCodeFail(StatusValues mStatusValues);
}
