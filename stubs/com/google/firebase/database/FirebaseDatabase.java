/*
 * Stand-in for Firebase Realtime Database (stubs/): its servers can't be had here. One in-memory
 * JSON-like tree per process, starting empty as a new database does: a location holds a String,
 * Boolean, Long, Double or a sorted map of children. Listeners are called on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private Object root;
    private long lastKeyTime;
    private long keyCount;

    private static final class Listener {
        final Query query;
        final ValueEventListener listener;
        boolean delivered;
        Object last;

        Listener(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The tree is kept in memory only, so there is nothing to persist. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference(String path) {
        List<String> parts = new ArrayList<>();
        // Parts are not checked; the real getReference rejects paths with '.', '#', '$', '[' or
        // ']' by throwing a DatabaseException.
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return new DatabaseReference(this, parts);
    }

    synchronized String newKey() {
        long now = Math.max(System.currentTimeMillis(), lastKeyTime);
        lastKeyTime = now;
        // The key is '-', then 12 hex digits of the clock in ms, then 8 of a counter; e.g. now 255
        // and count 3 give -0000000000ff00000003. Real push IDs are 20 characters with a random
        // tail; these sort in creation order because the clock is never allowed to go back and the
        // counter only grows.
        return String.format("-%012x%08x", now, keyCount++);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String part : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        }
        return node;
    }

    void write(List<String> path, Object value) {
        Object tree = toTree(value);
        synchronized (this) {
            root = replace(root, path, 0, tree);
            for (Listener listener : listeners) {
                deliver(listener);
            }
        }
    }

    synchronized void listen(Query query, ValueEventListener listener) {
        Listener added = new Listener(query, listener);
        listeners.add(added);
        deliver(added);
    }

    synchronized void unlisten(Query query, ValueEventListener listener) {
        listeners.removeIf(added -> added.listener == listener && added.query.path.equals(query.path));
    }

    /**
     * Posts the query's result to its listener, unless the listener already has that result or has
     * been removed.
     */
    private void deliver(final Listener listener) {
        mainThread.post(() -> {
            if (!isListening(listener)) {
                return;
            }
            Object result = listener.query.result();
            if (listener.delivered && Objects.equals(result, listener.last)) {
                return;
            }
            listener.delivered = true;
            listener.last = result;
            listener.listener.onDataChange(new DataSnapshot(result));
        });
    }

    private synchronized boolean isListening(Listener listener) {
        return listeners.contains(listener);
    }

    /** A copy of the node with the value put at the path; maps are never changed once stored. */
    private static Object replace(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        Map<String, Object> children = new TreeMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
                children.put((String) child.getKey(), child.getValue());
            }
        }
        String key = path.get(depth);
        Object child = replace(children.get(key), path, depth + 1, value);
        if (child == null) {
            children.remove(key);
        } else {
            children.put(key, child);
        }
        return children.isEmpty() ? null : children;
    }

    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> children = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(children, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            // Only public getters are read; the real mapper also stores public fields, and stores
            // an enum as its name rather than through its getters.
            for (Method getter : value.getClass().getMethods()) {
                String property = propertyName(getter);
                if (property != null) {
                    try {
                        putChild(children, property, getter.invoke(value));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Can't read " + getter, e);
                    }
                }
            }
        }
        return children.isEmpty() ? null : children;
    }

    private static void putChild(Map<String, Object> children, String key, Object value) {
        Object child = toTree(value);
        if (child != null) {
            children.put(key, child);
        }
    }

    /** "getClinicname" gives "clinicname", "isOpen" (boolean) gives "open"; other methods none. */
    private static String propertyName(Method method) {
        String name = method.getName();
        int prefix;
        if (name.startsWith("get") && name.length() > 3) {
            prefix = 3;
        } else if (name.startsWith("is") && name.length() > 2 && method.getReturnType() == boolean.class) {
            prefix = 2;
        } else {
            return null;
        }
        if (method.getParameterCount() != 0 || Modifier.isStatic(method.getModifiers())
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        return Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
    }
}
