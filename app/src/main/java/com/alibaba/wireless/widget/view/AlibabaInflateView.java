/*
 * An abstract FrameLayout base for panels such as the GPS views. Every constructor calls
 * initialize, which inflates the layout id from onCreateView or, when that id is 0 or below, adds
 * the view from createContentView. It then calls onFinishChildInflate so subclasses can wire their
 * child views. The class also holds the OnTryAgainInterface that subclass buttons invoke.
 * showView, dismissView and the default onFinishChildInflate do nothing unless $surgeonFlag takes
 * the call.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class AlibabaInflateView
        extends FrameLayout
        implements BaseCommonView {
    private static transient ISurgeon $surgeonFlag;
    protected OnTryAgainInterface mOnTryAgainInterface;
    protected Context mContext;

    public AlibabaInflateView(Context context) {
        super(context);
        initialize(context);
    }

    public AlibabaInflateView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        initialize(mContext);
    }

    public AlibabaInflateView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        initialize(mContext);
    }

    /**
     * Runs inside the constructor, so subclass overrides of onCreateView, createContentView and
     * onFinishChildInflate run before that subclass's fields are initialised.
     */
    private void initialize(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context});
        } else {
            mContext = context;
            LayoutInflater inflater = LayoutInflater.from(mContext);
            int onCreateViewResourceId = onCreateView();
            if (onCreateViewResourceId > 0) {
                // Inflating with this as root returns this frame, so the null listener lands on
                // the frame itself; setOnClickListener also makes the view clickable, so touches
                // stop here.
                View view = inflater.inflate(onCreateViewResourceId, this);
                if (null != view) {
                    view.setOnClickListener(null);
                }
            } else {
                // Fallback for subclasses that build their view in code; the default returns null,
                // and then nothing is added.
                View contentView = createContentView();
                if (null != contentView) {
                    contentView.setOnClickListener(null);
                    addView(contentView);
                }
            }
            // Called on both paths, even when nothing was inflated or added.
            onFinishChildInflate();
        }
    }

    public View createContentView() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (View) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return null;
    }

    @Override
    public void dismissView() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
    }

    @Override
    public BaseCommonView handler(Object data) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (BaseCommonView) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, data});
        }
        // The default keeps no data and returns this; subclasses override it to take their
        // parameter.
        return this;
    }

    public abstract int onCreateView();

    public void onFinishChildInflate() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
    }

    public void setOnTryAgainInterface(OnTryAgainInterface onTryAgainInterface) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, onTryAgainInterface});
            return;
        }
        mOnTryAgainInterface = onTryAgainInterface;
    }

    @Override
    public void showView() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
    }

    /**
     * Callback run by subclass retry buttons; it is held in mOnTryAgainInterface and may be null.
     */
    public interface OnTryAgainInterface {
        void handler();
    }
}
