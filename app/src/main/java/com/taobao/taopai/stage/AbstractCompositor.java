// Stand-in for the Taopai short-video SDK class com.taobao.taopai.stage.AbstractCompositor: the base of the tree's compositors
// (Basic, Legacy, LegacyRace, Native): a Compositor that takes extensions made from its extension host, is realized and
// unrealized with its rendering context, and is the composition told when the project's content changes (getComposition
// answers the compositor itself). It implements the tree's stage.Compositor and session.Composition0, so it sits beside the
// tree classes it builds on here rather than in stubs/.
package com.taobao.taopai.stage;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;

public abstract class AbstractCompositor implements Compositor, Composition0 {
    private boolean beautyEnable;
    private IRenderListener renderListener;
    private IFrameRenderListener frameRenderListener;
    private IMaterialRenderListener materialRenderListener;

    /** Makes an extension from this compositor's host and keeps it for the compositor's life; answers it. */
    public abstract <T extends AbstractExtension> T addExtension(ObjectFactory1<ExtensionHost, T> factory);

    /** Takes up the rendering resources (the extensions are created). */
    public abstract void realize();

    /** Gives the rendering resources back (the extensions are destroyed). */
    public abstract void unrealize();

    public abstract void setCanvasPixelFormat(int format);

    /** The project's content named by the mask (Composition0's content bits) has changed. */
    @Override
    public abstract void notifyContentChanged(Project project, int mask);

    /** Kept for the compositors that draw no beautifier of their own; those that do override it. */
    @Override
    public void setBeautyEnable(boolean enable) {
        this.beautyEnable = enable;
    }

    public boolean isBeautyEnable() {
        return beautyEnable;
    }

    /** Kept for the compositors that report no render events of their own; those that do override it. */
    @Override
    public void setRenderListener(IRenderListener listener) {
        this.renderListener = listener;
    }

    public IRenderListener getRenderListener() {
        return renderListener;
    }

    @Override
    public void setFrameRenderListener(IFrameRenderListener listener) {
        this.frameRenderListener = listener;
    }

    public IFrameRenderListener getFrameRenderListener() {
        return frameRenderListener;
    }

    @Override
    public void setMaterialRenderListener(IMaterialRenderListener listener) {
        this.materialRenderListener = listener;
    }

    public IMaterialRenderListener getMaterialRenderListener() {
        return materialRenderListener;
    }

    /** The base holds no frame of its own to redraw; the compositors that keep one override this. */
    @Override
    public void setInvalidate() {
    }
}
