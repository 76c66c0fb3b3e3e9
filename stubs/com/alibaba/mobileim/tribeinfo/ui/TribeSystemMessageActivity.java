// Stand-in for the IM SDK class TribeSystemMessageActivity (com.alibaba.mobileim.tribeinfo.ui.TribeSystemMessageActivity): only the members that the app calls.
package com.alibaba.mobileim.tribeinfo.ui;

public class TribeSystemMessageActivity {
}
