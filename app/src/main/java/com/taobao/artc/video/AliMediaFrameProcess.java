/*
 * Drives a MediaChainEngine scene graph that renders the local camera texture and, when mixing is
 * on, composites it with a remote I420 frame onto one output texture. preProcess is the per-frame
 * entry point. It binds the input texture once and creates the local output texture on first use.
 * It then adds a flip node when the engine version allows, builds or tears down the mixing and
 * scale nodes through enableConfluir, feeds the remote frame, applies the layout stored by
 * setVideoLayout, and renders. Scene child order is shared state: getConfluirNode finds the mixing
 * node by index, and disabling removes the last two children.
 */
package com.taobao.artc.video;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point;
import com.taobao.android.librace.MediaChainEngine;
import com.taobao.android.librace.RaceNode;
import com.taobao.android.librace.Texture2D;
import com.taobao.android.librace.exception.InitializationException;
import com.taobao.artc.api.ArtcVideoLayout;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ResourceView;
import com.taobao.trtc.utils.TrtcLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class AliMediaFrameProcess {

    private final String TAG = "AliMediaFrameProcess";

    /**
     * Selects which id getOutputTexture returns: the local or flipped frame, the mixed composite,
     * or the downscaled local frame.
     */
    public enum TextureType{
        ORI_TEXTURE,
        MIX_TEXTURE,
        SCALE_TEXTURE,
    }

    /**
     * True while the mixing and scale nodes exist in the scene; only enableConfluir changes it,
     * and getConfluirNode returns null while it is false.
     */
    private boolean mConfluir;

    /**
     * Whether the remote node has had its input flip set; enableConfluir resets it so each newly
     * built remote node gets the flip once.
     */
    private boolean mSetFlip;

    /**
     * Set after the first preProcess call, so later calls never rebind the input texture even if
     * they pass a different id or size.
     */
    private boolean mSetInputTexture;

    private int initWidth;

    private int initHeight;

    /**
     * Placement of the local picture in the mixed canvas, taken from the first entry of the layout
     * description.
     */
    private ArtcVideoLayout.ArtcVideoRect priRect = null;

    /**
     * Placement of the remote picture, taken from the second layout entry.
     */
    private ArtcVideoLayout.ArtcVideoRect subRect = null;

    /**
     * Set when setVideoLayout stores two rects; doConfluirLayout clears it only after both nodes
     * were configured, so an unfinished layout is retried on a later frame.
     */
    private boolean mConfluirLayoutDirty = false;

    /**
     * Ids given to the local and remote child nodes so getChildById can find them again under the
     * mixing node.
     */
    private int localNodeId = 1001;

    private int remoteNodeId = 1002;

    /**
     * Canvas size for the mixed texture, also used to size the flip texture; textures take the
     * value current when they are created.
     */
    private int mixedWidth;

    private int mixedHeight;

    /**
     * Size of the downscaled local texture built when mixing is enabled.
     */
    private int scaleWidth;

    private int scaleHeight;

    /**
     * Last remote I420 frame size; doConfluirLayout crops the remote input within this area.
     */
    private int remoteWidth;

    private int remoteHeight;

    /**
     * Texture ids stay -1 until their texture is created and return to -1 when mixing is disabled.
     */
    int mLocalScaledTextureId;

    int mMixedTextureId;

    int mLocalTextureId;

    private MediaChainEngine mRaceEngine;

    /**
     * Background clear color for the mixed canvas, unpacked from the layout color by
     * setVideoLayout.
     */
    private byte bgColorR;

    private byte bgColorG;

    private byte bgColorB;

    Texture2D mLocalScaledTexture;

    Texture2D mMixedTexture;

    Texture2D mLocalTexture;

    /**
     * Output of the flip node; its id is what getOutputTexture returns for ORI_TEXTURE on newer
     * engine versions.
     */
    Texture2D mRaceFilpTexture;

    int mRaceFilpTextureId;

    /**
     * Guards checRaceFilp so the flip node is added to the scene only once.
     */
    private boolean mRaceFilp;

    /**
     * Starts with a 720x1280 canvas and 360x640 scaled and remote sizes until setVideoLayout or a
     * remote frame replaces them, then builds the engine; all texture ids start at -1.
     */
    public AliMediaFrameProcess(Context context, int width, int height) {
        ArtcLog.w(TAG, "create AMProcessingEngine");
        initWidth = width;
        initHeight = height;
        mConfluir = false;
        mSetFlip = false;
        mixedWidth = 720;
        mixedHeight = 1280;

        scaleWidth = 360;
        scaleHeight = 640;

        remoteWidth = 360;
        remoteHeight = 640;

        mLocalScaledTextureId = -1;
        mMixedTextureId = -1;
        mLocalTextureId = -1;
        mRaceFilpTextureId = -1;

        initRaceEngine(context);
    }

    public void setBeautyParam(float buffingParam, float whiteningParam) {

    }

    public void setFaceParam(float cheek, float eyeEnlarge, float chinLength, float noseWing, float pouch, float canthus) {
    }

    public void setFace(int faceIndex,int mode,ResourceView resourceView) {
    }

    /**
     * Returns the elapsed wall-clock milliseconds for the whole call, or near zero when no engine
     * exists. The remote frame is used only when mixing is enabled and buffers, strides and a
     * non-zero size are all given.
     */
    public int preProcess(int inTextureId, int inWidth, int inHeight, float[] mat, ByteBuffer[] buffers,
                          int[] strides, int yuvWidth, int yuvHeight, boolean enableConfluir) {

        long start = System.currentTimeMillis();
        if (mRaceEngine != null) {
            // The first call's texture id and size stay bound to the engine for the lifetime of
            // this object.
            if(!mSetInputTexture) {
                mRaceEngine.setInputTexture(inTextureId, inWidth, inHeight,true);
                mSetInputTexture = true;
            }

            // The local output texture must exist before checRaceFilp or enableConfluir run,
            // because the nodes they build take it as input.
            if (mLocalTexture == null) {
                mLocalTexture = mRaceEngine.autoGenOutTexture();
                if (mLocalTexture != null) {
                    mLocalTextureId = mLocalTexture.getTextureId();
                    ArtcLog.e(TAG, "local texture create success mLocalTextureId:" + mLocalTextureId);
                }
            }

            // Runs before enableConfluir so that the flip node, when created, is the first scene
            // child; getConfluirNode depends on that order.
            checRaceFilp();

            // Only a change of the requested state rebuilds the graph; repeated calls with the
            // same flag do nothing here.
            if (!mConfluir && enableConfluir) {
                enableConfluir(true);
            } else if (mConfluir && !enableConfluir) {
                enableConfluir(false);
            }

            if (mConfluir) {
                RaceNode confluirB = getConfluirB();
                // A zero width or height skips feeding the remote frame and the layout for this
                // frame, keeping the previous remote size.
                if (confluirB != null && buffers != null && strides != null && yuvWidth != 0 && yuvHeight != 0) {
                    confluirB.setInputI420Buffer(buffers, strides, yuvWidth, yuvHeight);
                    // The flip is applied once per remote node; mSetFlip is reset when mixing is
                    // re-enabled and a new node is created.
                    if (!mSetFlip) {
                        ArtcLog.e(TAG, "set input flip");
                        confluirB.setInputFlip(2);
                        mSetFlip = true;
                    }

                    // Stored before doConfluirLayout because the remote crop rectangle is computed
                    // from this size.
                    remoteWidth = yuvWidth;
                    remoteHeight = yuvHeight;
                    doConfluirLayout();
                }
            }

            // Renders the whole scene for this frame using the given transform matrix.
            mRaceEngine.renderTexture(mat);

            // glFinish blocks until all queued GL work, including the render above, is complete,
            // so consumers of the output textures see a finished frame; the fence is inserted and
            // then deleted within this block.
            long glSync = GLES30.glFenceSync(GLES30.GL_SYNC_GPU_COMMANDS_COMPLETE, 0);
            GLES20.glFlush();
            GLES20.glFinish();
            GLES30.glWaitSync(glSync, 0, GLES30.GL_TIMEOUT_IGNORED);
            GLES30.glDeleteSync(glSync);
        } else {
            ArtcLog.e(TAG, "raceEngine is uninitialized");
        }

        // The cast truncates a long; the value is a per-frame duration, so it fits in an int.
        return (int) (System.currentTimeMillis() - start);
    }

    public int getInitWidth() {
        return initWidth;
    }

    public int getInitHeight() {
        return initHeight;
    }

    /**
     * After this, preProcess only logs an error and the other engine calls do nothing, since each
     * checks for a null engine.
     */
    public void release() {

        if (mRaceEngine != null) {
            ArtcLog.w(TAG, "release mRaceEngine");

            mRaceEngine.release();
            mRaceEngine = null;
        }
    }

    /**
     * Called by the constructor. On InitializationException the stack trace is printed and the
     * engine field keeps its prior value, so the result is false on a first failed start.
     */
    public boolean initRaceEngine(Context context) {

        ArtcLog.i(TAG, "initRaceEngine and new MediaChainEngine");
        try {
            mRaceEngine = new MediaChainEngine(context, false, false);

            if (mRaceEngine == null) {
                ArtcLog.e(TAG, "initRaceEngine failed");
            }
        } catch (InitializationException e) {
            e.printStackTrace();
        }

        return (mRaceEngine != null);
    }

    /**
     * Forwards the raw camera bytes, size and stride to the engine's algorithm step; the
     * front-camera flag is passed as 2, otherwise 0.
     */
    public void updateCameraData(byte[] data, int width, int height, int stride, int rotation, boolean frontCamera) {
        if (mRaceEngine != null) {
            mRaceEngine.updateInputDataAndRunAlg(data, 1, width, height, 0,
                    stride, 0,
                    frontCamera ? 2 : 0);
        }
    }

    /**
     * Enabling turns on beauty types 0 and 4 and sets three fixed strengths; disabling turns off
     * only the two types, leaving the strengths as they were.
     */
    public void enableBeautyProcess(boolean enable) {
        TrtcLog.i(TAG, "enableBeautyProcess: "+enable + ", raceEngine:" + mRaceEngine);
        if (mRaceEngine != null) {
            if (enable) {
                mRaceEngine.enableBeautyType(0, true);
                mRaceEngine.enableBeautyType(4, true);

                mRaceEngine.setBeautyParam(1, 0.8f);
                mRaceEngine.setBeautyParam(3, 0.5f);
                mRaceEngine.setBeautyParam(2, 0.5f);
            } else {
                mRaceEngine.enableBeautyType(0, false);
                mRaceEngine.enableBeautyType(4, false);
            }
        }
    }

    public MediaChainEngine getRaceEngine(){
        return mRaceEngine;
    }

    /**
     * Any throwable from the engine is rethrown unchanged by sneakyThrow, so checked exceptions
     * pass through without being declared.
     */
    public void enableConfluir(boolean enable) {
        try {
            // Returns without work when there is no engine or the state already matches, which
            // keeps the add and remove of scene children paired.
            if (mRaceEngine != null && mConfluir != enable) {
                ArtcLog.e(TAG, "enableConfluir enable: " + enable);
                mConfluir = enable;
                mSetFlip = false;
                RaceNode scene = mRaceEngine.getScene();

                if (enable) {
                    // Builds the mixing node. Its output is a new mixedWidth x mixedHeight texture
                    // cleared to the background color, and its two children draw the local texture
                    // (id 1001) and the remote frame (id 1002, fed later by preProcess).
                    RaceNode confluirNode = scene.createChild();
                    ArtcLog.e(TAG, "create mix texture width:" + mixedWidth + " height:" + mixedHeight);
                    mMixedTexture = mRaceEngine.createTexture2D();
                    if(mMixedTexture!=null) {
                        mMixedTexture.initWithSize(mixedWidth, mixedHeight, false);
                        mMixedTextureId = mMixedTexture.getTextureId();
                        // If texture creation returns null, the mixing node gets no output texture
                        // and the id stays -1.
                        confluirNode.setOutputTexture(mMixedTexture.getTextureId(), Point.getx(mMixedTexture.getSize()), Point.gety(mMixedTexture.getSize()));
                        ArtcLog.e(TAG, "mixed texture create success mMixedTextureId:" + mMixedTextureId);
                    }
                    ArtcLog.e(TAG, "set output bg color R:" + bgColorR + " G:" + bgColorG + " B:" + bgColorB);
                    // Alpha is 0, so uncovered canvas areas get the background color with zero
                    // alpha.
                    confluirNode.setOutputClearColor(bgColorR, bgColorG, bgColorB, (byte)0);

                    RaceNode confluirNodeA = confluirNode.createChild();
                    confluirNodeA.setId(localNodeId);
                    confluirNodeA.setInputTexture(mLocalTexture);

                    RaceNode confluirNodeB = confluirNode.createChild();
                    confluirNodeB.setId(remoteNodeId);


                    // Second scene child: renders the local texture into a scaleWidth x
                    // scaleHeight texture, giving the SCALE_TEXTURE output.
                    RaceNode scaleNode = scene.createChild();
                    RaceNode scaleNodeA = scaleNode.createChild();
                    scaleNodeA.setInputTexture(mLocalTexture);

                    ArtcLog.e(TAG, "create local scale texture width:" + scaleWidth + " height:" + scaleHeight);
                    mLocalScaledTexture = mRaceEngine.createTexture2D();
                    if(mLocalScaledTexture!=null) {
                        mLocalScaledTexture.initWithSize(scaleWidth, scaleHeight, false);
                        mLocalScaledTextureId = mLocalScaledTexture.getTextureId();
                        scaleNode.setOutputTexture(mLocalScaledTexture.getTextureId(), Point.getx(mLocalScaledTexture.getSize()), Point.gety(mLocalScaledTexture.getSize()));
                        ArtcLog.e(TAG, "local scale texture create success mLocalScaledTextureId:" + mLocalScaledTextureId);
                    }
                } else {
                    // Removes the last two scene children, which are the scale and mixing nodes
                    // added above, as long as nothing else was appended after them; the flip node
                    // stays in place.
                    mRaceEngine.getScene().getLastChild().removeAndRelease();
                    mRaceEngine.getScene().getLastChild().removeAndRelease();
                    if(mLocalScaledTexture!=null) {
                        mLocalScaledTexture.release();
                        mLocalScaledTexture  = null;
                        mLocalScaledTextureId = -1;
                    }

                    if(mMixedTexture!=null) {
                        mMixedTexture.release();
                        mMixedTexture = null;
                        mMixedTextureId = -1;
                    }

                }
            }
        } catch (Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }

    /**
     * Returns a rectangle centered in a mixedWidth x mixedHeight area, with the aspect ratio of
     * subWidth x subHeight, touching both edges on one axis. Example: sub 720x720 in 720x1280:
     * 1.78 > 1.0, so outputHeight = 720*720/720 = 720 and rect = (0, 280, 720, 720).
     */
    public ArtcRect getClipRect(int subWidth, int subHeight,int mixedWidth,int mixedHeight){
        ArtcRect rect = new ArtcRect();
        float subRatio = subHeight * 1.0f / subWidth;
        float scaleRatio = mixedHeight * 1.0f / mixedWidth;

        // A taller area than the sub ratio keeps full width and trims top and bottom; a wider one
        // keeps full height and trims the sides; equal ratios use the whole area. Callers check
        // that subWidth and subHeight are non-zero.
        if (scaleRatio > subRatio) {
            int outputHeight = subHeight * mixedWidth / subWidth;
            rect.setRect(0, (mixedHeight - outputHeight) / 2, mixedWidth, outputHeight);
        } else if (scaleRatio < subRatio) {
            int outputWidth = subWidth * mixedHeight / subHeight;
            rect.setRect((mixedWidth - outputWidth) / 2, 0, outputWidth, mixedHeight);
        } else {
            rect.setRect(0, 0, mixedWidth, mixedHeight);
        }
        return rect;
    }

    /**
     * Maps the center of a canvas rect to normalized coordinates from -1 to 1 with y pointing up.
     * Example: canvas 720x1280, rect x=0 y=0 w=360 h=640: X = (0+180-360)/360 = -0.5, Y =
     * (640-(0+320))/640 = 0.5.
     */
    public ArtcRect.ArtcPosition getPosition(ArtcVideoLayout.ArtcVideoRect appRect){
        int outputLeftX = (appRect.x + (appRect.width / 2)) - (mixedWidth / 2);
        int outputLeftY = (mixedHeight / 2) - (appRect.y + (appRect.height / 2));
        float posX = (outputLeftX * 1.0f) / (mixedWidth / 2);
        float posY = (outputLeftY * 1.0f) / (mixedHeight / 2);
        ArtcRect rect = new ArtcRect();
        return rect.new ArtcPosition(posX,posY);
    }

    /**
     * Stores canvas size, scaled size, background color and the two placement rects for the next
     * doConfluirLayout. Sizes take effect only on textures created later, when mixing is next
     * enabled.
     */
    public void setVideoLayout(ArtcVideoLayout layout, int width, int height) {
        ArtcLog.e(TAG, "setVideoLayout mixW:"+width+" mixH:"+height+" subW:"+layout.sub_width+" subH:"+layout.sub_height+" bg_color:"+layout.bg_color);

        // Any zero size rejects the whole layout and keeps every previous value.
        if (width == 0 || height == 0 || layout.sub_width == 0 || layout.sub_height == 0) {
            ArtcLog.e(TAG, "setVideoLayout param is invalid");
            return;
        }

        mixedWidth = width;
        mixedHeight = height;

        scaleWidth = layout.sub_width;
        scaleHeight = layout.sub_height;

        // bg_color is read as packed 0xRRGGBB; for example, 0x336699 gives R=0x33, G=0x66, B=0x99,
        // and bits above 23 are ignored.
        bgColorR = (byte) ((layout.bg_color >> 16) & 0xff);
        bgColorG = (byte) ((layout.bg_color >> 8 ) & 0xff);
        bgColorB = (byte) ((layout.bg_color      ) & 0xff);

        ArtcLog.e(TAG, "bgColorR:"+((layout.bg_color >> 16) & 0xff)+" bgColorG:"+((layout.bg_color >> 8 ) & 0xff) +" bgColorB:"+((layout.bg_color      ) & 0xff));

        // Fewer than two rects clears the dirty flag, so the stored rects are not reapplied;
        // entries beyond the second are ignored.
        if (layout.desc.size() >= 2) {
            priRect = layout.desc.get(0);
            subRect = layout.desc.get(1);
            ArtcLog.e(TAG, "pri x:" + priRect.x + " y:" + priRect.y + " z:" + priRect.z + " w:" + priRect.width + " h:" + priRect.height);
            ArtcLog.e(TAG, "sub x:" + subRect.x + " y:" + subRect.y + " z:" + subRect.z + " w:" + subRect.width + " h:" + subRect.height);
            mConfluirLayoutDirty = true;
        } else {
            mConfluirLayoutDirty = false;
        }
    }

    public RaceNode getConfluirNode() {
        if (mRaceEngine != null && mConfluir) {
            ArrayList<RaceNode> children = mRaceEngine.getScene().getChildren();
            // Relies on the scene child order: the flip node first (created by checRaceFilp), then
            // the mixing node, then the scale node. Without a flip node the mixing node is at
            // index 0 and only two children exist.
            int mixIndex = mRaceFilp ? 1 : 0;
            if (children.size() == mixIndex + 2) {
                return children.get(mixIndex);
            }
        }
        return null;
    }

    /**
     * Null when mixing is off or the scene does not have the expected child count.
     */
    public RaceNode getConfluirA() {
        RaceNode node = getConfluirNode();
        return node != null ? node.getChildById(localNodeId) : null;
    }

    /**
     * Same lookup as getConfluirA, but for the node that receives the remote I420 frame.
     */
    public RaceNode getConfluirB() {
        RaceNode node = getConfluirNode();
        return node != null ? node.getChildById(remoteNodeId) : null;
    }

    /**
     * Requires a non-zero width and height and checks x, y, width and height each against the
     * canvas size.
     */
    public boolean confluirParamValid(ArtcVideoLayout.ArtcVideoRect rect) {
        return rect.width != 0 && rect.height != 0 && rect.x <= mixedWidth && rect.y <= mixedHeight &&
                rect.width <= mixedWidth && rect.height <= mixedHeight;
    }

    /**
     * Applies priRect to the local node and subRect to the remote node: scale relative to the
     * mixed texture, input crop, normalized position and z-order. It only runs when mixing is on
     * and a new layout is pending.
     */
    public void doConfluirLayout() {
        try {
            if (mConfluirLayoutDirty && mConfluir) {
                ArtcLog.e(TAG, "doConfluirLayout");
                RaceNode confluirA = getConfluirA();
                RaceNode confluirB = getConfluirB();
                /**
                 * mixedWidth 和 RaceNode confluirA.setInputRect  需要相同
                 *
                 * clipRect 中都需要用 宽高比 进行等比缩放， 否则图像过大展示不全
                 * */

                /**
                 * A 画面参数
                 * */
                float confluirNodeAScaleWidth;
                float confluirNodeAScaleHeight;

                float confluirNodeBScaleWidth;
                float confluirNodeBScaleHeight ;

                // When either node is missing, the flag stays set so the layout is tried again on
                // the next frame.
                if(confluirA!=null && confluirB!=null) {
                    ArtcRect confluirNodeAInputRect;
                    ArtcRect.ArtcPosition confluirNodeAPosition;

                    if (priRect != null) {
                        if (confluirParamValid(priRect)) {
                            // Example: a 360-wide rect on a 720-wide mixed texture gives scale
                            // 0.5. The texture size is read rather than mixedWidth because the
                            // texture keeps the size it was created with.
                            confluirNodeAScaleWidth = priRect.width * 1.f / Point.getx(mMixedTexture.getSize());
                            confluirNodeAScaleHeight = priRect.height * 1.f / Point.gety(mMixedTexture.getSize());

                            ArtcLog.e(TAG, "confluirA setScale scaleW:" + confluirNodeAScaleWidth + " scaleH:" + confluirNodeAScaleHeight);
                            confluirA.setScale(confluirNodeAScaleWidth, confluirNodeAScaleHeight);

                            // The local crop uses the canvas size as its area.
                            confluirNodeAInputRect = getClipRect(priRect.width,priRect.height,mixedWidth,mixedHeight);
                            ArtcLog.e(TAG, "confluirA setInputRect x:" + confluirNodeAInputRect.x + " y:" + confluirNodeAInputRect.y
                                    + " w:" + confluirNodeAInputRect.width + " y:" + confluirNodeAInputRect.height);

                            confluirA.setInputRect(confluirNodeAInputRect.x, confluirNodeAInputRect.y, confluirNodeAInputRect.width, confluirNodeAInputRect.height);

                            confluirNodeAPosition = getPosition(priRect);
                            ArtcLog.e(TAG, "confluirA setPosition x:" + confluirNodeAPosition.x + " y:" + confluirNodeAPosition.y);
                            confluirA.setPosition(confluirNodeAPosition.x, confluirNodeAPosition.y);

                            ArtcLog.e(TAG, "confluirA setZorder z:" + priRect.z);
                            confluirA.setZorder(priRect.z);
                        } else {
                            ArtcLog.e(TAG, "priRect param invalid" + " width:" + priRect.width + " height:" + priRect.height + " x:" + priRect.x + " y:" + priRect.y);
                            // Returning leaves the dirty flag set, so an invalid rect is checked
                            // again on each frame until setVideoLayout replaces it.
                            return;
                        }
                    } else {
                        ArtcLog.e(TAG, "priRect param is null");
                    }

                    /**
                     * B 画面参数
                     * */
                    ArtcRect confluirNodeBInputRect;
                    ArtcRect.ArtcPosition confluirNodeBPosition;
                    if (subRect != null) {
                        if (confluirParamValid(subRect)) {
                            confluirNodeBScaleWidth = subRect.width * 1.f / Point.getx(mMixedTexture.getSize());
                            confluirNodeBScaleHeight = subRect.height * 1.f / Point.gety(mMixedTexture.getSize());

                            ArtcLog.e(TAG, "confluirB setScale scaleW:" + confluirNodeBScaleWidth + " scaleH:" + confluirNodeBScaleHeight);
                            confluirB.setScale(confluirNodeBScaleWidth, confluirNodeBScaleHeight);

                            // The remote crop uses the remote frame size as its area, so the
                            // remote picture is center-cropped to the sub rect's aspect ratio.
                            confluirNodeBInputRect = getClipRect(subRect.width,subRect.height,remoteWidth,remoteHeight);
                            ArtcLog.e(TAG, "confluirB setInputRect x:" + confluirNodeBInputRect.x + " y:" + confluirNodeBInputRect.y
                                    + " w:" + confluirNodeBInputRect.width + " y:" + confluirNodeBInputRect.height);

                            confluirB.setInputRect(confluirNodeBInputRect.x, confluirNodeBInputRect.y, confluirNodeBInputRect.width, confluirNodeBInputRect.height);

                            confluirNodeBPosition = getPosition(subRect);
                            ArtcLog.e(TAG, "confluirB setPosition x:" + confluirNodeBPosition.x + " y:" + confluirNodeBPosition.y);
                            confluirB.setPosition(confluirNodeBPosition.x, confluirNodeBPosition.y);


                            ArtcLog.e(TAG, "confluirB setZorder z:" + subRect.z);
                            confluirB.setZorder(subRect.z);
                        } else {
                            ArtcLog.e(TAG, "subRect param invalid" + " width:" + subRect.width + " height:" + subRect.height + " x:" + subRect.x + " y:" + subRect.y);
                            return;
                        }
                    } else {
                        ArtcLog.e(TAG, "subRect param is null");
                    }
                    // A null rect is skipped with a log and still counts as done here.
                    mConfluirLayoutDirty = false;
                } else {
                    ArtcLog.e(TAG, "confluirA or confluirB is null");
                }
            }
        } catch (Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }


    /**
     * Adds, once, a scene child that draws the local texture with input flip 2 into a texture of
     * the current canvas size. The node is only built when the engine version value exceeds 500.
     */
    private void checRaceFilp(){
        try {
            // The same version test in getOutputTexture picks this node's texture for ORI_TEXTURE,
            // so both places must stay in step.
            if(mRaceEngine!=null && MediaChainEngine.getVersion(1,0) > 500) {
                if(mRaceEngine!=null && !mRaceFilp) {
                    RaceNode scene = mRaceEngine.getScene();
                    RaceNode filpNode = scene.createChild();
                    ArtcLog.e(TAG, "checRaceFilp create mix texture width:" + mixedWidth + " height:" + mixedHeight);
                    mRaceFilpTexture = mRaceEngine.createTexture2D();
                    if (mRaceFilpTexture != null) {
                        mRaceFilpTexture.initWithSize(mixedWidth, mixedHeight, false);
                        mRaceFilpTextureId = mRaceFilpTexture.getTextureId();
                        filpNode.setOutputTexture(mRaceFilpTexture.getTextureId(), Point.getx(mRaceFilpTexture.getSize()), Point.gety(mRaceFilpTexture.getSize()));
                        ArtcLog.e(TAG, "checRaceFilp mixed texture create success mRaceFilpTextureId:" + mRaceFilpTextureId);
                    }

                    RaceNode confluirNodeA = filpNode.createChild();
                    confluirNodeA.setId(localNodeId);
                    confluirNodeA.setInputTexture(mLocalTexture);
                    confluirNodeA.setInputFlip(2);
                    // Set even if texture creation returned null, so the node is never rebuilt; in
                    // that case the flip texture id stays -1.
                    mRaceFilp = true;
                }
            }
        } catch (Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }

    /**
     * Returns -1 for any texture not yet created or already released.
     */
    public int getOutputTexture(TextureType type) {
        int textureId = -1;

        if (type == TextureType.ORI_TEXTURE) {
            // On newer versions the flip texture exists only after the first preProcess call, so
            // until then this returns -1.
            if(MediaChainEngine.getVersion(1, 0) > 500){
                textureId = mRaceFilpTextureId;
            }else{
                textureId = mLocalTextureId;
            }
        } else if (type == TextureType.MIX_TEXTURE) {
            textureId = mMixedTextureId;
        } else {
            textureId = mLocalScaledTextureId;
        }

        return textureId;
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
