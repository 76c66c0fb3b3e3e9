/*
 * Holds one process-wide INotificationConfigProvider slot behind a lazily created singleton. The
 * provider stays null until setNotifyProvider is called, and getNotifyProvider returns whatever
 * was last set.
 */
package com.taobao.message.chat.notification;

public class NotificationProviderManager {

    private INotificationConfigProvider notifyProvider;

    public static synchronized NotificationProviderManager getInstance() {
        return NotificationProviderManager.SingletonHolder.instance;
    }

    /**
     * The holder class is initialized on first use in getInstance, which creates the single
     * instance.
     */
    public static class SingletonHolder {
        private static NotificationProviderManager instance = new NotificationProviderManager();

        private SingletonHolder() {}
    }

    private NotificationProviderManager(){

    }

    public INotificationConfigProvider getNotifyProvider() {
        return notifyProvider;
    }

    public void setNotifyProvider(INotificationConfigProvider notifyProvider) {
        this.notifyProvider = notifyProvider;
    }

}
