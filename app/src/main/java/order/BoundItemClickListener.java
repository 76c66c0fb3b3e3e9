package order;

import android.view.View;

import com.alibaba.wireless.ut.DataTrack;

/**
 * Reports item clicks of member-shop cards: each click is tracked as a view click under the name
 * given.
 */
public final class BoundItemClickListener {

    private static final BoundItemClickListener INSTANCE = new BoundItemClickListener();

    public static BoundItemClickListener getInstance() {
        return INSTANCE;
    }

    public void onItemClick(View view, String name) {
        DataTrack.getInstance().viewClick(name);
    }
}
