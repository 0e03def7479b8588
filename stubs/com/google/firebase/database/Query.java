/*
 * Stand-in for Firebase Realtime Database's Query (stubs/): a location of the in-memory tree, with
 * its children optionally ordered by, and filtered on, one child key.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderByChild;
    private final boolean filtered;
    private final Object equalTo;

    Query(FirebaseDatabase database, List<String> path, String orderByChild, boolean filtered, Object equalTo) {
        this.database = database;
        this.path = Collections.unmodifiableList(path);
        this.orderByChild = orderByChild;
        this.filtered = filtered;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key, filtered, equalTo);
    }

    /** Keeps only the children whose ordering child equals the value. */
    public Query equalTo(String value) {
        return new Query(database, path, orderByChild, true, value);
    }

    /** The whole tree lives in memory, so every location is always in sync. */
    public void keepSynced(boolean keepSynced) {
    }

    /**
     * The listener gets the current result on the main thread after this returns, and again after
     * each write that changes it.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    /** The listener, added at this location, gets nothing more. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(this, listener);
    }

    /** The value this query shows now: the location's value, or its matching children in order. */
    Object result() {
        Object node = database.read(path);
        if (orderByChild == null && !filtered) {
            return node;
        }
        if (!(node instanceof Map)) {
            return null;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
            if (!filtered || same(childValue(child.getValue()), equalTo)) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) child;
                children.add(entry);
            }
        }
        // Stable sort: children with equal values keep their key order.
        children.sort((a, b) -> compare(childValue(a.getValue()), childValue(b.getValue())));
        // Ties keep plain string order of keys, so "10" comes before "9"; the real database puts
        // keys that parse as integers first, in numeric order.
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            result.put(child.getKey(), child.getValue());
        }
        return result.isEmpty() ? null : result;
    }

    private Object childValue(Object child) {
        if (orderByChild == null) {
            return child;
        }
        // Only a direct child is looked up, so a key such as "a/b" matches nothing, whereas the
        // real orderByChild follows a nested path.
        return child instanceof Map ? ((Map<?, ?>) child).get(orderByChild) : null;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    /** Null first, then false, true, numbers, strings, and locations with children last. */
    private static int compare(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        } else if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        } else if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        } else if (value instanceof Boolean) {
            return 1;
        } else if (value instanceof Number) {
            return 2;
        } else if (value instanceof String) {
            return 3;
        }
        return 4;
    }
}
