// Stand-in for the Bmob cloud back-end client's query: filters, orders and pages the in-memory
// table of the listener's bean class.
package cn.bmob.v3;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

public class BmobQuery<T> {

    private final Map<String, Object> where = new LinkedHashMap<>();
    private String order;
    private int skip;
    /** The back end answers 10 rows when no limit is set. */
    private int limit = 10;

    /** A BmobObject value matches the row it points to, by objectId. */
    public void addWhereEqualTo(String key, Object value) {
        where.put(key, value);
    }

    /** "createdAt" oldest first, "-createdAt" newest first. */
    public void order(String order) {
        this.order = order;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /** The table is the listener's type argument, e.g. new FindListener&lt;tuku&gt;() {..}. */
    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        Class<?> c = (Class<?>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        BmobException error = BmobObject.offline();
        if (error != null) {
            listener.done(null, error);
            return;
        }
        List<BmobObject> rows = new ArrayList<>();
        for (BmobObject row : BmobObject.table(c)) {
            if (matches(c, row)) {
                rows.add(row);
            }
        }
        // Rows are kept in save order, which is createdAt order even within one second.
        if (order != null && order.startsWith("-")) {
            Collections.reverse(rows);
        }
        List<T> result = new ArrayList<>();
        for (int i = skip; i < rows.size() && result.size() < limit; i++) {
            result.add((T) BmobObject.copy(rows.get(i)));
        }
        listener.done(result, null);
    }

    private boolean matches(Class<?> c, BmobObject row) {
        try {
            for (Map.Entry<String, Object> w : where.entrySet()) {
                Field f = BmobObject.field(c, w.getKey());
                if (f == null) {
                    return false;
                }
                Object value = f.get(row);
                Object wanted = w.getValue();
                if (wanted instanceof BmobObject) {
                    if (!(value instanceof BmobObject) || !Objects.equals(
                            ((BmobObject) wanted).getObjectId(), ((BmobObject) value).getObjectId())) {
                        return false;
                    }
                } else if (!Objects.equals(wanted, value)) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
