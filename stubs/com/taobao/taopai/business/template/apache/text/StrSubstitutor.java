// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.template.apache.text.StrSubstitutor: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.template.apache.text;

public class StrSubstitutor {
    public StrSubstitutor() { }
}
