// Stand-in for the Tixel media SDK class com.taobao.tixel.nle.TypedStringToObjectDeserializer: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.nle;

public class TypedStringToObjectDeserializer {
    public TypedStringToObjectDeserializer() { }
    public TypedStringToObjectDeserializer(java.lang.Object p0) { }
    public void apply(com.alibaba.fastjson.parser.ParserConfig p0) {  }
}
