// Stand-in for the IM SDK class TribeSystemMessageActivity (com.alibaba.mobileim.tribeinfo.ui.TribeSystemMessageActivity): an IM SDK model or part; the values the app sets are kept and handed back; the app calls no member of it (a type it names).
package com.alibaba.mobileim.tribeinfo.ui;

public class TribeSystemMessageActivity {
}
