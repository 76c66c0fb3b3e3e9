// Stand-in for the Agoo push SDK class ICallback.
package com.taobao.agoo;

public class ICallback {
}
