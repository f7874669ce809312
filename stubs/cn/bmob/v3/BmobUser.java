// Stand-in for the Bmob cloud back-end client's user: signs users up into the in-memory user table
// and keeps who is signed in for the life of the process.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

public class BmobUser extends BmobObject {

    private static String currentUserId;

    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** A taken username is an error; otherwise the new user is stored and signed in. */
    @SuppressWarnings("unchecked")
    public <T> void signUp(SaveListener<T> listener) {
        for (BmobObject row : table(getClass())) {
            if (username != null && username.equals(((BmobUser) row).username)) {
                listener.done(null, new BmobException("username '" + username + "' already taken"));
                return;
            }
        }
        insert();
        currentUserId = getObjectId();
        listener.done((T) this, null);
    }

    @SuppressWarnings("unchecked")
    public <T> void login(SaveListener<T> listener) {
        for (BmobObject row : table(getClass())) {
            BmobUser user = (BmobUser) row;
            if (username != null && username.equals(user.username)
                    && password != null && password.equals(user.password)) {
                currentUserId = user.getObjectId();
                listener.done((T) copy(user), null);
                return;
            }
        }
        listener.done(null, new BmobException("username or password incorrect"));
    }

    /** Null when signed out, else a fresh copy of the signed-in user's row. */
    public static <T> T getCurrentUser(Class<T> c) {
        BmobObject row = currentUserId == null ? null : find(c, currentUserId);
        return row == null ? null : c.cast(copy(row));
    }

    public static void logOut() {
        currentUserId = null;
    }
}
