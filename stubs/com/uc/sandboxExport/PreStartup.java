// Stand-in for the outside class com.uc.sandboxExport.PreStartup.
package com.uc.sandboxExport;

public class PreStartup {
    public static void startup(android.app.Application p0) { }
}
