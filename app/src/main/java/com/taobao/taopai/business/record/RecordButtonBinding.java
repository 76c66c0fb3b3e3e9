/*
 * Drives recording from touches on the record button and mirrors the recording state on it. A
 * quick tap toggles: it calls toRecord(false) if the model is idle, otherwise toStop. A hold,
 * detected on a move event more than 100 ms after the down, calls toRecord(true) once, and the
 * release stops recording. onSwitchCamera makes the button unclickable until onCameraConfigure,
 * and doUpdate copies the model's recording state onto the button after record start, record stop
 * and animation end.
 */
package com.taobao.taopai.business.record;

import android.animation.Animator;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import com.alibaba.wireless.R;

public class RecordButtonBinding implements Animator.AnimatorListener
{
	private final View mRecordImg;
	private final View backgroundView;

	private RecordListener recordListener;

	private boolean longTouchMode;

	private Handler handler;

	private RecorderModel model;

	private boolean mToRecordIsCalled = false;

	private final View.OnTouchListener recordOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			final int action = event.getActionMasked();

			// With no listener, returning false leaves the event to the view's own handling.
			if (null == RecordButtonBinding.this.recordListener) {
				return false;
			}

			// While the button is not clickable the gesture is ignored, but its state is still reset.
			if (!v.isClickable()) {
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					mToRecordIsCalled = false;
					longTouchMode = false;
				}
				return true;
			}

			switch (action) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// A long press only stops on release, while a tap toggles based on the current
					// model state.
					if (RecordButtonBinding.this.longTouchMode) {
						if (RecordButtonBinding.this.model.isRecording()) {
							RecordButtonBinding.this.recordListener.toStop();
						}
					}
					else {
						if (!RecordButtonBinding.this.model.isRecording()) {
							RecordButtonBinding.this.recordListener.toRecord(false);
						}
						else {
							RecordButtonBinding.this.recordListener.toStop();
						}
					}

					mToRecordIsCalled = false;
					longTouchMode = false;
					break;

				case MotionEvent.ACTION_MOVE:
					// Example: down at 0 ms and a move at 150 ms enters long-touch mode, while
					// moves before 100 ms do not.
					if (event.getEventTime() - event.getDownTime() > 100) {
						longTouchMode = true;
					}

					// mToRecordIsCalled makes the long-press start fire once per gesture, even
					// though many moves follow.
					if (longTouchMode && !RecordButtonBinding.this.model.isRecording() && !mToRecordIsCalled) {
						RecordButtonBinding.this.recordListener.toRecord(true);
						mToRecordIsCalled = true;
					}

					break;
			}

			return true;
		}
	};

	public RecordButtonBinding(View categoryIconContainer, RecorderModel model, RecordListener listener)
	{
		categoryIconContainer.getContext();

		this.model = model;
		this.recordListener = listener;

		this.handler = new Handler();

		mRecordImg = categoryIconContainer.findViewById(R.id.btn_record);
		backgroundView = categoryIconContainer.findViewById(R.id.btn_record_bg);

		mRecordImg.setOnTouchListener(this.recordOnTouchListener);
	}

	public void onDestroy()
	{
	}

	public void onSwitchCamera()
	{
		this.mRecordImg.setClickable(false);
	}

	public void onCameraConfigure()
	{
		this.mRecordImg.setClickable(true);
	}

	public void onRecordStart()
	{
		doUpdate();
	}

	public void onRecordStop()
	{
		doUpdate();
	}

	@Override
	public void onAnimationStart(Animator animation)
	{
	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		doUpdate();
	}

	@Override
	public void onAnimationCancel(Animator animation)
	{
	}

	@Override
	public void onAnimationRepeat(Animator animation)
	{
	}

	private void doUpdate()
	{
		final boolean isRecording = this.model.isRecording();

		// Sets the checked state of the button and its background to match recording; views that
		// are not Checkable keep their look.
		if (this.mRecordImg instanceof Checkable) {
			((Checkable)this.mRecordImg).setChecked(isRecording);
		}

		if (this.backgroundView instanceof Checkable) {
			((Checkable)this.backgroundView).setChecked(isRecording);
		}
	}

	public interface RecordListener
	{
		void toRecord(boolean longTouch);

		void toStop();
	}

	public void onRecordLimitReached()
	{
	}

	public void onClipListChanged()
	{
	}
}
