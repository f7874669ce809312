// Stand-in for the Bmob cloud back-end client's file: "uploading" a local file gives it its
// file:// URL, as no file server can be had.
package cn.bmob.v3.datatype;

import android.net.Uri;

import java.io.File;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UploadFileListener;

public class BmobFile {

    private final File file;
    private String url;

    public BmobFile(File file) {
        this.file = file;
    }

    public void upload(UploadFileListener listener) {
        if (file == null || !file.exists()) {
            listener.done(new BmobException("file not found: " + file));
            return;
        }
        url = Uri.fromFile(file).toString();
        listener.done(null);
    }

    /** Null until the file is uploaded. */
    public String getUrl() {
        return url;
    }
}
