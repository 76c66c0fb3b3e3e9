// Stand-in for the Taopai SDK class com.taobao.taopai.business.degrade.record.RecordMode: one entry of the record
// mode strip, its id and the name shown.
package com.taobao.taopai.business.degrade.record;

public class RecordMode {
    public String recodeModeId;
    public String recodeModeName;
}
