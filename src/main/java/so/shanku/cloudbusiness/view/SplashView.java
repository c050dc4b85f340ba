/*
 * Splash screen callbacks: one delivers IndexAdValues images to show, and the other delivers a
 * BaseURL object.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.BaseURL;
import so.shanku.cloudbusiness.values.IndexAdValues;

public interface SplashView {
    void V_ShowImage(ArrayList<IndexAdValues> mIndexAdValuesList);

    void V_ALLURL(BaseURL mBaseURL);
}
