// Stand-in for the message SDK class com.taobao.message.datasdk.facade.model.Reason (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.model;

import java.util.ArrayList;
import java.util.List;

public class Reason {
    public Reason() {
    }
    public Reason(String p0, Object p1) {
    }
    public Reason(String p0, List<?> p1) {
    }
    public Reason(String p0, ArrayList p1) {
    }
    private String mName;
    public String getName() { return mName; }
}
