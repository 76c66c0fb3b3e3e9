/*
 * Enumerates the four node kinds VIEW, DRAWABLE, LAYOUT and NONE.
 */
package com.taobao.android.muise_sdk.ui;

public enum UINodeType {
    VIEW, DRAWABLE, LAYOUT, NONE
}
