/*
 * Has no members, and its private constructor stops instances being made.
 */
package com.taobao.taopai.business;

public final class EditorModule_Proxy {
	private EditorModule_Proxy() {}
}
