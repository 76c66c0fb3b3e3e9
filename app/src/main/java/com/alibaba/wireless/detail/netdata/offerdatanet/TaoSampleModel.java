/*
 * Carries a sample offer's settings: a float price, int amount and limit, and strings for a button
 * label, a description and a type. It implements IMTOPDataObject and Serializable but declares no
 * serialVersionUID, so the JVM derives one from the class shape and adding or removing a field
 * changes it. Every getter and setter follows one pattern. When InstrumentAPI.support accepts the
 * method's key on the shared static $surgeonFlag, the call goes to surgeon$dispatch with this and
 * any argument, and the field is left alone; otherwise the field is read or assigned directly.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TaoSampleModel implements IMTOPDataObject, Serializable {
    private static transient ISurgeon $surgeonFlag;
    private int amount;
    private String btnText;
    private String desc;
    private int limit;
    /**
     * Stored as a float, so prices carry binary rounding; for example, 0.1f reads back as about
     * 0.100000001 when widened to double.
     */
    private float price;
    private String type;

    public int getAmount() {
        ISurgeon surgeon = $surgeonFlag;
        // Both branches meet as Object, so a dispatched result has to be a non-null Integer or
        // unboxing throws. getLimit and getPrice have the same rule, with Float for getPrice.
        return (Integer) (InstrumentAPI.support(surgeon, "3") ? surgeon.surgeon$dispatch("3", new Object[]{this}) : this.amount);
    }

    public String getBtnText() {
        ISurgeon surgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(surgeon, "9") ? surgeon.surgeon$dispatch("9", new Object[]{this}) : this.btnText);
    }

    public String getDesc() {
        ISurgeon surgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(surgeon, "7") ? surgeon.surgeon$dispatch("7", new Object[]{this}) : this.desc);
    }

    public int getLimit() {
        ISurgeon surgeon = $surgeonFlag;
        return (Integer) (InstrumentAPI.support(surgeon, "5") ? surgeon.surgeon$dispatch("5", new Object[]{this}) : this.limit);
    }

    public float getPrice() {
        ISurgeon surgeon = $surgeonFlag;
        return (Float) (InstrumentAPI.support(surgeon, "1") ? surgeon.surgeon$dispatch("1", new Object[]{this}) : this.price);
    }

    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(surgeon, "11") ? surgeon.surgeon$dispatch("11", new Object[]{this}) : this.type);
    }

    public void setAmount(int amount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, amount});
        } else {
            this.amount = amount;
        }
    }

    public void setBtnText(String btnText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, btnText});
        } else {
            this.btnText = btnText;
        }
    }

    public void setDesc(String desc) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, desc});
        } else {
            this.desc = desc;
        }
    }

    public void setLimit(int limit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, limit});
        } else {
            this.limit = limit;
        }
    }

    public void setPrice(float price) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The primitive price is autoboxed to a Float inside the argument array, so the
            // dispatch target receives an object rather than a primitive.
            surgeon.surgeon$dispatch("2", new Object[]{this, price});
        } else {
            this.price = price;
        }
    }

    public void setType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, type});
        } else {
            this.type = type;
        }
    }
}
