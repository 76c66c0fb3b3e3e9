/*
 * Tracks one node's load progress as state bits and drives a two-step load: loadUrl first, then
 * loadContent, which does nothing until the URL bit is set. Subclasses start the real work in
 * doLoadUrl and doLoadContent. They report back through onLoadUrlResult and onLoadContentResult,
 * which set the bit, clear the pending handle, store the error and notify both the parent
 * directory and data-binding observers. The pending handles also act as the in-progress flag, so a
 * repeated call while one is pending returns at once.
 */
package com.taobao.taopai.dlc;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableList;

import io.reactivex.disposables.Disposable;

abstract class AbstractContentNode extends BaseObservable implements ContentNode {

	static final int STATE_BIT_HAS_METADATA = (1 << 0);
	static final int STATE_BIT_HAS_URL = (1 << 1);
	static final int STATE_BIT_HAS_CONTENT = (1 << 2);

	/**
	 * Items start with metadata only, so loadUrl must succeed (state 1 becomes 3) before
	 * loadContent can run; directories start at 3 and can load content directly, reaching 7 on
	 * success.
	 */
	static final int STATE_ITEM_INIT = STATE_BIT_HAS_METADATA;
	static final int STATE_DIRECTORY_INIT = STATE_BIT_HAS_METADATA | STATE_BIT_HAS_URL;

	protected final DownloadableContentCatalog catalog;
	private AbstractContentNode parentNode;
	private int index;
	private Throwable lastError;
	private int state;
	private Disposable pendingUrl;
	private Disposable pendingContent;

	public AbstractContentNode(DownloadableContentCatalog catalog, int state) {
		this.catalog = catalog;
		this.state = state;
	}

	void setParentNode(AbstractContentNode parentNode, int index) {
		this.parentNode = parentNode;
		this.index = index;
	}

	@Override
	public final boolean hasError() {
		return lastError != null;
	}

	@Override
	public final boolean hasContent() {
		return (0 != (state & STATE_BIT_HAS_CONTENT));
	}

	public boolean isLoading() {
		return pendingUrl != null || pendingContent != null;
	}

	public final void loadUrl() {
		if (null != pendingUrl) {
			return;
		}
		if (0 != (state & STATE_BIT_HAS_URL)) {
			return;
		}

		lastError = null;

		pendingUrl = doLoadUrl();
	}

	protected void onLoadUrlResult(boolean success, Throwable error) {
		if (success) {
			state |= STATE_BIT_HAS_URL;
		}
		pendingUrl = null;
		lastError = error;
		doNotifyChanged();
	}

	@Override
	public final void loadContent() {
		if (null != pendingContent) {
			return;
		}
		if (0 != (state & STATE_BIT_HAS_CONTENT)) {
			return;
		}
		if (0 == (state & STATE_BIT_HAS_URL)) {
			return;
		}

		lastError = null;

		pendingContent = doLoadContent();

		// Notifying right after the start lets bound views see isLoading turn true; loadUrl does
		// not notify at its start.
		doNotifyChanged();
	}

	protected void onLoadContentResult(boolean success, Throwable error) {
		if (success) {
			state |= STATE_BIT_HAS_CONTENT;
		}
		pendingContent = null;
		lastError = error;
		doNotifyChanged();
	}

	private void doNotifyChanged() {
		if (null != parentNode) {
			parentNode.notifyChildChanged(this, index);
		}

		notifyChange();
	}

	@Override
	public ObservableList<? extends ContentNode> getChildNodes() {
		return null;
	}

	void notifyChildChanged(ContentNode childNode, int index) {
	}

	protected Disposable doLoadContent() {
		return null;
	}

	protected Disposable doLoadUrl() {
		return null;
	}
}
