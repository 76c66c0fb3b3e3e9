// Stand-in for the IM SDK class IMCursor (com.alibaba.mobileim.lib.model.provider.IMCursor): only the members that the app calls.
package com.alibaba.mobileim.lib.model.provider;

public class IMCursor {
}
