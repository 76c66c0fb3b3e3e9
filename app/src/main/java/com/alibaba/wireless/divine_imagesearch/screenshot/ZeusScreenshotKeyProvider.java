/*
 * Contributes the single key "pic_screenshot" as a ZeusKeyProvider. @AutoService generates the
 * service-loader registration, so java.util.ServiceLoader can find this class without anything
 * referencing it directly.
 */
package com.alibaba.wireless.divine_imagesearch.screenshot;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_zeus.ZeusKeyProvider;
import com.google.auto.service.AutoService;

import java.util.List;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

@AutoService(ZeusKeyProvider.class)
public final class ZeusScreenshotKeyProvider implements ZeusKeyProvider {

    @Override
    @NotNull
    public java.util.List<String> keys() {
        ISurgeon __surgeon_dispatch = $surgeonFlag;
        if (InstrumentAPI.support(__surgeon_dispatch, "1")) {
            return (java.util.List<String>) __surgeon_dispatch.surgeon$dispatch("1", new Object[]{this});
        }
        // The returned list is immutable, so callers cannot add to it.
        return Collections.singletonList("pic_screenshot");
    }
    private static transient ISurgeon $surgeonFlag;

}
