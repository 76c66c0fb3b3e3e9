/*
 * Declares an empty, final model type with no fields or behavior.
 */
package com.alibaba.wireless.widget.topbar;

public final class TopBarModel {

}
