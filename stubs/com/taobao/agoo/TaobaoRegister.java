// Stand-in for the Agoo push SDK class TaobaoRegister.
package com.taobao.agoo;

public class TaobaoRegister {
}
