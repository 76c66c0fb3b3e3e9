/*
 * Downloads an on-device item-recognition model, starts the native recognizer from its cached
 * copy, then fetches this live session's offers and registers each offer's images with the
 * recognizer. The constructor runs init only when recognition is enabled. init starts the model
 * download and a background HandlerThread whose Handler routes messages to handleMessage. Whether
 * the download succeeds or fails, its callback calls startModelIfActive and, once the recognizer
 * is started, requests the offer list, passes it to the listener if one is set, and hands it to
 * addItems, which queues it for the worker thread. mHasStart and mDestroyed are shared by callers,
 * network callbacks and the worker, and destroy stops the thread and resets the native recognizer.
 */
package com.alibaba.wireless.livecore.alinn;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.wireless.livecore.alinn.model.DemandOfferData;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.taobao.android.alinnkit.help.NetPrepareTask;
import com.taobao.android.alinnkit.intf.AliNNKitNetFactory;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.AliNNKitBaseNet;
import com.taobao.mira.core.algorithm.itemrecognizer.ItemRecognizerForNative;
import com.taobao.mira.core.algorithm.itemrecognizer.ItemRecognizerResult;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmartPointManager implements Handler.Callback {

    public static String TAG = "SmartPointManager";

    /**
     * Resolved once, when the class loads, from the application context; getFilePath creates the
     * directory if it is missing.
     */
    public static String path = getFilePath(AppUtil.getApplication(), "modes"); // sd卡上的路径

    // 影像宝贝更新回调
    public interface IItemChangedListener {
        /**
         * Called from the offer-list response with the offers as received, before they are queued
         * for image registration.
         */
        void itemChanged(List<DemandOfferData.DemandOfferInfoData> goods);
    }

    /**
     * Bound to mAddItemThread's looper; both are null until init runs and again after destroy, and
     * addItems drops every list while either is null.
     */
    private Handler mHandler;
    private HandlerThread mAddItemThread;
    private volatile Activity mActivity;
    private static final int MSG_ADD_ITEM = 1000;


    private String mLiveId;

    private String mPackageName; // 包名

    /**
     * When false, the constructor skips init and startModel returns false, so no worker thread
     * exists and no offers are ever fetched or registered.
     */
    private boolean mEnableItemRecognizer;

    /**
     * 是否初始化
     */
    private volatile boolean mHasStart;

    /**
     * 是否已释放
     */
    private volatile boolean mDestroyed;


    private IItemChangedListener mIItemChangedListener;

    /**
     * Every list accepted by addItems is appended, including repeats across calls; getItemList
     * returns this same instance.
     */
    private ArrayList<DemandOfferData.DemandOfferInfoData> mItemDataList;

    /**
     * Keyed by offer id, so a later item with the same id replaces the earlier one; filled only on
     * the worker thread and only after the recognizer has started.
     */
    private HashMap<Long, DemandOfferData.DemandOfferInfoData> mItemsMap = new HashMap<>();
    public SmartPointManager(String id, String url, String effectsPackageName,boolean enableSmartPoint, Activity activity) {
        mActivity = activity;
        mLiveId = id;
        // The url argument, not effectsPackageName, is stored here; it names both the model to
        // download and its cache folder.
        mPackageName = url;
        mEnableItemRecognizer = enableSmartPoint;
        mItemDataList = new ArrayList<>();
        // Sent whether or not recognition is enabled.
        trackSmartPointData("onEnable","packageName=" + mPackageName);
        if (mEnableItemRecognizer) {
            init();
        }
    }

    public void setIItemChangedListener(IItemChangedListener changedListener) {
        mIItemChangedListener = changedListener;
    }


    /**
     * 获取到算法文件且初始化成功
     */
    public synchronized boolean startModel() {

        // Synchronized, so download callbacks and outside callers cannot create the native
        // recognizer twice; after a successful start, later calls return true without touching
        // native code.
        if (!mEnableItemRecognizer) {//不开启
            return false;
        }

        if(mHasStart) {
            return true;
        }

        // The file's presence only decides which tracking event is sent; native create is
        // attempted either way.
        File file = new File(mActivity.getFilesDir(), "alinn_files_cache/" + mPackageName);
        if(file.exists()) {
            trackSmartPointData("onDownloadSuccess", "packageName=" + mPackageName);
        }else {
            trackSmartPointData("onDownloadFailed","");
        }

        // A result of 0 means success; any other value leaves mHasStart false, so a later call
        // tries again.
        if (ItemRecognizerForNative.create(file.getAbsolutePath()) == 0) {
            trackSmartPointData("onInitSuccess","packageName=" + mPackageName);
            Log.d("ItemRecognizerForNative", "create success");
            mHasStart = true;
            return true;
        }

        trackSmartPointData("onInitFailed","");

        return false;
    }

    private synchronized void showToast(final String tips) {
        // Nothing is shown for empty text or when no activity is held; the toast itself is posted
        // to the UI thread.
        if (!TextUtils.isEmpty(tips) && mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, tips, 5000).show();
                }
            });
        }
    }

    /**
     * 做算法识别,有结果了，则调接口
     */
    public synchronized void addIntelligentWatch(ItemRecognizerResult result, long time) {

        // Reports a recognition hit: the numeric item id is sent as a decimal string with the
        // caller's timestamp, and the response callbacks ignore the result.
        String itemId = String.valueOf(result.itemId);
        SmartPointBusiness.postIntelligentResult(mLiveId, time, itemId, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {

            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });

    }

    /**
     * 获取到的列表
     */
    public synchronized List<DemandOfferData.DemandOfferInfoData> getItemList() {
        // Returns the live list rather than a copy, so callers see later additions.
        return mItemDataList;
    }

    /**
     * 添加宝贝
     */
    public synchronized void addItems(List<DemandOfferData.DemandOfferInfoData> lists) {
        // Drops null or empty lists, and every list when init never ran or destroy has cleared the
        // handler; dropped lists are not added to mItemDataList either.
        if(lists == null || lists.size() == 0 || mHandler == null || mAddItemThread == null) {
            Log.d("ItemRecognizerForNative","addItems return");
            return;
        }

        // Appended at once on the caller's thread, before the worker registers any image, so the
        // list can hold offers that are not registered yet or never will be.
        mItemDataList.addAll(lists);
        Log.d("ItemRecognizerForNative","addItems process");
        Message message = Message.obtain();
        message.what = MSG_ADD_ITEM;
        // The list object itself is sent; handleMessage only processes it when it is an ArrayList.
        message.obj = lists;
        mHandler.sendMessage(message);
    }

    /**
     * 释放资源
     */
    public synchronized void destroy() {
        mDestroyed = true;


        if (mHandler != null) {
            // Removes queued MSG_ADD_ITEM messages; a message already running keeps going, but
            // each native addItem rechecks mHasStart under this object's lock.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mAddItemThread != null) {
            mAddItemThread.quit();
            mAddItemThread = null;
        }


        // Reset runs only if create succeeded, and because destroy and addItemIfStarted share the
        // lock, reset cannot overlap a native addItem.
        if (mHasStart) {
            ItemRecognizerForNative.reset();
            mHasStart = false;

        }
    }

    @Override

    public boolean handleMessage(Message message) {
        // Runs on the worker thread; returning false lets the Handler's own handleMessage run as
        // well.
        if (message.what == MSG_ADD_ITEM) {
            Log.d("ItemRecognizerForNative","MSG_ADD_ITEM");
            if (message.obj instanceof ArrayList) {
                addItemsInner((ArrayList<DemandOfferData.DemandOfferInfoData>) message.obj);
            }
        }
        return false;
    }

    /**
     * Not synchronized, so the image downloads inside do not hold the lock; each native call goes
     * through addItemIfStarted, which checks again.
     */
    private void addItemsInner(ArrayList<DemandOfferData.DemandOfferInfoData> list) {

        if (list != null && list.size() > 0) {

            if (!mHasStart) { //初始化失败
                return;
            }

            Log.d("ItemRecognizerForNative","addItemsInner process");
            for (int index = 0, count = list.size(); index < count; index++) {
                DemandOfferData.DemandOfferInfoData item = list.get(index);
                // The offer is recorded even when its category check fails or no image can be
                // loaded.
                mItemsMap.put(item.getOffer_id(), item);

                //加算法库，如果id有问题，算法库不用加
                if(item.getCat_lv1_id() > 0) {

                    //轮播图
                    if (item.getImage_list() != null && item.getImage_list().size() > 0) {
                        // Every carousel image is downloaded and added under the same offer id, so
                        // an offer with three images makes up to three native addItem calls; the
                        // main picture is used only when the carousel list is null or empty.
                        for (int pathIndex = 0; pathIndex < item.getImage_list().size(); pathIndex++) {

                            // Downloads synchronously on the worker thread; a null result is
                            // skipped without tracking or logging.
                            Bitmap bm = getImage(item.getImage_list().get(pathIndex));
                            if(bm != null) {
                                if (addItemIfStarted(bm, item)) {
                                    trackSmartPointData("onAddItem", "itemID:" + item.getOffer_id() + "; itemPic:" + item.getImage_list().get(pathIndex));
                                    Log.d("ItemRecognizerForNative", "addItem success--itemID:" + item.getOffer_id() + "; itemPic:" + item.getImage_list().get(pathIndex));
                                } else {
                                    Log.d("ItemRecognizerForNative", "addItem erros--itemID:" + item.getOffer_id() + "; itemPic:" + item.getImage_list().get(pathIndex));
                                }
                            }
                        }
                    } else {//没有轮播图，加主图
                        if(!TextUtils.isEmpty(item.getMain_pic())) {
                            Bitmap bm = getImage(item.getMain_pic());
                            if(bm != null) {
                                if (addItemIfStarted(bm, item)) {
                                    trackSmartPointData("onAddItem", "itemID:" + item.getOffer_id() + "; itemPic:" + item.getMain_pic());
                                    Log.d("ItemRecognizerForNative", "addItem success--itemID:" + item.getOffer_id() + "; itemPic:" + item.getMain_pic());
                                } else {
                                    Log.d("ItemRecognizerForNative", "addItem error--itemID:" + item.getOffer_id() + "; itemPic:" + item.getMain_pic());
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    private synchronized boolean addItemIfStarted(Bitmap bm, DemandOfferData.DemandOfferInfoData item) {
        // Passes raw pixel bytes, width, height, 4 channels, offer id and both category ids; for a
        // 100 by 80 bitmap that is 32000 bytes. Only a native result of 0 counts as added.
        return mHasStart && ItemRecognizerForNative.addItem(getPixelsRGBA(bm), bm.getWidth(), bm.getHeight(), 4, item.getOffer_id(), item.getCat_lv1_id(), item.getCat_leaf_id()) == 0;
    }

    private synchronized boolean startModelIfActive() {
        // Both checks run under one lock, so destroy cannot slip in between them.
        return !mDestroyed && startModel();
    }

    /**
     * 初始化模型库和宝贝
     */
    private void init() {

        initModel();
        mAddItemThread = new HandlerThread("ItemRecognizer-addItem");
        mAddItemThread.start();
        // Uses this object as the callback, so MSG_ADD_ITEM is handled by handleMessage off the
        // main thread.
        mHandler = new Handler(mAddItemThread.getLooper(), this);
    }

    /**
     * 下载模型库
     */
    @SuppressWarnings("unchecked")
    private void initModel() {

        // With no package name nothing is downloaded, so startModel is never triggered from here
        // and no offers are fetched, though init still creates the worker thread.
        if(TextUtils.isEmpty(mPackageName)) {
            return;
        }

        List<String> modelList = new ArrayList<>();
        modelList.add(mPackageName);

        String modelNames[] = new String[modelList.size()];
        modelList.toArray(modelNames);
        new NetPrepareTask<>(mActivity, new NetPreparedListener<AliNNKitBaseNet>() {
            @Override
            public void onSucceeded(final AliNNKitBaseNet net) {
                // Failure is handled exactly like success: startModel still tries the cache path,
                // and offers are fetched only if it starts.
                if (!startModelIfActive()) { //初始化失败
                    Log.d("ItemRecognizerForNative","addItemsInner return");
                    return;
                }

                getAllItems();
                Log.e("NetPrepareTask", "onSucceeded");
            }

            @Override
            public void onProgressUpdate(int currentStep) {

            }

            @Override
            public void onFailed(final Throwable throwable) {
                if (!startModelIfActive()) { //初始化失败
                    Log.d("ItemRecognizerForNative","addItemsInner return");
                    return;
                }

                getAllItems();
                Log.e("NetPrepareTask", "onFailed：" + throwable.getMessage());
            }
        }, new AliNNKitNetFactory<AliNNKitBaseNet>() {
            @Override
            public AliNNKitBaseNet newAliNNKitNet(File file) {
                return null;
            }
        }).execute(modelNames);
    }

    public void trackSmartPointData(String nativeStatus,String message) {

        HashMap<String, String> params = new HashMap<>();
        // houseId is added only when live detail data and its video object exist; the other fields
        // are always put, whatever LiveDataManager returns.
        if(LiveDataManager.getInstance().getLiveDetailData() != null &&  LiveDataManager.getInstance().getLiveDetailData().liveVideoDO != null) {
            params.put("houseId", LiveDataManager.getInstance().getLiveDetailData().liveVideoDO.houseNo);
        }
        params.put("liveId",LiveDataManager.getInstance().get1688LiveId());
        params.put("feedId",LiveDataManager.getInstance().getTBLiveId());
        params.put("userId",LiveDataManager.getInstance().getStreamerUserId());
        params.put("status",nativeStatus);
        params.put("extra",message);
        DataTrack.getInstance().customEvent("LiveSmartPoint", "LiveSmartPointEvent", "", "", params);
    }

    /**
     * 获取全部宝贝列表
     */
    private void getAllItems() {

        SmartPointBusiness.getDemandOfferInfoByLiveId(mLiveId, new V5RequestListener2<DemandOfferData>() {
            @Override
            public void onUIProgress(Object requestSource, String from, int maxValue, int progress) {

            }

            @Override
            public void onUINoNet() {

            }

            @Override
            public void onUINoData() {

            }

            @Override
            public void onUIDataArrive(Object requestSource, DemandOfferData data) {

                // An empty or missing offer list changes nothing: no listener call and no
                // registration.
                if (data.getOffers() == null || data.getOffers().size() == 0) {
                    return;
                }

                if(mIItemChangedListener != null) {
                    mIItemChangedListener.itemChanged(data.getOffers());
                }

                addItems(data.getOffers());

            }
        });
    }

    private Bitmap getImage(String url) {

        Bitmap result = null;

        try {
            if(!TextUtils.isEmpty(url)) {
                // A protocol-relative address, one beginning with //, gets https: in front so URL
                // can parse it.
                if(url.startsWith("//")){
                    url = "https:" + url;
                }
                URL aURL = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
                InputStream is = conn.getInputStream();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // ARGB_8888 stores 4 bytes per pixel, matching the channel count given to native
                // addItem.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                Bitmap bm = BitmapFactory.decodeStream(is, null ,options);

                result = bm;

                is.close();
            }
        }
        catch (Exception e) {
        }

        // Null when the url is empty or when any exception occurs while connecting or decoding.
        return result;
    }


    private byte[] getPixelsRGBA(Bitmap image) {
        // 计算图像像素
        ByteBuffer buffer = ByteBuffer.allocate(image.getByteCount());
        image.copyPixelsToBuffer(buffer);
        return buffer.array();
    }


    private static String getFilePath(Context context, String dir) {
        String directoryPath = "";

        // 外部存储可用时使用外部目录，否则使用内部目录
        if ("mounted".equals(Environment.getExternalStorageState()) && context.getExternalFilesDir(dir) != null) {
            directoryPath = context.getExternalFilesDir(dir).getAbsolutePath();
        } else {
            directoryPath = context.getFilesDir() + File.separator + dir;
        }
        File file = new File(directoryPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return directoryPath;
    }
}
