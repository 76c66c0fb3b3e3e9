package com.taobao.taopai.dlc;

import androidx.databinding.ObservableList;

/**
 * A node in the downloadable-content tree, which a UI can observe.
 */
public interface ContentNode {
	/**
	 * Get runtime id of this node.
	 */
	long getRuntimeId();

	String getName();

	ObservableList<? extends ContentNode> getChildNodes();

	boolean hasError();

	boolean hasContent();

	/**
	 * Starts loading this node's content if it is not already loaded or loading.
	 */
	void loadContent();
}
