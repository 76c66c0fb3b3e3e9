/*
 * Picks the smallest camera preview size that is at least the stored width and height, and asks
 * for a frame rate range near 30.
 */
package com.taobao.taopai.camera;

import com.taobao.tixel.api.android.camera.VideoStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class MinSizeVideoStrategy implements VideoStrategy {

	private int width;
	private int height;


	@Override
	public int[] getPreviewSize(int[] sizes[]) {
		ArrayList<int[]> candidate = new ArrayList<>();
		// Each size is [width, height]; only sizes covering both bounds stay.
		for ( int[] size : sizes ) {
			if (this.width <= size[0] && this.height <= size[1]) {
				candidate.add(size);
			}
		}
		int[] sizes2[] = candidate.toArray(new int[0][]);
		Arrays.sort(sizes2, new Comparator<int[]>() {
			@Override
			public int compare(int[] a0, int[] a1) {
				// Orders by pixel area ascending, e.g. 1280x720 (921600) before 1920x1080
				// (2073600).
				return a0[0] * a0[1] - a1[0] * a1[1];
			}
		});

		if (sizes2.length > 0) {
			return sizes2[0];
		}
		else {
			// Null when no size qualifies.
			return null;
		}
	}

	@Override
	public int[] getPreviewFrameRateRange(int[] ranges[]) {
		return CameraUtil.findBestFrameRateRange(30, ranges);
	}

}
