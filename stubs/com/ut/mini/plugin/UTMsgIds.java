// Stand-in for the UT tracking SDK class com.ut.mini.plugin.UTMsgIds (not served): the ids of the messages that UT
// plugins receive; the tree's com.ut.mini.internal.utprivate.UTMsgIds extends it, and the app names none of them.
package com.ut.mini.plugin;

public class UTMsgIds {
}
