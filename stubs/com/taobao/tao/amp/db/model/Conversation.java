// Stand-in for the IM SDK class Conversation (com.taobao.tao.amp.db.model.Conversation): only the members that the app calls.
package com.taobao.tao.amp.db.model;

public class Conversation {
}
