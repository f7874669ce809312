// Stand-in for the Bmob cloud back-end client: keeps the back end's tables in memory for the life
// of the process, one table per bean class, and copies rows in and out as the real client does.
// Like the real client, a call fails while the device has no connected network.
package cn.bmob.v3;

import android.app.ActivityThread;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject {

    /** Rows of each table in save order, so a later save is always the newer row. */
    static final Map<Class<?>, List<BmobObject>> TABLES = new HashMap<>();

    private String objectId;
    private String createdAt;
    private transient Map<String, Number> increments;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void save(SaveListener<String> listener) {
        BmobException error = offline();
        if (error != null) {
            listener.done(null, error);
            return;
        }
        insert();
        listener.done(objectId, null);
    }

    /** Adds n to the stored value of key on the next update, whatever the local value is. */
    public void increment(String key, Number n) {
        if (increments == null) {
            increments = new HashMap<>();
        }
        increments.put(key, n);
    }

    /** Writes the fields that are set onto the stored row with this objectId. */
    public void update(UpdateListener listener) {
        BmobException error = offline();
        if (error != null) {
            listener.done(error);
            return;
        }
        BmobObject row = find(getClass(), objectId);
        if (row == null) {
            listener.done(new BmobException("no row with objectId " + objectId));
            return;
        }
        try {
            for (Field f : fields(getClass())) {
                Number n = increments == null ? null : increments.get(f.getName());
                if (n != null) {
                    f.set(row, add((Number) f.get(row), n, f.getType()));
                } else if (f.get(this) != null) {
                    f.set(row, copyValue(f.get(this)));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        increments = null;
        listener.done(null);
    }

    /** The error of a call made now: null while a network is connected. */
    static BmobException offline() {
        NetworkInfo network = ActivityThread.currentApplication()
                .getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return network != null && network.isConnected() ? null : new BmobException("network unavailable");
    }

    void insert() {
        objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        table(getClass()).add(copy(this));
    }

    static List<BmobObject> table(Class<?> c) {
        List<BmobObject> rows = TABLES.get(c);
        if (rows == null) {
            rows = new ArrayList<>();
            TABLES.put(c, rows);
        }
        return rows;
    }

    static BmobObject find(Class<?> c, String objectId) {
        for (BmobObject row : table(c)) {
            if (row.objectId.equals(objectId)) {
                return row;
            }
        }
        return null;
    }

    /** The stored fields of a bean: every non-static, non-transient field up its class chain. */
    static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    static Field field(Class<?> c, String name) {
        for (Field f : fields(c)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    static BmobObject copy(BmobObject src) {
        try {
            Constructor<? extends BmobObject> constructor = src.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            BmobObject dst = constructor.newInstance();
            for (Field f : fields(src.getClass())) {
                f.set(dst, copyValue(f.get(src)));
            }
            return dst;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object copyValue(Object value) {
        return value instanceof BmobObject ? copy((BmobObject) value) : value;
    }

    private static Number add(Number stored, Number n, Class<?> type) {
        Number base = stored == null ? 0 : stored;
        if (type == int.class || type == Integer.class) {
            return base.intValue() + n.intValue();
        }
        if (type == long.class || type == Long.class) {
            return base.longValue() + n.longValue();
        }
        return base.doubleValue() + n.doubleValue();
    }
}
