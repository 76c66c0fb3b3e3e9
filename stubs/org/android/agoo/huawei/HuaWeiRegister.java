// Stand-in for the Agoo push SDK class HuaWeiRegister.
package org.android.agoo.huawei;

public class HuaWeiRegister {
}
