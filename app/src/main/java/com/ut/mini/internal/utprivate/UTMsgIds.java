/*
 * Extends the plugin package's UTMsgIds without adding any members.
 */
package com.ut.mini.internal.utprivate;

public class UTMsgIds extends com.ut.mini.plugin.UTMsgIds {
}
