/*
 * Stores one URL access rule as needAuth, pattern and exact, written and read in that order.
 */
package com.alibaba.android.wing.product.model;

import com.alibaba.android.wing.util.io.ObjectIOUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * WingURLAccessConfig represents the access config of one URL pattern and whether it needs auth
 */
public class WingURLAccessConfig implements Externalizable {
    public boolean needAuth;
    public String pattern;
    public boolean exact;

    /**
     * Externalizable needs this public no-arg constructor to recreate the object before
     * readExternal.
     */
    public WingURLAccessConfig() {
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        needAuth = in.readBoolean();
        pattern = ObjectIOUtils.readStringFromExternal(in);
        exact = in.readBoolean();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Must stay in the same order as the reads in readExternal.
        out.writeBoolean(needAuth);
        ObjectIOUtils.writeStringToExternal(pattern, out);
        out.writeBoolean(exact);
    }

}
