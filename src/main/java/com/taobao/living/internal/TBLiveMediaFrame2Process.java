/*
 * Wraps a MediaChainEngine so that each GL frame can beautify the local camera texture and,
 * optionally, composite either a remote I420 stream or an external OES texture into
 * picture-in-picture layouts. Setters called from any thread store beauty, filter, shape,
 * overlay-bitmap and material settings and raise mbDirty. Each preProcess or preOesMediaMixProcess
 * call first applies those settings through applyRaceSetting, then feeds in the newest preview
 * frame, adjusts the scene graph, renders, waits for the GPU and serves any pending snapshot.
 * initRaceEngine or initRaceEngineV2 must succeed first; until then the process methods only log.
 * Mixing state lives in scene child nodes that are found by position or by id, so the order in
 * which nodes are created matters.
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
import com.taobao.android.librace2.MediaChainEngine;
import com.taobao.android.librace2.RaceNode;
import com.taobao.android.librace2.Texture2D;
import com.taobao.android.librace2.exception.InitializationException;
import com.taobao.android.librace2.resource.RaceResourceManager;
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

/**
 *
 * 描述：用于阿里处理模块中 MediaChainEngine 的封装
 *
 */

public class TBLiveMediaFrame2Process implements TBLiveMediaFrameInterface{
    private final String TAG = "AliMediaFrameProcess";
    /**
     * Tags kept in mOesMediaType that record which stream the last OES layout put in the main
     * slot. OES_BASE means local video is master and MEDIA_BASE means it is not;
     * prepareOesMediaLayout rebuilds only when the tag changes.
     */
    private static final int OES_BASE = 10086;
    private static final int MEDIA_BASE = 10087;
    /**
     * Rectangles for the local stream (first desc entry) and the remote stream (second entry), in
     * mix-canvas pixels measured from the top-left as getPosition treats them. Both stay null
     * until a layout with at least two entries arrives.
     */
    private ArtcVideoLayout.ArtcVideoRect priRect= null;
    private ArtcVideoLayout.ArtcVideoRect subRect = null;

    /**
     * Bitmap last read back by checkSnapShot; takeSnapshot returns it and the next snapshot
     * overwrites it.
     */
    private Bitmap bmSnapshot;
    /**
     * Background channels unpacked from bg_color. They are applied only when enableConfluir builds
     * the mix node, so a later layout does not recolour a mix that is already running.
     */
    private byte bgColorR;
    private byte bgColorG;
    private byte bgColorB;
    //混层
    private boolean mConfluir = false;
    /**
     * Set when new rectangles arrive and cleared only after doConfluirLayout finishes both nodes.
     * A rectangle that fails validation leaves it set, so the layout is tried again on later
     * frames.
     */
    private boolean mConfluirLayoutDirty = false;
    /**
     * Makes the remote node's input flip get set once per mix session; it is reset whenever either
     * kind of mixing is toggled.
     */
    private boolean mSetFlip= false;
    /**
     * Whether the engine input texture and viewport have been configured. Tearing down the OES
     * overlay clears it, so preProcess binds the camera texture again.
     */
    private boolean mSetInputTexture= false;
    /**
     * Ids given to the two children of the mix node so that getConfluirA and getConfluirB can look
     * them up.
     */
    private int localNodeId = 1001;
    private int remoteNodeId = 1002;
    /**
     * Guards timedImage and isPreviewFrameDirty across onPreviewFrame, updateCameraData and
     * release.
     */
    private final Object previewFrameLock = new Object();
    //当前预览帧
    private TimedImage<?> timedImage = null;
    /**
     * True while a received frame has not yet been sent to the engine, so each frame reaches the
     * algorithm at most once.
     */
    private boolean isPreviewFrameDirty = false;
    /**
     * Request flag set by takeSnapshot and consumed by checkSnapShot on the GL thread; both access
     * it under snapshotLock.
     */
    private boolean bTakeSnapshot;
    private final Object snapshotLock = new Object();
    /**
     * Read every frame to choose the input flip of scene child 2 and the flip used for snapshots.
     */
    private boolean mMirror = false;
    //OesMediaMix
    private boolean mOesMediaMix = false;
    /**
     * Ids of the OES overlay nodes under scene child 2. When preProcess finds the media node it
     * removes all four.
     */
    private int mLocalMediaRectNodeId = 10006;
    private int mLocalMediaBGNodeId = 10005;
    private int mLocalMediaNodeId = 10003;
    private int mBackGroundId = 10004;
    private int mOesMediaType = -1; //10086 oes 10087 non-oes
    /**
     * Mask texture currently attached to the OES media node. prepareOesMediaLayout releases it
     * when it attaches a new one, and release() frees it.
     */
    private Texture2D mOesMaskTexture;
    // 算法引擎实例
    private MediaChainEngine mRaceEngine;
    /**
     * Used to load drawable resources and to start resource downloads.
     */
    private Context mContext;
    // 宽高信息
    private int initWidth;
    private int initHeight;
    /**
     * Mix canvas size. It defaults to 720x1280 until setVideoLayout supplies a target, and it
     * sizes the mixed texture when mixing is enabled.
     */
    private int mixedWidth;
    private int mixedHeight;
    /**
     * Size of the downscaled local texture, taken from the layout's sub size.
     */
    private int scaleWidth;
    private int scaleHeight;

    // 远端视频的宽高信息
    private int remoteWidth;
    /**
     * Refreshed from every remote I420 buffer and used to crop the remote input in
     * doConfluirLayout.
     */
    private int remoteHeight;

    /**
     * Master switch: applyRaceSetting enables a beauty, filter or shape effect only when this is
     * also true.
     */
    private boolean faceBeautifierActive;

    // Local主路缩放texture
    Texture2D mLocalScaledTexture;
    /**
     * Each texture id is -1 while its texture does not exist; getOutputTexture returns these
     * values as they are.
     */
    int mLocalScaledTextureId;
    // Local和Remote混层后的texture(用于外部传送给Mix模块)
    Texture2D mMixedTexture;
    int mMixedTextureId;
    // Local主路原始texture
    Texture2D mLocalTexture;
    int mLocalTextureId;

    // SurfaceTexture的宽高信息，用于调整算法输出纹理的位置
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Set by setSurfaceSize and consumed after the next render, which resets the viewport and the
     * display clip.
     */
    private boolean surfaceSizeChanged;


    /**
     * Values held here until the next dirty applyRaceSetting pushes them to the engine.
     */
    private float mSkinBuffValue;
    private float mSkinWhitenValue;
    private float mSkinSharpenValue;
    /**
     * Kept by reference from setShapeParams; applyRaceSetting reads six specific keys from it.
     */
    private Map<TBConstants.ShapeType, Float> mShapeValues;
    private float mFilterValue;
    private String mFilterPath;
    private boolean mbSkinBuffEnable;
    private boolean mbSkinWhitenEnable;
    private boolean mbSkinSharpenEnable;

    /**
     * Set by setShapeParams and used to gate the updateFaceShape calls.
     */
    private boolean mbSharpeEnable;
    private boolean mbFilterEnable;
    /**
     * Overlay bitmaps keyed by id, written from caller threads and sent to the engine in full on
     * every dirty apply.
     */
    private ConcurrentHashMap<String, PositionBitmap> mBitmapMap; //需保证线程安全
    /**
     * Material paths queued by setMaterial. applyRaceSetting drains the queue in order, so only
     * the last entry stays active.
     */
    private ConcurrentLinkedQueue<String> mMaterialList; //需保证线程安全
    /**
     * Material currently added to the engine; it is removed before the next one is added.
     */
    private String mMaterialPath;
    /**
     * Raised by every setter and cleared atomically by applyRaceSetting, so one apply covers all
     * changes made since the previous frame.
     */
    private AtomicBoolean mbDirty;

    static {
        Dog.watch(29, "com.taobao.android:tbmediasdk");
    }

    /**
     * Stores only sizes and defaults; no engine exists until one of the init methods runs.
     */
    public TBLiveMediaFrame2Process(Context context, int width, int height) {
        ArtcLog.w(TAG, "create AMProcessingEngine");
        mContext = context;
        initWidth = width;
        initHeight = height;
        mSetFlip = false;

        // Defaults used until setVideoLayout supplies real sizes.
        mixedWidth = 720;
        mixedHeight = 1280;
        scaleWidth = 360;
        scaleHeight = 640;
        remoteWidth = 360;
        remoteHeight = 640;

        mLocalScaledTextureId = -1;
        mMixedTextureId = -1;
        mLocalTextureId = -1;
        surfaceWidth = 0;
        surfaceHeight = 0;
        mBitmapMap = new ConcurrentHashMap<>();
        mMaterialList = new ConcurrentLinkedQueue<>();
        mbDirty = new AtomicBoolean(false);
    }

    /**
     * 初始化算法引擎
     *
     * @param context 用于算法资源下载和加载的实例
     * @return 是否初始化成功
     */
    public boolean initRaceEngine(Context context) {
        // The constructor's InitializationException is caught and printed, so the result reports
        // whether mRaceEngine is non-null after the attempt.
        ArtcLog.e(TAG, "initRaceEngine and new MediaChainEngine");
        try {
            mRaceEngine = new MediaChainEngine(context,false, false);
            if (null == mRaceEngine) {
                ArtcLog.e(TAG, "initRaceEngine failed");
            }
        } catch (InitializationException e) {
            e.printStackTrace();
        }
        return null != mRaceEngine;
    }

    @Override
    public boolean initRaceEngineV2(Context context) {
        ArtcLog.e(TAG, "initRaceEngine and new MediaChainEngine");
        try {
            // Same flow as initRaceEngine, but uses the two-argument engine constructor.
            mRaceEngine = new MediaChainEngine(context,true);
            if (null == mRaceEngine) {
                ArtcLog.e(TAG, "initRaceEngine failed");
            }
        } catch (InitializationException e) {
            e.printStackTrace();
        }
        return null != mRaceEngine;
    }


    /**
     * 计算输入矩形和目标矩形的裁剪矩阵
     *
     * @param inW 输入矩形宽度
     * @param inH 输入矩形高度
     * @param outW 目标矩形宽度
     * @param outH 目标目标高度
     * @return 返回裁剪矩阵
     */
    public ArtcRect getClipRect(int inW, int inH, int outW, int outH) {
        // Finds the centered rectangle inside outW x outH that has the input's aspect ratio,
        // cropping whichever dimension is too long. Integer division truncates the clipped size.
        ArtcRect outRect = new ArtcRect();
        float inRate = inH * 1.0f / inW;
        float outRate = outH * 1.0f / outW;
        // Example: in 720x1280 (rate 1.78) and out 1080x1080 (rate 1.0). outRate is smaller, so
        // clipWidth = 1080*720/1280 = 607 and x = (1080-607)/2 = 236, giving a 607x1080 rectangle.
        if (outRate > inRate) {
            int clipHeight = (outW * inH) / inW;
            outRect.setRect(0, (outH - clipHeight) / 2, outW, clipHeight);
        } else if (outRate < inRate) {
            int clipWidth = (outH * inW) / inH;
            outRect.setRect((outW - clipWidth) / 2, 0, clipWidth, outH);
        } else {
            outRect.setRect(0, 0, outW, outH);
        }
        return outRect;
    }

    /**
     * 计算相对中心点的坐标位置
     *
     * @param rect 输入矩阵
     * @return 相对中心点的坐标位置
     */
    public ArtcRect.ArtcPosition getPosition(ArtcVideoLayout.ArtcVideoRect rect) {
        // Converts a top-left pixel rectangle on the mix canvas into its center in normalized
        // coordinates from -1 to 1, with y pointing up. Example on 720x1280 with x=480 y=900 w=240
        // h=320: pX = 480+120-360 = 240, which gives 0.667; pY = 640-900-160 = -420, which gives
        // -0.656.
        int pX = rect.x + rect.width / 2;
        pX -= (mixedWidth / 2);

        int pY = (mixedHeight / 2);
        pY -= rect.y;
        pY -= (rect.height / 2);

        float relativePX = pX * 1.0f / (mixedWidth / 2);
        float relativePY = pY * 1.0f / (mixedHeight / 2);
        ArtcRect artcRect = new ArtcRect();
        ArtcRect.ArtcPosition position = artcRect.new ArtcPosition(relativePX, relativePY);
        return position;
    }

    /**
     * 设置混流2.0布局，经过计算得到每路pip的layout位置
     *
     * @param videoLayout 混流2.0布局
     * @param targetWidth 输出支持的宽度
     * @param targetHeight 输出支持的高度
     */
    @Override
    public void setVideoLayout(ArtcVideoLayout videoLayout, int targetWidth, int targetHeight) {
        // Only records settings here; doConfluirLayout applies the rectangles on the GL thread,
        // and the new sizes and colour affect textures only the next time mixing is enabled. A
        // zero target or sub size returns before any field changes, so the previous layout stays.
        ArtcLog.e(TAG, "setVideoLayout mixW:"+targetWidth+" mixH:"+targetHeight
            +" subW:"+videoLayout.sub_width+" subH:"+videoLayout.sub_height+" bg_color:"+videoLayout.bg_color);
        //check input params first
        if (targetWidth == 0 || targetHeight == 0 || videoLayout.sub_width == 0 || videoLayout.sub_height == 0) {
            ArtcLog.e(TAG, "setVideoLayout param is invalid");
            return;
        }
        //simulate setting here, then set them to RaceNode
        mixedWidth = targetWidth;
        mixedHeight = targetHeight;
        scaleWidth = videoLayout.sub_width;
        scaleHeight = videoLayout.sub_height;
        // Unpacks bg_color as 0xRRGGBB; for example 0x336699 gives R=0x33, G=0x66, B=0x99.
        bgColorR = (byte)((videoLayout.bg_color>>16)&0xFF);
        bgColorG = (byte)((videoLayout.bg_color>>8)&0xFF);
        bgColorB = (byte)(videoLayout.bg_color&0xFF);

        ArtcLog.e(TAG, "bgColorR:"+((videoLayout.bg_color>>16)&0xFF)+" bgColorG:"+((videoLayout.bg_color>>8)&0xFF)+" bgColorB:"+(videoLayout.bg_color&0xFF));
        // 根据布局描述，更新混流布局信息
        if (videoLayout.desc.size() >= 2) {
            priRect = videoLayout.desc.get(0);
            subRect = videoLayout.desc.get(1);
            ArtcLog.e(TAG, "pri x:"+priRect.x+" y:"+priRect.y+" z:"+priRect.z+" w:"+ priRect.width+" h:"+priRect.height);
            ArtcLog.e(TAG, "sub x:"+subRect.x+" y:"+subRect.y+" z:"+subRect.z+" w:"+ subRect.width+" h:"+subRect.height);
            mConfluirLayoutDirty = true;
        } else {
            mConfluirLayoutDirty = false;
        }
    }

    /**
     * 根据是否有远端视频流，确定是否启动混流
     *
     * @param confluir 设置开启或关闭混流
     */
    public void enableConfluir(boolean confluir) {
        // check state
        if (null == mRaceEngine || mConfluir == confluir) {
            return;
        }

        // Builds or removes the remote-mix subtree. Enabling appends two scene children in order:
        // the mix node, which renders into mMixedTexture with child A (local) and child B
        // (remote), and a scaled-local node that renders into mLocalScaledTexture. getConfluirNode
        // expects exactly three scene children with the mix node at index 1, which matches this
        // order when the scene held one child beforehand. The guard above makes a repeated call
        // with the same state do nothing.
        ArtcLog.e(TAG, "enableConfluir enable: "+confluir);
        mConfluir = confluir;
        mSetFlip = false;
        RaceNode scene = mRaceEngine.getScene();
        if (mConfluir) {
            RaceNode standby = scene.createChild();
            //create out texture
            ArtcLog.e(TAG, "create mix texture width:"+mixedWidth+" height:"+mixedHeight);
            mMixedTexture = mRaceEngine.createTexture2D();
            if (mMixedTexture != null) {
                mMixedTexture.initWithSize(mixedWidth, mixedHeight, false);
                mMixedTextureId = mMixedTexture.getTextureId();
                standby.setOutputTexture(mMixedTexture.getTextureId(), mMixedTexture.getSize().x, mMixedTexture.getSize().y);
                ArtcLog.e(TAG, "mixed texture create success mMixedTextureId:"+mMixedTextureId);
            }
            ArtcLog.e(TAG, "set output bg color R:"+bgColorR+" G:"+bgColorG+" B:"+bgColorB);
            // The alpha byte is 0 while the colour comes from the current layout.
            standby.setOutputClearColor(bgColorR, bgColorG, bgColorB, (byte) 0);

            RaceNode confluirA = standby.createChild();
            confluirA.setId(localNodeId);
            // preProcess creates mLocalTexture before it can call this method.
            confluirA.setInputTexture(mLocalTexture);

            RaceNode confluirB = standby.createChild();
            // Node B gets no input until preProcess passes it a remote I420 buffer.
            confluirB.setId(remoteNodeId);

            RaceNode localStandby = scene.createChild();
            RaceNode dummyChild = localStandby.createChild();
            dummyChild.setInputTexture(mLocalTexture);
            //create scale texture
            ArtcLog.e(TAG, "create local scale texture width:"+scaleWidth+" height:"+scaleHeight);
            mLocalScaledTexture = mRaceEngine.createTexture2D();
            if (mLocalScaledTexture != null) {
                mLocalScaledTexture.initWithSize(scaleWidth, scaleHeight, false);
                mLocalScaledTextureId = mLocalScaledTexture.getTextureId();
                localStandby.setOutputTexture(mLocalScaledTexture.getTextureId(), mLocalScaledTexture.getSize().x, mLocalScaledTexture.getSize().y);
                ArtcLog.e(TAG, "local scale texture create success mLocalScaledTextureId:"+mLocalScaledTextureId);
            }
        } else {
            // Removes the last two scene children, the scaled-local node and then the mix node, in
            // reverse creation order. This relies on nothing else remaining appended after them.
            mRaceEngine.getScene().getLastChild().removeAndRelease();
            mRaceEngine.getScene().getLastChild().removeAndRelease();
            if (mLocalScaledTexture != null) {
                mLocalScaledTexture.release();
                mLocalScaledTexture = null;
                mLocalScaledTextureId = -1;
            }

            if (mMixedTexture != null) {
                mMixedTexture.release();
                mMixedTexture = null;
                mMixedTextureId = -1;
            }
        }
    }

    /**
     * Places node A from priRect and node B from subRect. Scale is the rectangle size over the mix
     * texture size, the input crop matches the rectangle's aspect, position is the rectangle
     * center from getPosition, and z order comes from the rectangle. preProcess calls it only
     * after a remote buffer arrives, so layout changes wait for a remote frame.
     */
    public void doConfluirLayout() {
        if (!mConfluirLayoutDirty || !mConfluir) {
            return;
        }


        ArtcLog.e(TAG, "doConfluirLayout");

        RaceNode confluirA = getConfluirA();
        RaceNode confluirB = getConfluirB();
        if (confluirA == null || confluirB == null) {
            ArtcLog.e(TAG, "confluirA or confluirB is null");
            return;
        }

        // 根据reference计算local视频的clipRect
        if (priRect != null) {
            //check
            if (!confluirParamValid(priRect)) {
                ArtcLog.e(TAG, "priRect param invalid width:"+priRect.width+" height:"+priRect.height+" x:"+priRect.x+" y:"+priRect.y);
                return;
            }
            // Example: a 360x640 priRect on a 720x1280 mixed texture gives a scale of 0.5 by 0.5.
            float scaleW = priRect.width*1.0f/mMixedTexture.getSize().x;
            float scaleH = priRect.height*1.0f/mMixedTexture.getSize().y;
            ArtcLog.e(TAG, "confluirA setScale scaleW:"+scaleW+" scaleH:"+scaleH);
            confluirA.setScale(scaleW, scaleH);
            // The local input is cropped as if it were mixedWidth x mixedHeight. For example, a
            // 720x720 priRect on 720x1280 gives clipHeight 720 and y = (1280-720)/2 = 280, so the
            // crop is (0,280,720,720).
            ArtcRect inputClipRect = getClipRect(priRect.width, priRect.height, mixedWidth, mixedHeight);
            ArtcLog.e(TAG, "confluirA setInputRect x:"+inputClipRect.x+" y:"+inputClipRect.y
                +" w:"+inputClipRect.width+" y:"+inputClipRect.height);
            confluirA.setInputRect(inputClipRect.x, inputClipRect.y,
                inputClipRect.width, inputClipRect.height);
            //set position
            ArtcRect.ArtcPosition position = getPosition(priRect);
            ArtcLog.e(TAG, "confluirA setPosition x:"+position.x+" y:"+position.y);
            confluirA.setPosition(position.x, position.y);
            //set zOrder
            ArtcLog.e(TAG, "confluirA setZorder z:"+priRect.z);
            confluirA.setZorder(priRect.z);
        } else {
            ArtcLog.e(TAG, "priRect param is null");
        }
        if (subRect != null) {
            //check
            if (!confluirParamValid(subRect)) {
                ArtcLog.e(TAG, "subRect param invalid width:"+subRect.width+" height:"+subRect.height+" x:"+subRect.x+" y:"+subRect.y);
                // Returning here leaves node A already updated and the dirty flag still set.
                return;
            }
            float scaleW = subRect.width*1.0f/mMixedTexture.getSize().x;
            float scaleH = subRect.height*1.0f/mMixedTexture.getSize().y;
            ArtcLog.e(TAG, "confluirB setScale scaleW:"+scaleW+" scaleH:"+scaleH);
            confluirB.setScale(scaleW, scaleH);
            // The remote input is cropped against the size of the latest remote buffer.
            ArtcRect inputClipRect = getClipRect(subRect.width, subRect.height, remoteWidth, remoteHeight);
            ArtcLog.e(TAG, "confluirB setInputRect x:"+inputClipRect.x+" y:"+inputClipRect.y
                +" w:"+inputClipRect.width+" y:"+inputClipRect.height);
            confluirB.setInputRect(inputClipRect.x, inputClipRect.y,
                inputClipRect.width, inputClipRect.height);
            //set position
            ArtcRect.ArtcPosition position = getPosition(subRect);
            ArtcLog.e(TAG, "confluirB setPosition x:"+position.x+" y:"+position.y);
            confluirB.setPosition(position.x, position.y);
            //set zOrder
            ArtcLog.e(TAG, "confluirB setZorder z:"+subRect.z);
            confluirB.setZorder(subRect.z);
        } else {
            ArtcLog.e(TAG, "subRect param is null");
        }

        mConfluirLayoutDirty = false;
    }

    public RaceNode getConfluirNode() {
        RaceNode confluirNode = null;
        if ((null != mRaceEngine) && mConfluir) {
            ArrayList<RaceNode> nodes = mRaceEngine.getScene().getChildren();
            // Any child count other than three yields null, and then both getConfluirA and
            // getConfluirB return null.
            if(nodes.size() == 3) {
                confluirNode = nodes.get(1);
            }
        }
        return confluirNode;
    }
    
    public RaceNode getConfluirA() {
        RaceNode confluirNode = getConfluirNode();
        return (confluirNode != null) ? confluirNode.getChildById(localNodeId) : null;
    }

    public RaceNode getConfluirB() {
        RaceNode confluirNode = getConfluirNode();
        return (confluirNode != null) ? confluirNode.getChildById(remoteNodeId) : null;
    }

    public boolean confluirParamValid(ArtcVideoLayout.ArtcVideoRect rect) {
        boolean isValid = true;
        // Origin and size are each compared with the canvas on their own, not as x+width or
        // y+height.
        if ( rect.width == 0 || rect.height == 0 || (rect.x > mixedWidth) || (rect.y > mixedHeight)
            || (rect.width > mixedWidth) || (rect.height > mixedHeight)) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Sends the newest preview frame's bytes to the engine's algorithm at most once per frame. The
     * lock keeps onPreviewFrame from releasing the image while it is in use, and array() requires
     * a buffer with an accessible backing array.
     */
    private void updateCameraData() {
        synchronized (previewFrameLock) {
            if (isPreviewFrameDirty) {
                isPreviewFrameDirty = false;
                if (timedImage != null) {
                    ByteBuffer buffer = (ByteBuffer) timedImage.get();

                    if (buffer != null) {
                        mRaceEngine.updateInputDataAndRunAlg(buffer.array(), 1, timedImage.getWidth(),
                            timedImage.getHeight(), 0, OrientationSupport.getRotationBeforeHorizontalFlip(timedImage.getOrientation()), 0, 2);
                    }

                }
            }
        }
    }

    /**
     * Per-frame path for the camera texture with optional remote mixing: apply settings, feed the
     * preview frame, set the mirror, tear down any leftover OES overlay, bind the input, toggle
     * and update the remote mix, render, handle a resize, wait for the GPU, then serve snapshots.
     * Returns the elapsed milliseconds.
     */
    @Override
    public int preProcess(int width, int height, int textureId, float[] texMatrix,
                          ByteBuffer[] buffers, int[] strides, int bufferWidth, int bufferHeight, boolean confluir, IArtcExternalVideoCapturer.MixMode mixmode) {
        long start = System.currentTimeMillis();
        if (null != mRaceEngine) {
            applyRaceSetting();
            updateCameraData();
            if(mMirror){
                mRaceEngine.getScene().getChildById(2).setInputFlip(1);
            }else {
                mRaceEngine.getScene().getChildById(2).setInputFlip(0);
            }
            //remove oes media mix nodes if they exist
            if(mRaceEngine.getScene().getChildById(2).getChildById(mLocalMediaNodeId) != null) {
                // If the OES media node is present, the previous frames used OES mixing. Removing
                // its nodes, resetting child 3's scale and clearing the input and type flags
                // returns the graph to the plain path.
                mRaceEngine.getScene().getChildById(2).getChildById(mLocalMediaNodeId).removeAndRelease();
                mRaceEngine.getScene().getChildById(2).getChildById(3).setScale(1.0f, 1.0f);
                if(mRaceEngine.getScene().getChildById(2).getChildById(mBackGroundId) != null) {
                    mRaceEngine.getScene().getChildById(2).getChildById(mBackGroundId).removeAndRelease();
                }
                if(mRaceEngine.getScene().getChildById(2).getChildById(mLocalMediaBGNodeId) != null) {
                    mRaceEngine.getScene().getChildById(2).getChildById(mLocalMediaBGNodeId).removeAndRelease();
                }
                if(mRaceEngine.getScene().getChildById(2).getChildById(mLocalMediaRectNodeId) != null) {
                    mRaceEngine.getScene().getChildById(2).getChildById(mLocalMediaRectNodeId).removeAndRelease();
                }
                mOesMediaMix = false;
                mSetInputTexture = false;
                mOesMediaType = -1;
            }
            // The camera texture and viewport are bound once, not per frame; only an OES teardown
            // clears the flag again.
            if(!mSetInputTexture) {
                mRaceEngine.setInputTexture(textureId, width, height, true);
                mRaceEngine.setScreenViewport(0, 0, width, height);
                mSetInputTexture = true;
            }
            // 首次处理时创建本地输出纹理
            if (mLocalTexture == null) {
                // The engine's output texture is created on the first frame and then kept; every
                // mix node reads from it.
                mLocalTexture = mRaceEngine.autoGenOutTexture();
                if (mLocalTexture != null) {
                    mLocalTextureId = mLocalTexture.getTextureId();
                    ArtcLog.e(TAG, "local texture create success mLocalTextureId:"+mLocalTextureId);
                }
            }

            //check confluir, enable it when remote video is enable and mixmode is not NONE
            if (!mConfluir && confluir && mixmode != IArtcExternalVideoCapturer.MixMode.NONE) {
                // Mixing turns on only when a remote stream is present and the mix mode is not
                // NONE, and turns off as soon as either condition fails.
                enableConfluir(true);
            } else if (mConfluir && (!confluir || mixmode == IArtcExternalVideoCapturer.MixMode.NONE)) {
                enableConfluir(false);
            }

            // 更新远端画面
            if (mConfluir) {
                RaceNode confluirB = getConfluirB();
                // The remote frame, the flip and the layout are updated only for a non-empty
                // buffer with non-zero size.
                if ((confluirB != null) && (null != buffers) && (null != strides)
                    && bufferWidth != 0 && bufferHeight != 0) {
                    confluirB.setInputI420Buffer(buffers, strides, bufferWidth, bufferHeight);
                    //set input flip
                    if (!mSetFlip) {
                        ArtcLog.e(TAG, "set input flip");
                        confluirB.setInputFlip(2);
                        mSetFlip = true;
                    }
                    // The size is recorded before doConfluirLayout so the crop uses this frame's
                    // dimensions.
                    remoteWidth = bufferWidth;
                    remoteHeight = bufferHeight;

                    // 布局有更新时，重新设置confluir节点位置
                    doConfluirLayout();
                }
            }

            mRaceEngine.renderTexture(texMatrix);
            // 如果显示窗口大小有变化，重新调整画布大小，调整输出画面裁剪
            if (surfaceSizeChanged) {
                //set viewport
                surfaceSizeChanged = false;
                // A resize is handled after render, so the new viewport and clip appear from the
                // next frame.
                mRaceEngine.setScreenViewport(0, 0, surfaceWidth, surfaceHeight);

                //set clip rect
                ArtcRect rect = getClipRect(surfaceWidth, surfaceHeight, width, height);
                // Example: surface 1080x2340 (rate 2.17) over texture 720x1280 (rate 1.78) gives
                // clipWidth = 1280*1080/2340 = 590 and x = 65, so the displayed input is
                // (65,0,590,1280).
                mRaceEngine.getScene().getChildById(2).setInputRect(rect.x, rect.y, rect.width, rect.height);
            }

            // Blocks until the GPU has finished this frame (glFinish), so the output textures are
            // complete before other users read them and before the snapshot readback.
            long fence = GLES30.glFenceSync(GLES30.GL_SYNC_GPU_COMMANDS_COMPLETE, 0);
            GLES20.glFlush();
            GLES20.glFinish();
            GLES30.glWaitSync(fence, 0, GLES30.GL_TIMEOUT_IGNORED);
            GLES30.glDeleteSync(fence);
            // The snapshot runs after the wait so it reads a finished mLocalTexture.
            checkSnapShot();
        } else {
            ArtcLog.e(TAG, "raceEngine is uninitialized");
        }
        return (int) (System.currentTimeMillis() - start);
    }

    @Override
    public int preOesMediaMixProcess(int width, int height, int textureId, float[] texMatrix,
                                     int oesWidth, int oesHeight, int oesTextureId, float[] oesMatrix, boolean isLocalVideoMaster) {
        long start = System.currentTimeMillis();
        if (null != mRaceEngine) {
            applyRaceSetting();
            updateCameraData();
            if(mMirror){
                mRaceEngine.getScene().getChildById(2).setInputFlip(1);
            }else {
                mRaceEngine.getScene().getChildById(2).setInputFlip(0);
            }
            if(!mSetInputTexture) {
                // Only the viewport is set here, using the size from setSurfaceSize. The camera
                // texture is bound in prepareOesMediaLayout.
                mRaceEngine.setScreenViewport(0, 0, surfaceWidth, surfaceHeight);
                mSetInputTexture = true;
            }
            // 首次处理时创建本地输出纹理
            if (mLocalTexture == null) {
                mLocalTexture = mRaceEngine.autoGenOutTexture();
                if (mLocalTexture != null) {
                    mLocalTextureId = mLocalTexture.getTextureId();
                    ArtcLog.e(TAG, "local texture create success mLocalTextureId:"+mLocalTextureId);
                }
            }
            // Builds the overlay nodes on the first call; later calls return at once because
            // mOesMediaMix is already true.
            enableOesMediaMix(true,oesTextureId,oesWidth,oesHeight);
            prepareOesMediaLayout(isLocalVideoMaster, textureId, width,height,oesTextureId,oesWidth, oesHeight, oesMatrix);
            // 更新远端画面
            if (mRaceEngine.getScene().getChildById(2) != null && mRaceEngine.getScene().getChildById(2).getChildById(mLocalMediaNodeId) != null) {
                // The OES transform is updated every frame, because the external texture's matrix
                // can change per frame.
                mRaceEngine.getScene().getChildById(2).getChildById(mLocalMediaNodeId).setOesMatrix(oesMatrix);
            }


            mRaceEngine.renderTexture(texMatrix);
            // 如果显示窗口大小有变化，重新调整画布大小，调整输出画面裁剪
            if (surfaceSizeChanged) {
                //set viewport
                surfaceSizeChanged = false;
                mRaceEngine.setScreenViewport(0, 0, surfaceWidth, surfaceHeight);

                ArtcRect rect;
                // The clip uses the size of the stream in the main slot: the camera when local
                // video is master, otherwise the OES source.
                if(isLocalVideoMaster){
                    //set clip rect
                    rect = getClipRect(surfaceWidth, surfaceHeight, width, height);
                }else {
                    rect = getClipRect(surfaceWidth, surfaceHeight, oesWidth, oesHeight);
                }
                // The crop is applied to scene child 2, the same node that carries the mirror
                // flip.
                mRaceEngine.getScene().getChildById(2).setInputRect(rect.x, rect.y, rect.width, rect.height);
            }

            // Same GPU wait as in preProcess.
            long fence = GLES30.glFenceSync(GLES30.GL_SYNC_GPU_COMMANDS_COMPLETE, 0);
            GLES20.glFlush();
            GLES20.glFinish();
            GLES30.glWaitSync(fence, 0, GLES30.GL_TIMEOUT_IGNORED);
            GLES30.glDeleteSync(fence);
            checkSnapShot();
        } else {
            ArtcLog.e(TAG, "raceEngine is uninitialized");
        }
        return (int) (System.currentTimeMillis() - start);
    }


    /**
     * 根据是否有远端Oes视频流，确定是否启动混流
     *
     * @param active 设置开启或关闭混流
     */
    private void enableOesMediaMix(boolean active, int oesTextureId, int oesWidth, int oesHeight) {
        // check state
        if (null == mRaceEngine || mOesMediaMix == active) {
            return;
        }
        // -1 means there is no OES texture, so nothing is built and the mix flag stays false.
        if(oesTextureId == -1){
            return;
        }

        // Creates the OES overlay under scene child 2: the media node at z 100, a frame rectangle
        // at z 101, and, for near 9:16 sources, a full background at z -1 plus a masked
        // small-window background at z 99. Small-window nodes share scale 0.24 and position
        // (0.6,-0.5). This class calls it only with active true.
        ArtcLog.e(TAG, "enableConfluir enable: "+active);
        mOesMediaMix = active;
        mSetFlip = false;
        RaceNode scene = mRaceEngine.getScene().getChildById(2);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled=false;

        if (mOesMediaMix) {
            // A transparent clear lets the full-screen background and the main video show behind
            // the overlay.
            scene.setOutputClearColor( (byte)0, (byte)0, (byte)0, (byte)0);

            RaceNode localNode = scene.createChild();
            localNode.setId(mLocalMediaNodeId);
            localNode.setZorder(100);

            Texture2D maskTex = new Texture2D(mRaceEngine.getEngineHandler());
            maskTex.initWithBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.round,options));

            // Example: 720x1280 gives 0.5625 and passes the check within 0.1; 1280x720 gives 1.78
            // and fails it, so only the media and frame nodes are built.
            float ratio = oesWidth/(float)oesHeight;

            // 接近9:16比例时，添加最底层背景和小窗背景节点
            if(Math.abs(ratio - 0.5625) < 0.1){
                RaceNode backGroundNode = scene.createChild();
                backGroundNode.setId(mBackGroundId);
                backGroundNode.setZorder(-1);
                Texture2D bgTex = new Texture2D(mRaceEngine.getEngineHandler());
                bgTex.initWithBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg,options));
                backGroundNode.setInputTexture(bgTex);


                RaceNode bgNode = scene.createChild();
                bgNode.setId(mLocalMediaBGNodeId);
                bgNode.setZorder(99);
                bgNode.setInputTexture(bgTex);
                bgNode.setRenderPipelineCode(ShaderUtils.SHADER_VER, ShaderUtils.SHADER_FRAGMENT);
                bgNode.setBlendFunc(1);
                bgNode.setTexture(maskTex, 1);
                bgNode.setScale(0.24f, 0.24f);
                bgNode.setPosition(0.6f, -0.5f);

            }

            Texture2D lineTex = new Texture2D(mRaceEngine.getEngineHandler());
            lineTex.initWithBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.rect,options));
            //rect
            RaceNode localRectNode = scene.createChild();
            localRectNode.setId(mLocalMediaRectNodeId);
            localRectNode.setZorder(101);
            localRectNode.setInputTexture(lineTex);
            localRectNode.setBlendFunc(1);
            localRectNode.setScale(0.24f, 0.24f);
            localRectNode.setPosition(0.6f, -0.5f);

        } else {
            // Removes the media node unconditionally and the other three only if they exist.
            scene.getChildById(mLocalMediaNodeId).removeAndRelease();
            if(scene.getChildById(mBackGroundId) != null) {
                scene.getChildById(mBackGroundId).removeAndRelease();
            }
            if(scene.getChildById(mLocalMediaBGNodeId) != null) {
                scene.getChildById(mLocalMediaBGNodeId).removeAndRelease();
            }
            if(scene.getChildById(mLocalMediaRectNodeId) != null) {
                scene.getChildById(mLocalMediaRectNodeId).removeAndRelease();
            }
        }

    }

    /**
     * Runs only when the master role changes, as tracked by mOesMediaType. It binds the camera
     * texture as engine input, stretches child 3 to the surface aspect, attaches the OES texture
     * to the media node with the OES shader and round mask, and shrinks that node into the small
     * window. It needs a non-zero surface size from setSurfaceSize.
     */
    private void prepareOesMediaLayout(boolean isLocalVideoMaster,int textureId, int width, int height, int  oesTextureId, int oesWidth, int oesHeight, float[] oesMatrix){
        if (null == mRaceEngine || !mOesMediaMix || oesTextureId == -1) {
            return;
        }
        int curType = isLocalVideoMaster?OES_BASE:MEDIA_BASE;
        if(mOesMediaType != curType){
            mOesMediaType = isLocalVideoMaster?OES_BASE:MEDIA_BASE;
        }else {
            return;
        }

        // This is the only place the camera texture is bound on the OES path.
        mRaceEngine.setInputTexture(textureId, width, height, true);

        RaceNode confluirA = mRaceEngine.getScene().getChildById(2).getChildById(3);
        float rate_mix = (float)surfaceWidth/(float)surfaceHeight;
        float rate_local = width/(float)height;
        if(rate_local != rate_mix){
            // Example: surface 1080x1920 and camera 720x960 give a y scale of 1080*960/720/1920 =
            // 0.75, with x left at 1.
            confluirA.setScale(1, surfaceWidth * (float)height / width / surfaceHeight);
        }

        RaceNode scene = mRaceEngine.getScene().getChildById(2);
        // The media node exists here because mOesMediaMix is true only after enableOesMediaMix has
        // created it.
        RaceNode localNode = scene.getChildById(mLocalMediaNodeId);
        localNode.setInputTexture(oesTextureId, oesWidth, oesHeight,true);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled=false;

        Texture2D maskTex = new Texture2D(mRaceEngine.getEngineHandler());
        Bitmap maskBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.round,options);
        maskTex.initWithBitmap(maskBitmap);
        // The bitmap is recycled right after it has been uploaded into the texture.
        maskBitmap.recycle();

        localNode.setRenderPipelineCode(ShaderUtils.SHADER_OES_VER, ShaderUtils.SHADER_OES_FRAGMENT);
        localNode.setBlendFunc(1);
        localNode.setTexture(maskTex, 1);
        // The previous mask is released so that only the current one is held.
        if (mOesMaskTexture != null) {
            mOesMaskTexture.release();
        }
        mOesMaskTexture = maskTex;


        rate_local = oesWidth/(float)oesHeight;
        if(rate_local != rate_mix){
            // Example: an OES source of 720x1280 on a 1080x2340 surface gives 1080*1280/720/2340 =
            // 0.82, so the y scale is 0.82*0.24 = 0.197. When the aspects match exactly, the node
            // keeps its existing scale and position.
            rate_local = surfaceWidth * (float)oesHeight / oesWidth / surfaceHeight;
            localNode.setScale(0.24f,rate_local*0.24f);
            localNode.setPosition(0.6f, -0.5f);
        }

    }

    /**
     * Runs on the GL thread after render. If a snapshot is pending, it draws mLocalTexture through
     * a temporary scene child into a texture of the same size, reads that into bmSnapshot, then
     * frees the node and the texture. The request is cleared and waiters are woken even when
     * mLocalTexture is null, in which case bmSnapshot is left unchanged.
     */
    private void checkSnapShot() {
        synchronized (snapshotLock) {
            if (bTakeSnapshot) {
                bTakeSnapshot = false;
                if (mLocalTexture != null) {
                    Texture2D out = mRaceEngine.createTexture2D();
                    out.initWithSize(mLocalTexture.getSize().x, mLocalTexture.getSize().y, false);
                    RaceNode node = mRaceEngine.getScene().createChild();
                    node.setOutputTexture(out.getTextureId(), mLocalTexture.getSize().x, mLocalTexture.getSize().y);
                    RaceNode dummyChild = node.createChild();
                    dummyChild.setInputTexture(mLocalTexture);
                    //set input flip
                    if(mMirror){
                        // The flip depends on the mirror setting so the captured image is oriented
                        // according to the current mirror state.
                        dummyChild.setInputFlip(3);
                    }else {
                        dummyChild.setInputFlip(2);
                    }
                    node.draw();
                    bmSnapshot = out.readToBitmap();
                    node.removeAndRelease();
                    out.release();
                }
                // Wakes takeSnapshot, which is waiting on this same lock.
                snapshotLock.notifyAll();
            }
        }
    }
    /**
     * 获取算法导出的纹理
     *
     * @return 算法结果纹理，本地gl线程使用
     */
    @Override
    public int getOutputTexture(TextureType type) {
        // Any type other than ORI_TEXTURE or MIX_TEXTURE yields the scaled-local id; each id is -1
        // if its texture does not exist.
        if (type == TextureType.ORI_TEXTURE) {
            return mLocalTextureId;
        } else if (type == TextureType.MIX_TEXTURE) {
            return mMixedTextureId;
        } else {
            return mLocalScaledTextureId;
        }
    }

    @Override
    public void release() {
        // A second call skips the engine part because mRaceEngine is already null; the held
        // preview frame is still released under its lock.
        if (null != mRaceEngine) {
            ArtcLog.w(TAG, "release mRaceEngine");
            if (mOesMaskTexture != null) {
                mOesMaskTexture.release();
                mOesMaskTexture = null;
            }
            mRaceEngine.release();
            mRaceEngine = null;
        }
        synchronized (previewFrameLock) {
            if (null != timedImage) {
                timedImage.release();
                timedImage = null;
            }
        }
    }

    @Override
    public void onPreviewFrame(TimedImage<?> timedImage) {
        // Keeps only the newest frame: an image not yet consumed is released and replaced, so
        // frames that arrive faster than the GL thread are dropped.
        synchronized (previewFrameLock) {
            if (null != this.timedImage) {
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

    @Override
    public void setFaceBeautifierActive(boolean on) {
        // Every effect depends on this switch, so all settings are pushed again on the next frame.
        faceBeautifierActive = on;
        mbDirty.set(true);
    }

    @Override
    public void setFaceBeautyParams(TBConstants.BeautyType type, boolean isOpen, float value) {
        // Only the three skin types are stored; any other type changes nothing and does not raise
        // mbDirty.
        switch (type) {
            case SKIN_BUFF:
                mbSkinBuffEnable = isOpen;
                mSkinBuffValue = value;
                mbDirty.set(true);
                break;
            case SKIN_WHITEN:
                mbSkinWhitenEnable = isOpen;
                mSkinWhitenValue = value;
                mbDirty.set(true);
                break;
            case SKIN_SHARPEN:
                mbSkinSharpenEnable = isOpen;
                mSkinSharpenValue = value;
                mbDirty.set(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void setShapeParams(Map<TBConstants.ShapeType, Float> shapeList, boolean isOpen) {
        // When enabling, starts a built-in resource download and raises mbDirty again when it
        // completes, whether or not it succeeded, so shape settings are pushed again after the
        // download.
        mbSharpeEnable = isOpen;
        if (mbSharpeEnable) {
            RaceResourceManager.downLoadBuildInResource(mContext, new RaceResourceManager.RaceDownLoaderListener() {
                @Override
                public void onRaceDownLoaderFinish(boolean success, String msg) {
                    mbDirty.set(true);
                }
            });
        }

        mShapeValues = shapeList;
        mbDirty.set(true);
    }

    @Override
    public void setFilter(String filterPath, boolean isOpen, float value) {
        // The path and strength are applied only while the filter is enabled and
        // faceBeautifierActive is true.
        mFilterPath = filterPath;
        mbFilterEnable = isOpen;
        mFilterValue = value;
        mbDirty.set(true);
    }

    @Override
    public void setBitmap(Bitmap bm, String id, float x, float y, float width, float height) {
        // Reusing an id replaces that bitmap; x and y are the top-left corner, which
        // applyRaceSetting converts to a center.
        mBitmapMap.put(id, new PositionBitmap(bm, x, y, width, height));
        mbDirty.set(true);
    }

    @Override
    public void removeBitmap(String id) {
        // The engine still shows the bitmap until the next apply rebuilds the full list.
        mBitmapMap.remove(id);
        mbDirty.set(true);
    }

    @Override
    public void setMaterial(String materialPath) {
        // An empty path removes the current material without adding a new one.
        mMaterialList.add(materialPath);
        mbDirty.set(true);
    }


    /**
     * Runs at the start of every frame on the GL thread. When mbDirty was set, it pushes every
     * stored setting to the engine, including unchanged ones; otherwise it does nothing.
     */
    public void applyRaceSetting() {
        if (null == mRaceEngine) {
            return;
        }

        if (mbDirty.compareAndSet(true,false)) {

            // Buffing and sharpening share one switch, so either one enables both parameters;
            // whitening has its own switch.
            boolean skinEnable = faceBeautifierActive && (mbSkinBuffEnable || mbSkinSharpenEnable);
            mRaceEngine.enableBeautyType(0, skinEnable);
            if (skinEnable) {
                mRaceEngine.setBeautyParam(1, mSkinBuffValue);
                mRaceEngine.setBeautyParam(2, mSkinSharpenValue);
            }
            boolean whitenEnable = faceBeautifierActive && mbSkinWhitenEnable;
            mRaceEngine.enableBeautyType(4, whitenEnable);
            if (whitenEnable) {
                mRaceEngine.setBeautyParam(3, mSkinWhitenValue);
            }

            boolean filterEnable = faceBeautifierActive && mbFilterEnable;
            mRaceEngine.enableBeautyType(6, filterEnable);
            if (filterEnable) {
                mRaceEngine.setBeautyParam(6, mFilterValue);
                mRaceEngine.setFilter(mFilterPath, true);
            }

            boolean shapeEnable = faceBeautifierActive && mbSharpeEnable;
            mRaceEngine.enableBeautyType(3, shapeEnable);
            if (shapeEnable) {
                // Each listed shape type is sent with its own engine index, so the map is expected
                // to hold all six keys while shape is enabled.
                mRaceEngine.updateFaceShape(8, mShapeValues.get(TBConstants.ShapeType.I_EYE_SIZE_FACTOR));
                mRaceEngine.updateFaceShape(3, mShapeValues.get(TBConstants.ShapeType.I_FACE_HEIGHT_FACTOR));
                mRaceEngine.updateFaceShape(1, mShapeValues.get(TBConstants.ShapeType.I_CHEEK_WIDTH_FACTOR));
                mRaceEngine.updateFaceShape(2, mShapeValues.get(TBConstants.ShapeType.I_JAW_WIDTH_FACTOR));
                mRaceEngine.updateFaceShape(4, mShapeValues.get(TBConstants.ShapeType.I_CHIN_HEIGHT_FACTOR));
                mRaceEngine.updateFaceShape(18, mShapeValues.get(TBConstants.ShapeType.I_MOUTH_WIDTH_FACTOR));
            }

            // Clearing first and then re-adding the whole map makes removed ids disappear.
            // Example: x=0.1 with width 0.2 is sent as center 0.2.
            mRaceEngine.removeAllBitmap();
            for (Map.Entry<String, PositionBitmap> entry : mBitmapMap.entrySet()) {
                String key = entry.getKey();
                PositionBitmap bitmap = entry.getValue();
                mRaceEngine.setBitmap(bitmap.bitmap, key, bitmap.x + bitmap.width / 2f,
                        bitmap.y + bitmap.height / 2f, bitmap.width, bitmap.height);
            }

            String material;

            // Example: the queue holds [a, b] and the current material is c: remove c and add a,
            // then remove a and add b, leaving b current.
            while((material = mMaterialList.poll()) != null) {
                if (!TextUtils.isEmpty(mMaterialPath)) {
                    mRaceEngine.removeMaterial(mMaterialPath);
                }
                if (!TextUtils.isEmpty(material)) {
                    mRaceEngine.addMaterial(material);
                }
                mMaterialPath = material;
            }
        }

    }

    @Override
    public Bitmap takeSnapshot() {
        // Must be called off the GL thread. wait() releases the lock so checkSnapShot can run
        // during the next process call; called on the GL thread, it would always wait the full
        // second.
        synchronized (snapshotLock) {
            bTakeSnapshot = true;
            try {
                // On timeout the flag stays set, so a later frame still takes the snapshot while
                // this call returns the older bitmap, which is null before the first snapshot.
                snapshotLock.wait(1000);
            } catch (InterruptedException e) {
                // Restores the interrupt status and returns no bitmap.
                Thread.currentThread().interrupt();
                return null;
            }
            return bmSnapshot;
        }
    }

    @Override
    public void setMirror(boolean on) {
        // Takes effect on the next process call and on later snapshots.
        mMirror = on;
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        // record size
        surfaceWidth = width;
        // The values are recorded here and applied after the next render, which resets the
        // viewport and the clip.
        surfaceHeight = height;
        surfaceSizeChanged = true;
    }

    @Override
    public void setOnRaceEventListener(final TBLiveMediaSDKEngineImpl.OnRaceEventListener listener) {
        // The listener is attached only when an engine exists, so this must follow a successful
        // init.
        if (null != mRaceEngine && null != listener) {
            mRaceEngine.setBizCallBack(new MediaChainEngine.BizCallBackListener() {
                @Override
                public void onBizCallBack(int code, String msg) {
                    listener.onRaceBizCallback(code, msg);
                }
            });
        }
    }
}
