/*
 * Receives the FileUri list after an OSS upload succeeds, or StatusValues when it fails.
 */
package so.shanku.cloudbusiness.view;

import java.util.List;

import so.shanku.cloudbusiness.values.FileUri;
import so.shanku.cloudbusiness.values.StatusValues;

public interface ChatView {
	void upLoadOssSuccess(List<FileUri> values);
	void upLoadOssFail(StatusValues values);
}
