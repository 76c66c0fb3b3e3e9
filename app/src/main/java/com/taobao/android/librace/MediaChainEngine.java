package com.taobao.android.librace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.librace.exception.InitializationException;
import com.taobao.android.librace.platform.IVoiceListener;
import com.taobao.android.librace.platform.RaceInitParam;
import com.taobao.android.librace.platform.RaceTouchEvent;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Java wrapper around one native engine instance, addressed by mEnginePtr. A pointer of 0 means
 * not created or already released, and every public call except the static ones, setVoiceListener
 * and setTouchEvent checks it first.
 */
public class MediaChainEngine {
    private long mEnginePtr = 0;
    private static final String mBizType = "TAOBAO";
    private Texture2D mInputTexture = null;
    private Texture2D mOutTexture = null;
    private Context mContext = null;
    private ArrayList<BaseHandle> mHandles = new ArrayList<>();
    private MyBroadcastReceiver mBroadcastReceiver = null;

    /**
     * Debug switches sent by local broadcast are queued here rather than applied at once.
     * onReceive runs on the main thread, but the native engine is driven from the render thread,
     * so the queued setEnvVar calls are replayed inside render().
     */
    class MyBroadcastReceiver extends BroadcastReceiver
    {
        MediaChainEngine mEngine;

        ArrayList<Runnable> mList = new ArrayList<>();

        MyBroadcastReceiver(MediaChainEngine engine) {
            mEngine = engine;
        }

        /**
         * Synchronized with run() because add is called from the broadcast thread while run drains
         * the list on the render thread.
         */
        synchronized void add(Runnable r) {
            mList.add(r);
        }

        /**
         * Runs and then clears every queued task under the lock. An empty list does nothing, and
         * the same key sent twice before a frame is applied twice in arrival order, so the later
         * value wins.
         */
        synchronized void run() {
            for(Runnable r : mList) {
                r.run();
            }
            mList.clear();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two listed extras are read. A missing or empty extra is skipped, so the
            // broadcast cannot clear a switch by sending an empty value.
            if("PixelAI_RACE_OPEN".equals(intent.getAction())) {
                String keys[] = {"MakeupDebug", "FaceShapeDebug"};
                for(int i = 0; i < keys.length; i++) {
                    final String key = keys[i];
                    final String isOpen = intent.getStringExtra(key);
                    if(!TextUtils.isEmpty(isOpen)) {
                        add(new Runnable() {
                            @Override
                            public void run() {
                                mEngine.setEnvVar(key, isOpen);
                            }
                        });
                    }
                }
            }
        }
    };

    /**
     * Registers with the application-wide LocalBroadcastManager when reg is true, and unregisters
     * the current receiver when false. init calls it with true after the native engine is created,
     * and release calls it with false after the engine is freed.
     */
    private void registerReceiver(boolean reg) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mContext);
        if(reg) {
            mBroadcastReceiver = new MyBroadcastReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("PixelAI_RACE_OPEN");
            broadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
        }
        else {
            broadcastManager.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    /**
     * Both flags go into a RaceInitParam. withContext is always false here, and isVideo becomes
     * toScreen. Throws when the library cannot be loaded, carrying the loader's Throwable, or when
     * native init returns 0.
     */
    public MediaChainEngine(Context context, boolean isVideo) throws  InitializationException {

        if(!isLibraryLoaded()) {
            throw new InitializationException(sThrowable);
        }

        RaceInitParam param = new RaceInitParam();
        param.withContext = false;
        param.toScreen = isVideo;
        init(context, param);
        if (!initialized()) {
            throw new InitializationException("race engine initialize failure");
        }
    }

    /**
     * 构造 RACE 引擎，参数可选配置.
     * @param ctx 上下文Context
     * @param param 引擎初始化参数
     * @throws InitializationException RACE 引擎构造异常
     */
    public MediaChainEngine(Context ctx, RaceInitParam param) throws  InitializationException {

        if(!isLibraryLoaded()) {
            throw new InitializationException(sThrowable);
        }
        init(ctx, param);
        if (!initialized()) {
            throw new InitializationException("race engine initialize failure");
        }
    }

    /**
     * Same as the two-argument form, but isColumbusAvailable is passed through as withContext.
     */
    public MediaChainEngine(Context context, boolean isColumbusAvailable, boolean isVideo) throws  InitializationException {

        if(!isLibraryLoaded()) {
            throw new InitializationException(sThrowable);
        }
        RaceInitParam param = new RaceInitParam();
        param.withContext = isColumbusAvailable;
        param.toScreen = isVideo;
        init(context, param);

        if (!initialized()) {
            throw new InitializationException("race engine initialize failure");
        }
    }

    /**
     * Keeps the application context rather than the caller's, so a long-lived engine does not hold
     * an Activity. The receiver is registered only when nInitWithParam returns a non-zero pointer.
     */
    private void init(Context context, RaceInitParam info) {
        if(isLibraryLoaded()) {
            mContext = context.getApplicationContext();
            mEnginePtr = nInitWithParam(mContext, info);
            if (mEnginePtr != 0) {
                registerReceiver(true);
            }

            if (BuildConfig.BllingEnable) {
                // Null or empty biz fields are normalised to "" before billing.
                String bizLine = TextUtils.isEmpty(info.bizLine) ? "" : info.bizLine;
                String bizScene = TextUtils.isEmpty(info.bizScene) ? "" : info.bizScene;
                Billing.BillSetParam(mContext, bizLine, bizScene);
            }
        }
    }

    private boolean initialized() {
        return mEnginePtr != 0;
    }

    private void checkEngineState() {
        if(!initialized()) throw new IllegalStateException("race engine is illegal state");
    }

    /**
     * Returns the raw native pointer, or 0 once released. Callers must not use it after release().
     */
    public long getEngineHandler() {
        return mEnginePtr;
    }

    /**
     * deprecated
     * set algorithm resource
     * @param type the type of algorithm
     * @param path algorithm resource path
     */
    @Deprecated
    public void setAlgResourcePath(int type, String path) {
        Log.e(TAG,"方法弃用不要调用");
    }

    /**
     * deprecated
     * Set algorithm run frame interval
     * @param type the type of algorithm
     * @param interval
     */
    @Deprecated
    public void setAlgFrameInterval(int type, int interval) {
        Log.e(TAG,"方法弃用不要调用");
    }

    /**
     * 功能是通过回调接口获取业务状态值
     * @param listener 业务回调
     */
    public void setBizCallBack(BizCallBackListener listener) {
        checkEngineState();
        nSetBizCallBack(mEnginePtr, listener);
    }

    /**
     * 功能是通过回调接口获取算法输入数据
     * @param listener 预留
     * @param width 预留
     * @param height 预留
     */
    public void setAlgInputDataCallBack(int width, int height, AlgInputDataCallBackListener listener) {
        checkEngineState();
        nSetAlgInputDataCallBack(mEnginePtr, width, height, listener);
    }

    /**
     * Set input texture
     * @param texture gl texture name
     * @param width texture width
     * @param height texture height
     * @param isOes if is an OES texture, set true
     */
    public void setInputTexture(int texture, int width, int height, boolean isOes) {
        setInputTexture(texture, width, height, isOes, 0);
    }

    /**
     * Set input texture
     * @param texture gl texture name
     * @param width texture width
     * @param height texture height
     * @param isOes if is an OES texture, set true
     * @param orientation image direction
     */
    public void setInputTexture(int texture, int width, int height, boolean isOes, int orientation) {
        checkEngineState();
        nSetInputTexture(mEnginePtr, texture, width, height, isOes, orientation);
    }

    /**
     * 设置 yuv texture
     * @param textureY y纹理ID
     * @param textureU u纹理ID
     * @param textureV v纹理ID
     * @param width 纹理宽度（视频尺寸）
     * @param height 纹理高度（视频尺寸）
     * @param yStride Y宽度对齐后的宽度大小
     * @param uvStride ：U之间对齐后的宽度大小
     */
    public void setInputYuvTexture(int textureY, int textureU, int textureV, int width, int height, int yStride, int uvStride) {
        checkEngineState();
        // YUV input always forces input flip type 2 before the textures are handed over,
        // overriding any earlier setInputFlip call.
        setInputFlip(2);
        nSetInputYuvTexture(mEnginePtr, textureY, textureU, textureV, width, height, yStride, uvStride);
    }

    /**
     * 设置 I420/NV12 像素数据 Buffer
     * @param pixelBuffer I420/NV12 像素数据
     */
    public void setInputPixelBuffer(PixelBuffer pixelBuffer) {
        checkEngineState();
        nSetInputPixelBuffer(mEnginePtr, pixelBuffer.buffers, pixelBuffer.strides, pixelBuffer.planesCount,
                pixelBuffer.width, pixelBuffer.height, pixelBuffer.pixelFormat, pixelBuffer.colorStandard, pixelBuffer.colorRange);
    }

    /**
     * 设置 纹理 Bitmap
     * @param bitmap
     */
    public  void setInputBitMap(Bitmap bitmap) {
         // The first bitmap creates the input texture and binds it to the engine using that
         // bitmap's size. Later bitmaps only upload new pixels, so a later bitmap of a different
         // size does not update the width and height the engine was given.
         checkEngineState();
         if (mInputTexture == null) {
             mInputTexture = new Texture2D(mEnginePtr);
             mInputTexture.initWithBitmap(bitmap);
             nSetInputTexture(mEnginePtr, mInputTexture.getTextureId(), bitmap.getWidth(), bitmap.getHeight(), false, 0);
         } else {
             mInputTexture.updateWithBitmap(bitmap);
         }
    }

    /**
     * 屏幕渲染区域
     * @param x 左上点x
     * @param y 左上点y
     * @param width 宽度
     * @param height 高度
     */
    public void setScreenViewport(int x, int y, int width, int height) {
        checkEngineState();
        nSetScreenViewport(mEnginePtr, x, y, width, height);
    }

    /**
     * 在SDK内部生成的纹理不调用setInputTexture函数
     * 指定输出的宽高之类的信息，比如输出的宽高和输入要一致 在mediacodec场景有用
     * @param x 左上点x
     * @param y 左上点y
     * @param width 宽度
     * @param height 高度
     */
    public void setOutputRect(int x, int y, int width, int height) {
        checkEngineState();
        nSetOutputRect(mEnginePtr, x, y, width, height);
    }

    /**
     * 更新RACE引擎渲染到的Texture
     * @param textureId GL Texture ID
     * @param width Texture 尺寸宽度
     * @param height Texture 尺寸高度
     */
    public void updateOutTexture(int textureId, int width, int height) {
        checkEngineState();
        nUpdateOutTexture(mEnginePtr, textureId, width, height);
    }

    /**
     * 设置贴纸
     * @param bitmap 贴纸纹理bitmap
     * @param nickname 贴纸名称
     * @param alignX 设置x轴方向对齐方式
     * @param alignY 设置y轴方向对齐方式
     * @param width 纹理宽度
     * @param height 纹理高度
     */
    public void setBitmap(Bitmap bitmap, String nickname, float alignX, float alignY, float width, float height) {
        checkEngineState();
        nSetBitmap(mEnginePtr, bitmap, nickname, alignX, alignY, width, height);
    }

    /**
     * 设置贴纸
     * @param type 贴纸类型
     * @param path 贴纸路径
     * @param alignX 设置x轴方向对齐方式
     * @param alignY 设置y轴方向对齐方式
     * @param width 纹理宽度
     * @param height 纹理高度
     */
    public void setBitmapByFilePath(String type, String path, float alignX, float alignY, float width, float height) {
        checkEngineState();
        nSetBitmapByFilePath(mEnginePtr, type, path, alignX, alignY, width, height);
    }

    /**
     * 移除贴纸
     * @param nickname 贴纸名
     */
    public void removeBitmap(String nickname) {
        checkEngineState();
        nRemoveBitmap(mEnginePtr, nickname);
    }

    /**
     * 设置美颜渲染类型
     * @param type 美颜类型
     * @param isOpen 是否添加 Texture 的美颜渲染类型
     * @param enable
     */
    public void enableBeautyType(int type, boolean isOpen, boolean enable) {
        checkEngineState();
        nEnableBeautyType(mEnginePtr, type, isOpen, enable);
    }

    /**
     * 设置美颜渲染类型
     * @param type 美颜类型
     * @param isOpen 是否添加 Texture 的美颜渲染类型
     */
    public void enableBeautyType(int type, boolean isOpen) {
        enableBeautyType(type, isOpen, false);
    }

    /**
     * 设置美颜参数
     * @param type 美颜类型
     * @param value 参数值
     */
    public void setBeautyParam(int type, float value) {
        checkEngineState();
        nSetBeautyParams(mEnginePtr, type, value);
    }

    /**
     * 获取美颜参数
     * @param type 美颜类型
     * @return 美颜参数值
     */
    public float getBeautyParam(int type) {
        checkEngineState();
        return nGetBeautyParams(mEnginePtr, type);
    }

    /**
     * 设置 RACE 引擎参数
     * @param param 参数类型
     * @param value 参数值
     */
    public void setEngineParam(int param, String value) {
        checkEngineState();
        nSetEngineParam(mEnginePtr, param, value);
    }

    /**
     * 获取 RACE 引擎参数
     * @param param 参数类型
     * @return 参数字符串值
     */
    public String getEngineParam(int param) {
        checkEngineState();
        return nGetEngineParam(mEnginePtr, param);
    }

    /**
     * 设置环境变量值<br/>
     * 环境变量类型:
     *
     *
     *         <br/>1. LipColor 口红颜色: 值-"0f322580", "10c65880", "107c9c80"
     *         <br/>2. LipTone 口红渲染类型: "cmay", "mixlight", "lightfill"
     *         <br/>3. LipExtend 口红颜色扩散: 值-"100", "200"
     *         <br/>4. LipSPFBlendFactor: 口红 SPF 混合权重值 : 0.0f ~ 1.0f
     *         <br/>5. AliNN : 值-0(关闭)、1(开启)
     *         <br/>6. CoolModelPlay : 值-"True"（开启循环播放）、"False"（取消循环播放）
     *         <br/>7. PixelAI.sercretColor : 绿幕抠像，特征颜色，"#E3EBD4"
     *         <br/>8. PixelAI.iouThreshold : 绿幕抠像，iou值，[0-255]
     *         <br/>9. PixelAI.bitmapFontLegDebug : 贴纸，显示绘制范围，值-0(关闭)、1(开启)
     *         <br/>10. CapMaskSegType
     *         <br/>11. CapInPut
     *         <br/>12. CapOutPut
     *         <br/>13. RddEnable
     * @param varName 参数类型
     * @param varValue 参数值
     */
    public void setEnvVar(String varName, String varValue) {
        checkEngineState();
        nSetEnvVar(mEnginePtr, varName, varValue);
    }

    /**
     * 更新美型
     * @param type 美型类型
     * @param value 美型参数值
     */
    public void updateFaceShape(int type, float value) {
        checkEngineState();
        nUpdateFaceShape(mEnginePtr, type, value);
    }

    /**
     * 获取美型
     * @param type 美型类型
     * @return 美型参数值
     */
    public float getFaceShape(int type) {
        checkEngineState();
        return nGetFaceShape(mEnginePtr, type);
    }

    /**
     * 设置美型类型
     * @param value
     */
    public void setFaceShapeClipEdge(int value) {
        checkEngineState();
        nSetFaceShapeClipEdge(mEnginePtr, value);
    }

    /**
     * 设置美颜效果：美颜开关
     * @param type
     */
    public void setEffect(int type) {
        checkEngineState();
        nSetEffect(mEnginePtr, type);
    }

    /**
     * 设置输入纹理时是否需要进行翻转操作
     * @param type
     */
    public void setInputFlip(int type) {
        checkEngineState();
        nSetInputFlip(mEnginePtr, type);
    }

    /**
     * 重置 GL 状态
     * 若在 RACE 引擎之外的渲染逻辑对 GL 状态有改变，需调用此函数重新设置状态
     */
    public void resetAllGLState() {
        checkEngineState();
        nResetAllGLState(mEnginePtr);
    }

    /**
     * 更新摄像头纹理矩阵 for OES
     * @param array  SurfaceTexture的Transform matrix
     */
    public void updateInputMatrix(float[] array) {
        checkEngineState();
        nUpdateOesTextureMatrix(mEnginePtr, array);
    }

    /**
     * SPF 渲染所需传入当前时间戳
     * totalTimeMills	SurfaceTexture的getTimestamp()返回的时间戳，单位秒
     * @param totalTimeMills 时间戳(s)
     */
    public void setCurrentPts(long totalTimeMills) {
        checkEngineState();
        nSetCurrentPts(mEnginePtr, totalTimeMills);
    }

    /**
     * 开始绘制
     */
    public void render() {
        checkEngineState();
        // Applies queued debug switches first so they take effect for this frame.
        if(mBroadcastReceiver != null) {
            mBroadcastReceiver.run();
        }
        nRender(mEnginePtr);
    }

    /**
     * 自动创建引擎使用的输出纹理
     * @return 输出纹理
     */
    public Texture2D autoGenOutTexture() {
        // A non-positive result means no texture was produced, and null is returned with
        // mOutTexture left unchanged. The same Texture2D object is reused and re-initialised on
        // every successful call, so earlier return values alias the current output.
        checkEngineState();
        int result = nAutoGenOutTexture(mEnginePtr);
        if(result <= 0) {
            return null;
        }
        if(mOutTexture == null) {
            mOutTexture = new Texture2D(mEnginePtr);
        }
        int[] size = new int[2];
        // Native fills size with {width, height}.
        nGetOutSize(mEnginePtr, size);

        mOutTexture.init(result, size[0], size[1], false);
        return mOutTexture;
    }

    /**
     * 直接输出纹理
     * @param array SurfaceTexture的Transform matrix
     */
    public void renderTexture(float[] array) {
        checkEngineState();
        // Sets the OES matrix and then renders, which is the same as updateInputMatrix followed by
        // render.
        nUpdateOesTextureMatrix(mEnginePtr, array);
        render();
    }

    /**
     * delete
     * @param data
     * @param width
     * @param height
     * @param rotateDegree
     * @param cropTop
     * @param cropBottom
     * @param cropLeft
     * @param cropRight
     */
    @Deprecated
    public void updateInputDataAndRunAlg(byte[] data, int width, int height, int rotateDegree,
                                         int cropTop, int cropBottom, int cropLeft, int cropRight) {
        Log.e(TAG,"updateInputDataAndRunAlg: method removed please check!!!");
    }

    /**
     * delete
     * @param bitmap
     */
    @Deprecated
    public void updateInputDataAndRunAlg(Bitmap bitmap) {
        Log.e(TAG,"updateInputDataAndRunAlg: method removed please check!!!");
    }

    /**
     * delete
     */
    @Deprecated
    public void runAlg() {
        Log.e(TAG,"runAlg: method removed please check!!!");
    }

    /**
     * delete
     * @param needCrop
     * @param isHorizontalCrop
     * @param defaultIsVideo
     */
    @Deprecated
    public void setAliNNNegative(boolean needCrop, boolean isHorizontalCrop, boolean defaultIsVideo) {
        Log.e(TAG,"setAliNNNegative: method removed please check!!!");
    }

    /**
     * delete
     * @param enable
     */
    @Deprecated
    public void enableFacePointDebug(boolean enable) {
        Log.e(TAG,"enableFacePointDebug: method removed please check!!!");
    }

    /**
     * @param orientation
     * @param rotateDegree
     */
    public void setRenderAndFaceFlip(int orientation, int rotateDegree) {
        checkEngineState();
        nSetRenderAndFaceFlip(mEnginePtr, orientation, rotateDegree);
    }

    /**
     * 滤镜绘制
     * @param path 滤镜资源路径
     */
    public void setFilter(String path) {
        checkEngineState();
        nSetFilter(mEnginePtr, path, false);
    }

    /**
     * 滤镜绘制
     * @param path 滤镜资源路径
     * @param flip 是否翻转滤镜资源id
     */
    public void setFilter(String path, boolean flip) {
        checkEngineState();
        nSetFilter(mEnginePtr, path, flip);
    }

    /**
     * 判断贴纸是否存在
     * @param nickname
     * @return
     */
    public boolean isBitmapExit(String nickname) {
        checkEngineState();
        return nIsBitmapExit(mEnginePtr, nickname);
    }

    /**
     * 移除内部设置的输出纹理（不是autoGenOutTexture产生的纹理）
     */
    public void removeOutTexture() {
        checkEngineState();
        nRemoveOutTexture(mEnginePtr);
    }

    /**
     * 设置引擎输出为 NV12 数据模式
     */
    public void setOutputNV12Data() {
        checkEngineState();
        nSetOutputNV12Data(mEnginePtr);
    }

    /**
     * 当前引擎输出模式是否为 NV12 数据
     * @return
     */
    public boolean isOutputNV12Data() {
        checkEngineState();
        return nIsOutputNV12Data(mEnginePtr);
    }

    /**
     * 移除所有贴纸
     */
    public void removeAllBitmap() {
        checkEngineState();
        nRemoveAllBitmap(mEnginePtr);
    }

    /**
     * 添加材料
     * @param path 材料路径（目录）
     * @return 添加结果
     */
    public boolean addMaterial(String path) {
        checkEngineState();
        // An empty nickname is passed when none is given.
        return nAddMaterial(mEnginePtr, path, "");
    }

    /**
     * 添加材料
     * @param path 材料路径（目录）
     * @param nickName 材料名称
     * @return 添加结果
     */
    public boolean addMaterial(String path, String nickName) {
        checkEngineState();
        return nAddMaterial(mEnginePtr, path, nickName);
    }

    /**
     * 移除材料
     * @param removeResPath 移除材料路径
     * @return 移除结果
     */
    public boolean removeMaterial(String removeResPath) {
        checkEngineState();
        return nRemoveMaterial(mEnginePtr, removeResPath, "");
    }

    /**
     * 移除材料
     * @param removeResPath 移除材料路径
     * @param nickName 材料名称
     * @return 移除结果
     */
    public boolean removeMaterial(String removeResPath, String nickName) {
        checkEngineState();
        return nRemoveMaterial(mEnginePtr, removeResPath, nickName);
    }

    /**
     * 获取 Scene，用于场景、材料、抠像等相关设置。
     * @return Scene
     */
    public RaceNode getScene() {
        checkEngineState();
        long sceneHandle = nGetScene(mEnginePtr);
        // Returns a new wrapper on every call, sharing the engine's scene handle.
        RaceNode node = new RaceNode(mEnginePtr);
        node.setHandle(sceneHandle);
        return node;
    }

    /**
     * 用于从外部导入 Texture 到引擎，如输入和输出 Texture
     * @return Texture2D
     */
    public Texture2D createTexture2D() {
        checkEngineState();
        Texture2D texture2D = new Texture2D(mEnginePtr);
        // Textures created here are tracked so that release() frees them before the engine itself.
        mHandles.add(texture2D);
        return texture2D;
    }

    /**
     * 开启适配模糊
     * @param openBlur
     * @param zoomSize
     * @param channel
     * @param width
     * @param height
     */
    public void enableFitBlur(boolean openBlur, int zoomSize, int channel, int width, int height) {
        checkEngineState();
        nEnableFitBlur(mEnginePtr, openBlur, zoomSize, channel, width, height);
    }

    public static void updateBizData(int type, String data) {
        nUpdateBizData(type, data);
    }

    /**
     * Copies the engine's native face result (address and byte size) into out, in render
     * coordinates of width x height, mirrored for the front camera.
     */
    public static void convertNativeBufferToByteBuffer(ByteBuffer out, long nativeAddress, long size, int width, int height, boolean frontCamera) {
        nConvertNativeBufferToByteBuffer(out, nativeAddress, size, width, height, frontCamera);
    }

    /**
     * 释放 RACE 引擎
     * 注：RACE 引擎不需要使用时，需调用此函数释放 RACE 引擎，释放资源
     */
    public void release() {
        // Order matters: textures and tracked handles are released while the native engine still
        // exists, and only then is the engine freed and the pointer zeroed. A second call does
        // nothing. mHandles is not cleared.
        if (initialized()) {

            if (mInputTexture != null) {
                mInputTexture.release();
                mInputTexture = null;
            }
            if (mOutTexture != null) {
                mOutTexture.release();
                mOutTexture = null;
            }
            for (BaseHandle handle :mHandles) {
                handle.release();
            }

            nRelease(mEnginePtr);
            mEnginePtr = 0;
            registerReceiver(false);
        }
    }

    public void enableUsingSensorData() {
    }

    /**
     * 设置声音事件监听
     * @param listener
     */
    public void setVoiceListener(IVoiceListener listener) {
        // Unlike most methods, this has no state check, so after release it passes a 0 pointer to
        // native code.
        nSetVoiceListener(mEnginePtr, listener);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 暂停动态贴纸、粒子
     */
    public void pauseAll() {
        checkEngineState();
        nPauseAll(mEnginePtr);
    }

    /**
     * 继续动态贴纸、粒子
     */
    public void resumeAll() {
        checkEngineState();
        nResumeAll(mEnginePtr);
    }

    /**
     * 重新播放动态贴纸
     */
    public void replayAll() {
        checkEngineState();
        nReplayAll(mEnginePtr);
    }

    /**
     * 设置触摸点事件监听
     * @param event
     */
    public void setTouchEvent(RaceTouchEvent event) {
        nSetTouchEvent(mEnginePtr, event);
    }

    /**
     * 加载 RACE 动态库
     */
    public static boolean sLibraryLoaded = false;
    public static Throwable sThrowable;
    /**
     * Caches only success, so a failed load is retried on the next call.
     */
    private static boolean isLibraryLoaded() {
        if(sLibraryLoaded) return true;
        else {
            sLibraryLoaded = RaceLoader.initialize();
            return sLibraryLoaded;
        }
    }

    /**
     * 获取版本号
     * @param mainVersion
     * @param subVersion
     * @return
     */
    public static int getVersion(int mainVersion, int subVersion) {
        // Returns 0 when the native library cannot be loaded.
        if(isLibraryLoaded()) {
            return nGetVersion(mainVersion, subVersion);
        }
        else {
            return 0;
        }
    }

    public static final String TAG = "MediaChainEngine";

    private native long nInitWithParam(Context context, RaceInitParam param);
    private native void nSetAlgInputDataCallBack(long enginePtr, int width, int height, AlgInputDataCallBackListener listener);
    private native void nSetBizCallBack(long enginePtr, BizCallBackListener listener);
    public native void nSetInputTexture(long enginePtr, int texture, int width, int height, boolean isOES, int orientation);
    public native void nSetInputYuvTexture(long enginePtr, int textureY, int textureU, int textureV, int width, int height, int yStride, int uvStride);
    private native void nSetScreenViewport(long enginePtr, int x, int y, int width, int height);
    private native void nSetOutputRect(long enginePtr, int x, int y, int width, int height);
    private native void nUpdateOutTexture(long enginePtr, int texture, int width, int height);
    private native void nSetBitmap(long enginePtr, Bitmap bitmap, String nickName, float alignX, float alignY, float width, float height);
    private native void nSetBitmapByFilePath(long enginePtr, String type, String path, float alignX, float alignY, float width, float height);
    private native void nRemoveBitmap(long enginePtr, String nickName);
    private native void nRemoveAllBitmap(long enginePtr);
    private native void nEnableBeautyType(long enginePtr, int type, boolean isOpen, boolean enable);
    private native void nSetBeautyParams(long enginePtr, int type, float value);
    private native float nGetBeautyParams(long enginePtr, int type);
    private native void nSetEngineParam(long enginePtr, int param, String value);
    private native String nGetEngineParam(long enginePtr, int param);
    private native void nSetEnvVar(long enginePtr, String varName, String varValue);
    private native void nUpdateFaceShape(long enginePtr, int type, float value);
    private native float nGetFaceShape(long enginePtr, int type);
    private native void nSetFaceShapeClipEdge(long enginePtr, int value);
    private native void nSetEffect(long enginePtr, int type);
    private native void nSetInputFlip(long enginePtr, int type);
    private native long nGetScene(long enginePtr);
    private native void nResetAllGLState(long enginePtr);
    private native void nUpdateOesTextureMatrix(long enginePtr, float[] array);
    private native void nSetCurrentPts(long enginePtr, long totalTimeMills);
    private native void nRender(long enginePtr);
    private native int nAutoGenOutTexture(long enginePtr);
    private native void nGetOutSize(long enginePtr, int[] size);
    private native void nSetInputPixelBuffer(long enginePtr, ByteBuffer[] buffers, int[] strides,
                                             int planesCount, int width, int height, int pixelFormat, int colorStandard, int colorRange);
    private native void nSetRenderAndFaceFlip(long enginePtr, int orientation, int rotateDegree);
    private native void nSetFilter(long enginePtr, String resPath, boolean bFlip);
    private native boolean nIsBitmapExit(long enginePtr, String nickName);
    private native void nRemoveOutTexture(long enginePtr);
    private native void nSetOutputNV12Data(long enginePtr);
    private native boolean nIsOutputNV12Data(long enginePtr);
    private native void nRelease(long enginePtr);
    private native boolean nAddMaterial(long enginePtr, String srcPath, String nickName);
    private native boolean nRemoveMaterial(long enginePtr, String removeResPath, String nickName);
    private native void nEnableFitBlur(long enginePtr, boolean openBlur, int zoomSize, int channel, int width, int height);
    public native static void nUpdateBizData(int type, String data);
    private native static void nConvertNativeBufferToByteBuffer(ByteBuffer out, long nativeAddress, long size, int width, int height, boolean frontCamera);
    private native void nSetVoiceListener(long enginePtr, IVoiceListener listener);
    private native void nPauseAll(long enginePtr);
    private native void nResumeAll(long enginePtr);
    private native void nReplayAll(long enginePtr);
    private native void nSetTouchEvent(long enginePtr, RaceTouchEvent event);

    public native static int nGetVersion(int mainVersion, int subVersion);

    public interface AlgInputDataCallBackListener {
        void onAlgInputCallBack(ByteBuffer data, int width, int height);
    }

    public interface BizCallBackListener {
        void onBizCallBack(int status, String data);
    }
}
