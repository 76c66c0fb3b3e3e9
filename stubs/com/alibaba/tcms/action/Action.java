// Stand-in for the IM SDK class Action (com.alibaba.tcms.action.Action): only the members that the app calls.
package com.alibaba.tcms.action;

public class Action {
    public void setContext(android.content.Context ctx) {
    }

    public boolean checkLogin() {
        return false;
    }

    public void parser(String p0) {
    }
}
