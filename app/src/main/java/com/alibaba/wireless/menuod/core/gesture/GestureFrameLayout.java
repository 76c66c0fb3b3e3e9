/*
 * Decides whether a horizontal drag over the page should be taken from the children and turned
 * into a scale-mask gesture on the hosting MenuODActivity. dispatchTouchEvent sees each event
 * routed to this layout before its children. On down it records the start point and runs
 * checkHandleByChildren, and on move or up it sets isMoving once the drag is clearly horizontal.
 * onInterceptTouchEvent then takes the stream while isMoving is true, and onTouchEvent reports the
 * horizontal offset to showScaleMask. Both flags are shared state between these calls and are
 * reset on down and on cancel.
 */
package com.alibaba.wireless.menuod.core.gesture;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_nested.fragment.OfferDetailFragmentV2;
import com.alibaba.wireless.detail_ng.components.nestedview.ODNestedScrollLayout;
import com.alibaba.wireless.menuod.MenuODActivity;
import com.alibaba.wireless.menuod.core.item.ODViewHolder;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GestureFrameLayout extends FrameLayout {
    /**
     * When InstrumentAPI.support reports a method id for this hook, that method hands its
     * arguments to surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "GestureFrameLayout";
    /**
     * Set in dispatchTouchEvent once a drag counts as horizontal; it stays true after ACTION_UP
     * until the next ACTION_DOWN or ACTION_CANCEL clears it.
     */
    public boolean isMoving = false;
    // Component types that handle horizontal gestures themselves.
    private static Set<String> handleGestureComponents = new HashSet();
    /**
     * True when the down point lies inside the on-screen view of a component listed in
     * handleGestureComponents; while it is true isMoving is never set, so the layout does not
     * intercept.
     */
    private boolean handleByChildren = false;
    /**
     * Local coordinates of the last ACTION_DOWN; the horizontal test and the offset passed to
     * showScaleMask are both measured from them.
     */
    private float lastDownX = -1f, lastDownY = -1f;

    static {
        // Filled once when the class loads; lookups are exact string matches against
        // getComponentType().
        handleGestureComponents.add("detail_od_video_image_banner");
        handleGestureComponents.add("detail_od_big_image_banner");
        handleGestureComponents.add("detail_od_store_evaluate_new");
        handleGestureComponents.add("detail_od_store_evaluate_new_yanxuan");
        handleGestureComponents.add("detail_od_shop_group_goods_new");
        handleGestureComponents.add("detail_od_product_dynamic_state_new");
        handleGestureComponents.add("detail_od_shop_recommend_info_new");
        handleGestureComponents.add("factory_od_find_similar_card");
        handleGestureComponents.add("factory_od_custom_property_list_card");
        handleGestureComponents.add("detail_industry_subjective_prop");
    }

    public GestureFrameLayout(Context context) {
        super(context);
    }

    public GestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GestureFrameLayout(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, ev});
        }
        // getAction() is not masked, so secondary-pointer actions match no case and go straight to
        // super.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownX = ev.getX();
                lastDownY = ev.getY();
                isMoving = false;
                // Raw screen coordinates are passed because the hit test compares them with global
                // visible rects, not with this layout's own coordinates.
                checkHandleByChildren(ev.getRawX(), ev.getRawY());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float nowY = ev.getY();
                float nowX = ev.getX();
                // |dx| must be at least five times |dy| and at least 5 px. Example: a down at
                // (100,200) and a point at (160,210) give dx 60 and dy 10, a ratio of 6, so
                // isMoving becomes true. With dy 0 the ratio is infinity and passes, while dx and
                // dy both 0 give NaN and fail. The cast requires the context to be a
                // MenuODActivity.
                if (Math.abs(nowX - lastDownX) / Math.abs(nowY - lastDownY) >= 5 &&
                        Math.abs((nowX - lastDownX)) >= 5 &&
                        ((MenuODActivity) getContext()).isSwitchable()
                        && !handleByChildren) {
                    isMoving = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Both flags are cleared before super runs, so onTouchEvent sees this cancel with
                // isMoving already false.
                isMoving = false;
                handleByChildren = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sets handleByChildren for a touch point. It reads the current page content: the holder's
     * host in normal mode, or the big fragment's view in big mode. If there is no content, no
     * adapter, or no component list, the flag stays false.
     */
    private void checkHandleByChildren(float touchX, float touchY) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, touchX, touchY});
            return;
        }
        // Cleared first, so an early return or a miss leaves the flag false for this gesture.
        handleByChildren = false;
        View contentView = null;
        if (!((MenuODActivity) getContext()).isBigMode()) {
            ODViewHolder holder = ((MenuODActivity) getContext()).getCurrentHolder();
            if (holder != null) {
                contentView = holder.mHost;
            }
        } else {
            OfferDetailFragmentV2 fragment = ((MenuODActivity) getContext()).getBigFragment();
            if (fragment != null) {
                contentView = fragment.getView();
            }
        }
        if (contentView != null) {
            View childView = contentView.findViewById(R.id.main_view_container);
            // When the nested layout's current index is above 0, component hit testing is skipped
            // and the flag stays false.
            if (childView instanceof ODNestedScrollLayout
                    && ((ODNestedScrollLayout) childView).getCurrentIndex() > 0) {
                handleByChildren = false;
                return;
            }
            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.cybertron_recyclerView);
            if (recyclerView != null) {
                RocBaseAdapter adapter = null;
                // The adapter may be a RocBaseAdapter itself or be wrapped in a
                // TRecyclerView.HeaderViewAdapter; in the second case the wrapped adapter is cast
                // to RocBaseAdapter.
                if (recyclerView.getAdapter() instanceof RocBaseAdapter) {
                    adapter = (RocBaseAdapter) recyclerView.getAdapter();
                } else if (recyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
                    adapter = (RocBaseAdapter) (((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getWrappedAdapter());
                }
                if (adapter != null) {
                    List<RocUIComponent> components = adapter.getComponents();
                    if (components != null) {
                        // The component's list index i is used as the layout position. Components
                        // whose view is not currently laid out, where findViewByPosition returns
                        // null, are skipped.
                        for (int i = 0; i < components.size(); i++) {
                            RocUIComponent component = components.get(i);
                            if (!TextUtils.isEmpty(component.getComponentType())
                                    && handleGestureComponents.contains(component.getComponentType())) {
                                Rect rect = new Rect();
                                if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager().findViewByPosition(i) != null) {
                                    // The touch coordinates are truncated to int for
                                    // Rect.contains. The first listed component whose visible rect
                                    // holds the point sets the flag and ends the search.
                                    if (recyclerView.getLayoutManager().findViewByPosition(i).getGlobalVisibleRect(rect)
                                            && rect.contains((int) touchX, (int) touchY)) {
                                        handleByChildren = true;
                                        return;
                                    } else {
                                        handleByChildren = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, ev});
        }
        // Returning true makes the framework send ACTION_CANCEL to the child that held the gesture
        // and route the rest of the stream to onTouchEvent here.
        if (isMoving) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, event});
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float nowX = event.getX();
                // The offset is signed: a down at x=300 and a move to x=180 pass -120. The second
                // argument is true only for ACTION_MOVE, so UP reports the final offset with
                // false. CANCEL never reaches showScaleMask because dispatchTouchEvent has already
                // cleared isMoving.
                if (isMoving && getContext() instanceof MenuODActivity) {
                    ((MenuODActivity) getContext()).showScaleMask(nowX - lastDownX,
                            event.getAction() == MotionEvent.ACTION_MOVE);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

}
