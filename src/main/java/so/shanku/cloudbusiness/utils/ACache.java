/*
 * Stores JSON objects as UTF-8 text files in an ACache folder under the app cache directory, one
 * file per key, and reads them back. get makes the folder and returns a new instance on each call.
 * Instances share data only through the files, so a put on one instance is seen by a get on
 * another.
 */
package so.shanku.cloudbusiness.utils;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 离线缓存：把页面最后一次取到的 json 存在缓存目录下
 */
public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // The result of mkdirs is ignored; if the folder cannot be made, a later put fails with an
        // IOException that is only printed.
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, JSONObject value) {
        try {
            // Overwrites any existing file for the key; write failures are printed and otherwise
            // ignored.
            FileOutputStream out = new FileOutputStream(file(key));
            out.write(value.toString().getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有缓存或缓存不是 json 时返回 null
     */
    public JSONObject getAsJSONObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            // The buffer is sized from the file length. The loop is needed because read may return
            // fewer bytes than asked for.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                // Stops early if the file got shorter, and then only the bytes actually read are
                // decoded.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            in.close();
            // Text that is not a JSON object throws here and ends up as null in the catch.
            return new JSONObject(new String(bytes, 0, read, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private File file(String key) {
        // The file name is the key's hashCode in decimal, e.g. "a" gives "97", so keys with equal
        // hash codes map to the same file.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }
}
