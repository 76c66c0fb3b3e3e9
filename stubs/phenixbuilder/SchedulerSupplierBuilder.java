// Stand-in for the Phenix image-loading SDK's scheduler-supplier builder under a renamed package: the
// limits are kept as set; build() marks it built and gives a scheduler supplier (the rxm stand-in).
package phenixbuilder;

import com.taobao.rxm.schedule.SchedulerSupplier;

public class SchedulerSupplierBuilder {
    public boolean built;
    public int maxRunning;
    public int maxDecodeRunning;
    public int keepAlive;
    public int maxNetworkRunningAtFast;
    public int maxNetworkRunningAtSlow;
    public int networkRunningExpired;
    private SchedulerSupplier supplier;

    public synchronized SchedulerSupplier build() {
        if (supplier == null) {
            supplier = new SchedulerSupplier();
        }
        built = true;
        return supplier;
    }
}
