/*
 * Declares a state query, a settings-screen launcher that reports a boolean result, and
 * application-level setup.
 */
package com.alibaba.wireless.galileo;

import android.app.Application;
import android.content.Context;

public interface AliGalileo {
    public boolean isGalileoOpen();
    public boolean openSettingActivity(Context context);
    public void init(Application app);
}
