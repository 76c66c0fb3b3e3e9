/*
 * Routes URIs with the "datax" scheme to DApiService. keyMapping builds a key from the scheme and
 * path, and serviceMapping creates a new service; both return null for any other scheme.
 */
package com.alibaba.wireless.dcenter.service;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class DApiServiceMappgingHandler implements IDServiceMappingHandler{
    private static transient ISurgeon $surgeonFlag;

    @Override
    public String keyMapping(Uri cmd) {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1",new Object[]{this,cmd});
        }

        if (DApiService.SCHEMA.equals(cmd.getScheme()) && false == TextUtils.isEmpty(cmd.getPath())) {
            return DApiService.SCHEMA + cmd.getPath();
        }
        return null;
    }

    @Override
    public IDService serviceMapping(Uri cmd) {
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            return (IDService) $surgeonFlag.surgeon$dispatch("2",new Object[]{this,cmd});
        }

        if (DApiService.SCHEMA.equals(cmd.getScheme())) {
            // Each call returns a new instance, and each instance has its own DSync.
            return new DApiService();
        }
        return null;
    }
}
