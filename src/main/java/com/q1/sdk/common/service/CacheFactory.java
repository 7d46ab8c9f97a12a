/*
 * Lazily creates one instance per class, caches it and shares it across threads.
 */
package com.q1.sdk.common.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one repository instance per class.
 */
public class CacheFactory {

    private static final Map<Class<?>, Object> REPOSITORIES = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T obtainRepository(Class<T> clazz) {
        // computeIfAbsent applies the factory atomically per class, so concurrent callers get the
        // same instance; a failed creation stores nothing and throws IllegalStateException.
        return (T) REPOSITORIES.computeIfAbsent(clazz, key -> {
            try {
                return key.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + key.getName(), e);
            }
        });
    }
}
