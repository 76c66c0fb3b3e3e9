/*
 * Base for message routers: init subscribes once to the shared downstream of packages from
 * MsgRouter, keeps only the packages whose sysCode matches the subclass's returnCode, and passes
 * them to the subscriber from downObserver. The subscription is made on the RxJava computation
 * scheduler. Subclasses must call init before they receive anything.
 */
package com.taobao.tao.messagekit.base.model;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tao.messagekit.base.MsgRouter;
import com.taobao.tao.messagekit.core.utils.MsgLog;

import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;

/**
 * abstract router
 *
 * <br>
 */
public abstract class IMsgRouter {

    private boolean inited;
    private final static String TAG = "IMsgRouter";

    static {
        Dog.watch(380, "com.taobao.android:messagekit");
    }

    /**
     *  init router
     */
    protected void init() {

        // Later calls return without subscribing again, so repeated init does not add a second
        // subscription.
        if (!inited) {

            MsgLog.i(TAG, "init");

            /**
             * get downstream from different router,then distribute msg by system code
             */
            MsgRouter.getInstance()
                    .getDownStream()
                    .getObservable()
                    .subscribeOn(Schedulers.computation())
                    .filter(new Predicate<com.taobao.tao.messagekit.core.model.Package>() {

                        @Override
                        public boolean test(com.taobao.tao.messagekit.core.model.Package next) throws Exception {

                            MsgLog.d(TAG, "distribute to:", next.sysCode, "biz:",
                                    next.msg.bizCode(), "topic:", next.msg.topic());

                            // returnCode is called for each package. For example, a router
                            // returning 2 passes a package with sysCode 2 and drops one with
                            // sysCode 1.
                            return returnCode() == next.sysCode;
                        }
                    })
                    .subscribe(downObserver());
            // The flag is set only after subscribe returns, so if subscribing throws, a later init
            // tries again.
            inited = true;
        }
    }

    /**
     * return router system code
     *
     * @return sysCode
     */
    public abstract int returnCode();

    /**
     * return observer for handle msg from DownStream
     *
     * @return observer
     */
    protected abstract Subscriber<com.taobao.tao.messagekit.core.model.Package> downObserver();

}
