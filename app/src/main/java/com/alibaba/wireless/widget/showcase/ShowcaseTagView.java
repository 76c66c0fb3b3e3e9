/*
 * A FrameLayout that inflates the showcase tag layout into itself and creates its
 * ShowcaseTagHolder during construction, so every tag view starts with a holder ready for
 * bindData. The holder is kept in mHolder and can be replaced through setViewHolder, and
 * getContentView gives the holder the inflated content to search.
 */
package com.alibaba.wireless.widget.showcase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class ShowcaseTagView extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;
    private View mContent;
    private IViewHolder mHolder;

    public ShowcaseTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShowcaseTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }

        // Because this view is passed as root, inflate attaches the layout and returns this view
        // itself, so mContent is the tag view whose children include the text views.
        mContent = LayoutInflater.from(context).inflate(R.layout.layout_showcase_tag, this);

        // Must come after the inflate: the holder's constructor calls getContentView and looks up
        // the text views.
        setViewHolder(new ShowcaseTagHolder(this));
    }

    public View getContentView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (View) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return mContent;
    }

    public IViewHolder getViewHolder() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (IViewHolder) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return mHolder;
    }

    public void setViewHolder(IViewHolder holder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, holder});
            return;
        }
        mHolder = holder;
    }

    /**
     * Contract for the tag's holder; bindData receives the object to show, and null is a valid
     * value.
     */
    public interface IViewHolder {

        void bindData(Object obj);
    }

}
