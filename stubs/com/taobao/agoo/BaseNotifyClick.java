// Stand-in for the Agoo push SDK class BaseNotifyClick.
package com.taobao.agoo;

public class BaseNotifyClick {
}
