/*
 * Treats clipboard text as an image when it matches an image path pattern and opens the album
 * screen for that file.
 */
package com.alibaba.mobileim.ui.common.clipboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wxlib.config.StorageConstant;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.regex.Pattern;

public class DefaultImagePasteListener extends AbstractPasteListener {
    
    static {
        ReportUtil.addClassCallTime(-1792162525);
    }

    /**
     * Matched case-insensitively: either an absolute path of non-space characters ending in .gif,
     * .jpg, .png or .bmp, e.g. "/sdcard/a.PNG", or any path under StorageConstant's file
     * directory.
     */
    private static final String IMAGE_COPY_PATH_PATTEN = "(^/(\\S)+[.]{1}(gif|jpg|png|bmp)$)|(^" + StorageConstant.getFilePath() + File.separator + "(\\S)+)";
    
    @Override
    protected boolean checkImages(String content) {
        return Pattern.compile(IMAGE_COPY_PATH_PATTEN, Pattern.CASE_INSENSITIVE).matcher(content).find();
    }

    @Override
    protected void processImages(Context context, File file) {
        
        Uri uri = Uri.fromFile(file);
        
        // The file Uri goes in the "data" extra, and the context must be an Activity for the cast
        // below to succeed.
        Intent intent = new Intent("action_show_album");
        intent.putExtra("data", uri);
        
        ((Activity)context).startActivityForResult(intent, 4);
    }

}
