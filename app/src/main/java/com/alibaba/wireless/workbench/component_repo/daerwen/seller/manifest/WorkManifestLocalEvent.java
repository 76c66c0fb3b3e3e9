package com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest;

/**
 * Posted on the default EventBus whenever a new unread count of the work manifest is known.
 */
public class WorkManifestLocalEvent {

    public String count;

    public WorkManifestLocalEvent(String count) {
        this.count = count;
    }
}
