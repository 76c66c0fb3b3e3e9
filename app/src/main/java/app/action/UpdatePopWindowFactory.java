/*
 * Supplies the pop-window framework with an UpdatePopContainer and hands it the update model
 * captured at construction, so the container has its texts and callbacks before its onCreate runs.
 * When the ISurgeon hook supports id 1, it replaces container creation.
 */
package app.action;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.popwindow.core.IPageContainer;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;

import popwindow.cybert.PopWindowFactory;

public final class UpdatePopWindowFactory extends PopWindowFactory {
    private static transient ISurgeon $surgeonFlag;
    @Nullable
    public final UpdatePopModel data;

    @Override
    public final IPageContainer onCreateCustomContainer(Activity activity, Handler handler, PopWindowConfig config) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (IPageContainer) iSurgeon.surgeon$dispatch("1", new Object[]{this, activity, handler, config});
        }

        // The config's content URL serves as the container id, and the framework's handler is
        // passed through for the container's messages.
        UpdatePopContainer container = new UpdatePopContainer(config.getContentUrl(), handler, config);
        UpdatePopModel data = this.data;
        // A null data model is passed on as is; the container then keeps the layout's text and
        // skips model callbacks.
        container.model = data;
        return container;
    }

    public UpdatePopWindowFactory(@Nullable UpdatePopModel data) {
        this.data = data;
    }
}
