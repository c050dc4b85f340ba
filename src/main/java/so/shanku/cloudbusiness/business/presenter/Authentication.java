/*
 * Declares a single call that takes a list of strings to post.
 */
package so.shanku.cloudbusiness.business.presenter;

import java.util.ArrayList;

public interface Authentication {
    public void post_Authen(ArrayList<String> arrayList);
}
