// Stand-in for the DAI on-device computing SDK interface Task: only what the app calls.
package com.tmall.android.dai;

public interface Task {
    java.util.Map<String, String> onTask(java.util.Map<String, String> task);
}
