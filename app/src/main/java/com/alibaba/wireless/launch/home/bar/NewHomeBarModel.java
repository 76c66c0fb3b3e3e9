/*
 * Loads the home bottom-bar configuration, first from a local cache or a default and later from
 * the network once the home page becomes interactive, and hands it to a view callback. getConfig
 * starts both paths, and getNetConfig falls back to getCacheConfig whenever the response fails or
 * the bar is invalid. Both paths end in loadBeanData, which gathers the image and Lottie URLs not
 * held locally, defers the Lottie loads to the interactive moment, and prefetches images before
 * the callback fires. The inRequest flag, shared across calls, keeps a second network fetch from
 * starting while one is pending.
 */
package com.alibaba.wireless.launch.home.bar;

import android.text.TextUtils;
import android.util.Log;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.launch.home.bar.databean.HomeBarDataBean;
import com.alibaba.wireless.launch.home.bar.databean.HomeBarResponse;
import com.alibaba.wireless.launch.home.bar.databean.HomeBarTabEntity;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PrefetchEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.ArrayList;
import java.util.List;

public class NewHomeBarModel {

    private HomeBarRepository homeBarRepository = new HomeBarRepository();
    /**
     * Set just before fetchRemote and cleared at the start of onDataArrive; while it is set,
     * getNetConfig returns without fetching.
     */
    private boolean inRequest;

    public void getConfig(final NewHomeBarViewManager.ViewModelCallback callback) {
        // The cache read is handed to AliThreadPool with needExpose false, so the cached bar is
        // shown without exposure marking; the network fetch waits for the home-interactive event
        // below.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                getCacheConfig(callback, false);
            }
        });

        //监听首页可交互的时机发起网络请求
        HomeApmMonitor.getInstance().addHomeInteractiveListener(new HomeApmMonitor.HomeInteractiveListener() {
            @Override
            public void onHomeInteractive() {
                getNetConfig(callback);
            }
        });
    }

    private void getNetConfig(final NewHomeBarViewManager.ViewModelCallback callback) {
        Log.d("HOME_BAR_LOAD", "getNetConfig:" + inRequest);
        if (inRequest) {
            return;
        }
        inRequest = true;
        homeBarRepository.fetchRemote(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                inRequest = false;
                if (netResult != null && netResult.isSuccess() && netResult.getData() != null) {
                    HomeBarResponse data = (HomeBarResponse) netResult.getData();
                    HomeBarDataBean barDataBean = data != null ? data.getData() : null;
                    // A valid remote bar is marked for exposure, delivered, then saved so that
                    // later getCacheConfig calls read it.
                    if (homeBarRepository.isValidBar(barDataBean)) {
                        barDataBean.setNeedExpose(true);
                        loadBeanData(barDataBean, callback, true);
                        homeBarRepository.saveCachedBar(barDataBean);
                    } else {
                        // Invalid remote data falls back to the cached or default bar, this time
                        // with needExpose true.
                        getCacheConfig(callback, true);
                    }
                } else {
                    // A failed or empty response takes the same fallback as an invalid bar.
                    getCacheConfig(callback, true);
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    private void getCacheConfig(final NewHomeBarViewManager.ViewModelCallback callback, boolean needExpose) {
        Log.d("HOME_BAR_LOAD", "getCacheConfig:" + needExpose);
        HomeBarDataBean barDataBean = homeBarRepository.loadCachedBar();
        // A missing or invalid cache entry is replaced by the default bar.
        if (!homeBarRepository.isValidBar(barDataBean)) {
            barDataBean = homeBarRepository.createDefaultBar();
        }
        // The second check means nothing is delivered when even the default bar fails validation.
        if (homeBarRepository.isValidBar(barDataBean)) {
            barDataBean.setNeedExpose(needExpose);
            loadBeanData(barDataBean, callback, false);
        }
    }

    private void loadBeanData(final HomeBarDataBean finalBarDataBean,
                              final NewHomeBarViewManager.ViewModelCallback callback,
                              boolean fromNet) {
        Log.d("HOME_BAR_LOAD", "loadBeanData:" + fromNet);
        // imgList holds only URLs with no local image file, and lotties holds every non-empty
        // Lottie URL.
        ArrayList<String> imgList = new ArrayList<>();
        ArrayList<String> lotties = new ArrayList<>();
        addImgUrl(imgList, finalBarDataBean.getShortBackUrl());
        List<HomeBarTabEntity> tabList = finalBarDataBean.getBottomBarTabList();
        for (HomeBarTabEntity entity : tabList) {
            addImgUrl(imgList, entity.getNormalImageUrl());
            addImgUrl(imgList, entity.getSelectedImageUrl());
            addImgUrl(imgList, entity.getDynamicImageUrl());
            addImgUrl(imgList, entity.getBageImageUrl());

            addLoadLottie(lotties, entity.getSelectedLottieUrl());
            addLoadLottie(lotties, entity.getNormalLottieUrl());
            addLoadLottie(lotties, entity.getDynamicLottieUrl());
            addLoadLottie(lotties, entity.getBageLottieUrl());
        }

        // Lottie loading is only scheduled here; it does not delay the callback.
        preLoadLottie(lotties);

        // With no remote images to fetch, the callback runs at once with the caller's fromNet
        // flag.
        if (imgList.size() > 0) {
            if (fromNet) {
                preLoadImgFromNet(imgList, new IPhenixListener<PrefetchEvent>() {
                    @Override
                    public boolean onHappen(PrefetchEvent prefetchEvent) {
                        // A network bar is delivered only if every image prefetch succeeded;
                        // otherwise this network result produces no callback.
                        if (prefetchEvent.allSucceeded) {
                            callback.onDataBack(finalBarDataBean, true);
                        }
                        return true;
                    }
                });
            } else {
                // Cached bars do not wait: cache-only loads are started and the callback runs
                // immediately with fromNet false.
                preLoadImgFromLocal(imgList);
                callback.onDataBack(finalBarDataBean, false);
            }
        } else {
            callback.onDataBack(finalBarDataBean, fromNet);
        }
    }

    private void preLoadLottie(ArrayList<String> lotties) {
        if (lotties != null) {
            for (final String lottieUrl : lotties) {
                final LottieListener listener = new LottieListener<Throwable>() {
                    @Override
                    public void onResult(Throwable throwable) {
                        Log.d("HOME_BAR_LOAD", "preLoadLottie Error:" + lottieUrl);
                    }
                };
                // A URL that maps to a local file is loaded from assets, and any other URL is
                // loaded from the network. Both run only at the home-interactive event, and their
                // failure listener only logs.
                if (HomeBarUtils.getLocalLottieFile(lottieUrl) != null) {
                    HomeApmMonitor.getInstance().addHomeInteractiveListener(new HomeApmMonitor.HomeInteractiveListener() {
                        @Override
                        public void onHomeInteractive() {
                            LottieTask<LottieComposition> lottieTask = LottieCompositionFactory.fromAsset(AppUtil.getApplication(), HomeBarUtils.getLocalLottieFile(lottieUrl));
                            if (lottieTask != null) {
                                lottieTask.addFailureListener(listener);
                            }
                        }
                    });
                } else {
                    HomeApmMonitor.getInstance().addHomeInteractiveListener(new HomeApmMonitor.HomeInteractiveListener() {
                        @Override
                        public void onHomeInteractive() {
                            LottieTask<LottieComposition> lottieTask = LottieCompositionFactory.fromUrl(AppUtil.getApplication(), lottieUrl);
                            if (lottieTask != null) {
                                lottieTask.addFailureListener(listener);
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Skips null or empty URLs; unlike addImgUrl it does no local-file check, so asset-backed
     * Lottie URLs are kept and routed by preLoadLottie.
     */
    private void addLoadLottie(ArrayList<String> imgList, String url) {
        if (!TextUtils.isEmpty(url)) {
            imgList.add(url);
        }
    }

    private void preLoadImgFromLocal(ArrayList<String> imgList) {
        for (String url : imgList) {
            // onlyCache limits each request to Phenix caches without a network fetch; both
            // listeners just return true and take no other action.
            Phenix.instance().load("homebar", url).onlyCache().failListener(new IPhenixListener<FailPhenixEvent>() {
                @Override
                public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                    return true;
                }
            }).succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    return true;
                }
            }).fetch();
        }
    }

    private void preLoadImgFromNet(ArrayList<String> imgList, IPhenixListener<PrefetchEvent> listener) {
        // The whole list is preloaded under the "homebar" module, and the listener receives one
        // PrefetchEvent for the batch.
        Phenix.instance().preload("homebar", imgList).completeListener(listener).fetch();
    }

    private void addImgUrl(ArrayList<String> imgList, String url) {
        // A return of -1 from getLocalImageFile marks a URL with no local image. Only those URLs
        // are collected, so local images are neither prefetched nor counted toward allSucceeded.
        if (!TextUtils.isEmpty(url) && HomeBarUtils.getLocalImageFile(url) == -1) {
            imgList.add(url);
        }
    }
}
