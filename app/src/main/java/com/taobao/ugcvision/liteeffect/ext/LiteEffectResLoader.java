/*
 * Locates a resource folder and reads the script and meta JSON inside it. prepare must run first:
 * it stores a File for the given path and reports whether that path exists. The getters then read
 * data.json and meta.json from the stored folder through Utils.readText.
 */
package com.taobao.ugcvision.liteeffect.ext;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.ugcvision.core.Utils;
import com.taobao.ugcvision.core.loader.IResLoader;

import java.io.File;

public class LiteEffectResLoader implements IResLoader {
    private static final String SCRIPT_FILE_NAME = "data.json";
    private static final String META_FILE_NAME = "meta.json";
    private File mResParentFolder;
    @Override
    public boolean prepare(Context context, String resPath) {
        // An empty path fails without replacing the stored folder, so a folder set by an earlier
        // call stays in use.
        if(TextUtils.isEmpty(resPath)) {
            return false;
        }
        try {
            mResParentFolder = new File(resPath);
            return mResParentFolder.exists();
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public File getResFolder() {
        return mResParentFolder;
    }

    @Override
    public String getScriptContent() {
        File res = getResFolder();
        File script = new File(res, SCRIPT_FILE_NAME);
        return Utils.readText(script.getAbsolutePath());
    }

    @Override
    public String getScriptMeta() {
        File res = getResFolder();
        File meta = new File(res, META_FILE_NAME);
        return Utils.readText(meta.getAbsolutePath());
    }

}
