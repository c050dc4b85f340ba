package so.shanku.cloudbusiness.imagepick;

import android.support.v4.content.FileProvider;

/**
 * desc  <p>图片选择内容提供者  </p>
 */
public class ImagePickerProvider extends FileProvider
{
}
