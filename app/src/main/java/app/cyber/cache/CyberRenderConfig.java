/*
 * Implements `IPrepareConfig` by returning a new `CyberLayoutCache` each time the render task is
 * requested, unless hook slot "1" supplies the object instead.
 */
package app.cyber.cache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.di.IPrepareConfig;

import org.jetbrains.annotations.NotNull;

public class CyberRenderConfig implements IPrepareConfig {
    private static transient ISurgeon $surgeonFlag;

    public CyberRenderConfig() {
        super();
    }

    @Override // com.alibaba.wireless.cyber.di.IPrepareConfig
    @NotNull
    public CyberLayoutCache getCyberContainerRenderTask() {
        ISurgeon iSurgeon = $surgeonFlag;
        // The non-hook path builds a new `CyberLayoutCache` object on every call.
        return InstrumentAPI.support(iSurgeon, "1") ? (CyberLayoutCache) iSurgeon.surgeon$dispatch("1", new Object[]{this}) : new CyberLayoutCache();
    }
}
