/*
 * Holds one cached value with an absolute expiry time in epoch milliseconds. setTtl turns a
 * relative lifetime into that deadline using the current clock, and readers compare getExpireTime
 * against the clock to decide validity. A new item has expireTime 0, so it counts as expired.
 */
package app.bratefen;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class OdDataItem {
    // when a dispatcher supports a method id, that call is redirected to it
    private static transient ISurgeon $surgeonFlag;

    public Object value;
    public long expireTime;

    public final Object getValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return value;
    }

    //获取过期时间
    public final long getExpireTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Long) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return expireTime;
    }

    public final void setValue(Object newValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, newValue});
            return;
        }
        value = newValue;
    }

    //设置过期时间
    public final void setTtl(long ttl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, ttl});
            return;
        }
        // Example: ttl 5000 at clock 1,000,000 gives 1,005,000; a ttl of 0 or less leaves the item
        // expired on any later check.
        expireTime = System.currentTimeMillis() + ttl;
    }

    /**
     * Does nothing unless a dispatcher handles id "6"; OdDataSource.putEntry calls it with 1 after
     * each insert.
     */
    public final void notifyUsed(int count) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, count});
        }
    }

}
