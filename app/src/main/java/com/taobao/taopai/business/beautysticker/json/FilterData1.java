/*
 * Holds one filter entry's data: an image string, a file path kept both as a serializable string
 * and as a transient File, a skip-face flag and integer parameters. The File is not serialized, so
 * after deserialization getPath rebuilds it from pathStr, and getRes turns whatever getPath yields
 * into an absolute path string.
 */
package com.taobao.taopai.business.beautysticker.json;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.belrevia.Dog;

import java.io.File;
import java.io.Serializable;

public class FilterData1
    implements Serializable
{
    public String img;

    public String pathStr;

    /**
     * Excluded from JSON and from Java serialization; pathStr is the copy that survives both.
     */
    @JSONField(serialize=false)
    public transient File path;

    public boolean skipFace;

    public int[] params;

    static
    {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    /**
     * Shared zero-length array, usable wherever an empty FilterData1 array is needed.
     */
    static final FilterData1[] ARRAY = new FilterData1[0];

    public String getRes()
    {
        return getPath() != null
               ? getPath().getAbsolutePath()
               : null;
    }

    public int[] getParams()
    {
        return params;
    }

    public boolean isSkipFace()
    {
        return skipFace;
    }

    @JSONField(serialize=false)
    public File getPath()
    {
        // Builds a new File on each call while path is unset, so repeated calls return distinct
        // but equal objects.
        if (path == null && !TextUtils.isEmpty(pathStr))
        {
            return new File(pathStr);
        }
        else
        {
            return path;
        }
    }

    @Keep
    @JSONField(serialize=false)
    public void setPath(File path)
    {
        this.path = path;
        // A null argument clears path but leaves the old pathStr, so getPath then falls back to
        // that string.
        if (path != null)
        {
            this.pathStr = path.getAbsolutePath();
        }
    }

}
