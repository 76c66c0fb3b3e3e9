// Stand-in for the IM SDK class BounceScrollView (com.alibaba.mobileim.kit.chat.widget.BounceScrollView): the IM kit's scroll view; a short or long click on it is told to its listener (only the members that the app calls).
package com.alibaba.mobileim.kit.chat.widget;

public class BounceScrollView extends android.widget.ScrollView {
    private ScrollViewListener scrollViewListener;
    public BounceScrollView(android.content.Context context) {
        super(context);
    }

    public BounceScrollView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ScrollViewListener {
        /** The view was clicked, short or long. */
        void onShortOrLongClick();
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (scrollViewListener != null) {
                    scrollViewListener.onShortOrLongClick();
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(android.view.View v) {
                if (scrollViewListener != null) {
                    scrollViewListener.onShortOrLongClick();
                    return true;
                }
                return false;
            }
        });
    }
}
