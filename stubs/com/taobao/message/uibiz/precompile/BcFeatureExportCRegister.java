// Stand-in for the message SDK class com.taobao.message.uibiz.precompile.BcFeatureExportCRegister (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.precompile;

public class BcFeatureExportCRegister {
    public static void register() { }
}
