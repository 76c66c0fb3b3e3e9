// Stand-in for the app-update SDK class a_2.
package com.taobao.update;

public class a_2 {
}
