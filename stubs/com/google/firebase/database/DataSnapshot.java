// Stand-in for a Firebase Realtime Database snapshot: a copy of one node of the in-memory tree; not the Firebase SDK.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads one copied node of the in-memory tree and converts it on request: numbers become the
 * requested number type, maps become Map<String, X> or a bean built through its public no-arg
 * constructor and setters. Unlike the SDK, it offers no key, child or exists queries, fills beans
 * only through setters and never through public fields, and wraps reflection failures in
 * RuntimeException.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(value, valueType);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(GenericTypeIndicator<T> indicator) {
        Type type = ((ParameterizedType) indicator.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return (T) convert(value, type);
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    // Converts a stored value to type: numbers to the asked number type, maps to Map<String, X>
    // or to a bean (public no-arg constructor, setX setters matching the stored keys).
    static Object convert(Object raw, Type type) {
        if (raw == null) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            if (p.getRawType() == Map.class && raw instanceof Map) {
                Map<String, Object> out = new LinkedHashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) raw).entrySet()) {
                    out.put((String) e.getKey(), convert(e.getValue(), p.getActualTypeArguments()[1]));
                }
                return out;
            }
            type = p.getRawType();
        }
        if (!(type instanceof Class)) {
            return raw;
        }
        Class<?> c = (Class<?>) type;
        if (raw instanceof Number) {
            Number n = (Number) raw;
            if (c == int.class || c == Integer.class) {
                return n.intValue();
            }
            if (c == long.class || c == Long.class) {
                return n.longValue();
            }
            if (c == double.class || c == Double.class) {
                return n.doubleValue();
            }
            if (c == float.class || c == Float.class) {
                return n.floatValue();
            }
        }
        if (raw instanceof Map && !c.isInstance(raw)) {
            return toBean((Map<?, ?>) raw, c);
        }
        return raw;
    }

    private static Object toBean(Map<?, ?> map, Class<?> c) {
        try {
            Object bean = c.getConstructor().newInstance();
            for (Method m : c.getMethods()) {
                String n = m.getName();
                if (n.length() > 3 && n.startsWith("set") && m.getParameterCount() == 1) {
                    String key = property(n.substring(3));
                    if (map.containsKey(key)) {
                        m.invoke(bean, convert(map.get(key), m.getGenericParameterTypes()[0]));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    // "Nombre" -> "nombre": the property name for the part of a getter/setter name after get/is/set.
    static String property(String suffix) {
        return Character.toLowerCase(suffix.charAt(0)) + suffix.substring(1);
    }
}
