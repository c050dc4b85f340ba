/*
 * Contract for a merchant sign-up screen: requesting an SMS code, loading top-level and child
 * categories, and submitting the application with its files and images.
 */
package so.shanku.cloudbusiness.presenter;

import java.io.File;

public interface SellerRegisterOnLinePresenter {

    void onGetSellerJoinInCode(String telPhoneNumber);
    void onGetSellerJoinInSort();
    void onGetSellerJoinInChildSort(int sortId);
    void onPostSellerJoinIn(File[] file, int sortId, String companyName, String shopName, String contactPhoneNumber, String contactMail,
                            String companyAddress, String bankName, String bankAccountNumber, String preSubmitWords, String []images);

}
