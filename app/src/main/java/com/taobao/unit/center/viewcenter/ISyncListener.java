package com.taobao.unit.center.viewcenter;

/**
 * Told when the template sync service has received new templates.
 */
public interface ISyncListener {
    void onSync();
}
