package metrics.hub;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听器注册表
 * <p>
 * 存储监听器列表。
 * <p>
 * 使用 Holder 模式实现单例，保证懒加载和线程安全。
 */
public final class ListenerRegistry {
    /**
     * Copy-on-write lets listeners be iterated while others register, with no locking; it is
     * untyped, so entries are not checked.
     */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();

    /**
     * Holder 持有者
     */
    public static final class RegistryHolder {
        /**
         * Created when RegistryHolder is first loaded; class initialization makes that
         * thread-safe.
         */
        public static final ListenerRegistry instance = new ListenerRegistry();
    }
}
