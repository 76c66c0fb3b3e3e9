package com.alibaba.wireless.widget.view;

import android.app.Activity;

/**
 * A loading view (the standard, the newer and the system-style ones): shown and dismissed by its
 * host, told the activity it sits in, the progress so far and whether to show its title.
 */
public interface IAlibabaLoadingView {

    void showView();

    void dismissView();

    void setActivity(Activity activity);

    void setProgress(int progress);

    void showTitle(boolean isShow);
}
