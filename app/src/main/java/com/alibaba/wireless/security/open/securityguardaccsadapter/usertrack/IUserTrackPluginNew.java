/*
 * Declares the callbacks that receive tracking events as JSON strings, plus a name identifying the
 * listener.
 */
package com.alibaba.wireless.security.open.securityguardaccsadapter.usertrack;

import androidx.annotation.Keep;

@Keep
public interface IUserTrackPluginNew {
    void beginEvent(String eventJson);
    void endEvent(String eventJson);
    void updateEvent(String eventJson);
    void updateEventPageName(String eventJson);


    String trackerListenerName();
}
