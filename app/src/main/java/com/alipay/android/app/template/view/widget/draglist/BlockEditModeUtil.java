/*
 * Keeps the order of a reorderable list as an array of original positions. startEditMode fills it
 * with 0..n-1, switchItem applies each drag move, isSubmitValueChange reports whether any entry
 * has left its own slot, and getSubmitValue turns the order into text. One shared instance holds
 * this state between calls.
 */
package com.alipay.android.app.template.view.widget.draglist;

public class BlockEditModeUtil {

	private static BlockEditModeUtil util = null;
	private int[] channels;

	public static BlockEditModeUtil getInstance() {

		if (util == null) {
			util = new BlockEditModeUtil();
		}
		return util;
	}

	public void startEditMode(int minsize) {
		// A size of zero keeps whatever array an earlier call built, or leaves it null.
		if (minsize != 0) {
			channels = new int[minsize];
			for (int i = 0; i < minsize; i++) {
				channels[i] = i;
			}
		}
	}

	public boolean isSubmitValueChange() {
		boolean change = false;
		if (channels != null) {
			for (int i = 0, len = channels.length; i < len; i++) {
				if (channels[i] != i) {
					change = true;
					break;
				}
			}
		}
		return change;
	}

	// Moves the entry at fromPos to toPos, shifting the entries in between by one.
	public void switchItem(int fromPos, int toPos) {

		if (fromPos == toPos)
			return;

		// For example, with [0,1,2,3] and switchItem(3,1), index 3 is saved, entries shift up to
		// give [0,1,1,2], and then slot 1 takes 3, giving [0,3,1,2].
		if (fromPos < toPos) {
			int idx = channels[fromPos];
			for (int i = fromPos; i < toPos; i++) {
				channels[i] = channels[i + 1];
			}
			channels[toPos] = idx;
		} else {
			int idx = channels[fromPos];
			for (int i = fromPos; i > toPos; i--) {
				channels[i] = channels[i - 1];
			}
			channels[toPos] = idx;
		}
	}

	public String getSubmitValue() {			
		String value = "";		
		if (channels != null) {
			// Entries are joined by single spaces, so [0,3,1,2] gives "0 3 1 2". The result is
			// empty if edit mode was never started.
			for (int i = 0, len = channels.length; i < len; i++) {
				if (i != 0)
					value += " ";
				value += channels[i];
			}
		}				
		return value;
	}
}
