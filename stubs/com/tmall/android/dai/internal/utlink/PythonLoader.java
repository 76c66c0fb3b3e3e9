// Stand-in for the DAI on-device computing SDK class PythonLoader: only what the app calls.
package com.tmall.android.dai.internal.utlink;

public class PythonLoader {
    public static void setupPythonLoaded() { }
}
