package click;

import android.view.View;

import com.taobao.message.chat.component.audiofloat.view.AudioWithTextFloatWidget;

/**
 * Shared confirm-click listener: the index selects which target's confirm handler runs. Index 4 is
 * the voice widget's "send the recognized text" button.
 */
public final class SureClickListener implements View.OnClickListener {

    public final int index;
    public final Object target;

    public SureClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (index) {
            case 4:
                // The target must be the voice widget, or the cast throws ClassCastException.
                AudioWithTextFloatWidget.sendEditedText((AudioWithTextFloatWidget) target, view);
                return;
            default:
                // No other index is built with this listener; such a click does nothing.
                return;
        }
    }
}
