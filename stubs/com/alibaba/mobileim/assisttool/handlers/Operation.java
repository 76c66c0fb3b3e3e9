// Stand-in for the IM SDK interface Operation (com.alibaba.mobileim.assisttool.handlers.Operation): the view the app's code has of an IM SDK part; the app calls no member of it (a type it names).
package com.alibaba.mobileim.assisttool.handlers;

public interface Operation {
}
