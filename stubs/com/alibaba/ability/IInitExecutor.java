// Stand-in for the ability hub SDK (com.alibaba.ability) interface com.alibaba.ability.IInitExecutor: the app's work run
// when the ability hub initializes. The engine itself is not here.
package com.alibaba.ability;

import android.app.Application;
import java.util.HashMap;

public interface IInitExecutor {
    void init(Application app, HashMap<String, Object> config);
}
