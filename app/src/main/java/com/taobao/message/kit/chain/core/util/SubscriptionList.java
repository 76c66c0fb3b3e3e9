package com.taobao.message.kit.chain.core.util;

import com.taobao.message.kit.chain.core.Subscription;
import com.taobao.message.kit.chain.core.exceptions.Exceptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public final class SubscriptionList implements Subscription{
    /*
     * Represents the subscription/unsubscription state of the Subscription as well as the subscriptions themselves.
     * 这个类代表着待删除的订阅和已经订阅的
     */
    private List<Subscription> subscriptions;  //订阅的列表
    /**
     * Read outside the lock as a fast path; it only ever goes from false to true, and only
     * unsubscribe sets it.
     */
    private volatile boolean unsubscribed;

    /**
     * Leaves the list null; add creates it on first use.
     */
    public SubscriptionList(){

    }

    /**
     * Constructs a {@link SubscriptionList} to a given {@link Subscription}
     * 构造函数就构建了一个 list
     */
    public SubscriptionList(final Subscription...subscriptions){
        //封装刚刚订阅的对象
        this.subscriptions = new LinkedList<Subscription>(Arrays.asList(subscriptions));
    }
    /**
     * Constructs a {@link SubscriptionList} with a first {@link Subscription}
     */
    public SubscriptionList(Subscription s){
        //将订阅信息封装到了 list 对象了
        this.subscriptions = new LinkedList<Subscription>();
        this.subscriptions.add(s);
    }

    /**
     * 是否已经退订
     */
    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    /**
     * 添加一个订阅；若列表已退订，则直接退订该订阅
     */
    public void add(final Subscription s){
        if (s.isUnsubscribed()){  //如果已经被取消了，就不做操作
            return;
        }
        // Checked again under the lock because unsubscribe may set the flag between the two reads.
        if (!this.unsubscribed){  //未被取消
            synchronized (this){
                if (!this.unsubscribed){  //未被取消
                    List<Subscription> subs = this.subscriptions;
                    if (subs == null){ //如果订阅列表为空
                        subs = new LinkedList<Subscription>();//新建一个结合
                        this.subscriptions = subs;
                    }
                    subs.add(s); //将订阅对象加入列表
                    return;
                }
            }
        }
        // Reached only when this list is already unsubscribed, so the new subscription is
        // unsubscribed at once instead of being kept.
        s.unsubscribe();   //将订阅的信息移除掉
    }

    /**
     * 从列表中删除一个订阅，删除成功则将其退订
     */
    public void remove(final Subscription s) {
        if (!this.unsubscribed){
            boolean unsubscribe;
            synchronized (this){
                List<Subscription> subs = this.subscriptions;
                if (unsubscribed || subs == null){
                    return;
                }
                // Only a subscription found here is unsubscribed; with duplicates, one entry is
                // removed per call.
                unsubscribe = subs.remove(s);
            }
            // Unsubscribing runs outside the lock so its callbacks never run while this monitor is
            // held.
            if (unsubscribe){
                s.unsubscribe();   //进行退订的操作
            }
        }
    }

    /**
     * 取消订阅时
     */
    @Override
    public void unsubscribe() {
        if (!this.unsubscribed){
            List<Subscription> subs;     //定义一个列表来放之前的订阅信息
            synchronized (this){
                if (unsubscribed){
                    return;
                }
                unsubscribed = true;
                subs = subscriptions;
                // Detached under the lock and unsubscribed outside it; later adds see the flag and
                // unsubscribe their argument directly.
                this.subscriptions = null;
            }
            unsubscribeFromAll(subs);
        }
    }

    private static void unsubscribeFromAll(Collection<Subscription> subscriptions) {
        if (subscriptions == null){
            return;
        }
        List<Throwable> es = null;  //定一个可以抛出异常的列表
        // Every entry is unsubscribed even if earlier ones throw; the collected errors are thrown
        // together after the loop.
        for (Subscription s : subscriptions){
            try {
                s.unsubscribe(); //调用退订的操作
            }catch (Throwable throwable){
                if (es == null){
                    es = new ArrayList<>();
                }
                es.add(throwable); //收集错误信息，最后统一抛出
            }
        }
        Exceptions.throwIfAny(es);
    }

    /**
     * Unsubscribes from each Subscription in the SubscriptionList but does not
     * change the {@link #isUnsubscribed()} status.
     * <p>
     * This will not prevent adding subscriptions later and invoking clear or unsubscribe again.
     * <p>
     * After unsubscribing the subscriptions being removed the underlying subscriptions list can
     * be released.
     */
    public void clear() {
        //有效的订阅
        if (!unsubscribed){
            // Detaches the list but leaves the flag false, so adding afterwards still works.
            List<Subscription> subscriptions;
            synchronized (this){
                subscriptions = this.subscriptions;
                this.subscriptions = null;
            }
            //将之前的取消了进行收尾工作
            unsubscribeFromAll(subscriptions);
        }
    }

    /**
     * Returns true if this composite is not unsubscribed and contains subscriptions.
     * 是否已经订阅
     * @return {@code true} if this composite is not unsubscribed and contains subscriptions.
     */
    public boolean hasSubscriptions() {
        if (!unsubscribed){
            synchronized (this){
                List<Subscription> subscriptions = this.subscriptions;
                return !unsubscribed && subscriptions != null && !subscriptions.isEmpty();
            }
        }
        return false;
    }
}
