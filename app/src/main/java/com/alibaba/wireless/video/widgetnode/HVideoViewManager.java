/*
 * Keeps one shared record of which videos are playing in each activity, keyed by the activity's
 * hash code. videoOnPlay adds a video id to that activity's set, videoOnPause removes it, and
 * isActivityVideoPlaying reports whether any id remains.
 */
package com.alibaba.wireless.video.widgetnode;

import android.app.Activity;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HVideoViewManager {
	private static HVideoViewManager instance = new HVideoViewManager();

	private HVideoViewManager() {

	}

	public static HVideoViewManager getInstance() {
		return instance;
	}

	/**
	 * 记录着每个activity中正在播放的视频
	 * key：activity的hashcode
	 * value：当前activity正在播放的videoview集合
	 */
	private Map<Integer, Set<Integer>> activityPlayingRecord = new ConcurrentHashMap<Integer, Set<Integer>>();

	public void videoOnPlay(Activity activity, int videoHashCode) {
		if (activity != null) {
			int hashcode = activity.hashCode();
			// The activity's set is created on its first play, and later plays add to it. A
			// repeated id is stored only once because the collection is a set.
			if (activityPlayingRecord.get(hashcode) != null) {
				activityPlayingRecord.get(hashcode).add(videoHashCode);
			} else {
				Set<Integer> videohashCodeSet = new HashSet<Integer>();
				videohashCodeSet.add(videoHashCode);
				activityPlayingRecord.put(hashcode, videohashCodeSet);
			}
		}
	}

	public void videoOnPause(Activity activity, int videoHashCode) {
		if (activity != null) {
			int hashCode = activity.hashCode();
			// A pause for an activity that has no record does nothing.
			if (activityPlayingRecord.get(hashCode) != null) {
				activityPlayingRecord.get(hashCode).remove(videoHashCode);
			}
		}
	}

	public boolean isActivityVideoPlaying(Activity activity) {
		if (activity != null) {
			int hashcode = activity.hashCode();
			// An activity counts as playing only while its set is non-empty: after play(A,5),
			// play(A,7) and pause(A,5), it still reports true.
			if (activityPlayingRecord.get(hashcode) == null ||
					activityPlayingRecord.get(hashcode).size() <= 0) {
				return false;
			}
			return true;
		}
		return false;
	}
}
