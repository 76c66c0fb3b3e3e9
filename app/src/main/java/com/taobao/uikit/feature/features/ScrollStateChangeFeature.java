/*
 * Re-broadcasts the host RecyclerView's scroll-state changes as ScrollStateChangeFeatureEvent on
 * an injected EventBus. constructor adds a listener to the host. Each state change is posted only
 * while a bus is set, and the field is read on each change, so setEventBus may come before or
 * after constructor.
 */
package com.taobao.uikit.feature.features;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.uikit.feature.event.ScrollStateChangeFeatureEvent;

import de.greenrobot.event.EventBus;

public class ScrollStateChangeFeature extends AbsFeature<RecyclerView> {

    private Context mContext;
    private EventBus mScrollStateChangeFeatureEventBus;

    /**
     * A non-null bus is also registered with this feature. Passing null stops later posts.
     */
    public void setEventBus(EventBus eventBus) {
        mScrollStateChangeFeatureEventBus = eventBus;
        if(mScrollStateChangeFeatureEventBus != null){
            mScrollStateChangeFeatureEventBus.register(this);
        }
    }

    @Override
    public RecyclerView getHost() {
        return super.getHost();
    }

    @Override
    public void setHost(RecyclerView host) {
        super.setHost(host);
    }

    private void addOnScrollListener(RecyclerView recyclerView){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if(mScrollStateChangeFeatureEventBus != null){
                    mScrollStateChangeFeatureEventBus.post(new ScrollStateChangeFeatureEvent(newState));
                }
            }

        });
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
        // The host must already be set when constructor runs, because the listener is attached to
        // it directly.
        addOnScrollListener(getHost());
    }

}
