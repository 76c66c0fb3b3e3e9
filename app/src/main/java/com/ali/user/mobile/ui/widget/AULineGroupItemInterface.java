/*
 * Declares what an item in a line group exposes: its visibility, plus setters for position and
 * visual style codes.
 */
package com.ali.user.mobile.ui.widget;

public interface AULineGroupItemInterface {
	
	/**
	 * Position style codes passed to setItemPositionStyle.
	 */
	public static final int NORMAL = 0x10;
	/**
	 * AUInputBox maps CENTER to background type 2, while NORMAL and both BOTTOM codes fall through
	 * to type 4.
	 */
	public static final int CENTER = 0x13;
	public static final int BOTTOM_ORANGE = 0x14;
	public static final int BOTTOM_BLUE = 0x15;
	
	int getVisibility();

	void setItemPositionStyle(int style);

	void setVisualStyle(int style);

}
