package com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest;

/**
 * Posted on the default EventBus to ask the shown WorkManifestComponent to fetch its data again.
 */
public class WorkManifestEvent {
}
