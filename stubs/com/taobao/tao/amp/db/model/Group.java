// Stand-in for the IM SDK class Group (com.taobao.tao.amp.db.model.Group), with the members that the app calls.
package com.taobao.tao.amp.db.model;

public class Group {
}
