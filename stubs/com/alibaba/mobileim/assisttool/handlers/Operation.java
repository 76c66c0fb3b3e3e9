// Stand-in for the IM SDK interface Operation (com.alibaba.mobileim.assisttool.handlers.Operation): only the members that the app calls.
package com.alibaba.mobileim.assisttool.handlers;

public interface Operation {
}
