// Stand-in for the Agoo push SDK class BaseNotifyClickActivity.
package com.taobao.agoo;

public class BaseNotifyClickActivity {
}
