// Stand-in for the IM SDK class Group (com.taobao.tao.amp.db.model.Group): only the name so far (a type the app names); the members the app calls are not written yet.
package com.taobao.tao.amp.db.model;

public class Group {
}
