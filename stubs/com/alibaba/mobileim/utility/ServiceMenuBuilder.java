// Stand-in for the IM SDK class ServiceMenuBuilder (com.alibaba.mobileim.utility.ServiceMenuBuilder): an IM SDK model or part; the values the app sets are kept and handed back; the app calls no member of it (a type it names).
package com.alibaba.mobileim.utility;

public class ServiceMenuBuilder {
    public static <T> T buildAssociatingMenu(Object p0, Object p1, boolean p2) {
        return null;
    }
}
