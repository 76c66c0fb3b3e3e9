// Stand-in for the outside class MatchModel (com.taobao.android.velsaro.utcollect, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.utcollect;

import java.util.Map;

public class MatchModel {
    public MatchModel() {
    }

    public String actionName;

    public String actionType;

    public Object bizArgsMap;

    public String scene;

    /** Set when the event came from a UT log rather than from BehaviX itself. */
    public boolean isFromUT;

    public String arg2;

    public String arg3;

    /** The UT log's own args. */
    public Map<String, String> aPluginLogMap;

    /** The log's args other than those a config matched on; no config matches here, so all of them. */
    public Map<String, String> getExceptArgs() {
        return aPluginLogMap;
    }
}
