/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (stubs/): one location's value as it was
 * when delivered.
 */
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The children in the order of the query that delivered them (by key otherwise). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    /**
     * A location with children becomes a new instance made through the no-argument constructor,
     * each field set from the child of the same name; a plain value is converted to the class.
     */
    public <T> T getValue(Class<T> valueType) {
        @SuppressWarnings("unchecked")
        T result = (T) convert(value, valueType);
        return result;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == Double.class || type == double.class) {
                return number.doubleValue();
            } else if (type == Float.class || type == float.class) {
                return number.floatValue();
            } else if (type == Long.class || type == long.class) {
                return number.longValue();
            } else if (type == Integer.class || type == int.class) {
                // Truncates silently; the real mapper throws a DatabaseException when the number
                // falls outside the int range.
                return number.intValue();
            }
        }
        if (!(value instanceof Map) || Map.class.isAssignableFrom(type)) {
            // A plain value that does not match the class is passed through unchanged, where the
            // real mapper throws a DatabaseException.
            return value;
        }
        Map<?, ?> children = (Map<?, ?>) value;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                // Writes any declared field, private ones too, matched by field name; the real
                // mapper uses setters or public fields and ignores private ones.
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    Object child = children.get(field.getName());
                    if (child == null || Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(bean, convert(child, field.getType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't make " + type.getName(), e);
        }
    }
}
