/*
 * A pop-window factory that builds a text page container and fills it with the text held here.
 * Call setText before the container is created: onCreateCustomContainer copies the current text
 * into each new container, so later setText calls do not reach containers already built. Both
 * methods defer to the surgeon hook when it supports their id.
 */
package popwindow;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.popwindow.container.TextPageContainer;
import com.alibaba.wireless.popwindow.core.IPageContainer;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;

import popwindow.cybert.PopWindowFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PopTextContainer extends PopWindowFactory {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Starts empty, so a container created before setText gets an empty string.
     */
    @NotNull
    public String text = "";

    /**
     * The argument is non-null only by annotation; no check is made here.
     */
    public final void setText(@NotNull String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, str});
            return;
        }
        text = str;
    }

    @Override
    @NotNull
    public IPageContainer onCreateCustomContainer(@Nullable Activity activity, @Nullable Handler handler,
                                                  @Nullable PopWindowConfig popWindowConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (IPageContainer) surgeon.surgeon$dispatch("1", new Object[]{this, activity, handler, popWindowConfig});
        }
        // A null config gives the container a null url; an activity argument is never used.
        TextPageContainer container = new TextPageContainer(popWindowConfig != null ? popWindowConfig.getContentUrl() : null, handler,
                popWindowConfig);
        container.setText(text);
        return container;
    }
}
