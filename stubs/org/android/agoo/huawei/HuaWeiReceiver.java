// Stand-in for the Agoo push SDK class HuaWeiReceiver.
package org.android.agoo.huawei;

public class HuaWeiReceiver {
}
