// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.parser.AeCompositionParser: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae.parser;

public class AeCompositionParser {
    public AeCompositionParser() { }
    public static com.taobao.ugcvision.liteeffect.script.ae.AeComposition parse(java.lang.Object p0, float p1) { return null; }
}
