/*
 * Receives a single integer audit status through one callback method.
 */
package com.alibaba.security.rp.scanface;

public interface AuditResultCallback {

    void onAuditStatus(int status);
}
