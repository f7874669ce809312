// Stand-in for the Bmob cloud back-end client's error: carries the back end's message.
package cn.bmob.v3.exception;

public class BmobException extends Exception {

    public BmobException(String message) {
        super(message);
    }
}
