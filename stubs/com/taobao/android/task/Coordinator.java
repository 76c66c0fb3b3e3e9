// Stand-in for the UI SDK class Coordinator: only what the app calls.
package com.taobao.android.task;

public class Coordinator {
    public static void execute(Runnable arg0) { }
}
