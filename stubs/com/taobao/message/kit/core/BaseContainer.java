// Stand-in for the message SDK class com.taobao.message.kit.core.BaseContainer (outside code, not in the tree):
// a lazily made singleton registry of objects by interface class, then by identifier and target; a null registration
// is kept as the EMPTY_REPOSITORY mark (the maps take no null values).
package com.taobao.message.kit.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseContainer extends BaseLazySingleInstance<BaseContainer> {

    protected static final Object EMPTY_REPOSITORY = new Object();

    protected final Map<Class, Map<String, ?>> mMap = new ConcurrentHashMap<>();

    @Override
    protected BaseContainer costlyIdempotentOperation() {
        return this;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> void register(Class<? super T> clazz, String identifier, String target, T object) {
        Map<String, Object> repository = (Map<String, Object>) mMap.get(clazz);
        if (repository == null) {
            repository = new ConcurrentHashMap<>(16);
            mMap.put(clazz, repository);
        }
        repository.put(identifier + target, object == null ? EMPTY_REPOSITORY : object);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> clazz, String identifier, String target) {
        Map<String, Object> repository = (Map<String, Object>) mMap.get(clazz);
        Object object = repository == null ? null : repository.get(identifier + target);
        return object == EMPTY_REPOSITORY ? null : (T) object;
    }
}
