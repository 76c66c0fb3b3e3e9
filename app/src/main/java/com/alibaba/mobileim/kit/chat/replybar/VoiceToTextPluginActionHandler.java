/*
 * Handles the reply-bar voice-to-text action by first recording a click event, then either handing
 * off to the item's own click listener or requesting SD-card and record permissions. Once those
 * are granted, it starts speech recognition. Recognition callbacks are posted to the main thread.
 * A success inserts the text into the chat input at the cursor or over the selection, and an error
 * shows the returned string as a toast.
 */
package com.alibaba.mobileim.kit.chat.replybar;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.widget.ASRManager;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class VoiceToTextPluginActionHandler implements YWReplyBarPluginItemHandler{

	private final ReplyBarItem replyBarItem;
	private final ChattingFragment fragment;
	private Handler mUIHandler;

	static {
		ReportUtil.addClassCallTime(-1347728425);
		ReportUtil.addClassCallTime(1677329869);
	}

	public VoiceToTextPluginActionHandler(ReplyBarItem replyBarItem, ChattingFragment fragment) {
		this.replyBarItem = replyBarItem;
		this.fragment = fragment;
		// Bound to the main looper, so whatever thread the recognizer calls back on, the EditText
		// and toast are touched only on the UI thread.
		mUIHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void execute() {
		UTWrapper.controlClick(ChattingFragment.extraUtPageName,
				"Plugin_VoiceToWord");
		// A listener set on the item takes over completely; the permission and recognition path
		// runs only when none is set.
		if (replyBarItem.getOnClicklistener() != null) {
			replyBarItem.getOnClicklistener().onClick(replyBarItem.getView());
		} else {
			RequestPermissionUtil.requestSDCardAndRecordPermission(
					fragment.getContext(), new IWxCallback() {

						@Override
						public void onSuccess(Object... result) {
							showAsrRecordView();
						}

						// A refused permission is ignored here, so no recording starts and nothing
						// is shown.
						@Override
						public void onError(int code, String info) {
						}

						@Override
						public void onProgress(int progress) {
						}
					});
		}
	}

	
	/**
	 * 启动语音识别对话框.
	 */
	public void showAsrRecordView() {
		// A new ASRManager is built on each call, with a listener that captures this handler's
		// fragment.
		ASRManager asrManager = new ASRManager(fragment.getContext(),
				new ASRManager.IASRRecognizeListener() {
					@Override
					public void onRecognizingResult(final int errorCode, final String result) {
						mUIHandler.post(new Runnable() {
							
							@Override
							public void run() {
								// Error code 0 means success; for any other code the result string
								// is treated as the message to show.
								if (errorCode == 0) {
									insertInputText(result, fragment.getInputEditTextView());

								} else {
									// 发生错误
									IMNotificationUtils.getInstance().showToast(fragment.getContext(), result);
								}
							}
						});
					}
				});
		asrManager.startRecording();
	}

	private void insertInputText(CharSequence resultText, EditText editText) {
		// A null or empty result leaves the input unchanged.
		if (TextUtils.isEmpty(resultText)){
			return;
		}
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();

		Editable editable = editText.getText();
		// Equal ends mean a plain caret, e.g. "abc" with the caret at 1 and result "X" gives
		// "aXbc". A selection of 1..3 is replaced instead, giving "aX", and the caret then goes to
		// the selection end.
		if (start == end) {
			// 插入一个字符串
			editable.insert(start, resultText);
		} else {
			// 将inputEdit选中的文本替换为另一个字符串
			editable.replace(start, end, resultText);
			// 将光标移到选择区域末尾，无选择时置为0
			editText.setSelection(editText.getSelectionEnd() == -1 ? 0
					: editText.getSelectionEnd());
		}
	}
}
