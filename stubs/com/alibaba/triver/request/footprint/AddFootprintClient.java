// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.request.footprint.AddFootprintClient: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.request.footprint;

public class AddFootprintClient {
    public static void addFootPrint(String p0, android.os.Bundle p1) {}
}
