// Stand-in for the DAI on-device computing SDK interface Action: a handler that the stream engine runs for a scene action of its type.
package com.tmall.android.dai.stream;

import java.util.Map;

public interface Action {

    /** Runs the action with its name and data; true when it was done. */
    boolean doAction(String name, Map data);
}
