/*
 * Describes one entrance view on the capture page: the placement types it appears in, the name
 * that keys its cached view, and the module opened when it is clicked.
 */
package com.taobao.taopai.container.backup;

import androidx.annotation.IntDef;

import java.util.HashSet;

public final class EntranceDescriptor {
	public static final int ENTRANCE_VIDEO_RECORD_BTN_SIDE = 0;
	public static final int ENTRANCE_IMAGE_CAPTURE_BTN_SIDE = 1;
	public static final int ENTRANCE_VIDEO_RECORD_TOOLSET_TOP = 2;
	public static final int ENTRANCE_IMAGE_CAPTURE_TOOLSET_TOP = 3;

	/**
	 * Placement types that isContainsType checks against typeGroup.
	 */
	@IntDef(value = {
		ENTRANCE_VIDEO_RECORD_BTN_SIDE,
		ENTRANCE_IMAGE_CAPTURE_BTN_SIDE,
		ENTRANCE_VIDEO_RECORD_TOOLSET_TOP,
		ENTRANCE_IMAGE_CAPTURE_TOOLSET_TOP,
	})
	public @interface EntranceType {}

	public final HashSet<Integer> typeGroup = new HashSet<>();
	public String entranceName;
	public String linkedModuleName;

	public final boolean isContainsType(@EntranceType int type) {
		for (Integer value : this.typeGroup) {
			// Null entries are skipped; the Integer is unboxed, so values are compared
			// numerically, not by identity.
			if (value != null && value == type) {
				return true;
			}
		}
		return false;
	}
}
