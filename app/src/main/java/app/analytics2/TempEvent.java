/*
 * Base entity for temporary analytics events, holding the shared columns that subclasses such as
 * TempCounter inherit; the argument constructor fills them and stamps the commit time.
 */
package app.analytics2;

import com.alibaba.analytics.core.db.annotation.Column;

import storage.Entity;

public class TempEvent extends Entity {

    @Column("commit_time")
    public long commitTime;

    @Column("access")
    public String access;

    @Column("sub_access")
    public String subAccess;

    @Column("module")
    public String module;

    @Column("monitor_point")
    public String monitorPoint;

    public TempEvent() {
    }

    public TempEvent(String module, String module_point, String access, String subAccess) {
        this.module = module;
        this.monitorPoint = module_point;
        // Commit time is stored in whole seconds, truncated, so 1,234,567 ms becomes 1,234.
        this.commitTime = System.currentTimeMillis() / 1000;
        this.access = access;
        this.subAccess = subAccess;
    }

    @Override
    public String toString() {
        return "TempEvent{}";
    }
}
