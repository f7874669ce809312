// Stand-in for the Bmob cloud back-end client's file upload callback.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UploadFileListener {

    public abstract void done(BmobException e);
}
