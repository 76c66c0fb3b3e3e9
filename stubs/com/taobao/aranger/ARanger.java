// Stand-in for the outside class ARanger (com.taobao.aranger, not served): the ARanger IPC SDK; calls stay in this process: the members that the app calls, with plain default answers.
package com.taobao.aranger;

public class ARanger {
    public ARanger() {
    }

    /** The application this process runs. */
    public static android.content.Context getContext() {
        return android.app.ActivityThread.currentApplication();
    }
}
