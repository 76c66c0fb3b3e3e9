// Stand-in for the IM SDK class IMCursor (com.alibaba.mobileim.lib.model.provider.IMCursor): an IM SDK model or part; the values the app sets are kept and handed back; the app calls no member of it (a type it names).
package com.alibaba.mobileim.lib.model.provider;

public class IMCursor {
}
