// Stand-in for the IM SDK class h5 (com.alibaba.mobileim.extra.action.h5): the parser object that the app binds to the "h5" action host; it offers no action methods here (none is annotated), so an action URI of that host finds nothing to call.
package com.alibaba.mobileim.extra.action;

public class h5 {
}
