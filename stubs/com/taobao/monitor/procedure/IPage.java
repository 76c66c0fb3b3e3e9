// Stand-in for the APM SDK interface IPage: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.procedure;

import android.view.View;
import java.util.HashMap;
import java.util.Map;

public interface IPage {
    Object getPageDataSetter();

    Object getPageLifecycleCallback();

    void setFspBackCalculator(View view, IFspBackCalculator iFspBackCalculator);

    public interface IFspBackCalculator {
        BackCalculateResult doBackCalculate(IPage page);
    }
}
