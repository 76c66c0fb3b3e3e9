// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.parser.PackageParseUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.parser;

public class PackageParseUtils {
    public static void fastReadTarIntoMemory(Object p0, String p1, com.alibaba.ariver.resource.parser.ParseContext p2) {}
    public static void readTarStreamIntoMemory(Object p0, com.alibaba.ariver.resource.parser.tar.TarInputStream p1, com.alibaba.ariver.resource.parser.ParseContext p2) {}
}
