/*
 * Template for paste handling: performPaste reads the clipboard text and hands the file to
 * processImages, returning true, only when the subclass's checkImages accepts the text as an image
 * path and that file exists. Every other case returns false so the caller treats the paste as
 * plain text.
 */
package com.alibaba.mobileim.ui.common.clipboard;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public abstract class AbstractPasteListener implements OnPasteListener {

    static {
        ReportUtil.addClassCallTime(1183883419);
        ReportUtil.addClassCallTime(-1996677506);
    }

    @Override
    public boolean performPaste(View v) {
        
        ClipboardManager clipboardManager = (ClipboardManager) v
                .getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (!clipboardManager.hasText())
            return false;
        
        String content = clipboardManager.getText().toString();
        if (TextUtils.isEmpty(content))
            return false;
        
        //不包含图片后缀, 即为文本, 返回false
        if (!checkImages(content)) {
            return false;
        }
        
        //包含图片后缀:校验文件
        File imgFile = new File(content);
        // A matching string that names no file on disk is treated as ordinary text.
        if (!imgFile.exists()) {
            return false;
        }
        
        //处理图片
        processImages(v.getContext(), imgFile);
        
        return true;
    }
    
    protected abstract boolean checkImages(String content);
    protected abstract void processImages(Context context, File file);
}
