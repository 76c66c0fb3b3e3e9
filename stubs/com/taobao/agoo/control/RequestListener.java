// Stand-in for the Agoo push SDK class RequestListener.
package com.taobao.agoo.control;

public class RequestListener {
}
