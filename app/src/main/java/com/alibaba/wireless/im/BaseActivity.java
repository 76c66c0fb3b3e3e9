/*
 * Activity base for the IM screens that carries a module-tag annotation and returns null from
 * getSupportActionBar, so callers must cope with having no action bar.
 */
package com.alibaba.wireless.im;

import androidx.appcompat.app.ActionBar;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.taobao.message.container.annotation.annotaion.ModuleTag;

@ModuleTag(name = "com.alibaba.wireless.im.precompile.IMInit")
public class BaseActivity extends AlibabaBaseLibActivity {

    public ActionBar getSupportActionBar() {
        return null;
    }
}
