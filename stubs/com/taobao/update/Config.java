// Stand-in for the app-update SDK class Config: the options that UpdateManager is started with.
// The SDK's obfuscated name for this class is a (a_2 here), so it extends a_2 and passes where a_2 is taken.
package com.taobao.update;

import android.app.Application;

public class Config extends a_2 {

    public Config(Application application) {
        super(application);
    }
}
