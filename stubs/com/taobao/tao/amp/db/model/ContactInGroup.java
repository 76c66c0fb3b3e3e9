// Stand-in for the IM SDK class ContactInGroup (com.taobao.tao.amp.db.model.ContactInGroup): only the members that the app calls.
package com.taobao.tao.amp.db.model;

public class ContactInGroup {
}
