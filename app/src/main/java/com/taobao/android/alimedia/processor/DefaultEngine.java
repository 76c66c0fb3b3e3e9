/*
 * Renders one camera frame through a fixed processor chain and writes the result into a
 * caller-supplied texture or framebuffer. Callers fetch layer objects through getLayer to supply
 * the input texture and size, beauty parameters and a color table. Each layer only stores state or
 * flips a processor flag; the drawing itself happens in renderTo. Option bits at construction
 * choose whether an external-texture stage heads the chain, whether a color-table filter exists
 * and whether the chain logs timing. initialize must run before the first renderTo, and release
 * tears down both the chain and the output filter.
 */
package com.taobao.android.alimedia.processor;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.taobao.android.alimedia.alibeautyfilter.ALiBeautyGroupFilter;
import com.taobao.android.alimedia.filter.AMColorTableGroupFilter;
import com.taobao.android.alimedia.filter.CaptureOESFilter;
import com.taobao.android.alimedia.sticker.AMOutputFilter;
import com.taobao.android.alimedia.util.GlCoordinateUtil;
import com.taobao.tixel.api.stage.compat.ColorTableFilterLayer;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;
import com.taobao.tixel.api.stage.compat.Layer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.api.stage.compat.TextureLayer;

import java.nio.FloatBuffer;
import java.util.Objects;

public class DefaultEngine implements ConfiguredCompositor, ConfiguredComposition {
    private static final String TAG = "DefaultEngine";

    /**
     * Bit flags combined with OR: for example 0x6 asks for an external-texture head and a
     * color-table filter, without debug timing.
     */
    public static final int CREATE_FLAG_DEBUG = 0x1;
    public static final int CREATE_FLAG_EXTERNAL_TEXTURE = 0x2;
    public static final int CREATE_FLAG_FILTER = 0x4;

    private final AMImageProcessorChain<AMProcessImageData, AMProcessImageData> mAMProcessorChain;
    private final AMProcessorChainContext mChainContext;
    private final AMBeautyProcessor mAMAliBeautifyProcessor;
    private final AMBeautyProcessor mAMAliShapeBeautifyProcessor;
    private final AMFilterProcessor mAMFilterProcessor;
    private final ALiBeautyGroupFilter aLiBeautyGroupFilter;
    private final AMColorTableGroupFilter mColorTableFilter;
    private final AMOesProcessor mAMOESFilterProcessor;
    private final boolean mEnableOes;
    private final AMOutputFilter outputFilter;
    private final FloatBuffer dataBuffer;

    /**
     * One frame object reused for every render; each call to renderTexture overwrites its fields
     * before running the chain.
     */
    AMProcessImageData processData = new AMProcessImageData();

    public static class Builder {
        private Context context;

        private int options;

        public DefaultEngine.Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public DefaultEngine.Builder setOptions(int options) {
            this.options = options;
            return this;
        }

        public DefaultEngine get() {
            return new DefaultEngine(this);
        }
    }

    public DefaultEngine(Context context) {
        // With no options given, the engine is built with an external-texture head, no color-table
        // filter and no debug timing.
        this(context, CREATE_FLAG_EXTERNAL_TEXTURE);
    }

    public DefaultEngine(Context context, int options) {
        this(new Builder().setContext(context).setOptions(options));
    }

    public DefaultEngine(Builder builder) {
        int options = builder.options;
        Context context = builder.context;

        boolean isDebug = (options & CREATE_FLAG_DEBUG) != 0;
        boolean enableOes = (options & CREATE_FLAG_EXTERNAL_TEXTURE) != 0;
        boolean createFilter = (options & CREATE_FLAG_FILTER) != 0;
        mEnableOes = enableOes;

        mChainContext = new AMProcessorChainContext(isDebug);

        mAMAliBeautifyProcessor = new AMBeautyProcessor(context);
        mAMAliShapeBeautifyProcessor = new AMBeautyProcessor(context);
        mAMFilterProcessor = new AMFilterProcessor(context);
        mAMOESFilterProcessor = new AMOesProcessor(context);
        mAMOESFilterProcessor.addFilter(new CaptureOESFilter());

        // beauty
        aLiBeautyGroupFilter = new ALiBeautyGroupFilter(context);
        mAMAliBeautifyProcessor.addFilter(aLiBeautyGroupFilter);

        outputFilter = new AMOutputFilter();

        AMImageProcessorChain.Builder<AMProcessImageData> chainBuilder;
        // The chain order is OES then beauty, then shape, then color filter; without the OES flag
        // the beauty processor becomes the head. No filter is added to the shape processor here,
        // so it returns its input unchanged.
        if (enableOes) {
            chainBuilder = AMImageProcessorChain.head(mAMOESFilterProcessor).next(mAMAliBeautifyProcessor);
        } else {
            chainBuilder = AMImageProcessorChain.head(mAMAliBeautifyProcessor);
        }
        mAMProcessorChain = chainBuilder.next(mAMAliShapeBeautifyProcessor).next(mAMFilterProcessor).build();
        dataBuffer = GlCoordinateUtil.createSquareVtx();

        // Without the filter flag this stays null, the filter processor keeps an empty list and
        // passes frames through, and getLayer returns null for the color-table layer.
        mColorTableFilter = createFilter ? new AMColorTableGroupFilter(context) : null;

        if (createFilter) {
            mAMFilterProcessor.addFilter(mColorTableFilter);
        }
    }

    private int inputTextureName;
    private int inputTextureTarget;
    private float[] inputTextureMatrix;

    private int inputWidth;
    private int inputHeight;

    /**
     * Only records the texture, target, matrix and size for the next renderTo; the camera-data and
     * enable calls are ignored.
     */
    private final TextureLayer backgroundTextureLayer = new TextureLayer() {
        @Override
        public void setTexture(int texture, int textureTarget, float[] matrix) {
            inputTextureName = texture;
            inputTextureTarget = textureTarget;
            inputTextureMatrix = matrix;
        }

        @Override
        public void setSize(int width, int height) {
            inputWidth = width;
            inputHeight = height;
        }

        @Override
        public void setCameraData(byte[] cameraData, int cameraDataLength, int camera, boolean front) {
        }

        @Override
        public void setEnabled(boolean active) {
        }

    };

    private final ColorTableFilterLayer filterLayer = new ColorTableFilterLayer() {
        private String colorTablePath;

        @Override
        public void setColorTablePath(String colorTable) {
            // An unchanged path returns early, so the lookup filter is not reloaded on every call
            // with the same value.
            if (Objects.equals(colorTablePath, colorTable))
                return;

            colorTablePath = colorTable;
            if (null != mColorTableFilter) {
                mColorTableFilter.setLookupResPath(colorTable);
            }
        }

        @Override
        public void setEnabled(boolean active) {
            if (null != mAMFilterProcessor) {
                mAMFilterProcessor.enableFilter(active);
            }
        }
    };

    private final SkinBeautifierLayer skinBeautifierLayer = new SkinBeautifierLayer() {


        @Override
        public void setBeautifierParameterSet(float[] parameterSet) {
            if (aLiBeautyGroupFilter != null) {
                aLiBeautyGroupFilter.updateBeautyData(parameterSet);
            }
        }

        @Override
        public void setEnabled(boolean b) {
            if (mAMAliBeautifyProcessor!=null){
                mAMAliBeautifyProcessor.enableBeauty(b);
            }
        }
    };


    @Override
    public void renderTo(int texture, int texture_target) {
        renderTexture(inputTextureName, inputTextureTarget,
                texture, texture_target, dataBuffer,
                inputWidth, inputHeight, inputTextureMatrix);
    }

    private AMProcessImageData renderTexture(int inputTexture, int inputTextureTarget,
                                             int targetTexture, int targetTextureTarget,
                                             FloatBuffer dataBuffer,
                                             int height, int width,
                                             float[] transform) {
        processData.previewImgW = width;
        processData.previewImgH = height;
        processData.floatBuffer = dataBuffer;
        processData.textureId = inputTexture;
        processData.cameraMatrix = transform;
        // An external OES texture clears display so the OES stage converts it; a 2D texture sets
        // display so that stage is skipped. Any other target leaves the value from the previous
        // frame.
        if (inputTextureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
            processData.display = false;
        } else if (inputTextureTarget == GLES20.GL_TEXTURE_2D) {
            processData.display = true;
        }

        // The chain returns the same processData object, with its texture id replaced by whichever
        // stages drew.
        AMProcessImageData data = mAMProcessorChain.process(mChainContext, processData);
        //outputFilter
        if (outputFilter != null && height > 0) {
            // A 2D target becomes the color buffer and the frame's texture id is set to it. A
            // framebuffer target is bound and drawn into, leaving the id unchanged. Other targets
            // get no output pass.
            if (targetTextureTarget == GLES20.GL_TEXTURE_2D) {
                outputFilter.setColorBuffer(height, width, targetTexture);
                outputFilter.onDraw(data.textureId, dataBuffer);
                data.textureId = targetTexture;
            } else if (targetTextureTarget == GLES20.GL_FRAMEBUFFER) {
                outputFilter.activeFramebuffer(height, width, targetTexture);
                outputFilter.onDraw(data.textureId, dataBuffer);
            }
        }

        return data;
    }

    @Override
    public void initialize(int initWidth, int initHeight) {
        // Each processor's filters must be initialised and sized here, before the first renderTo;
        // the OES stage is prepared only when it is part of the chain.
        mAMFilterProcessor.init();
        mAMFilterProcessor.onSizeChange(initWidth, initHeight);

        //for oes
        if (mEnableOes) {
            mAMOESFilterProcessor.init();
            mAMOESFilterProcessor.onSizeChange(initWidth, initHeight);
        }

        // beauty
        mAMAliBeautifyProcessor.init();
        mAMAliBeautifyProcessor.onSizeChange(initWidth, initHeight);


        mAMAliShapeBeautifyProcessor.init();
        mAMAliShapeBeautifyProcessor.onSizeChange(initWidth, initHeight);


        outputFilter.init();
        outputFilter.onSizeChange(initWidth, initHeight);
    }


    @Override
    public void release() {
        // Chain release destroys the filters of every processor in the chain; the output filter
        // sits outside the chain, so it is destroyed separately.
        mAMProcessorChain.release();
        outputFilter.destroy();
    }

    @Override
    public <T extends Layer> T getLayer(Class<T> layerClass) {
        if (TextureLayer.class == layerClass) {
            return (T) backgroundTextureLayer;
        }
        if (SkinBeautifierLayer.class==layerClass){
            return (T) skinBeautifierLayer;
        }
        // The color-table layer is offered only when the filter flag created its filter; otherwise
        // callers get null, as they do for any unlisted layer class.
        if (ColorTableFilterLayer.class == layerClass && null != mColorTableFilter) {
            return (T) filterLayer;
        }
        return null;
    }

    @Override
    public ConfiguredComposition getComposition() {
        return this;
    }
}
