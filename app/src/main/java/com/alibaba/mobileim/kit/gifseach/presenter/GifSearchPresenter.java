/*
 * Drives the GIF search strip in a chat screen. On first use it inflates a horizontal list from a
 * ViewStub, fetches trending or keyword results through GifSearchManager, and on the main thread
 * swaps them into mGifList, the same list the adapter draws from. Tapping an item loads its image,
 * copies the bytes on a worker thread into a cache file named by the MD5 of the item's main URL,
 * then posts back to build an image or GIF message, send it through the chat presenter, clear the
 * input and hide the strip. The mStartSearchGifs flag gates searchGif and the startSearch path of
 * showDefaultGifSearchView, and hideGifSearchView clears it. Separately, initExpressionSearchKey
 * keeps a static keyword set filled from a remote ';'-separated file cached on disk, and
 * containKeyword tests words against it under sKeywordLock.
 */
package com.alibaba.mobileim.kit.gifseach.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.FileUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.chat.widget.ChattingReplayBar;
import com.alibaba.mobileim.kit.gifseach.adapter.GifSearchAdapter;
import com.alibaba.mobileim.kit.gifseach.adapter.OnRecyclerViewItemClickListener;
import com.alibaba.mobileim.kit.gifseach.model.GifModel;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.WXFileTools;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * gif搜索model，view共用一个presenter
 */
public class GifSearchPresenter {

    private static final String TAG="GifSearchPresenter";

    /**
     * Overwritten by each show or search call, but only read by initView, which builds the adapter
     * and layout manager just once; later contexts do not reach the already built list.
     */
    private Context mContext;
    private NormalChattingDetailPresenter mPresenter;
    //输入区域的ui控制
    private ChattingReplayBar mChattingReplayBar;
    /**
     * Stays null until initView inflates the stub, so its null-ness is what keeps initView from
     * running twice; the null checks in hideGifSearchView also rely on it.
     */
    private View mGifSearchLayout;
    private RecyclerView mGifSearchRecyclerview;
    /**
     * This exact list instance is handed to GifSearchAdapter, so each clear or add below must
     * happen on the main thread and be followed by notifyDataSetChanged.
     */
    private List<GifModel> mGifList = new ArrayList<>();
    private View mGifSearchEmptyTv;
    private View mGifSearchErrorLayout;
    private View mGifSearchProgress;
    private GifSearchAdapter mGifSearchAdapter;
    /**
     * Resolved lazily on a worker thread the first time an item is sent, and reused for every
     * later send from this presenter.
     */
    private File mCacheDir;
    /**
     * Set from outside through startSearchGifs and cleared by hideGifSearchView; searchGif does
     * nothing while it is false.
     */
    private boolean mStartSearchGifs;
    private int mWidth;
    /**
     * Bound to the main looper so that search callbacks and file-copy threads can post view
     * updates.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper());
    /**
     * An empty value means the strip shows trending results; handleRetrySearchGif branches on this
     * to repeat the right request.
     */
    private String mCurrentkeyword;

    /**
     * Folder under the app's private files directory that holds both the keyword file and its
     * timestamp file.
     */
    private static final String ExpressionKeyWordDir = "ExpressionKeyWordDir";
    //存储最新的关键字内容的缓存文件
    private static final String ExpressionKeyWordFile = "ExpressionKeyWord.txt";
    //存储最新时间戳的缓存文件，标识ExpressionKeyWordFile 的时间戳
    private static final String ExpressionKeyWordModifiedTimeFile = "ExpressionKeyWordModifiedTime.txt";
    //http获取关键字内容的请求地址
    private static final String ExpressionKeyWordURL = "http://static.example/txt/wx/ExpressionKeyWord.txt";
    //http获取关键字时间戳的请求地址
    private static final String ExpressionKeyWordModifiedTimeURL = "http://static.example/txt/wx/ExpressionKeyWordModifiedTime.txt";

    //表情关键字存储列表
    private static Set<String> mKeywordSet;
    /**
     * Static like mKeywordSet, so one lock guards the set for every presenter instance; the worker
     * thread writes under it and containKeyword reads under it.
     */
    private static Object sKeywordLock = new Object();

    static {
        ReportUtil.addClassCallTime(-1390843071);
    }

    public GifSearchPresenter(NormalChattingDetailPresenter presenter, ChattingReplayBar chattingReplayBar) {
        mPresenter = presenter;
        mChattingReplayBar = chattingReplayBar;
        int dip = 80;
        Resources res = IMChannel.getApplication().getResources();
        float density = res.getDisplayMetrics().density;
        // Converts 80 dp to pixels and truncates; for example a density of 2.0 gives 160 and 2.75
        // gives 220.
        mWidth = (int) (density * dip);
    }
    /**
     * Shows trending GIFs with an empty keyword. With startSearch false it always runs; with
     * startSearch true it runs only while mStartSearchGifs is set.
     */
    public void showDefaultGifSearchView(Context context, View rootView, boolean startSearch) {
        if(!startSearch || mStartSearchGifs) {
            mContext = context;
            initView(rootView);
            mGifSearchProgress.setVisibility(View.VISIBLE);
            mGifSearchLayout.setVisibility(View.VISIBLE);
            mGifSearchErrorLayout.setVisibility(View.GONE);
            mGifSearchEmptyTv.setVisibility(View.GONE);
            // Marks the strip as trending so that a retry re-runs searchTrending rather than a
            // keyword search.
            mCurrentkeyword="";
            IWxCallback iWxCallback = new IWxCallback() {

                @Override
                public void onSuccess(final Object... result) {
                    // A result that is not exactly one List is ignored, so the progress view stays
                    // visible and no list change happens.
                    if (result != null && result.length == 1 && result[0] instanceof List) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mGifSearchProgress.setVisibility(View.GONE);
                                hideErrorView();
                                hideEmptyView();
                                List<GifModel> data = (List<GifModel>) result[0];
                                if (data.size() > 0) {
                                    mGifList.clear();
                                    mGifList.addAll(data);
                                    // The list is replaced wholesale, so jumping back to position
                                    // 0 keeps the new first result in view.
                                    mGifSearchAdapter.notifyDataSetChanged();
                                    mGifSearchRecyclerview.getLayoutManager().scrollToPosition(0);
                                } else {
                                    showEmptyView();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(int code, String info) {
                    // The callback thread is not known here; showErrorView posts its own view work
                    // to the main thread.
                    showErrorView();
                }

                @Override
                public void onProgress(int progress) {
                }
            };
            // The trailing callback receives results on whatever thread the manager uses, so both
            // branches of it hop to mHandler before touching views.
            GifSearchManager.getInstance().searchTrending(1, 20, System.currentTimeMillis(), iWxCallback);
        }
    }
    /**
     * Posted, so it is safe to call from a network callback. It clears the list so that old
     * results do not stay behind the error message, and does nothing if initView has not yet
     * looked up the error layout.
     */
    private void showErrorView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGifSearchErrorLayout != null) {
                    mGifSearchErrorLayout.setVisibility(View.VISIBLE);
                    mGifSearchProgress.setVisibility(View.GONE);
                    mGifList.clear();
                    mGifSearchAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Not posted, so callers must already be on the main thread; every caller in this class is
     * inside a posted runnable.
     */
    private void hideErrorView() {
        if (mGifSearchErrorLayout != null) {
            mGifSearchErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs inline, unlike showErrorView, and is only reached from runnables already posted to
     * mHandler; it clears the list so the empty message stands alone.
     */
    private void showEmptyView() {
        if (mGifSearchEmptyTv != null) {
            mGifSearchEmptyTv.setVisibility(View.VISIBLE);
            mGifSearchProgress.setVisibility(View.GONE);
            mGifList.clear();
            mGifSearchAdapter.notifyDataSetChanged();
        }

    }

    private void hideEmptyView() {
        if (mGifSearchEmptyTv != null) {
            mGifSearchEmptyTv.setVisibility(View.GONE);
        }
    }
    /**
     * Builds the strip once. A ViewStub can only be inflated a single time, after which it leaves
     * the hierarchy, so the mGifSearchLayout null check is what prevents a second findViewById
     * from returning null.
     */
    private void initView(View rootView) {
        if (mGifSearchLayout == null) {
            final ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.gif_search_stub);
            mGifSearchLayout=viewStub.inflate();
            mGifSearchRecyclerview = (RecyclerView) mGifSearchLayout.findViewById(R.id.gif_search_recyclerview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mGifSearchRecyclerview.setLayoutManager(layoutManager);
            mGifSearchAdapter = new GifSearchAdapter(mContext, mGifList);
            mGifSearchRecyclerview.setAdapter(mGifSearchAdapter);
            // Each tap re-requests the item's image and only sends once that load reports success,
            // so the send path always starts from the loader's own result.
            mGifSearchAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(final View view, int postion) {
                    //如果imageview的onSuccess方法没有调用，则不让其响应点击事件
                    Object imageviewLayoutParams = view.getTag(R.id.gif_iv);
                    // The item view carries a Boolean under R.id.gif_iv that records whether its
                    // image loaded; false blocks the tap, while a missing or non-Boolean tag lets
                    // it through.
                    if (imageviewLayoutParams instanceof Boolean) {
                        boolean  imageviewOnSuccessCalled = (boolean)imageviewLayoutParams;
                        if (imageviewOnSuccessCalled == false) {
                            WxLog.i(TAG,"imageview not load suc");
                            return;
                        }
                    }
                    // Guards against a position left over from a list that was cleared or replaced
                    // after the view was bound.
                    if (postion < 0 || postion >= mGifList.size())
                        return;
                    final GifModel  gifModel = mGifList.get(postion);
                    final String url = gifModel.getMain();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    // Both send paths below cast this view, so anything other than
                    // WXNetworkImageView ends the tap quietly.
                    if (view.findViewById(R.id.gif_iv) instanceof WXNetworkImageView == false) {
                        return;
                    }

                    // For these app ids the thumbnail is loaded when present and the listener
                    // expects an InputStream; for every other id the main URL is loaded and the
                    // listener expects a file path string.
                    if (IMChannel.getAppId() == 3 || IMChannel.getAppId() == 1 || IMChannel.getAppId() == 100) {
                        WXNetworkImageView wxNetworkImageView = (WXNetworkImageView) view.findViewById(R.id.gif_iv);
                        final String gifThumbUrl = gifModel.getGifThumb();
                        // Falls back to the main URL when the item has no thumbnail.
                        final String loadUrl= !TextUtils.isEmpty(gifThumbUrl) ? gifThumbUrl : url;
                        IMImageViewConfig config = new IMImageViewConfig(loadUrl).setImageType(4);
                        wxNetworkImageView.setImageUrl(config);
                        wxNetworkImageView.setSuccListener(new BaseImageLoadFeature.LoadSuccListener() {
                            @Override
                            public void onSuccess(ImageView view, String imgUrl, Drawable drawable, boolean fromCache, final Object... result) {
                                // Any other result shape is ignored, so nothing is written or
                                // sent.
                                if (result !=null && result.length ==1 && result[0] instanceof InputStream) {
                                    // Disk writes are moved off the main thread; the message is
                                    // built later on mHandler.
                                    WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                final InputStream inputStream = (InputStream)result[0];
                                                // The SDK's IM cache directory is preferred, and
                                                // StorageConstant's path is used when that setting
                                                // is empty.
                                                if(mCacheDir == null) {
                                                    String cacheDirPath = YWAPI.getYWSDKGlobalConfig().getIMCacheDirectory();
                                                    if (TextUtils.isEmpty(cacheDirPath)) {
                                                        cacheDirPath = StorageConstant.getFilePath();
                                                    }
                                                    mCacheDir = new File(cacheDirPath);
                                                    if (mCacheDir.exists() == false) {
                                                        mCacheDir.mkdirs();
                                                    }
                                                }
                                                long t=System.currentTimeMillis();
                                                // The file name comes from the main URL even when
                                                // the thumbnail was loaded, so tapping the same item
                                                // again overwrites the same file rather than adding
                                                // a new one.
                                                String md5Value = WXUtil.getMD5Value(gifModel.getMain());
                                                File des = new File(mCacheDir,md5Value);
                                                WxLog.i(TAG,"write to"+des.getAbsolutePath());
                                                FileOutputStream fileOutputStream = new FileOutputStream(des);
                                                try {
                                                    // Copies in 1 KB chunks until read returns -1.
                                                    byte[] buf = new byte[1024];
                                                    int len;
                                                    while ((len = inputStream.read(buf)) != -1) {
                                                        fileOutputStream.write(buf, 0, len);
                                                    }
                                                    fileOutputStream.flush();
                                                }catch (IOException e) {
                                                    WxLog.e("WxException", e.getMessage(), e);
                                                    // A failed read or write ends the task without
                                                    // sending; the finally block still closes both
                                                    // streams before the return takes effect.
                                                    return;
                                                } finally {
                                                    try {
                                                        if (inputStream != null) {
                                                            inputStream.close();
                                                        }
                                                    } catch (IOException e) {
                                                        WxLog.e("WxException", e.getMessage(), e);
                                                    }

                                                    try {
                                                        fileOutputStream.close();
                                                    } catch (IOException e) {
                                                        WxLog.e("WxException", e.getMessage(), e);
                                                    }
                                                }
                                                // Computed only after the streams are closed, so the
                                                // message points at a fully written file.
                                                final String path = des.getAbsolutePath();
                                                WxLog.i(TAG,"file write time:"+(System.currentTimeMillis()-t));
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // An item flagged animated (1) becomes a GIF message
                                                        // tagged with a local source type; anything else
                                                        // becomes a plain image message with a "jpg" type.
                                                        if (gifModel.getIs_animated() == 1) {
                                                            // The same local path is passed for both the first
                                                            // two arguments, and size values come straight from
                                                            // the model.
                                                            YWMessage message = YWMessageChannel.createGifImageMessage(path, path, gifModel.getWidth(), gifModel.getHeight(), gifModel.getSize());
                                                            ((Message) message).setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
                                                            ((Message) message).setLocalMessageFromType("TaoGif");
                                                            mPresenter.sendMessage(message);
                                                        } else {
                                                            YWMessage message = YWMessageChannel.createImageMessage(path, path, gifModel.getWidth(), gifModel.getHeight(), gifModel.getSize(), "jpg");
                                                            ((Message) message).setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
                                                            mPresenter.sendMessage(message);
                                                        }
                                                        // Clears the typed text that led to the search, so
                                                        // it is not sent afterwards as a separate text
                                                        // message.
                                                        if (mChattingReplayBar != null && mChattingReplayBar.getInputText() != null) {
                                                            mChattingReplayBar.getInputText().setText("");
                                                        }
                                                        // Also clears mStartSearchGifs, so a later searchGif
                                                        // does nothing until startSearchGifs(true) is called
                                                        // again.
                                                        hideGifSearchView();
                                                        UTWrapper.controlClick("", "Expression_GIF_Send");
                                                    }
                                                });
                                            } catch (Exception e) {
                                                // Catches failures outside the copy loop, such as a
                                                // null cache path or an unopenable output file;
                                                // nothing is sent in that case.
                                                e.printStackTrace();
                                            }

                                        }
                                    }, true);
                                }

                            }


                        });
                    }else {
                        WXNetworkImageView wxNetworkImageView = (WXNetworkImageView) view.findViewById(R.id.gif_iv);
                        IMImageViewConfig config = new IMImageViewConfig(url).setImageType(4);
                        wxNetworkImageView.setImageUrl(config);
                        wxNetworkImageView.setSuccListener(new BaseImageLoadFeature.LoadSuccListener() {
                            @Override
                            public void onSuccess(ImageView view, String gifUrl, Drawable drawable, boolean fromCache, final Object... result) {
                                // Here the loader hands back a path to its downloaded file rather
                                // than a stream, so the file is copied instead of streamed.
                                if (result !=null && result.length ==1 && result[0] instanceof String) {
                                    final File gifFile = new File((String)result[0]);
                                    WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if(mCacheDir == null) {
                                                    String cacheDirPath = YWAPI.getYWSDKGlobalConfig().getIMCacheDirectory();
                                                    if (TextUtils.isEmpty(cacheDirPath)) {
                                                        cacheDirPath = StorageConstant.getFilePath();
                                                    }
                                                    mCacheDir = new File(cacheDirPath);
                                                    if (mCacheDir.exists() == false) {
                                                        mCacheDir.mkdirs();
                                                    }
                                                }
                                                long t=System.currentTimeMillis();
                                                // When the loader's file is missing nothing is sent
                                                // and no message is shown.
                                                if(gifFile!=null && gifFile.exists()) {
                                                    WxLog.i(TAG,"from file="+gifFile.getAbsolutePath());
                                                    WxLog.i(TAG,"file load time:"+(System.currentTimeMillis()-t));
                                                    String md5Value = WXUtil.getMD5Value(gifModel.getMain());
                                                    File des = new File(mCacheDir,md5Value);
                                                    WxLog.i(TAG, "write to" + des.getAbsolutePath());
                                                    // A failed copy aborts the send, so a partial file
                                                    // is never attached to a message.
                                                    if (!FileUtils.copyFile(gifFile,des)) {
                                                        return;
                                                    }
                                                    // Points at the copy in the cache directory, not at
                                                    // the loader's own file.
                                                    final String path = des.getAbsolutePath();
                                                    WxLog.i(TAG,"file write time:"+(System.currentTimeMillis()-t));
                                                    mHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (gifModel.getIs_animated() == 1) {
                                                                YWMessage message = YWMessageChannel.createGifImageMessage(path, path, gifModel.getWidth(), gifModel.getHeight(), gifModel.getSize());
                                                                ((Message) message).setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
                                                                ((Message) message).setLocalMessageFromType("TaoGif");
                                                                mPresenter.sendMessage(message);
                                                            } else {
                                                                YWMessage message = YWMessageChannel.createImageMessage(path, path, gifModel.getWidth(), gifModel.getHeight(), gifModel.getSize(), "jpg");
                                                                ((Message) message).setShowType(YWEnum.MessageShowType.WITHOUT_BUBBLE);
                                                                mPresenter.sendMessage(message);
                                                            }
                                                            if (mChattingReplayBar != null && mChattingReplayBar.getInputText() != null) {
                                                                mChattingReplayBar.getInputText().setText("");
                                                            }
                                                            // Same cleanup as the stream path: it hides the
                                                            // strip, empties the list and clears the search
                                                            // flag.
                                                            hideGifSearchView();
                                                            UTWrapper.controlClick("", "Expression_GIF_Send");
                                                        }
                                                    });
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, true);


                                }

                            }
                        });
                    }
                }
            });
            //错误文案点击
            mGifSearchLayout.findViewById(R.id.gif_search_retry_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This button lives inside the inflated layout, so a retry can only happen
                    // after initView has set up every view it touches.
                    handleRetrySearchGif();
                }
            });
            // These three lookups must finish before any show or hide helper runs, since those
            // helpers null-check these fields.
            mGifSearchErrorLayout = mGifSearchLayout.findViewById(R.id.gif_search_error_layout);
            mGifSearchEmptyTv = mGifSearchLayout.findViewById(R.id.gif_search_empty_tv);
            mGifSearchProgress = mGifSearchLayout.findViewById(R.id.gif_search_progress);
        }
    }
    /**
     * 联网查询gif
     * @param context
     * @param rootView
     * @param keyword
     */
    public void searchGif(Context context, View rootView, String keyword) {
        // Unlike searchKeyword, this path is ignored while the search flag is off.
        if(mStartSearchGifs ) {
            mContext = context;
            // Stored before the request so that a retry after an error repeats this same keyword.
            mCurrentkeyword=keyword;
            initView(rootView);
            mGifSearchProgress.setVisibility(View.VISIBLE);
            mGifSearchLayout.setVisibility(View.VISIBLE);
            // Resetting both status views first keeps a stale error or empty message from showing
            // under the progress spinner.
            mGifSearchErrorLayout.setVisibility(View.GONE);
            mGifSearchEmptyTv.setVisibility(View.GONE);

            IWxCallback iWxCallback = new IWxCallback() {

                @Override
                public void onSuccess(final Object... result) {
                    if (result != null && result.length == 1 && result[0] instanceof List) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mGifSearchProgress.setVisibility(View.GONE);
                                hideErrorView();
                                hideEmptyView();
                                List<GifModel> data = (List<GifModel>) result[0];
                                if (data.size() > 0) {
                                    mGifList.clear();
                                    mGifList.addAll(data);
                                    mGifSearchAdapter.notifyDataSetChanged();
                                    mGifSearchRecyclerview.getLayoutManager().scrollToPosition(0);
                                } else {
                                    showEmptyView();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(int code, String info) {
                    showErrorView();
                }

                @Override
                public void onProgress(int progress) {
                }
            };
            // Uses 0 as the final argument where searchKeyword passes 100, and never merges local
            // GIFs into the results.
            GifSearchManager.getInstance().searchGif(mCurrentkeyword, 1, 20, "medium", System.currentTimeMillis(), 0, iWxCallback);
        }
    }
    /**
     * 隐藏gif搜索结果视图
     */
    public void hideGifSearchView() {
        // Cleared even when the strip is already hidden, so callers can use this call simply to
        // end a search session.
        mStartSearchGifs = false;

        // When the strip is not visible, the list and the input hint are left as they are.
        if (mGifSearchLayout != null && mGifSearchLayout.getVisibility() == View.VISIBLE) {
            mGifSearchLayout.setVisibility(View.GONE);
            mGifList.clear();
            mGifSearchAdapter.notifyDataSetChanged();
            // Clears the hint on the reply bar's current edit text; unlike the send path, this
            // does not null-check the reply bar.
            mChattingReplayBar.getCurrentEditText().setHint("");
        }
    }

    /**
     * 设置是否开启联网搜索gif
     * @param startSearchGifs  true为开启，false不开启
     */
    public void startSearchGifs(boolean startSearchGifs) {
        mStartSearchGifs = startSearchGifs;
    }

    /**
     * Repeats the last request based on mCurrentkeyword. A retry after searchKeyword goes through
     * the searchGif request shape, so local GIFs are not merged and the final argument becomes 0.
     */
    private void handleRetrySearchGif() {
        mGifSearchProgress.setVisibility(View.VISIBLE);
        hideErrorView();
        // An empty keyword is the state left by showDefaultGifSearchView, so trending is fetched
        // again.
        if(TextUtils.isEmpty(mCurrentkeyword)) {
            IWxCallback iWxCallback = new IWxCallback() {

                @Override
                public void onSuccess(final Object... result) {
                    if (result != null && result.length == 1 && result[0] instanceof List) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideErrorView();
                                hideEmptyView();
                                // The progress view is hidden after the status views here, which
                                // is only a different order from the other callbacks and gives the
                                // same end state.
                                mGifSearchProgress.setVisibility(View.GONE);
                                List<GifModel> data = (List<GifModel>) result[0];
                                if (data.size() > 0) {
                                    mGifList.clear();
                                    mGifList.addAll(data);
                                    mGifSearchAdapter.notifyDataSetChanged();
                                    mGifSearchRecyclerview.getLayoutManager().scrollToPosition(0);
                                } else {
                                    showEmptyView();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(int code, String info) {
                    showErrorView();
                }

                @Override
                public void onProgress(int progress) {
                }
            };
            // Same request as showDefaultGifSearchView, so the retry shows the same trending list.
            GifSearchManager.getInstance().searchTrending(1, 20, System.currentTimeMillis(), iWxCallback);
        }else{
            IWxCallback iWxCallback = new IWxCallback() {

                @Override
                public void onSuccess(final Object... result) {
                    if (result != null && result.length == 1 && result[0] instanceof List) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mGifSearchProgress.setVisibility(View.GONE);
                                hideErrorView();
                                hideEmptyView();
                                List<GifModel> data = (List<GifModel>) result[0];
                                if (data.size() > 0) {
                                    mGifList.clear();
                                    mGifList.addAll(data);
                                    mGifSearchAdapter.notifyDataSetChanged();
                                    mGifSearchRecyclerview.getLayoutManager().scrollToPosition(0);
                                } else {
                                    showEmptyView();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(int code, String info) {
                    showErrorView();
                }

                @Override
                public void onProgress(int progress) {
                }
            };
            // Same request as searchGif for the stored keyword.
            GifSearchManager.getInstance().searchGif(mCurrentkeyword, 1, 20, "medium", System.currentTimeMillis(), 0, iWxCallback);
        }
    }
    public boolean isSearchNetGif() {
        // Reports the same flag that searchGif and hideGifSearchView read and write.
        return mStartSearchGifs;
    }

    /**
     * 初始化表情搜索关键字
     * @param account
     */
    public   void initExpressionSearchKey(final Account account){
        // Runs wholly on a worker thread because it may make two blocking HTTP requests and read
        // and write files.
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                // With no account nothing loads at all, so containKeyword keeps returning whatever
                // the static set already holds, or false when it is unset.
                if (account == null) {
                    return;
                }
                SharedPreferences sharedPreferences = IMPrefsTools.getPreferences(IMChannel.getApplication(), "EXPRESSION_PREFS");
                // The default of 0 makes the first run, or any run after the preferences are
                // cleared, always check the server.
                long timeStamp = sharedPreferences.getLong("GifSearchLastModifiedTime", 0);
                //使用缓存文件中的关键字
                File file  = new File(IMChannel.getApplication().getFilesDir(), ExpressionKeyWordDir);
                if(!file.exists()){
                    // Created here so the cache files below can be written into it.
                    file.mkdir();
                }
                //如果当前时间还没有到1天，就不去检查服务器的关键字更新情况，使用上次存在缓存中的关键字
                if (account != null && account.getServerTime() - timeStamp < 24 * 60 * 60 * 1000) {
                    // Within one day of server time (86,400,000 ms) since the last recorded check
                    // only the disk cache is used; for example a check recorded at T and a server
                    // time of T plus 3 hours lands here.
                    initKeyword();
                    return;
                }

                //如果时间过了最后更新时间超过1天，就去服务器检查关键字是否更新，并更新内存关键字
                if(file.exists()){
                    // Holds the remote timestamp that came with the currently cached keyword file.
                    File modifiedTimeFile = new File(file, ExpressionKeyWordModifiedTimeFile);
                    // Stays 0 when the timestamp file is missing, empty or not a number, so any
                    // positive remote timestamp then triggers a download.
                    long modifiedTime = 0;
                    if(modifiedTimeFile.exists()){
                        String modifiedTimeString = WXFileTools.readTextFile(modifiedTimeFile.getAbsolutePath());
                        if(!TextUtils.isEmpty(modifiedTimeString)){
                            try {
                                modifiedTime = Long.parseLong(modifiedTimeString);
                            }catch (Exception e){

                            }
                        }
                    }
                    //从服务器获取关键字更新时间戳
                    HttpChannel httpChannel = HttpChannel.getInstance();
                    // A blocking request made on this worker thread; an empty response falls
                    // through to the disk cache without recording a check time.
                    String response = httpChannel.simpleHttpGetRequest(ExpressionKeyWordModifiedTimeURL);
                    WxLog.d(TAG, "keyword timestamp:" + response);
                    if(!TextUtils.isEmpty(response)) {
                        try {
                            // A non-numeric response throws here; the cached keywords are then
                            // loaded and the one-day mark is skipped.
                            long newModifyTime = Long.parseLong(response);
                            //更新上次数据更新时间
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            // The check time stored is the account's server time, not the remote
                            // timestamp, and it is saved before any download, so a failed or empty
                            // download still waits a full day before the next check.
                            edit.putLong("GifSearchLastModifiedTime", account.getServerTime());
                            edit.commit();
                            //如果缓存中关键字内容不是最新的，则去服务器下载最新的关键字内容，保存到缓存文件，并更新内存关键字列表
                            if (newModifyTime > modifiedTime) {
                                // Fetched only when the remote timestamp is strictly newer; for
                                // example a cached 100 against a remote 120 downloads, while 120
                                // against 120 keeps the cache.
                                String keyWordJson = httpChannel.simpleHttpGetRequest(ExpressionKeyWordURL);
                                WxLog.d(TAG, "keyword content:" + keyWordJson);
                                if (!TextUtils.isEmpty(keyWordJson)) {
                                    // The timestamp file is rewritten only alongside non-empty
                                    // content, so the two cache files stay matched to each other.
                                    WXFileTools.writeFile(file.getAbsolutePath(), ExpressionKeyWordModifiedTimeFile, response.getBytes("UTF-8"));
                                    WXFileTools.writeFile(file.getAbsolutePath(), ExpressionKeyWordFile, keyWordJson.getBytes("UTF-8"));
                                    // The in-memory set is swapped only after both files are
                                    // written, under the same lock that containKeyword uses.
                                    synchronized (sKeywordLock) {
                                        if (mKeywordSet == null) {
                                            mKeywordSet = new HashSet<>();
                                        }
                                        // Entries are exact substrings between ';' characters; for
                                        // example "a;b;;c" yields "a", "b", "" and "c", while
                                        // trailing empty entries are dropped by split.
                                        String[] keyArray = keyWordJson.split(";");
                                        if (keyArray != null && keyArray.length > 0) {
                                            // Clearing first means keywords that were removed from
                                            // the remote file also leave memory.
                                            mKeywordSet.clear();
                                            for (String key : keyArray) {
                                                mKeywordSet.add(key);
                                            }
                                            WxLog.d(TAG, "mKeywordSet size:" + mKeywordSet.size());
                                        }
                                    }
                                } else {
                                    // An empty download keeps the existing cache and only loads it
                                    // if memory is still empty.
                                    initKeyword();
                                }
                            } else {
                                initKeyword();
                            }
                        } catch (Exception e) {
                            WxLog.e("WxException", e.getMessage(), e);
                            // Reached for a non-numeric timestamp or a file write failure; the
                            // disk cache is used as a fallback.
                            initKeyword();
                        }
                    }else{
                        initKeyword();
                    }
                }

            }
        });
    }

    /**
     * 初始化关键字
     */
    private  void initKeyword() {
        // Loads from disk only when the set is still null, so once it is in memory it is never
        // re-read here; newer content arrives only through the download branch.
        File file  = new File(IMChannel.getApplication().getFilesDir(), ExpressionKeyWordDir);
        synchronized (sKeywordLock) {
            if (mKeywordSet == null) {
                String keyTxt = WXFileTools.readTextFile(new File(file.getAbsolutePath(),ExpressionKeyWordFile).getAbsolutePath());
                // A missing or empty file leaves the set null, and containKeyword then returns
                // false for every word.
                if(!TextUtils.isEmpty(keyTxt)){
                    String[] keyArray = keyTxt.split(";");
                    if (keyArray != null && keyArray.length > 0) {
                        mKeywordSet = new HashSet<>();
                        for (String key : keyArray) {
                            mKeywordSet.add(key);
                        }
                        WxLog.d(TAG, "mKeywordSet size:" + mKeywordSet.size());
                    }
                }
            }
        }
    }

    /**
     * 是否包含某个关键字
     * @param keyword
     * @return
     */
    public boolean containKeyword(String keyword){
        // Returns false until the keywords have loaded; the set is read under sKeywordLock.
        boolean isKeyword =false;
        synchronized (sKeywordLock) {
            if(mKeywordSet!=null){
                // An exact, case-sensitive match against the split entries, so surrounding spaces
                // in the file become part of a keyword.
                isKeyword = mKeywordSet.contains(keyword);
            }
        }
        return  isKeyword;
    }
    /**
     * 查询关键字
     * @param context
     * @param rootView
     * @param keyword
     */
    public void searchKeyword(Context context, View rootView,final String keyword) {
        // Runs regardless of mStartSearchGifs, unlike searchGif.
        mContext = context;
        mCurrentkeyword=keyword;
        // The layout is built lazily, so the first keyword match may be what inflates the strip.
        initView(rootView);
        mGifSearchProgress.setVisibility(View.VISIBLE);
        mGifSearchLayout.setVisibility(View.VISIBLE);
        mGifSearchErrorLayout.setVisibility(View.GONE);
        mGifSearchEmptyTv.setVisibility(View.GONE);

        IWxCallback iWxCallback = new IWxCallback() {

            @Override
            public void onSuccess(final Object... result) {
                if (result != null && result.length == 1 && result[0] instanceof List) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mGifSearchProgress.setVisibility(View.GONE);
                            hideErrorView();
                            hideEmptyView();
                            List<GifModel> data = (List<GifModel>) result[0];
                            // Local GIFs are merged only when the remote search returns something;
                            // an empty remote result shows the empty view even if local matches
                            // exist.
                            if (data.size() > 0) {
                                mGifList.clear();
                                // Local matches go first, so they lead the strip ahead of remote
                                // results.
                                Set<String> localGifList= LocalGifSearchManager.getInstance().getLocalGif(keyword);
                                int count =0;
                                if(localGifList!=null && localGifList.size()>0){
                                    for(String localGif : localGifList){
                                        GifModel gifModel =new GifModel();
                                        gifModel.setMain(localGif);
                                        // The URL text alone decides animation: containing
                                        // "suffix=gif" makes the item a GIF message when sent, and
                                        // anything else is sent as a still image.
                                        if(localGif.contains("suffix=gif")){
                                            gifModel.setIs_animated(1);
                                        }else{
                                            gifModel.setIs_animated(0);
                                        }
                                        mGifList.add(gifModel);
                                        count++;
                                        // The combined list is capped at 10 items; for example 3
                                        // local matches and 20 remote results show the 3 local
                                        // ones and the first 7 remote ones.
                                        if(count>=10){
                                            break;
                                        }
                                    }
                                }
                                for(GifModel gifModel : data){
                                    if(count>=10){
                                        break;
                                    }
                                    mGifList.add(gifModel);
                                    count++;
                                }
                                // The cap keeps the list short, so a single scroll back to the
                                // start shows the first results.
                                mGifSearchAdapter.notifyDataSetChanged();
                                mGifSearchRecyclerview.getLayoutManager().scrollToPosition(0);
                            } else {
                                showEmptyView();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String info) {
                showErrorView();
            }

            @Override
            public void onProgress(int progress) {
            }
        };
        // Uses the keyword passed in rather than re-reading mCurrentkeyword, and passes 100 as the
        // final argument where searchGif passes 0.
        GifSearchManager.getInstance().searchGif(keyword, 1, 20, "medium", System.currentTimeMillis(), 100, iWxCallback);
    }
}
