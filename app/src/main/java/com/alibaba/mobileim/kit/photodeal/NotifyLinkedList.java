package com.alibaba.mobileim.kit.photodeal;

import java.util.LinkedList;

/**
 * The photo editor's list of marks: tells its listener after each mark added or taken back, so the
 * undo button follows the list.
 */
public class NotifyLinkedList<E> extends LinkedList<E> {

	public interface LinkedListOperateListner {
		void notifyAdd();

		void notifyremove();
	}

	private LinkedListOperateListner mListener;

	public void setLinkedListOperateListner(LinkedListOperateListner listener) {
		mListener = listener;
	}

	@Override
	public boolean add(E e) {
		boolean added = super.add(e);
		if (mListener != null) {
			mListener.notifyAdd();
		}
		return added;
	}

	@Override
	public E removeLast() {
		E e = super.removeLast();
		if (mListener != null) {
			mListener.notifyremove();
		}
		return e;
	}

	@Override
	public void clear() {
		super.clear();
		if (mListener != null) {
			mListener.notifyremove();
		}
	}
}
