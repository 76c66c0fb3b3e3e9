/*
 * Loads the home bottom bar in two stages and hands it to a ViewModelCallback. scheduleLoad first
 * delivers the cached or bundled default bar on a background task. It also registers a
 * home-interactive listener that later calls startLoad to fetch a remote bar through
 * HomeBarRepository, whose answer comes back in HomeBarNetListener. Before each delivery,
 * deliverBar gathers the bar's image and Lottie URLs and queues Lottie loading for when the home
 * becomes interactive. It then either prefetches the images and waits, or reads them from cache
 * and calls back at once. The loading flag, shared with HomeBarNetListener, stops overlapping
 * remote requests.
 */
package com.alibaba.wireless.launch.home.bar;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.launch.home.bar.databean.HomeBarDataBean;
import com.alibaba.wireless.launch.home.bar.databean.HomeBarTabEntity;

import java.util.ArrayList;
import java.util.Iterator;

import imageloader.ImageLoader2;
import imageloader.ImageLoadRequest;
import imageloader.PrefetchRequest;
import logging.TaskExecutor2;

public final class HomeBarPresenter {
    private static transient ISurgeon $surgeonFlag;
    public final HomeBarRepository dataSource = new HomeBarRepository();
    /**
     * Set by startLoad and cleared by HomeBarNetListener when a response arrives; while it is
     * true, further startLoad calls return without fetching.
     */
    public boolean loading;

    /**
     * exposeBar marks whether the bar should be exposed. It is false for the startup path and true when
     * falling back after a network response. Nothing is delivered if neither the cache nor the
     * default is valid.
     */
    public static void deliverLocalBar(HomeBarPresenter homeBarPresenter, NewHomeBarViewManager.ViewModelCallback viewModelCallback, boolean exposeBar) {
        // Each method first asks InstrumentAPI whether a handler is installed for its slot key. If
        // so, the arguments are passed to surgeon$dispatch and the local body is skipped.
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{
                    homeBarPresenter,
                    viewModelCallback,
                    Boolean.valueOf(exposeBar)
            });
        } else {
            HomeBarRepository repository = homeBarPresenter.dataSource;
            // Cached bar first, bundled default bar as fallback
            HomeBarDataBean homeBarDataBean = repository.loadCachedBar();
            // A cached bar that fails isValidBar is replaced by the default bar; the second check
            // then guards the default bar itself.
            if (!repository.isValidBar(homeBarDataBean)) {
                homeBarDataBean = repository.createDefaultBar();
            }
            if (repository.isValidBar(homeBarDataBean)) {
                // The exposeBar flag goes only onto the bean. deliverBar is given false, so
                // onDataBack receives false while the bean carries exposeBar.
                homeBarDataBean.setNeedExpose(exposeBar);
                // The local bar is delivered with needExpose false, so images are fetched in the background
                // and the callback fires right away.
                homeBarPresenter.deliverBar(homeBarDataBean, viewModelCallback, false);
            }
        }
    }

    public static void startLoad(HomeBarPresenter homeBarPresenter, NewHomeBarViewManager.ViewModelCallback viewModelCallback) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{
                    homeBarPresenter,
                    viewModelCallback
            });
        } else if (!homeBarPresenter.loading) {
            // Set before fetchRemote so that a second startLoad returns early until
            // HomeBarNetListener resets the flag.
            homeBarPresenter.loading = true;
            HomeBarNetListener listener = new HomeBarNetListener(homeBarPresenter, viewModelCallback);
            homeBarPresenter.dataSource.fetchRemote(listener);
        }
    }

    /**
     * Collects remote image and Lottie URLs from the bar and starts loading them. With needExpose true and
     * any images pending, onDataBack is deferred to ImageLoadListener instead of being called
     * here.
     */
    public final void deliverBar(final HomeBarDataBean homeBarDataBean, final NewHomeBarViewManager.ViewModelCallback viewModelCallback, final boolean needExpose) {
        if (!InstrumentAPI.support($surgeonFlag, "4")) {
            final ArrayList imageUrls = new ArrayList();
            ArrayList arrayList = new ArrayList();
            // Image and Lottie URLs go to separate lists: images may hold back the callback,
            // Lottie files never do.
            collectImageUrl(homeBarDataBean.getShortBackUrl(), imageUrls);
            for (HomeBarTabEntity homeBarTabEntity : homeBarDataBean.getBottomBarTabList()) {
                collectImageUrl(homeBarTabEntity.getNormalImageUrl(), imageUrls);
                collectImageUrl(homeBarTabEntity.getSelectedImageUrl(), imageUrls);
                collectImageUrl(homeBarTabEntity.getDynamicImageUrl(), imageUrls);
                collectImageUrl(homeBarTabEntity.getBageImageUrl(), imageUrls);
                collectLottieUrl(homeBarTabEntity.getSelectedLottieUrl(), arrayList);
                collectLottieUrl(homeBarTabEntity.getNormalLottieUrl(), arrayList);
                collectLottieUrl(homeBarTabEntity.getDynamicLottieUrl(), arrayList);
                collectLottieUrl(homeBarTabEntity.getBageLottieUrl(), arrayList);
            }
            if (!InstrumentAPI.support($surgeonFlag, "5")) {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    String lottieKey = (String) it.next();
                    LottieErrorListener lottieErrorListener = new LottieErrorListener(lottieKey);
                    // Lottie keys known to HomeBarTabs.getTabLottieFile, such as the tab name
                    // purchase, are loaded from the bundled asset; any other key goes to the URL
                    // loader. Both loaders are registered as home-interactive listeners with
                    // HomeApmMonitor rather than started here.
                    if (HomeBarTabs.getTabLottieFile(lottieKey) != null) {
                        HomeApmMonitor.getInstance().addHomeInteractiveListener(new LottieAssetLoader(lottieKey, lottieErrorListener));
                    } else {
                        HomeApmMonitor.getInstance().addHomeInteractiveListener(new LottieUrlLoader(lottieKey, lottieErrorListener));
                    }
                }
            } else {
                $surgeonFlag.surgeon$dispatch("5", new Object[]{
                        this,
                        arrayList
                });
            }
            // With no collected images the prefetch is skipped even when needExpose is true, and
            // the onDataBack call at the end fires immediately.
            if (imageUrls.size() > 0) {
                // When needExpose is true, all URLs are preloaded as one prefetch and the method
                // returns. ImageLoadListener calls onDataBack once the prefetch reports
                // completion, so the bar is handed over only after the prefetch finishes.
                if (needExpose) {
                    ImageLoadListener imageLoadListener = new ImageLoadListener(viewModelCallback, homeBarDataBean);
                    if (!InstrumentAPI.support($surgeonFlag, "8")) {
                        ImageLoader2.instance();
                        PrefetchRequest prefetch = ImageLoader2.preload(imageUrls);
                        prefetch.listener = imageLoadListener;
                        prefetch.start();
                        return;
                    }
                    $surgeonFlag.surgeon$dispatch("8", new Object[]{
                            this,
                            imageUrls,
                            imageLoadListener
                    });
                    return;
                }
                // Each URL is requested on its own under the homebar key. The success and failure
                // listeners are attached, but nothing waits for the result.
                if (!InstrumentAPI.support($surgeonFlag, "7")) {
                    Iterator it2 = imageUrls.iterator();
                    while (it2.hasNext()) {
                        ImageLoadRequest phenixOptions = ImageLoader2.instance().load("homebar", (String) it2.next());
                        // Without the prefetch, the images are taken from the cache only.
                        phenixOptions.request.onlyCache = true;
                        phenixOptions.successListener = new PhenixTypedAllowListener();
                        phenixOptions.failureListener = new PhenixAllowAllListener();
                        phenixOptions.fetch();
                    }
                } else {
                    $surgeonFlag.surgeon$dispatch("7", new Object[]{
                            this,
                            imageUrls
                    });
                }
            }
            // Reached when needExpose is false or there were no images to fetch. In that case the callback
            // does not wait for image loading.
            viewModelCallback.onDataBack(homeBarDataBean, needExpose);
            return;
        }
        $surgeonFlag.surgeon$dispatch("4", new Object[]{
                this,
                homeBarDataBean,
                viewModelCallback,
                Boolean.valueOf(needExpose)
        });
    }

    public final void collectImageUrl(String imageUrl, ArrayList<String> list) {
        if (!InstrumentAPI.support($surgeonFlag, "9")) {
            // A URL is collected only if it is non-empty and getTabIconRes has no bundled drawable
            // for it (it returns -1). For example, the homepage URL from
            // HomeBarTabs.getTabImageUrl maps to v11_bar_icon_home_sel, so it is skipped and never
            // fetched.
            if (!TextUtils.isEmpty(imageUrl) && HomeBarTabs.getTabIconRes(imageUrl) == -1) {
                list.add(imageUrl);
                return;
            }
            return;
        }
        $surgeonFlag.surgeon$dispatch("9", new Object[]{
                this,
                list,
                imageUrl
        });
    }

    public final void collectLottieUrl(String lottieUrl, ArrayList<String> list) {
        if (!InstrumentAPI.support($surgeonFlag, "6")) {
            // Unlike images, every non-empty Lottie value is kept, including tab names that
            // resolve to bundled files; deliverBar decides later between asset and URL loading.
            if (!TextUtils.isEmpty(lottieUrl)) {
                list.add(lottieUrl);
                return;
            }
            return;
        }
        $surgeonFlag.surgeon$dispatch("6", new Object[]{
                this,
                list,
                lottieUrl
        });
    }

    public final void scheduleLoad(final NewHomeBarViewManager.ViewModelCallback viewModelCallback) {
        if (!InstrumentAPI.support($surgeonFlag, "1")) {
            // The local bar is delivered off the calling thread through TaskExecutor2, with
            // exposeBar false.
            TaskExecutor2.execute(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override // java.lang.Runnable
                public final void run() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        HomeBarPresenter.deliverLocalBar(HomeBarPresenter.this, viewModelCallback, false);
                    }
                }
            });
            // The remote fetch waits for the home-interactive event rather than starting alongside
            // the local delivery. A valid remote bar then arrives as a second onDataBack with
            // needExpose true.
            HomeApmMonitor.getInstance().addHomeInteractiveListener(new HomeApmMonitor.HomeInteractiveListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override // com.alibaba.wireless.home.v9.monitor.HomeApmMonitor.HomeInteractiveListener
                public final void onHomeInteractive() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        HomeBarPresenter.startLoad(HomeBarPresenter.this, viewModelCallback);
                    }
                }
            });
            return;
        }
        $surgeonFlag.surgeon$dispatch("1", new Object[]{
                this,
                viewModelCallback
        });
    }
}
