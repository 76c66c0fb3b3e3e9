// Stand-in for the IM SDK interface IGifMessage (com.alibaba.mobileim.lib.model.message.IGifMessage): only the members that the app calls.
package com.alibaba.mobileim.lib.model.message;

public interface IGifMessage {
}
