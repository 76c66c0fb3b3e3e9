/*
 * Holds one shared BizSubscriber slot; the nested holder class creates the single instance when it
 * is first touched.
 */
package app.datahub;

import com.ali.ha.datahub.BizSubscriber;

/**
 * 通过静态内部类持有的单例
 */
public final class BizSubscriberHolder {
    public BizSubscriber subscriber;

    public static final class SingletonHolder {
        public static final BizSubscriberHolder instance = new BizSubscriberHolder();
    }
}
