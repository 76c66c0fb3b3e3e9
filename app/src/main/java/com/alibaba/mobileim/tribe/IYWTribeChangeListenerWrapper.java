// Stand-in for the IM SDK interface IYWTribeChangeListenerWrapper (com.alibaba.mobileim.tribe.IYWTribeChangeListenerWrapper):
// a group change listener that also hears whether plain members may mention everyone (@all) in a group. The
// tree's TribeManager of this package names it without an import. It extends IYWTribeChangeListener, which
// lies in src/main/java, so it does too.
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

public interface IYWTribeChangeListenerWrapper extends IYWTribeChangeListener {
    /** The group's "members may mention everyone" setting changed (the group carries the new value). */
    void onTribeAtAllChanged(YWTribe tribe);
}
