/*
 * Uploads local files through OkHttpUtils and hands the server's file descriptors back as FileUri
 * objects through one of two callback interfaces. The batch path sends all existing files in one
 * multipart request. The sequential path chains single-file uploads, starting each one from the
 * previous upload's success callback. Null or empty input fails at once on the calling thread;
 * otherwise the result arrives from the HTTP callback.
 */
package so.shanku.cloudbusiness.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.values.FileUri;

public class FilesUploadLogic {

    public static FilesUploadLogic instance;

    /**
     * Lazy singleton: the unlocked null check skips the lock once the instance exists, and
     * syncInit repeats the check under the lock so that two first callers still create only one
     * object.
     */
    public static FilesUploadLogic getInstance() {
        if (instance == null) syncInit();
        return instance;
    }


    private static synchronized void syncInit() {
        if (instance == null) instance = new FilesUploadLogic();
    }

    public interface UploadMultiFilesCallback {
        void uploadSuccess(List<FileUri> fileaUris);

        void uploadFailed();
    }

    public interface UploadFileCallback {
        void uploadSuccess(FileUri fileUri);

        void uploadFailed();
    }

    /**
     * 上传多个文件
     *
     * @param filePaths
     * @param callback
     */
    public void uploadMultiFiles(ArrayList<String> filePaths, String dir, final UploadMultiFilesCallback callback) {
        // Null or empty input fails before any File is created; otherwise each path is wrapped and
        // the File overload filters out missing files.
        if (filePaths == null || filePaths.size() == 0) {
            callback.uploadFailed();
            return;
        }

        List<File> files = new ArrayList<>();
        for (String path : filePaths) {
            files.add(new File(path));
        }
        uploadMultiFiles(files, dir, callback);
    }

    /**
     * 上传多个文件
     *
     * @param files
     * @param callback
     */
    public void uploadMultiFiles(List<File> files, String dir, final UploadMultiFilesCallback callback) {
        if (files == null || files.size() == 0) {
            callback.uploadFailed();
            return;
        }

        // Files are keyed by bare name, so a/x.jpg and b/x.jpg collapse to the later one, and null
        // or missing files are dropped silently instead of failing the batch.
        Map<String, File> params = new HashMap<>();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            if (file != null && file.exists()) {
                params.put(file.getName(), file);
            }
        }
        // Reached when every given file was null or absent, so no request is sent.
        if (params.size() == 0) {
            callback.uploadFailed();
            return;
        }

        ArrayList<String> valueItems = new ArrayList<>();
        valueItems.add("dir=" + dir);
        // Utils.sortData builds the URL from the endpoint, the token and the "dir=" item; the
        // token is also sent in the "token" header below.
        final String requestUrl = Utils.sortData(BaseApi.URL_UPLOAD_MULTI_FILE, Utils.getToken(), valueItems);

        OkHttpUtils.post()
                .files("files[]", params)
                .addHeader("token", Utils.getToken())
                .url(requestUrl)
                .build().execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                callback.uploadFailed();
            }

            @Override
            public void onResponse(String response, int id) {
                List<FileUri> fileaUris;
                try {
                    JSONObject json = new JSONObject(response);
                    // A non-empty "error" or a missing "file_list" counts as failure even when the
                    // HTTP call succeeded. Dropped files were never sent, so the caller cannot
                    // assume one FileUri per input.
                    if (!TextUtils.isEmpty(json.optString("error")) || !json.has("file_list")) {
                        callback.uploadFailed();
                        return;
                    }

                    JSONArray fileList = json.getJSONArray("file_list");
                    fileaUris = new Gson().fromJson(fileList.toString(), new TypeToken<List<FileUri>>(){}.getType());

                    // An empty list also counts as failure, so uploadSuccess always receives at
                    // least one FileUri.
                    if (fileaUris == null || fileaUris.size() == 0) {
                        callback.uploadFailed();
                        return;
                    }

                } catch (Exception e) {
                    // Only parsing errors are caught here; uploadSuccess is called outside the
                    // try, so a callback never receives uploadFailed after uploadSuccess.
                    e.printStackTrace();
                    callback.uploadFailed();
                    return;
                }
                // 上传成功
                callback.uploadSuccess(fileaUris);
            }
        });
    }

    /**
     * 上传单个文件
     *
     * @param file
     * @param callback
     */
    public void uploadFile(File file, String dir, final UploadFileCallback callback) {
        if (file == null || !file.exists()) {
            callback.uploadFailed();
            return;
        }

        ArrayList<String> valueItems = new ArrayList<>();
        valueItems.add("dir=" + dir);
        // This request uses the single-file endpoint and the "file" field, and carries the token
        // only inside the URL, with no token header.
        final String requestUrl = Utils.sortData(BaseApi.URL_UPLOAD_AVATAR, Utils.getToken(), valueItems);

        OkHttpUtils.post()
                .addFile("file", file.getName(), file)
                .url(requestUrl)
                .build()
                .execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        callback.uploadFailed();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        FileUri fileUri;
                        try {
                            JSONObject json = new JSONObject(response);
                            // Success is judged only by an empty or absent "error"; the whole
                            // response object is then mapped onto FileUri, so Gson reads its
                            // fields from the top level.
                            if (!TextUtils.isEmpty(json.optString("error"))) {
                                callback.uploadFailed();
                                return;
                            }

                            fileUri = new Gson().fromJson(json.toString(), FileUri.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.uploadFailed();
                            return;
                        }
                        // 上传成功
                        callback.uploadSuccess(fileUri);
                    }
                });

    }

    /**
     * 上传单个文件
     *
     * @param file
     * @param callback
     */
    public void uploadFile(String file, String dir, final UploadFileCallback callback) {
        File fileToUpload = new File(file);
        if (!fileToUpload.exists()) {
            callback.uploadFailed();
            return;
        }
        uploadFile(fileToUpload, dir, callback);
    }


    /**
     * 依次上传多个文件，同 upLoadFilesRecursive(File[], ...)
     */
    public void upLoadFilesRecursive(List<File> files, String targetPath, UploadMultiFilesCallback callback) {
        // A null list is passed on as a null array, which the array overload turns into
        // uploadFailed.
        upLoadFilesRecursive(files == null ? null : files.toArray(new File[files.size()]), targetPath, callback);
    }

    /**
     * 依次上传多个文件
     *
     * @param files
     */
    public void upLoadFilesRecursive(final File[] files, final String targetPath, final UploadMultiFilesCallback callback) {
        // Unlike the batch upload, a missing file anywhere in the array fails the whole sequence,
        // because uploadFile reports failure for it.
        if (files == null || files.length == 0) {
            callback.uploadFailed();
            return;
        }

        // uriList doubles as the progress counter: its size is both the number of finished uploads
        // and the index of the next file.
        final List<FileUri> uriList = new ArrayList<>();

        // With three files, the first success makes the size 1 and sends files[1], and the second
        // sends files[2]. The third makes the size equal the array length, so the whole list goes
        // to the outer callback. The same callback object is passed again through this.
        final UploadFileCallback uploadCallback = new UploadFileCallback() {
            @Override
            public void uploadSuccess(FileUri fileUri) {
                uriList.add(fileUri);

                // 上传结束
                if (uriList.size() == files.length) {
                    callback.uploadSuccess(uriList);
                    return;
                }

                // 上传下一个文件
                uploadFile(files[uriList.size()], targetPath, this);
            }

            @Override
            public void uploadFailed() {
                callback.uploadFailed();
            }
        };
        // Only the first upload starts here; each later file waits for the previous response.
        uploadFile(files[uriList.size()], targetPath, uploadCallback);
    }
}
