package devtools.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.alibaba.wireless.zenlarex.setting.SettingItem;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The developer settings list: a tap on a row does that row's action, also when the list reuses a switch row's holder for it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAdapterTest {

    @Test
    public void aRowShownInASwitchRowsHolderDoesItsOwnAction() {
        List<String> done = new ArrayList<>();
        SettingItem eruda = new SettingItem("webview 启用eruda", false, checked -> {
            done.add("eruda");
            return checked;
        });
        SettingItem guide = new SettingItem("JSBridge 样板间", v -> done.add("guide"));
        SettingsAdapter adapter = new SettingsAdapter(Arrays.asList(eruda, guide));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsAdapter.SettingViewHolder holder =
                (SettingsAdapter.SettingViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        // Scrolled: the switch row's holder now shows the guide row.
        adapter.onBindViewHolder(holder, 1);
        activity.setContentView(holder.itemView);
        shadowOf(Looper.getMainLooper()).idle();

        tap(holder.iconView);
        assertEquals(Arrays.asList("guide"), done);
    }

    /** A finger's tap on the middle of the view, through the row that holds it. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
