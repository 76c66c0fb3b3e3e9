/*
 * Holds a process-wide singleton with the state of a payment-settings edit session: the user's
 * ordering of payment channels, plus several flags and no-password values. Many settings keep an
 * edited value next to a default, and the is...Change methods compare the two so the caller can
 * tell what to submit. startEditMode creates the identity ordering that switchItem permutes and
 * getSubmitValue serialises; before it runs, channels is null and both of those do nothing.
 * dispose drops the singleton, so the next getInstance starts with fresh state.
 */
package com.alipay.android.msp.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.belrevia.Dog;

public class BlockEditModeUtil {

	/**
	 * channels[i] holds the original index of the channel shown at position i.
	 */
	private int[] channels;
	private static BlockEditModeUtil util = null;
	private boolean isAutoChannelDefault = false;
	private boolean isAutoChannel = false;

	/**
	 * -1 means "not edited". isNoPwdValueChange and isNoPwdLimitChange treat any other value as a
	 * change.
	 */
	private int mNoPwdValue = -1;
	private int mNoPwdLimit = -1;
	private JSONArray mNoPwdDetailData = null;
	private boolean mNoPwdCheck = false;
	private boolean mNoPwdCheckDefault = false;
	private boolean mCheckPwdBefore = false;
	private boolean mUseJfbCheck = true;
	private boolean mUseJfbCheckDefault = true;
	private boolean mNeedExitAction = false;
	private boolean mNeedRefreshChannelList = false;
	private boolean mChannelForceSave = false;

	static {
		Dog.watch(311, "com.alipay.android.app:minipaysdk");
	}

	/**
	 * Created lazily; the same instance is returned until dispose() clears it.
	 */
	public static BlockEditModeUtil getInstance() {
		if (util == null) util = new BlockEditModeUtil();
		return util;
	}

	/**
	 * Only clears the static reference, so callers still holding the old instance keep its state.
	 */
	public void dispose() {
		util = null;
	}

	public void setIsAutoChannelDefault(boolean notice) {
		isAutoChannelDefault = notice;
	}

	public void setIsAutoChannel(boolean notice) {
		isAutoChannel = notice;
	}

	/**
	 * A size of 0 leaves any earlier ordering in place. Otherwise both arrays start as 0..size-1;
	 * for example, size 3 gives [0,1,2].
	 */
	public void startEditMode(int size) {
		if (size == 0) return;

		channels = new int[size];
		for (int i = 0; i < size; i++) {
			channels[i] = i;
		}
		defaultChannels = new int[size];
		for (int i = 0; i < size; i++) {
			channels[i] = i;
			defaultChannels[i] = i;
		}
	}

	private int[] defaultChannels;

	/**
	 * True once any position differs from the starting order. It is false when no edit session has
	 * started.
	 */
	public boolean isSubmitValueChange() {
		if (channels != null) {
			int size = channels.length;
			for (int i = 0; i < size; i++) {
				if (channels[i] != defaultChannels[i]) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isNoPwdValueChange() {
		if (mNoPwdValue != -1) return true;
		return false;
	}

	public boolean isNoPwdLimitChange() {
		if (mNoPwdLimit != -1) return true;
		return false;
	}

	public boolean isAutoChannelChange() {
		if (isAutoChannelDefault != isAutoChannel) return true;
		return false;
	}

	public boolean getAutoChannel() {
		return isAutoChannel;
	}

	/**
	 * Moves one entry and shifts the entries between, like a list drag. Example: [0,1,2,3] with
	 * old 0 and new 2 shifts 1 and 2 left to give [1,2,0,3]. With old 3 and new 1, it shifts 1 and
	 * 2 right to give [0,3,1,2].
	 */
	public void switchItem(int oldPosition, int newPosition) {
		if (oldPosition == newPosition) {
			return;
		}
		if (channels == null || oldPosition >= channels.length || newPosition >= channels.length) {
			return;
		}
		if (oldPosition < newPosition) {
			int movedKey = channels[oldPosition];
			System.arraycopy(channels, oldPosition + 1, channels, oldPosition, newPosition - oldPosition);
			channels[newPosition] = movedKey;
		} else {
			int movedKey = channels[oldPosition];
			System.arraycopy(channels, newPosition, channels, newPosition + 1, oldPosition - newPosition);
			channels[newPosition] = movedKey;
		}
	}

	/**
	 * Original indexes in display order, separated by spaces, so [1,2,0,3] gives "1 2 0 3".
	 * Returns an empty string when no session has started.
	 */
	public String getSubmitValue() {
		StringBuilder sb = new StringBuilder();
		if (channels != null) {
			int size = channels.length;
			for (int i = 0; i < size; i++) {
				if (i != 0) {
					sb.append(" ");
				}
				sb.append(channels[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the array itself, so a caller's writes change the session ordering.
	 */
	public int[] getChannels() {
		return channels;
	}

	public void setNopwdCheck(boolean notice) {
		mNoPwdCheck = notice;
	}

	public boolean ismNoPwdCheck() {
		return mNoPwdCheck;
	}

	/**
	 * Setting the default also resets the edited value, so isNopwdCheckChange stays false until
	 * setNopwdCheck sets a different value.
	 */
	public void setmNopwdCheckcDefault(boolean notice) {
		mNoPwdCheckDefault = notice;
		mNoPwdCheck = mNoPwdCheckDefault;
	}

	public boolean isNopwdCheckChange() {
		if (mNoPwdCheck != mNoPwdCheckDefault) return true;
		return false;
	}

	public boolean getNoPwdCHeckDefault() {
		return mNoPwdCheckDefault;
	}

	/**
	 * Returns "-1" when the value was never updated.
	 */
	public String getNopwdSubmitValue() {
		return mNoPwdValue + "";
	}

	public String getNopwdLimit() {
		return mNoPwdLimit + "";
	}

	public void setmCheckPwdBefore(boolean notice) {
		mCheckPwdBefore = notice;
	}

	public boolean ismCheckPwdBefore() {
		return mCheckPwdBefore;
	}

	public void updateNoPwdValue(int value) {
		mNoPwdValue = value;
	}

	public void updateNoPwdLimit(int value) {
		mNoPwdLimit = value;
	}

	public void setNoPwdDetailData(JSONArray jsonArray) {
		mNoPwdDetailData = jsonArray;
	}

	public JSONArray getNoPwdDetailData() {
		return mNoPwdDetailData;
	}

	public void setmUseJfbCheck(boolean notice) {
		mUseJfbCheck = notice;
	}

	public boolean getUseJfbCheck() {
		return mUseJfbCheck;
	}

	public void setmUseJfbCheckDefault(boolean notice) {
		mUseJfbCheckDefault = notice;
	}

	public boolean isUseJfbCheckChange() {
		if (mUseJfbCheckDefault != mUseJfbCheck) return true;
		return false;
	}

	public boolean ismNeedExitAction() {
		return mNeedExitAction;
	}

	public void setmNeedExitAction(boolean notice) {
		mNeedExitAction = notice;
	}

	public boolean ismNeedRefreshChannelList() {
		return mNeedRefreshChannelList;
	}

	public void setmNeedRefreshChannelList(boolean notice) {
		mNeedRefreshChannelList = notice;
	}

	public boolean isChannelForceSave() {
		return mChannelForceSave;
	}

	public void setChannelForceSave(boolean notice) {
		mChannelForceSave = notice;
	}
}
