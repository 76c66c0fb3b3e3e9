/*
 * Supplies the component service framework with a new SparseArray that maps one fixed int key to a
 * component service path string; when key "1" is supported, surgeon$dispatch supplies the array
 * instead.
 */
package app.service.providers;

import android.util.SparseArray;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.componentservice.core.IServiceProvider;

public final class ComponentServiceProvider implements IServiceProvider {
    private transient static ISurgeon $surgeonFlag;

    @Override
    public final SparseArray getServicePaths() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (SparseArray) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // A new array is built on each call.
        SparseArray sparseArray = new SparseArray();
        sparseArray.put(934160617, "/Distribution/component_service/");
        return sparseArray;
    }
}
