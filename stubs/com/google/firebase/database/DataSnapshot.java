/*
 * Stands in for the Firebase Realtime Database client (not served by Maven Central), which reads
 * <url>/<path>.json over HTTPS. The value read at one path.
 */
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    /** The value as JSON holds it: String, Long, Double, Boolean, Map or List. */
    public Object getValue() {
        return value;
    }

    /** The children ordered by key: integer keys first, by their value, then the rest by text. */
    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) value;
            List<String> keys = new ArrayList<>(map.keySet());
            keys.sort((a, b) -> {
                Long x = intKey(a), y = intKey(b);
                return x != null && y != null ? x.compareTo(y) : x != null ? -1 : y != null ? 1 : a.compareTo(b);
            });
            for (String k : keys) children.add(new DataSnapshot(k, map.get(k)));
        } else if (value instanceof List) {
            List<Object> list = (List<Object>) value;
            for (int i = 0; i < list.size(); i++) children.add(new DataSnapshot(String.valueOf(i), list.get(i)));
        }
        return children;
    }

    private static Long intKey(String k) {
        if (!k.matches("-?\\d{1,10}")) return null;
        long n = Long.parseLong(k);
        return n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE ? n : null;
    }

    /**
     * The value as the given type. An object goes into a new instance (no-argument constructor)
     * property by property: through the setter whose name, without "set" and with its leading
     * capitals lower-cased, is the key (setURL takes "url"), else through the public field of that
     * name; keys with neither are ignored.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) convert(value, type);
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object v, Class<?> type) {
        if (v == null || type == Object.class) return v;
        if (type == String.class || type == Boolean.class || type == boolean.class) {
            if (!(v instanceof String || v instanceof Boolean) || (type == String.class) != (v instanceof String)) {
                throw new RuntimeException("Failed to convert a value of type " + v.getClass().getName() + " to " + type.getName());
            }
            return v;
        }
        if (v instanceof Number) {
            Number n = (Number) v;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
        }
        if (type.isEnum() && v instanceof String) return Enum.valueOf((Class<Enum>) type, (String) v);
        if (type.isInstance(v)) return v; // Map, List
        if (!(v instanceof Map)) {
            throw new RuntimeException("Failed to convert a value of type " + v.getClass().getName() + " to " + type.getName());
        }
        try {
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object o = ctor.newInstance();
            Map<String, Method> setters = new HashMap<>();
            for (Method m : type.getMethods()) {
                if (m.getName().startsWith("set") && m.getParameterTypes().length == 1 && !Modifier.isStatic(m.getModifiers())) {
                    setters.put(property(m.getName().substring(3)), m);
                }
            }
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                Method m = setters.get(e.getKey());
                if (m != null) {
                    m.setAccessible(true);
                    Object arg = convert(e.getValue(), m.getParameterTypes()[0]);
                    if (arg != null || !m.getParameterTypes()[0].isPrimitive()) m.invoke(o, arg);
                    continue;
                }
                for (Field f : type.getFields()) {
                    if (f.getName().equals(e.getKey()) && !Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                        Object arg = convert(e.getValue(), f.getType());
                        f.setAccessible(true);
                        if (arg != null || !f.getType().isPrimitive()) f.set(o, arg);
                    }
                }
            }
            return o;
        } catch (ReflectiveOperationException ex) {
            throw new RuntimeException("Can't map a value onto " + type.getName(), ex);
        }
    }

    private static String property(String name) {
        char[] c = name.toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) c[i] = Character.toLowerCase(c[i]);
        return new String(c);
    }
}
