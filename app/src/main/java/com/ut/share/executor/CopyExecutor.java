/*
 * Copies the share text and the wrapped link, joined by a space, to the system clipboard and shows
 * a short toast. doShare copies the joined string directly. doShare(handler) first stores that
 * string back into the ShareData as its text, reports onStarted, copies, and then reports
 * onFinished with "success". API 11 and above use the android.content clipboard with a ClipData;
 * older releases use the deprecated text clipboard.
 */
package com.ut.share.executor;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.ut.share.SharePlatform;
import com.ut.share.component.IShareHandler;

public class CopyExecutor extends Executor {

	public CopyExecutor(Context context, SharePlatform spt) {
		super(context, spt);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean doShare() {
		if (Build.VERSION.SDK_INT >= 11) {
            // String concatenation turns a null link into the word null, so text "hi" with no link
            // copies "hi null".
            copyInNewapi(mShareData.getText() + " " + mShareData.getWrappedLink());
        } else {
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
            cm.setText(mShareData.getText() + " " + mShareData.getWrappedLink());	
        }
        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
		return true;
	}

	@TargetApi(11)
	private void copyInNewapi() {
		// Copies getText(), which doShare(handler) has already replaced with text plus link; the
		// ClipData label is the share subject.
		copyInNewapi(mShareData.getText());
    }

	@TargetApi(11)
	private void copyInNewapi(String text) {
		android.content.ClipboardManager cm = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
		ClipData clip = ClipData.newPlainText(mShareData.getSubject(), text);
        cm.setPrimaryClip(clip);
    }
	
	@Override
	public boolean isDirectly() {
		return true;
	}
    
    
    @Override
    protected boolean doShare(IShareHandler handler)
    {
    	// The combined text is written into the ShareData before onStarted, so the handler and
    	// both clipboard branches see text plus link.
    	mShareData.setText(mShareData.getText() + " " + mShareData.getWrappedLink());
        handler.onStarted(SharePlatform.Copy, mShareData);

    	if (Build.VERSION.SDK_INT >= 11) {
            copyInNewapi();
        } else {
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
            cm.setText(mShareData.getText());	
        }
          
        handler.onFinished(SharePlatform.Copy, mShareData, "success");
        
        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
        return true;
    }
    
	private static final String TB_SHARE_COPY_ACTION = "com.taobao.share.copy";

}
