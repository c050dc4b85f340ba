/*
 * Parcelable image record giving its pixel size, file path, rotation and a date token.
 */
package so.shanku.cloudbusiness.business.cropphoto.core;

import android.os.Parcelable;

public interface IImage extends Parcelable {

    int getWidth();

    int getHeight();

    String getPath();

    int getRotation();

    long getDateToken();
}
