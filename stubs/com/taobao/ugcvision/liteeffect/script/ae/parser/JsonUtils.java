// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.parser.JsonUtils: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae.parser;

public class JsonUtils {
    public JsonUtils() { }
    public static com.alibaba.fastjson.JSONObject getObject(com.alibaba.fastjson.JSONObject p0, java.lang.Object p1, java.lang.Object p2) { return null; }
}
