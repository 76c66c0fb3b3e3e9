// Stand-in for the message SDK class com.taobao.message.tree.util.BaseMutilUserObject (outside code, not in the tree):
// the base of the objects kept one per signed-in user: it holds the user's identifier.
package com.taobao.message.tree.util;

public class BaseMutilUserObject {
    private final String mIdentifier;

    public BaseMutilUserObject(String identifier) {
        this.mIdentifier = identifier;
    }

    public String getIdentifier() {
        return mIdentifier;
    }
}
