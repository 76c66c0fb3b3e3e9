/*
 * Drives a MediaChainEngine scene graph on the GL thread. It beautifies the local camera texture,
 * optionally mixes it with a remote I420 stream or an OES overlay, and captures snapshots. Setters
 * only record values and raise mbDirty, onPreviewFrame stores the newest camera frame, and
 * takeSnapshot raises a flag. Each preProcess or preOesMediaMixProcess call then applies pending
 * settings, feeds the frame to the engine, adjusts the node tree, renders, waits for the GPU and
 * serves any snapshot request. Scene child 2 carries the local picture; mixing appends two more
 * scene children, and OES mixing appends overlay children under node 2.
 */
package com.taobao.living.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.librace.MediaChainEngine;
import com.taobao.android.librace.RaceNode;
import com.taobao.android.librace.Texture2D;
import com.taobao.android.librace.exception.InitializationException;
import com.taobao.artc.api.ArtcVideoLayout;
import com.taobao.artc.api.IArtcExternalVideoCapturer;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.video.ArtcRect;
import com.taobao.living.api.TBConstants;
import com.taobao.living.internal.render.ShaderUtils;
import com.taobao.taopai.media.TimedImage;
import com.taobao.tixel.graphics.OrientationSupport;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class TBLiveMediaFrameProcess implements TBLiveMediaFrameInterface {
    private final String TAG = "AliMediaFrameProcess";

    /**
     * Two distinct markers stored in mOesMediaType to record which layout prepareOesMediaLayout
     * last built; the code only compares them, so just their inequality matters.
     */
    private static final int OES_BASE = 10086;
    private static final int MEDIA_BASE = 10087;

    static {
        // Runs once when the class is first loaded, before any instance exists.
        Dog.watch(29, "com.taobao.android:tbmediasdk");
    }

    /**
     * True while the mixing group and the scaled-local node exist as scene children.
     */
    private boolean mConfluir = false;
    /**
     * Raised by setVideoLayout when two rectangles arrive and cleared by doConfluirLayout once
     * both have been applied.
     */
    private boolean mConfluirLayoutDirty = false;
    private ArtcVideoLayout.ArtcVideoRect priRect = null;
    private ArtcVideoLayout.ArtcVideoRect subRect = null;
    private boolean mSetFlip = false;
    private boolean mSetInputTexture = false;
    /**
     * Child ids inside the mixing group; getConfluirA and getConfluirB look the children up by
     * these ids.
     */
    private int localNodeId = 1001;
    private int remoteNodeId = 1002;

    /**
     * Guards timedImage and isPreviewFrameDirty, which onPreviewFrame writes and updateCameraData
     * consumes during processing.
     */
    private final Object previewFrameLock = new Object();
    private TimedImage<?> timedImage = null;
    private boolean isPreviewFrameDirty = false;

    /**
     * Guards the request flag and result handed between takeSnapshot and checkSnapShot; it also
     * serves as the wait/notify monitor.
     */
    private final Object snapshotLock = new Object();
    private boolean bTakeSnapshot;
    private Bitmap bmSnapshot;

    private MediaChainEngine mRaceEngine;
    private boolean mMirror = false;

    private boolean mOesMediaMix = false;
    /**
     * Ids of children under scene node 2 that make up the OES overlay: border, background, media
     * and mask nodes.
     */
    private int mLocalMediaRectNodeId = 10005 + 1;
    private int mLocalMediaBGNodeId = 10005;
    private int mLocalMediaNodeId = 10003;
    private int mBackGroundId = 10004;

    /**
     * -1 means no OES layout has been built, so the next prepareOesMediaLayout call always
     * rebuilds.
     */
    private int mOesMediaType = -1;
    private Texture2D mOesMaskTexture;

    private Context mContext;
    private int initWidth;
    private int initHeight;

    /**
     * Only records the context and sizes; no engine or texture is created here, so initRaceEngine
     * or initRaceEngineV2 must succeed before processing does any work.
     */
    public TBLiveMediaFrameProcess(Context context, int width, int height){
        ArtcLog.w(TAG, "create AMProcessingEngine");
        mContext = context;
        initWidth = width;
        initHeight = height;

        mSetFlip = false;
        //多流合流视频输出的大小
        mixedWidth = 720;
        // Default canvas size, used by getPosition and confluirParamValid until setVideoLayout
        // replaces it.
        mixedHeight = 1280;
        //公屏展示时需要裁剪的大小
        scaleWidth = 360;
        scaleHeight = 640;
        //远端的视频大小
        remoteWidth = 360;
        remoteHeight = 640;
        // -1 marks a texture that does not exist yet; getOutputTexture returns the value
        // unchanged.
        mLocalScaledTextureId = -1;

        mMixedTextureId = -1;
        mLocalTextureId = -1;

        // Zero until setSurfaceSize is called; the OES layout and viewport math read these values,
        // so a surface size should be set before OES mixing.
        surfaceWidth = 0;
        surfaceHeight = 0;

        // Concurrent containers and an atomic flag let setters add entries while applyRaceSetting
        // iterates or drains them.
        mBitmapMap = new ConcurrentHashMap<>();
        mMaterialList = new ConcurrentLinkedQueue<>();
        mbDirty = new AtomicBoolean(false);
    }


    /**
     * Creates the engine with the three-argument constructor. An InitializationException is
     * printed and swallowed, leaving mRaceEngine unchanged, so the boolean result is the only
     * failure signal.
     */
    public boolean initRaceEngine(Context context) {
        ArtcLog.e(TAG, "initRaceEngine and new MediaChainEngine");
        try {
            mRaceEngine = new MediaChainEngine(context,false,false);
            if(null == mRaceEngine) {
                ArtcLog.e(TAG, "initRaceEngine failed");
            }
        } catch (InitializationException e) {
            e.printStackTrace();
        }

        return !(mRaceEngine == null);
    }

    @Override
    public boolean initRaceEngineV2(Context context) {
        ArtcLog.e(TAG, "initRaceEngine and new MediaChainEngine");
        try {
            mRaceEngine = new MediaChainEngine(context,true);
            if(null == mRaceEngine) {
                ArtcLog.e(TAG, "initRaceEngine failed");
            }
        } catch (InitializationException e) {
            e.printStackTrace();
        }

        return !(mRaceEngine == null);
    }


    /**
     * 根据视频流大小和需要显示的控件的大小，获取裁剪区域，大在中心，小全图。
     * @param imageWidth
     * @param imageHeight
     * @param showWidth
     * @param showHeight
     * @return ArtcRect
     */
    public ArtcRect getClipRect(int imageWidth, int imageHeight, int showWidth, int showHeight){
        // Compares height-to-width ratios and fits the image's aspect into the show area,
        // returning a centred rectangle in show-area coordinates. Example: image 720x1280 into
        // 360x360 gives ratios 1.78 and 1.0, so the second branch computes 720*360/1280 = 202
        // (integer division) and returns x=(360-202)/2=79, y=0, w=202, h=360.
        ArtcRect rect = new ArtcRect();
        float imageHWRotio = (float) imageHeight * 1.0f /  imageWidth;
        float showHWRotio =  (float) showHeight * 1.0f /  showWidth;
        //图片的高比视频的高打，要裁剪掉视频的高
        if (showHWRotio > imageHWRotio) {
            //视频高裁剪后的宽
            int newWidth = imageHeight * showWidth / imageWidth;
            // Example: image 1280x720 shown in 360x640 takes this branch; newWidth = 720*360/1280
            // = 202, giving y=(640-202)/2=219, height 202 and the full width 360.
            rect.setRect(0, (showHeight - newWidth) / 2, showWidth, newWidth);
        } else if (showHWRotio < imageHWRotio) {//视频的高比图片的高打，需要裁剪视频的宽
            //视频的宽裁剪后的高
            int newHeight = imageWidth * showHeight / imageHeight;
            rect.setRect((showWidth - newHeight) / 2, 0, newHeight, showHeight);
        } else {
            rect.setRect(0, 0, showWidth, showHeight);
        }

        return rect;
    }

    /**
     * Converts a rectangle's centre from top-left pixel coordinates on the mixed canvas into
     * normalised GL coordinates in [-1,1], with y pointing up. Example: on 720x1280, a 180x320
     * rect at (360,640) has centre (450,800), shifted to (90,-160) and divided by (360,640),
     * giving (0.25,-0.25).
     */
    public ArtcRect.ArtcPosition getPosition(ArtcVideoLayout.ArtcVideoRect currentVideoRect) {
        //视频的中心点的x坐标
        int posCenterX = currentVideoRect.x + currentVideoRect.width / 2;
        //视频的中心点的y坐标
        int posCenterY = currentVideoRect.y + currentVideoRect.height / 2;

        //注意，因为图层的坐标系原点是左上角，而gl坐标系的原点是中心点，所以要做转化
        posCenterX = posCenterX - mixedWidth / 2;
        posCenterY = mixedHeight / 2 - posCenterY;

        // mixedWidth / 2 is an integer division done before the float conversion, so an odd canvas
        // size loses half a pixel in the divisor.
        float x = posCenterX * 1.0f / (mixedWidth / 2);
        float y = posCenterY * 1.0f / (mixedHeight / 2);
        ArtcRect rectTmp = new ArtcRect();
        return rectTmp.new ArtcPosition(x, y);
    }



    //设置多流混流布局
    @Override
    public void setVideoLayout(ArtcVideoLayout videoLayout, int mixedWidth, int mixedHeight) {
        // Only stores values. The mixed and scaled textures are sized when enableConfluir creates
        // them, and the rectangles are applied by doConfluirLayout on a later remote frame.
        ArtcLog.e(TAG, "setVideoLayout mixW:" + mixedWidth + " mixH:" + mixedHeight +
                " subW:" + videoLayout.sub_width + " subH:" + videoLayout.sub_height +
                " bg_color:" + videoLayout.bg_color);
        // Any zero dimension rejects the whole call, keeping the previous sizes, colour and
        // rectangles.
        if (mixedWidth == 0 || mixedHeight == 0 || videoLayout.sub_width == 0 || videoLayout.sub_height == 0) {
            ArtcLog.e(TAG, "setVideoLayout param is invalid");
            return;
        }
        this.mixedWidth = mixedWidth;
        this.mixedHeight = mixedHeight;
        this.scaleWidth = videoLayout.sub_width;
        this.scaleHeight = videoLayout.sub_height;

        // Splits a 0xRRGGBB int into channel bytes; for 0x336699 this gives R=0x33, G=0x66,
        // B=0x99. The high byte is ignored, and the clear alpha is set to zero separately.
        bgColorR = (byte) ((videoLayout.bg_color >> 16) & 0xff);
        bgColorG = (byte) ((videoLayout.bg_color >> 8) & 0xff);
        bgColorB = (byte) (videoLayout.bg_color & 0xff);
        ArtcLog.e(TAG, "bgColorR:" + ((videoLayout.bg_color >> 16) & 0xff) +
                " bgColorG:" + ((videoLayout.bg_color >> 8) & 0xff) +
                " bgColorB:" + (videoLayout.bg_color & 0xff));

        // The first two descriptors are taken as the local and remote rectangles, in that order,
        // and extra entries are ignored. Fewer than two clears the pending flag but keeps any
        // earlier priRect and subRect.
        if (videoLayout.desc.size() >= 2) {
            priRect = videoLayout.desc.get(0);
            subRect = videoLayout.desc.get(1);

            ArtcLog.e(TAG, "pri x:" + priRect.x + " y:" + priRect.y + " z:" + priRect.z + " w:" + priRect.width + " h:" + priRect.height);
            ArtcLog.e(TAG, "sub x:" + subRect.x + " y:" + subRect.y + " z:" + subRect.z + " w:" + subRect.width + " h:" + subRect.height);

            mConfluirLayoutDirty = true;
        } else {
            mConfluirLayoutDirty = false;
        }
    }

    /**
     * Returns early when the engine is missing or the mode already matches, so nodes are built or
     * torn down once per transition. Enabling appends two scene children in order: the mixing
     * group, which draws the local and remote children into mMixedTexture, and the scaled-local
     * node, which draws into mLocalScaledTexture. getConfluirNode relies on this leaving exactly
     * three scene children.
     */
    public void enableConfluir(boolean enable) {
        if (mRaceEngine == null || mConfluir == enable) {
            return;
        }
        ArtcLog.e(TAG, "enableConfluir enable: " + enable);
        mConfluir = enable;
        // Cleared so preProcess sets the remote flip again on the freshly created remote node.
        mSetFlip = false;
        //公屏场景图
        RaceNode sceneNode = mRaceEngine.getScene();
        if (mConfluir) {
            //混流组
            RaceNode groupNode = sceneNode.createChild();

            ArtcLog.e(TAG, "create mix texture width:" + mixedWidth + " height:" + mixedHeight);
            mMixedTexture = mRaceEngine.createTexture2D();
            if (null != mMixedTexture) {
                // The mixed texture takes mixedWidth and mixedHeight as they are at this moment; a
                // later setVideoLayout changes the layout math but not this texture's size.
                mMixedTexture.initWithSize(mixedWidth, mixedHeight, false);
                mMixedTextureId = mMixedTexture.getTextureId();
                groupNode.setOutputTexture(mMixedTexture.getTextureId(), mMixedTexture.getSize().x, mMixedTexture.getSize().y);
                ArtcLog.e(TAG, "mixed texture create success mMixedTextureId:" + mMixedTextureId);
            }
            ArtcLog.e(TAG, "set output bg color R:" + bgColorR + " G:" + bgColorG + " B:" + bgColorB);
            groupNode.setOutputClearColor(bgColorR,bgColorG,bgColorB,(byte)0x00);

            RaceNode localNode = groupNode.createChild();
            localNode.setId(localNodeId);
            localNode.setInputTexture(mLocalTexture);

            // The remote child gets no input here; preProcess feeds it I420 data each frame.
            RaceNode remoteNode = groupNode.createChild();
            remoteNode.setId(remoteNodeId);

            //公屏显示
            RaceNode localScaledNode = sceneNode.createChild();
            RaceNode localScaledSubNode = localScaledNode.createChild();
            localScaledSubNode.setInputTexture(mLocalTexture);

            ArtcLog.e(TAG, "create local scale texture width:" + scaleWidth + " height:" + scaleHeight);
            mLocalScaledTexture = mRaceEngine.createTexture2D();
            if (null != mLocalScaledTexture) {
                mLocalScaledTexture.initWithSize(scaleWidth, scaleHeight, false);
                mLocalScaledTextureId = mLocalScaledTexture.getTextureId();
                localScaledNode.setOutputTexture(mLocalScaledTexture.getTextureId(), mLocalScaledTexture.getSize().x, mLocalScaledTexture.getSize().y);
                ArtcLog.e(TAG, "local scale texture create success mLocalScaledTextureId:" + mLocalScaledTextureId);
            }
        } else {
            //移除公屏节点和混流组
            mRaceEngine.getScene().getLastChild().removeAndRelease();
            mRaceEngine.getScene().getLastChild().removeAndRelease();

            if (null != mLocalScaledTexture) {
                mLocalScaledTexture.release();
                mLocalScaledTexture = null;
                mLocalScaledTextureId = -1;
            }

            if (null != mMixedTexture) {
                mMixedTexture.release();
                mMixedTexture = null;
                mMixedTextureId = -1;
            }
        }
    }

    /**
     * Applies priRect to the local child and subRect to the remote child. Each gets a scale
     * relative to the mixed texture, an input crop from getClipRect, a centre from getPosition and
     * a z-order. Example: priRect 360x640 on a 720x1280 texture scales by 0.5 each way.
     */
    public void doConfluirLayout() {
        //只有有混流的时候再处理混流
        if (!mConfluirLayoutDirty || !mConfluir) {
            return;
        }
        ArtcLog.e(TAG, "doConfluirLayout");
        RaceNode confluirA = getConfluirA();
        RaceNode confluirB = getConfluirB();
        // If the mixing nodes cannot be found, the dirty flag stays set and the layout is retried
        // on the next remote frame.
        if (confluirA == null || confluirB == null) {
            ArtcLog.e(TAG, "confluirA or confluirB is null");
            return;
        }

        if (priRect != null) {
            if (confluirParamValid(priRect) == false) {
                ArtcLog.e(TAG, "priRect param invalid width:" + priRect.width + " height:" + priRect.height + " x:" + priRect.x + " y:" + priRect.y);
                // An invalid rectangle returns with the dirty flag still set, so subRect is not
                // applied either, and the check repeats on each remote frame until new rectangles
                // arrive.
                return;
            }

            float scaleW = priRect.width * 1.0f / mMixedTexture.getSize().x;
            float scaleH = priRect.height * 1.0f / mMixedTexture.getSize().y;
            ArtcLog.e(TAG, "confluirA setScale scaleW:" + scaleW + " scaleH:" + scaleH);
            confluirA.setScale(scaleW, scaleH);

            // The local crop is computed against the mixed canvas size, while the remote crop
            // below uses the latest remote frame size.
            ArtcRect rect = getClipRect(priRect.width, priRect.height, mixedWidth, mixedHeight);
            ArtcLog.e(TAG, "confluirA setInputRect x:" + rect.x + " y:" + rect.y + " w:" + rect.width + " y:" + rect.height);
            confluirA.setInputRect(rect.x, rect.y, rect.width, rect.height);

            ArtcRect.ArtcPosition pos = getPosition(priRect);
            ArtcLog.e(TAG, "confluirA setPosition x:" + pos.x + " y:" + pos.y);
            confluirA.setPosition(pos.x, pos.y);

            ArtcLog.e(TAG, "confluirA setZorder z:" + priRect.z);
            confluirA.setZorder(priRect.z);
        } else {
            ArtcLog.e(TAG, "priRect param is null");
        }


        if (subRect != null) {
            if (confluirParamValid(subRect) == false) {
                ArtcLog.e(TAG, "subRect param invalid width:" + subRect.width + " height:" + subRect.height + " x:" + subRect.x + " y:" + subRect.y);
                return;
            }

            float scaleW = subRect.width * 1.0f / mMixedTexture.getSize().x;
            float scaleH = subRect.height * 1.0f / mMixedTexture.getSize().y;
            ArtcLog.e(TAG, "confluirB setScale scaleW:" + scaleW + " scaleH:" + scaleH);
            confluirB.setScale(scaleW, scaleH);

            ArtcRect rect = getClipRect(subRect.width, subRect.height, remoteWidth, remoteHeight);
            ArtcLog.e(TAG, "confluirB setInputRect x:" + rect.x + " y:" + rect.y + " w:" + rect.width + " y:" + rect.height);
            confluirB.setInputRect(rect.x, rect.y, rect.width, rect.height);

            ArtcRect.ArtcPosition pos = getPosition(subRect);
            ArtcLog.e(TAG, "confluirB setPosition x:" + pos.x + " y:" + pos.y);
            confluirB.setPosition(pos.x, pos.y);

            ArtcLog.e(TAG, "confluirB setZorder z:" + subRect.z);
            confluirB.setZorder(subRect.z);
        } else {
            ArtcLog.e(TAG, "subRect param is null");
        }

        // Cleared only after both rectangles have been handled; a null rectangle is logged and
        // skipped, not retried.
        mConfluirLayoutDirty = false;
    }

    /**
     * Finds the mixing group by position rather than by id. With mixing on, the scene must hold
     * exactly three children, and the group is the one at index 1; any other count yields null.
     */
    public RaceNode getConfluirNode() {
        if (mRaceEngine == null || mConfluir == false) {
            return null;
        }
        ArrayList<RaceNode> children = mRaceEngine.getScene().getChildren();
        //混流组是场景的第二个子节点
        if (children.size() == 3) {
            return children.get(1);
        }

        return null;
    }

    /**
     * Returns null when mixing is off or the group cannot be located.
     */
    public RaceNode getConfluirA() {
        RaceNode groupNode = getConfluirNode();
        if (groupNode != null) {
            RaceNode localNode = groupNode.getChildById(localNodeId);
            return localNode;
        }

        return null;
    }

    public RaceNode getConfluirB() {
        RaceNode groupNode = getConfluirNode();
        if (groupNode != null) {
            RaceNode remoteNode = groupNode.getChildById(remoteNodeId);
            return remoteNode;
        }

        return null;
    }

    /**
     * Accepts a rectangle only if width and height are nonzero and x, y, width and height each do
     * not exceed the matching mixed canvas dimension.
     */
    public boolean confluirParamValid(ArtcVideoLayout.ArtcVideoRect rect) {
        if (rect.width == 0 || rect.height == 0 || rect.x > mixedWidth || rect.y > mixedHeight || rect.width > mixedWidth || rect.height > mixedHeight) {
            return false;
        }
        return true;
    }



    /**
     * Feeds the newest preview frame to the engine's algorithm once. The dirty flag is cleared
     * first, so a null frame or buffer is skipped rather than retried. The frame stays held until
     * onPreviewFrame replaces it or release frees it, and holding previewFrameLock across the
     * engine call keeps it from being released mid-use.
     */
    private void updateCameraData() {
        synchronized(previewFrameLock) {
            if (isPreviewFrameDirty) {
                isPreviewFrameDirty = false;
                if (timedImage == null) {
                    return;
                }

                ByteBuffer bb = (ByteBuffer)timedImage.get();
                if (bb == null) {
                    return;
                }
                // bb.array() requires a heap-backed buffer; a direct ByteBuffer would throw
                // UnsupportedOperationException.
                mRaceEngine.updateInputDataAndRunAlg(bb.array(), 1,
                        timedImage.getWidth(), timedImage.getHeight(), 0,
						OrientationSupport.getRotationBeforeHorizontalFlip(timedImage.getOrientation()),
                        0, 2);
            }
        }
    }


    /**
     * Output of the local processed picture. autoGenOutTexture creates it lazily on the first
     * processing call, and it feeds the mixing and scaled nodes; its id stays -1 until then.
     */
    int mLocalTextureId;
    Texture2D mLocalTexture;
    /**
     * Scaled and mixed textures exist only while mixing is on; teardown releases them and resets
     * their ids to -1.
     */
    int mLocalScaledTextureId;
    Texture2D mLocalScaledTexture;
    int mMixedTextureId;
    Texture2D mMixedTexture;

    private int mixedWidth;
    private int mixedHeight;
    private int scaleWidth;
    private int scaleHeight;
    /**
     * Size of the latest remote I420 frame, used to crop the remote child in doConfluirLayout.
     */
    private int remoteWidth;
    private int remoteHeight;
    private byte bgColorR;
    private byte bgColorG;
    private byte bgColorB;

    /**
     * Runs once per camera frame on the GL thread. It applies pending settings, uploads the
     * preview frame, clears any OES overlay left by preOesMediaMixProcess and binds the camera
     * texture. It then switches mixing from hasRemote and mixMode, feeds the remote frame,
     * renders, blocks until the GPU finishes and serves a pending snapshot. Returns the elapsed
     * wall time in milliseconds.
     */
    @Override
    public int preProcess(int textureWidth, int textureHeight, int textureId, float[] matrix,
                          ByteBuffer[] yuv, int[] yuv_stride, int yuv_w, int yuv_h, boolean hasRemote, IArtcExternalVideoCapturer.MixMode mixMode) {
        long startTime = System.currentTimeMillis();
        if (mRaceEngine != null) {
            applyRaceSetting();
            updateCameraData();
            // Mirroring is set on every frame, so a setMirror change shows on the next render.
            if (mMirror) {
                mRaceEngine.getScene().getChildById(2).setInputFlip(1);
            } else {
                mRaceEngine.getScene().getChildById(2).setInputFlip(0);
            }

            // A media child under node 2 means the previous frame went through the OES path. Its
            // overlay nodes are removed, node 3's scale is reset to 1, and the flags are cleared,
            // so the camera texture is bound again below and a later OES call rebuilds its layout.
            RaceNode node = mRaceEngine.getScene().getChildById(2).getChildById(mLocalMediaNodeId);
            if (node != null) {
                mRaceEngine.getScene().getChildById(2).getChildById(mLocalMediaNodeId).removeAndRelease();
                mRaceEngine.getScene().getChildById(2).getChildById(3).setScale(1.0f, 1.0f);
                if (mRaceEngine.getScene().getChildById(2).getChildById(mBackGroundId) != null) {
                    mRaceEngine.getScene().getChildById(2).getChildById(mBackGroundId).removeAndRelease();
                }
                if (mRaceEngine.getScene().getChildById(2).getChildById(mLocalMediaBGNodeId) != null) {
                    mRaceEngine.getScene().getChildById(2).getChildById(mLocalMediaBGNodeId).removeAndRelease();
                }
                if (mRaceEngine.getScene().getChildById(2).getChildById(mLocalMediaRectNodeId) != null) {
                    mRaceEngine.getScene().getChildById(2).getChildById(mLocalMediaRectNodeId).removeAndRelease();
                }
                mOesMediaMix = false;
                mSetInputTexture = false;
                mOesMediaType = -1;
            }

            // Binding happens once until something clears mSetInputTexture; a change of texture id
            // or size between frames does not rebind by itself.
            if (!mSetInputTexture) {
                mRaceEngine.setInputTexture(textureId, textureWidth, textureHeight, true);
                mRaceEngine.setScreenViewport(0, 0, textureWidth, textureHeight);
                mSetInputTexture = true;

            }

            if (null == mLocalTexture) {
                mLocalTexture = mRaceEngine.autoGenOutTexture();
                if (null != mLocalTexture) {
                    mLocalTextureId = mLocalTexture.getTextureId();
                    ArtcLog.e(TAG, "local texture create success mLocalTextureId:" + mLocalTextureId);
                }
            }

            //是否有远端画面，以及混流除none外进入混流模式
            if (!mConfluir && hasRemote && (mixMode != IArtcExternalVideoCapturer.MixMode.NONE)) {
                // Mixing stays on only while a remote picture is present and mixMode is not NONE;
                // each transition builds or removes the mixing nodes.
                enableConfluir(true);
            } else if (mConfluir && (!hasRemote || mixMode == IArtcExternalVideoCapturer.MixMode.NONE)) {
                enableConfluir(false);
            }

            //set remote data if confluir
            if (mConfluir) {
                RaceNode confluirB = getConfluirB();
                // Incomplete remote data skips both the input update and the layout for this
                // frame, leaving the remote node with its last input.
                if (confluirB != null && yuv != null && yuv_stride != null && yuv_w != 0 && yuv_h != 0) {
                    confluirB.setInputI420Buffer(yuv, yuv_stride, yuv_w, yuv_h);
                    if (mSetFlip == false) {
                        ArtcLog.e(TAG, "set input flip");
                        // Set once per mixing session; mSetFlip is reset whenever enableConfluir
                        // rebuilds the nodes.
                        confluirB.setInputFlip(2);
                        mSetFlip = true;
                    }
                    this.remoteWidth = yuv_w;
                    this.remoteHeight= yuv_h;
                    // Does work only when setVideoLayout left a layout pending; it runs after
                    // remoteWidth and remoteHeight are updated so the remote crop uses the current
                    // frame size.
                    doConfluirLayout();
                }
            }

            //render
            mRaceEngine.renderTexture(matrix);
            // A new surface size updates the viewport and crops node 2's input. The surface is
            // passed as the image and the texture as the show area, so the crop comes out in
            // texture pixels.
            if (surfaceSizeChanged) {
                surfaceSizeChanged = false;
                mRaceEngine.setScreenViewport(0, 0, surfaceWidth, surfaceHeight);

                ArtcRect rect = getClipRect(surfaceWidth, surfaceHeight, textureWidth, textureHeight);
                mRaceEngine.getScene().getChildById(2).setInputRect(rect.x,rect.y,rect.width,rect.height);
            }
            // The fence plus glFinish make this thread wait until the frame's GL commands
            // complete, so the output textures are finished before the method returns and before
            // the snapshot readback.
            long sync = GLES30.glFenceSync(GLES30.GL_SYNC_GPU_COMMANDS_COMPLETE, 0);
            GLES20.glFlush();
            GLES20.glFinish();
            GLES30.glWaitSync(sync, 0, GLES30.GL_TIMEOUT_IGNORED);
            GLES30.glDeleteSync(sync);

            checkSnapShot();

        } else {
            ArtcLog.e(TAG, "raceEngine is uninitialized");
        }
        // Elapsed time includes the GPU wait and any snapshot readback.
        long processTime = (System.currentTimeMillis() - startTime);
        return (int) processTime;
    }


    /**
     * Variant of preProcess for a camera texture combined with an OES texture. It builds the
     * overlay nodes on first use, rebuilds their layout when sameAsMainSize changes and passes the
     * OES matrix to the media node each frame. It then renders, waits for the GPU and serves
     * snapshots as preProcess does; remote mixing is not handled here.
     */
    @Override
    public int preOesMediaMixProcess(int textureWidth, int textureHeight, int textureId, float[] matrix, int oesTextureId,int oesTextureWidth, int oesTextureHeight, float[] oesMatrix,boolean sameAsMainSize) {
        long startTime = System.currentTimeMillis();
        if (mRaceEngine != null) {
            applyRaceSetting();
            updateCameraData();
            if (mMirror) {
                mRaceEngine.getScene().getChildById(2).setInputFlip(1);//mirror
            } else {
                mRaceEngine.getScene().getChildById(2).setInputFlip(0);//mirror
            }

            // Unlike preProcess, the viewport uses the stored surface size, and
            // prepareOesMediaLayout binds the camera texture instead.
            if (!mSetInputTexture) {
                mRaceEngine.setScreenViewport(0, 0, surfaceWidth, surfaceHeight);
                mSetInputTexture = true;

            }

            if (null == mLocalTexture) {
                mLocalTexture = mRaceEngine.autoGenOutTexture();
                if (null != mLocalTexture) {
                    mLocalTextureId = mLocalTexture.getTextureId();
                    ArtcLog.e(TAG, "local texture create success mLocalTextureId:" + mLocalTextureId);
                }
            }


            // Builds overlay nodes only while the mode is off, so this runs once until preProcess
            // tears them down; an OES id of -1 skips both steps.
            enableOesMediaMix(true,oesTextureId,oesTextureWidth,oesTextureHeight);
            prepareOesMediaLayout(sameAsMainSize,textureId,textureWidth,textureHeight,oesTextureId,oesTextureWidth,oesTextureHeight,oesMatrix);

            if (mRaceEngine.getScene().getChildById(2) != null
                    && mRaceEngine.getScene().getChildById(2).getChildById(mLocalMediaNodeId) != null) {
                mRaceEngine.getScene().getChildById(2).getChildById(mLocalMediaNodeId).setOesMatrix(oesMatrix);
            }

            //render
            mRaceEngine.renderTexture(matrix);
            if (surfaceSizeChanged) {
                surfaceSizeChanged = false;
                mRaceEngine.setScreenViewport(0, 0, surfaceWidth, surfaceHeight);
                ArtcRect rect;
                // The crop follows whichever texture fills node 2: the main texture when
                // sameAsMainSize is true, otherwise the OES texture.
                if (sameAsMainSize) {
                    rect = getClipRect(surfaceWidth, surfaceHeight, textureWidth, textureHeight);
                } else {
                    rect = getClipRect(surfaceWidth, surfaceHeight, oesTextureWidth, oesTextureHeight);
                }

                mRaceEngine.getScene().getChildById(2).setInputRect(rect.x,rect.y,rect.width,rect.height);
            }

            long sync = GLES30.glFenceSync(GLES30.GL_SYNC_GPU_COMMANDS_COMPLETE, 0);
            GLES20.glFlush();
            GLES20.glFinish();
            GLES30.glWaitSync(sync, 0, GLES30.GL_TIMEOUT_IGNORED);
            GLES30.glDeleteSync(sync);

            checkSnapShot();

        } else {
            ArtcLog.e(TAG, "raceEngine is uninitialized");
        }
        long processTime = (System.currentTimeMillis() - startTime);
        return (int) processTime;
    }


    /**
     * Adds or removes OES overlay children under scene node 2. Z-orders stack them from back to
     * front: background -1, circular border 99, OES media 100, mask 101. The media node receives
     * its input and shaders later, in prepareOesMediaLayout.
     */
    private void enableOesMediaMix(boolean enable,int OesTextureId,int oesTextureWidth,int oesTextureHeight) {
        if (mRaceEngine == null || mOesMediaMix == enable || OesTextureId == -1) {
            return;
        }
        ArtcLog.e(TAG, "enableConfluir enable: " + enable);
        mOesMediaMix = enable;
        mSetFlip = false;
        //公屏场景图
        RaceNode sceneNode = mRaceEngine.getScene().getChildById(2);
        if (mOesMediaMix) {

            sceneNode.setOutputClearColor((byte)0,(byte)0,(byte)0,(byte)0);
            //设置oes的子纹理
            RaceNode oesSubNode = sceneNode.createChild();
            oesSubNode.setId(mLocalMediaNodeId);
            oesSubNode.setZorder(100);

            // 加圆
            Texture2D roundTexture = new Texture2D(mRaceEngine.getEngineHandler());
            // Used below as the second texture of the border node when the background branch runs.
            roundTexture.initWithBitmap(BitmapFactory.decodeResource(mContext.getResources(),  R.drawable.round));


            // oes纹理宽高比接近9:16时加背景和圆形边框
            if (Math.abs(((float)oesTextureWidth / oesTextureHeight - (9.0/16))) < 0.1) {
                RaceNode bgNode = sceneNode.createChild();
                //设置子纹理，加背景
                bgNode.setId(mBackGroundId);
                bgNode.setZorder(-1);
                Texture2D bgTexture= new Texture2D(mRaceEngine.getEngineHandler());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;//关闭缩放
                bgTexture.initWithBitmap(BitmapFactory.decodeResource(mContext.getResources(),  R.drawable.bg,options));
                bgNode.setInputTexture(bgTexture);


                // oes子纹理 圆形边框
                oesSubNode = sceneNode.createChild();
                oesSubNode.setId(mLocalMediaBGNodeId);
                oesSubNode.setZorder(99);
                oesSubNode.setInputTexture(bgTexture);
                oesSubNode.setRenderPipelineCode(ShaderUtils.SHADER_VER, ShaderUtils.SHADER_FRAGMENT);
                oesSubNode.setBlendFunc(1);
                oesSubNode.setTexture(roundTexture,1);
                // Scale 0.24 and position (0.6, -0.5) match the mask below, which puts the overlay
                // right of centre and below it in normalised coordinates.
                oesSubNode.setScale(0.24f, 0.24f);
                oesSubNode.setPosition(0.6f, -0.5f);
            }

            // oes遮罩
            Texture2D maksTexture = new Texture2D(mRaceEngine.getEngineHandler());
            maksTexture.initWithBitmap(BitmapFactory.decodeResource(mContext.getResources(),  R.drawable.rect));

            // The oesSubNode variable is reused here; the media node created above keeps its id
            // mLocalMediaNodeId.
            oesSubNode = sceneNode.createChild();
            // 配置mask
            oesSubNode.setId(mLocalMediaRectNodeId);
            oesSubNode.setZorder(101);
            oesSubNode.setInputTexture(maksTexture);
            oesSubNode.setBlendFunc(1);
            //设置位置
            oesSubNode.setScale(0.24f,0.24f);
            oesSubNode.setPosition(0.6f,-0.5f);
        } else {
            // The media node is removed unconditionally, while the optional background, border and
            // mask nodes are checked for presence first.
            sceneNode.getChildById(mLocalMediaNodeId).removeAndRelease();

            if (sceneNode.getChildById(mBackGroundId) != null) {
                sceneNode.getChildById(mBackGroundId).removeAndRelease();
            }
            if (sceneNode.getChildById(mLocalMediaBGNodeId) != null) {
                sceneNode.getChildById(mLocalMediaBGNodeId).removeAndRelease();
            }
            if (sceneNode.getChildById(mLocalMediaRectNodeId) != null) {
                sceneNode.getChildById(mLocalMediaRectNodeId).removeAndRelease();
            }

        }
    }





    /**
     * Rebuilds the overlay layout only when sameAsMainSize changes, tracked through mOesMediaType;
     * every other frame skips it. It binds the main texture, scales node 3 vertically when the
     * main aspect differs from the surface, and binds the OES texture to the media node with OES
     * shaders and the round mask as second texture. It then scales the media node to keep the OES
     * aspect.
     */
    private void prepareOesMediaLayout(boolean sameAsMainSize,int mainTextureId,int mainTextureWidth,int mainTextureHeight,int oesTextureId,int oesTextureWidth,int oesTextureHeight,float[]oesMatrix) {
        if(mRaceEngine == null || !mOesMediaMix || oesTextureId == -1) return;

        if (mOesMediaType != (sameAsMainSize ? OES_BASE : MEDIA_BASE)) {
            mOesMediaType = sameAsMainSize ? OES_BASE : MEDIA_BASE;
            //set mainTexture
            mRaceEngine.setInputTexture(mainTextureId, mainTextureWidth, mainTextureHeight, true);
            // 得到那个child
            RaceNode cameraNode = mRaceEngine.getScene().getChildById(2).getChildById(3);
            // 让他处于居中显示的展示样式
            float winWHRatio = (float) surfaceWidth / surfaceHeight;
            if ((float) mainTextureWidth / mainTextureHeight != winWHRatio) {
                // Example: a 1080x1920 surface with a 1280x720 main texture gives
                // 1080*720/1280/1920 = 0.316 as the vertical scale. A 720x1280 texture matches the
                // surface ratio under the exact float comparison and keeps its scale.
                cameraNode.setScale(1.0f, surfaceWidth * (float) mainTextureHeight / mainTextureWidth / surfaceHeight);
            }

            RaceNode faceSpinSubNode = mRaceEngine.getScene().getChildById(2);

            //设置oes子纹理
            faceSpinSubNode.getChildById(mLocalMediaNodeId).setInputTexture(oesTextureId,oesTextureWidth,oesTextureHeight,true);
            // 加圆
            Texture2D roundTexture = new Texture2D(mRaceEngine.getEngineHandler());
            Bitmap roundBitmap = BitmapFactory.decodeResource(mContext.getResources(),  R.drawable.round);
            roundTexture.initWithBitmap(roundBitmap);
            roundBitmap.recycle();

            faceSpinSubNode.getChildById(mLocalMediaNodeId).setRenderPipelineCode(ShaderUtils.SHADER_OES_VER, ShaderUtils.SHADER_OES_FRAGMENT);
            faceSpinSubNode.getChildById(mLocalMediaNodeId).setBlendFunc(1);
            faceSpinSubNode.getChildById(mLocalMediaNodeId).setTexture(roundTexture,1);
            // The previous round texture is released when replaced, and release() frees the last
            // one.
            if (mOesMaskTexture != null) {
                mOesMaskTexture.release();
            }
            mOesMaskTexture = roundTexture;


            // mask
            if ((float) oesTextureWidth / oesTextureHeight != winWHRatio) {
                float speedSwapScale =   surfaceWidth * (float) oesTextureHeight / oesTextureWidth;
                speedSwapScale /= surfaceHeight;
                faceSpinSubNode.getChildById(mLocalMediaNodeId).setScale(0.24f,speedSwapScale * 0.24f);
                faceSpinSubNode.getChildById(mLocalMediaNodeId).setPosition(0.6f,-0.5f);
            }
        }
    }



    /**
     * Serves a takeSnapshot request on the GL thread. A temporary scene child draws mLocalTexture
     * into a fresh texture, with a flip chosen by mMirror, and the pixels are read into
     * bmSnapshot; the child and texture are then released. notifyAll wakes the waiter even when no
     * local texture exists yet, in which case bmSnapshot keeps its earlier value.
     */
    private void checkSnapShot() {
        synchronized(snapshotLock) {
            if (bTakeSnapshot) {
                bTakeSnapshot = false;
                if (null != mLocalTexture) {
                    Texture2D mSnapTexture = mRaceEngine.createTexture2D();
                    mSnapTexture.initWithSize(mLocalTexture.getSize().x, mLocalTexture.getSize().y, false);
                    RaceNode snapSceneNode = mRaceEngine.getScene().createChild();
                    snapSceneNode.setOutputTexture(mSnapTexture.getTextureId(), mLocalTexture.getSize().x, mLocalTexture.getSize().y);
                    RaceNode snapNode = snapSceneNode.createChild();
                    snapNode.setInputTexture(mLocalTexture);
                    if (mMirror) {
                        snapNode.setInputFlip(3);
                    } else {
                        snapNode.setInputFlip(2);
                    }
                    snapSceneNode.draw();

                    bmSnapshot = mSnapTexture.readToBitmap();

                    snapSceneNode.removeAndRelease();
                    mSnapTexture.release();
                }
                snapshotLock.notifyAll();
            }
        }
    }

    /**
     * Any type other than ORI_TEXTURE and MIX_TEXTURE maps to the scaled local texture; mixed and
     * scaled ids are -1 while mixing is off.
     */
    @Override
    public int getOutputTexture(TextureType textureType) {
        if (textureType == TextureType.ORI_TEXTURE) {
            return mLocalTextureId;
        } else if (textureType == TextureType.MIX_TEXTURE) {
            return mMixedTextureId;
        } else {
            return mLocalScaledTextureId;
        }
    }

    /**
     * The engine is released and cleared, and any pending preview frame is released and cleared
     * under the preview lock.
     */
    @Override
    public void release() {
        if (mRaceEngine != null) {
            ArtcLog.w(TAG, "release mRaceEngine");
            // The OES mask texture is freed before the engine that created it is released.
            if (mOesMaskTexture != null) {
                mOesMaskTexture.release();
                mOesMaskTexture = null;
            }
            mRaceEngine.release();
            mRaceEngine = null;
        }
        synchronized(previewFrameLock) {
            if (timedImage != null) {
                timedImage.release();
                timedImage = null;
            }
        }
    }

    /**
     * Keeps only the newest frame. An unconsumed earlier frame is released here, so frames that
     * arrive faster than processing are dropped, and the frame passed in is held until replaced or
     * released.
     */
    @Override
    public void onPreviewFrame(TimedImage<?> timedImage) {
        synchronized(previewFrameLock) {
            if (this.timedImage != null) {
                this.timedImage.release();
            }

            this.timedImage = timedImage;
            isPreviewFrameDirty = true;
        }
    }

    public int getInitWidth() {
        return initWidth;
    }

    public int getInitHeight() {
        return initHeight;
    }


    /*************************setBeautyLevel***************************/

    private boolean faceBeautifierActive;

    /**
     * Pending beauty values written by the setters; applyRaceSetting reads them after mbDirty is
     * raised.
     */
    private float mSkinBuffValue;
    private boolean mbSkinBuffEnable;
    private float mSkinWhitenValue;
    private boolean mbSkinWhitenEnable;

    private float mSkinSharpenValue;
    private boolean mbSkinSharpenEnable;

    private float mFilterValue;
    private boolean mbFilterEnable;
    private String mFilterPath;

    /**
     * Tag-keyed overlays; calling setBitmap with an existing tag replaces that entry.
     */
    private ConcurrentHashMap<String, PositionBitmap> mBitmapMap;
    /**
     * Material paths in arrival order; applyRaceSetting drains them so that only the last one
     * stays loaded.
     */
    private ConcurrentLinkedQueue<String> mMaterialList;
    private String mMaterialPath;
    /**
     * Raised by the setters; applyRaceSetting clears it with compareAndSet, so a change made
     * during a run raises it again for the next frame.
     */
    private AtomicBoolean mbDirty;

    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * Set by setSurfaceSize and consumed by the next processing call.
     */
    private boolean surfaceSizeChanged;

    /**
     * Gates skin buffing, sharpening, whitening and the filter in applyRaceSetting; the individual
     * settings are kept while the beautifier is inactive.
     */
    @Override
    public void setFaceBeautifierActive(boolean active) {
        faceBeautifierActive = active;
        mbDirty.set(true);
    }

    @Override
    public void setFaceBeautyParams(TBConstants.BeautyType beautyType, boolean enable, float value) {
        switch (beautyType) {
            case SKIN_BUFF:
                mbSkinBuffEnable = enable;
                mSkinBuffValue = value;
                mbDirty.set(true);
                break;
            case SKIN_WHITEN:
                mbSkinWhitenEnable = enable;
                mSkinWhitenValue = value;
                mbDirty.set(true);
                break;
            case SKIN_SHARPEN:
                mbSkinSharpenEnable = enable;
                mSkinSharpenValue = value;
                mbDirty.set(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void setFilter(String path, boolean apply, float value) {
        mFilterPath = path;
        mbFilterEnable = apply;
        mFilterValue = value;
        mbDirty.set(true);
    }

    @Override
    public void setBitmap(Bitmap bitmap, String tag, float x, float y, float width, float height) {
        mBitmapMap.put(tag, new PositionBitmap(bitmap, x, y, width, height));
        mbDirty.set(true);
    }

    @Override
    public void removeBitmap(String tag) {
        mBitmapMap.remove(tag);
        mbDirty.set(true);
    }

    @Override
    public void setMaterial(String path) {
        // A null path throws NullPointerException from ConcurrentLinkedQueue; an empty string
        // queues removal of the current material.
        mMaterialList.add(path);
        mbDirty.set(true);
    }

    /**
     * Pushes all recorded settings to the engine at most once per change, on the processing
     * thread. Each effect is enabled only when the beautifier is active and its own switch is on;
     * buffing and sharpening share one engine type, so either switch enables both values.
     */
    public void applyRaceSetting() {
        boolean isEnable;

        if (mRaceEngine == null) {
            return;
        }

        if (!mbDirty.compareAndSet(true, false)) {
            return;
        }

        isEnable = faceBeautifierActive && (mbSkinBuffEnable || mbSkinSharpenEnable);
        mRaceEngine.enableBeautyType(0, isEnable);
        if (isEnable) {
            mRaceEngine.setBeautyParam(1, mSkinBuffValue);
            mRaceEngine.setBeautyParam(2, mSkinSharpenValue);
        }

        isEnable = faceBeautifierActive && mbSkinWhitenEnable;
        mRaceEngine.enableBeautyType(4, isEnable);
        if (isEnable) {
            mRaceEngine.setBeautyParam(3, mSkinWhitenValue);
        }

        isEnable = faceBeautifierActive && mbFilterEnable;
        mRaceEngine.enableBeautyType(6, isEnable);
        if (isEnable) {
            mRaceEngine.setBeautyParam(6, mFilterValue);
            mRaceEngine.setFilter(mFilterPath, true);
        }

        // All overlays are removed and re-added each time, so removals from mBitmapMap take
        // effect. Example: x=10 and width=100 give a centre x of 60.
        mRaceEngine.removeAllBitmap();
        for(Map.Entry<String, PositionBitmap> entry : mBitmapMap.entrySet()) {
            String tag = entry.getKey();
            PositionBitmap bitmap = entry.getValue();
            mRaceEngine.setBitmap(bitmap.bitmap, tag, bitmap.x + bitmap.width / 2, bitmap.y + bitmap.height / 2, bitmap.width, bitmap.height);
        }

        // Each queued path replaces the previous material. With the queue [a, b], a is added, then
        // removed when b is added. An empty path removes the current material and is stored, so
        // nothing is removed next time.
        while (true) {
            String path = mMaterialList.poll();
            if (path == null) {
                break;
            }

            if (!TextUtils.isEmpty(mMaterialPath)) {
                // 先remove 掉之前的material
                mRaceEngine.removeMaterial(mMaterialPath);
            }

            if (!TextUtils.isEmpty(path)) {
                mRaceEngine.addMaterial(path);
            }

            mMaterialPath = path;
        }
    }

    /**
     * Accepts shape settings without storing or applying them.
     */
    @Override
    public void setShapeParams(Map<TBConstants.ShapeType, Float> shapeParams, boolean bShapeBeautifierActive) {

    }

    /**
     * Called from outside the GL thread: raises the request flag and waits up to one second for
     * checkSnapShot to draw and notify. On timeout the flag stays set and the current bmSnapshot,
     * possibly null or an earlier image, is returned. Interruption restores the interrupt status
     * and returns null.
     */
    @Override
    public Bitmap takeSnapshot() {
        synchronized(snapshotLock) {
            bTakeSnapshot = true;
            try {
                snapshotLock.wait(1000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
            return bmSnapshot;
        }
    }

    @Override
    public void setMirror(boolean mirror) {
        // Read on every frame by both processing calls and by checkSnapShot.
        mMirror = mirror;
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        // Applied on the next processing call, which updates the viewport and the input crop of
        // node 2.
        surfaceWidth = width;
        surfaceHeight = height;
        surfaceSizeChanged = true;
    }

    /**
     * The listener is not stored.
     */
    @Override
    public void setOnRaceEventListener(TBLiveMediaSDKEngineImpl.OnRaceEventListener listener) {

    }

}
