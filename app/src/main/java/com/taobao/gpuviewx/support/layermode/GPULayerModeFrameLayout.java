/*
 * Composites its children with per-child blend modes. When any child carries a non-Normal
 * LayerMode tag, the first child renders into a pooled full-size texture as the base. Each later
 * child renders into a second texture, which a mode-specific shader blends with the base into a
 * third texture; that third texture becomes the new base. The final base is drawn into the outer
 * target. Three textures circulate through a FIFO pool, rebuilt after size changes, and blend
 * programs are built on first use and cached until detach.
 */
package com.taobao.gpuviewx.support.layermode;

import com.taobao.gpuviewx.base.Size;
import com.taobao.gpuviewx.base.gl.GLCanvas;
import com.taobao.gpuviewx.base.gl.program.GLProgram;
import com.taobao.gpuviewx.base.gl.texture.GLBlankTexture;
import com.taobao.gpuviewx.internal.descriptors.program.TransformMutiTextureProgramDescriptor;
import com.taobao.gpuviewx.view.GLRootView;
import com.taobao.gpuviewx.view.GPUFrameLayout;
import com.taobao.gpuviewx.view.GPUView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public final class GPULayerModeFrameLayout extends GPUFrameLayout {
    /**
     * Tag key under which a child's LayerMode is stored and read back each frame in renderChild.
     */
    private static final String LAYER_MODE_KEY = "key-layermode";
    /**
     * Free render targets, all at v_size. requestTexture takes from the front and releaseTexture
     * appends at the back.
     */
    private final LinkedList<GLBlankTexture> mTextures = new LinkedList<>();

    /**
     * Blend programs keyed by LayerMode.name(), created lazily in requestProgram and detached in
     * onDetachFromRootView.
     */
    private Map<String, GLProgram<TransformMutiTextureProgramDescriptor>> mProgramMap = new HashMap<>();

    /**
     * @param layerMode 渲染图层前设置
     */
    public static void setLayerBlendMode(GPUView view, LayerMode layerMode) {
        // The tag is read on every renderChild call, so a change takes effect at this layout's
        // next render; an untagged child counts as Normal.
        view.setTag(LAYER_MODE_KEY, layerMode);
    }

    @Override
    protected void onViewSizeChanged(Size<Integer> size) {
        super.onViewSizeChanged(size);
        // Pooled textures still have the old size. Detaching and clearing them lets
        // prepareTextures build three new ones at the new v_size on the next composed frame.
        mRootView.getAttacher().detachFromGL(mTextures);
        mTextures.clear();
    }

    @Override
    protected void renderChild(GLCanvas c) {
        boolean needCompose = false;
        // Composing needs offscreen textures and a shader pass per extra child, so it runs only if
        // some child is tagged non-Normal. The first child's tag counts here even though its mode
        // is never used, so tagging only the first child takes this path with every blend in
        // Normal.
        for (int i = 0, n = getChildCount(); i < n; i++) {
            GPUView view = getChildAtIndex(i);
            LayerMode layerMode = (LayerMode) view.getTag(LAYER_MODE_KEY);
            if (layerMode != null && layerMode != LayerMode.Normal) {
                needCompose = true;
                break;
            }
        }
        if (!needCompose) {
            super.renderChild(c);
            return;
        }
        prepareTextures(c);

        GLBlankTexture baseTexture = null;
        for (int i = 0, n = getChildCount(); i < n; i++) {
            GPUView view = getChildAtIndex(i);
            // The first child is not blended; it renders straight into the base, and its own mode
            // is ignored.
            if (i == 0) {
                baseTexture = requestTexture();
                // An empty pool ends the frame without drawing anything into the outer target.
                if (baseTexture == null) {
                    return;
                }
                // Pushing a target redirects the child's drawing into the texture, and popping
                // restores the previous target before the next step.
                c.pushRenderTargetTexture(baseTexture);
                renderOneChild(view, c);
                c.popRenderTargetTexture();
                continue;
            }
            LayerMode layerMode = (LayerMode) view.getTag(LAYER_MODE_KEY);
            // An untagged child falls back to Normal, which uses the default shader.
            if (layerMode == null) {
                layerMode = LayerMode.Normal;
            }
            // The base is still held here, so with three pooled textures the child and the new
            // base use the remaining two.
            GLBlankTexture childTexture = requestTexture();
            if (childTexture == null) {
                return;
            }
            c.pushRenderTargetTexture(childTexture);
            renderOneChild(view, c);
            c.popRenderTargetTexture();
            {
                // baseTexture and childTexture --> newBaseTexture（layerMode）
                GLBlankTexture newBaseTexture = requestTexture();
                if (newBaseTexture == null) {
                    return;
                }
                c.pushRenderTargetTexture(newBaseTexture);
                // baseTexture is passed before childTexture; the shaders name the u_texture_0
                // sample I (the base) and the u_texture_1 sample M (the layer).
                c.drawMultiTextureWithProgram(
                        requestProgram(layerMode),
                        0,
                        0,
                        v_size.width,
                        v_size.height,
                        baseTexture,
                        childTexture);
                c.popRenderTargetTexture();
                // Both inputs return to the pool's end, so at most three textures are out at once,
                // whatever the child count.
                releaseTexture(childTexture);
                releaseTexture(baseTexture);
                baseTexture = newBaseTexture;
            }
        }
        // The composite of all children is drawn at full size into the outer target, then returned
        // to the pool.
        if (baseTexture != null) {
            c.drawTexture(baseTexture, 0, 0, v_size.width, v_size.height);
            releaseTexture(baseTexture);
        }
    }

    /**
     * Looks up the mode by name. On a miss it builds a descriptor, wraps it in a GLProgram,
     * attaches it through this view and caches it. Dodge and ColorDodge get separate programs with
     * the same shader because the key is the name.
     */
    private GLProgram<TransformMutiTextureProgramDescriptor> requestProgram(LayerMode layerMode) {
        GLProgram<TransformMutiTextureProgramDescriptor> program = mProgramMap.get(layerMode.name());
        if (program == null) {
            LayerModeProgramDesc descriptor = new LayerModeProgramDesc(layerMode);
            program = new GLProgram<>(descriptor);
            attachToGL(program);
            mProgramMap.put(layerMode.name(), program);
        }
        return program;
    }

    /**
     * Returns null instead of allocating when the pool is empty; renderChild then ends the frame.
     */
    private GLBlankTexture requestTexture() {
        if (mTextures.isEmpty()) {
            return null;
        }
        return mTextures.removeFirst();
    }

    private void releaseTexture(GLBlankTexture texture) {
        mTextures.addLast(texture);
    }

    /**
     * Fills the pool only when it is empty. After the first composed frame, once all textures are
     * back, this does nothing.
     */
    private void prepareTextures(GLCanvas c) {
        if (!mTextures.isEmpty()) {
            return;
        }
        // Three covers the base, the child and the new base that renderChild holds at the same
        // time.
        for (int i = 0; i < 3; ++i) {
            GLBlankTexture texture = new GLBlankTexture(v_size.width, v_size.height);
            // Each texture is attached directly rather than through the root view's attacher,
            // which detaches them later.
            texture.attach();
            mTextures.push(texture);
        }
    }

    @Override
    protected void onDetachFromRootView(GLRootView rootView) {
        super.onDetachFromRootView(rootView);
        // Textures are detached through the root attacher and programs through the root context;
        // both collections are then cleared for a later attach.
        rootView.getAttacher().detachFromGL(mTextures);
        rootView.getContext().detachFromGL(mProgramMap.values());
        mTextures.clear();
        mProgramMap.clear();
    }

    private static final class LayerModeProgramDesc extends TransformMutiTextureProgramDescriptor {
        private final LayerMode layerMode;

        public LayerModeProgramDesc(LayerMode mode) {
            this.layerMode = mode;
        }

        @Override
        public String getFragmentShaderCode() {
            switch (layerMode) {
                // Clamped sum. For example, I = 0.6 and M = 0.7 give blend = 1.0; with M.a = 0.5
                // the output is 0.6 * 0.5 + 1.0 * 0.5 = 0.8.
                case Addition:
                    return
                            "precision mediump float;                                                                                                                  \n" +
                                "uniform sampler2D u_texture_0;\n" +
                                "uniform sampler2D u_texture_1;                                                          \n" +
                                "varying vec2 v_tcd;\n" +
                                "\n" +
                                "void main() {                                                                     \n" +
                                "    vec4 I = texture2D(u_texture_0, v_tcd);\n" +
                                "    vec4 M = texture2D(u_texture_1, v_tcd);\n" +
                                "\n" +
                                "    vec3 blend = min(I.rgb + M.rgb, 1.0);\n" +
                                "\n" +
                                "    gl_FragColor = vec4(I.rgb * (1.0 - M.a) + blend * M.a, 1.0);\n" +
                                "}";
                // Inverts, multiplies and inverts back: I = 0.5 and M = 0.5 give 1 - 0.25 = 0.75.
                case Screen:
                    return
                            "precision mediump float;                                                                                                                  \n" +
                                "uniform sampler2D u_texture_0;\n" +
                                "uniform sampler2D u_texture_1;                                                          \n" +
                                "varying vec2 v_tcd;\n" +
                                "\n" +
                                "void main() {                                                                     \n" +
                                "    vec4 I = texture2D(u_texture_0, v_tcd);\n" +
                                "    vec4 M = texture2D(u_texture_1, v_tcd);\n" +
                                "\n" +
                                "    vec3 blend = 1.0 - (1.0 - M.rgb) * (1.0 - I.rgb);\n" +
                                "\n" +
                                "    gl_FragColor = vec4(I.rgb * (1.0 - M.a) + blend * M.a, 1.0);\n" +
                                "}";
                // Dodge and ColorDodge share this case: I / (1 - M), clamped at 1, so I = 0.3 and
                // M = 0.5 give 0.6.
                case Dodge:
                case ColorDodge:
                    return
                            "precision mediump float;                                                                                                                  \n" +
                                "uniform sampler2D u_texture_0;\n" +
                                "uniform sampler2D u_texture_1;                                                          \n" +
                                "varying vec2 v_tcd;\n" +
                                "\n" +
                                "void main() {                                                                     \n" +
                                "    vec4 I = texture2D(u_texture_0, v_tcd);\n" +
                                "    vec4 M = texture2D(u_texture_1, v_tcd);\n" +
                                "\n" +
                                "    vec3 blend = min(I.rgb / (1.0 - M.rgb), 1.0);\n" +
                                "\n" +
                                "    gl_FragColor = vec4(I.rgb * (1.0 - M.a) + blend * M.a, 1.0);\n" +
                                "}";
                // Per-channel product: I = 0.5 and M = 0.4 give 0.2.
                case Multiply:
                    return
                            "precision mediump float;                                                                                                                  \n" +
                                "uniform sampler2D u_texture_0;\n" +
                                "uniform sampler2D u_texture_1;                                                          \n" +
                                "varying vec2 v_tcd;\n" +
                                "\n" +
                                "void main() {                                                                     \n" +
                                "    vec4 I = texture2D(u_texture_0, v_tcd);\n" +
                                "    vec4 M = texture2D(u_texture_1, v_tcd);\n" +
                                "\n" +
                                "    vec3 blend = I.rgb * M.rgb;\n" +
                                "\n" +
                                "    gl_FragColor = vec4(I.rgb * (1.0 - M.a) + blend * M.a, 1.0);\n" +
                                "}";
                // Keeps the smaller value of each channel.
                case DarkenOnly:
                    return
                            "precision mediump float;                                                                                                                  \n" +
                                "uniform sampler2D u_texture_0;\n" +
                                "uniform sampler2D u_texture_1;                                                          \n" +
                                "varying vec2 v_tcd;\n" +
                                "\n" +
                                "void main() {                                                                     \n" +
                                "    vec4 I = texture2D(u_texture_0, v_tcd);\n" +
                                "    vec4 M = texture2D(u_texture_1, v_tcd);\n" +
                                "\n" +
                                "    vec3 blend = min(I.rgb, M.rgb);\n" +
                                "\n" +
                                "    gl_FragColor = vec4(I.rgb * (1.0 - M.a) + blend * M.a, 1.0);\n" +
                                "}";
                // 1 - (1 - I) / M, clamped at 0: I = 0.6 and M = 0.8 give 1 - 0.4 / 0.8 = 0.5.
                case ColorBurn:
                    return
                            "precision mediump float;                                                                                                                  \n" +
                                "uniform sampler2D u_texture_0;\n" +
                                "uniform sampler2D u_texture_1;                                                          \n" +
                                "varying vec2 v_tcd;\n" +
                                "\n" +
                                "void main() {                                                                     \n" +
                                "    vec4 I = texture2D(u_texture_0, v_tcd);\n" +
                                "    vec4 M = texture2D(u_texture_1, v_tcd);\n" +
                                "\n" +
                                "    vec3 blend = max(1.0 - (1.0 - I.rgb) / M.rgb, 0.0);\n" +
                                "\n" +
                                "    gl_FragColor = vec4(I.rgb * (1.0 - M.a) + blend * M.a, 1.0);\n" +
                                "}";
                // Keeps the larger value of each channel.
                case Lighten:
                    return
                            "precision mediump float;                                                                                                                  \n" +
                                "uniform sampler2D u_texture_0;\n" +
                                "uniform sampler2D u_texture_1;                                                          \n" +
                                "varying vec2 v_tcd;\n" +
                                "\n" +
                                "void main() {                                                                     \n" +
                                "    vec4 I = texture2D(u_texture_0, v_tcd);\n" +
                                "    vec4 M = texture2D(u_texture_1, v_tcd);\n" +
                                "\n" +
                                "    vec3 blend = max(I.rgb, M.rgb);\n" +
                                "\n" +
                                "    gl_FragColor = vec4(I.rgb * (1.0 - M.a) + blend * M.a, 1.0);\n" +
                                "}";
                // Normal and any mode without its own case use plain alpha-over; for example, M.a
                // = 0.25 keeps 75% of I.rgb and adds 25% of M.rgb.
                default:
                    return
                            "precision mediump float;                                                                                                                  \n" +
                                "uniform sampler2D u_texture_0;\n" +
                                "uniform sampler2D u_texture_1;                                                          \n" +
                                "varying vec2 v_tcd;                                                               \n" +
                                "                                                                                  \n" +
                                "void main() {                                                                     \n" +
                                "    vec4 I = texture2D(u_texture_0, v_tcd);\n" +
                                "    vec4 M = texture2D(u_texture_1, v_tcd);\n" +
                                "\n" +
                                "    gl_FragColor = vec4(I.rgb * (1.0 - M.a) + M.rgb * M.a, 1.0);\n" +
                                "}";
            }
        }
    }
}
