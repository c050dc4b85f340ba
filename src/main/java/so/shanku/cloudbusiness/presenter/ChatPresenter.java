/*
 * Contract for sending images picked in a chat as one batch.
 */
package so.shanku.cloudbusiness.presenter;

import java.util.ArrayList;

import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;

public interface ChatPresenter {
    void sendImage(ArrayList<ImageItemT> itemList);
}
