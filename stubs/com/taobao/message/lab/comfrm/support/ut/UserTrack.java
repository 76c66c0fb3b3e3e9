// Stand-in for the message SDK class com.taobao.message.lab.comfrm.support.ut.UserTrack (outside code, not in the tree):
// one tracking record of the component framework: its name and action name, the page, the spm part B, its args and
// the item indexes it concerns.
package com.taobao.message.lab.comfrm.support.ut;

import java.util.Map;

public class UserTrack {
    public String name;
    public String actionName;
    public String pageName;
    public String spmB;
    public Map<String, Object> args;
    public int[] indexs;
}
