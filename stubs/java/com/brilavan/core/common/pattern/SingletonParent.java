// Stand-in for the SDK core's SingletonParent (the host, not to be had here): one instance per class.
package com.brilavan.core.common.pattern;

import java.util.HashMap;
import java.util.Map;

public class SingletonParent {
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getInstance(Class<T> cls) {
        Object instance = INSTANCES.get(cls);
        if (instance == null) {
            try {
                instance = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            INSTANCES.put(cls, instance);
        }
        return (T) instance;
    }
}
