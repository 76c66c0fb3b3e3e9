/*
 * Builds a list component view from the fav_component_clear layout and makes its item_layout child
 * visible once data is bound. createView has to run before bindData, since bindData leaves
 * visibility alone while itemLayout is still null. setData passes data to the superclass and
 * prints any exception instead of rethrowing it. Each method first hands the call to $surgeonFlag
 * when InstrumentAPI supports its key.
 */
package app.component2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.RocUIComponent;

public final class ClearComponent
        extends RocUIComponent
{

    private transient static ISurgeon $surgeonFlag;

    public View itemLayout;

    public final View createView() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (View) $surgeonFlag.surgeon$dispatch("1", new Object[] { this });
        }

        // Inflating with a null root gives a detached view whose root layout params are not
        // resolved against a parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fav_component_clear, null);
        itemLayout = view.findViewById(R.id.item_layout);
        return view;
    }

    public final void bindData(Object data) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[] { this, data });
            return;
        }

        super.bindData(data);
        // The row is only ever made visible here; nothing in this class hides it again.
        if (mData != null && itemLayout != null) {
            itemLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void setData(Object data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[] { this, data });
            return;
        }

        try {
            super.setData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ClearComponent(Context context) {
        super(context);
    }

}
