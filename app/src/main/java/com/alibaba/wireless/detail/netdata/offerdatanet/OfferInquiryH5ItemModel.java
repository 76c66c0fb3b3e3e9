/*
 * Holds one inquiry line item, with a title, a price, a count and a SKU id, as plain serializable
 * state; price and count are kept as strings. Each accessor first asks InstrumentAPI.support
 * whether the shared static $surgeonFlag accepts that accessor's own string key. If it does, the
 * call and its arguments go to surgeon$dispatch and the field is not touched. Otherwise the field
 * is read or written directly.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class OfferInquiryH5ItemModel implements Serializable {
    /**
     * Being static, one value is shared by every object of the class, and it is never part of an
     * object's serialized form.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Pins the serialization id so that stored or transferred forms stay readable. Without it the
     * JVM derives the id from the class shape, and any field change would stop older data from
     * loading.
     */
    private static final long serialVersionUID = 2699475263413883472L;
    private String count;
    private String price;
    private long skuId;
    private String title;

    public String getCount() {
        ISurgeon surgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(surgeon, "5") ? surgeon.surgeon$dispatch("5", new Object[]{this}) : this.count);
    }

    public String getPrice() {
        ISurgeon surgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(surgeon, "3") ? surgeon.surgeon$dispatch("3", new Object[]{this}) : this.price);
    }

    public long getSkuId() {
        ISurgeon surgeon = $surgeonFlag;
        // The ternary boxes skuId into an Object, so a dispatched result must be a non-null Long;
        // otherwise the cast or the unboxing throws.
        return (Long) (InstrumentAPI.support(surgeon, "7") ? surgeon.surgeon$dispatch("7", new Object[]{this}) : this.skuId);
    }

    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(surgeon, "1") ? surgeon.surgeon$dispatch("1", new Object[]{this}) : this.title);
    }

    public void setCount(String count) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, count});
        } else {
            this.count = count;
        }
    }

    public void setPrice(String price) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, price});
        } else {
            this.price = price;
        }
    }

    public void setSkuId(long skuId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, skuId});
        } else {
            this.skuId = skuId;
        }
    }

    public void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, title});
        } else {
            this.title = title;
        }
    }
}
