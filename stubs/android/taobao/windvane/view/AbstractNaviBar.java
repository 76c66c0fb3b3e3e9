package android.taobao.windvane.view;

import android.content.Context;
import android.widget.FrameLayout;

// Stand-in for the WindVane class AbstractNaviBar: the view a page's navigation bar is drawn in.
public class AbstractNaviBar extends FrameLayout {
    public AbstractNaviBar(Context context) {
        super(context);
    }
}
