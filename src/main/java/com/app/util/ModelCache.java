package com.app.util;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Memory cache of model objects, per class, keyed by the value of one field. A class is cached only
 * after cacheOnField names its key field and size; the least recently used (or, without access
 * order, the oldest) object is dropped beyond that size.
 */
public class ModelCache {
    private static final ModelCache INSTANCE = new ModelCache();

    /**
     * Lookups use the exact runtime class, so a subclass of a registered class is not cached.
     */
    private final Map<Class<?>, ClassCache> caches = new HashMap<>();

    public static ModelCache instance() {
        return INSTANCE;
    }

    /**
     * Starts caching objects of cls under the value of fieldName, keeping at most maxSize of them.
     * accessOrder true makes get() count as use, so recently read objects are kept longest.
     */
    public synchronized void cacheOnField(Class<?> cls, String fieldName, int maxSize, boolean accessOrder) {
        Field field = findField(cls, fieldName);
        if (field == null) {
            throw new IllegalArgumentException(cls.getName() + " has no field " + fieldName);
        }
        // This lets private key fields be read.
        field.setAccessible(true);
        // Registering a class again replaces its cache and drops the objects already held.
        caches.put(cls, new ClassCache(field, maxSize, accessOrder));
    }

    /** Caches one object, or each object of a collection; objects of uncached classes are ignored. */
    public synchronized void addCache(Object object) {
        if (object == null) {
            return;
        }
        // Collections are unwrapped, including nested ones. A collection itself is never cached.
        if (object instanceof Collection) {
            for (Object item : (Collection<?>) object) {
                addCache(item);
            }
            return;
        }
        ClassCache cache = caches.get(object.getClass());
        if (cache == null) {
            return;
        }
        try {
            Object key = cache.field.get(object);
            // The key is the field value as text. For example, a long field 42 is stored under
            // "42", which get() must then be given. Objects with a null key are skipped.
            if (key != null) {
                cache.objects.put(String.valueOf(key), object);
            }
        } catch (IllegalAccessException e) {
            // When the field cannot be read, the object is simply left uncached.
            MLog.e("ModelCache", e.toString());
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> cls, String key) {
        ClassCache cache = caches.get(cls);
        if (cache == null || key == null) {
            return null;
        }
        return (T) cache.objects.get(key);
    }

    public synchronized void remove(Class<?> cls, String key) {
        ClassCache cache = caches.get(cls);
        if (cache != null) {
            cache.objects.remove(key);
        }
    }

    /** Empties the cache of cls; it stays registered. */
    public synchronized void removeAll(Class<?> cls) {
        ClassCache cache = caches.get(cls);
        if (cache != null) {
            cache.objects.clear();
        }
    }

    private static Field findField(Class<?> cls, String name) {
        // Superclasses are searched so an inherited key field works. The search stops before
        // Object.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static class ClassCache {
        final Field field;
        final Map<String, Object> objects;

        ClassCache(Field field, final int maxSize, boolean accessOrder) {
            this.field = field;
            // With accessOrder true, reads move an entry to the end. removeEldestEntry runs after
            // each put, so the size never exceeds maxSize. A maxSize of 0 or less keeps nothing.
            this.objects = new LinkedHashMap<String, Object>(16, 0.75f, accessOrder) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
                    return size() > maxSize;
                }
            };
        }
    }
}
