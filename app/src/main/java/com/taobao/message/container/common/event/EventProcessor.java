/*
 * Routes BubbleEvent objects through a chain of event nodes. A dispatch first offers the event to
 * this node's interceptors, then passes it to the parent node, and runs this node's own handlers
 * only if the parent chain does not consume it. Interception and handling both try the
 * priority-ordered extension nodes before the name-keyed handler maps, and the first true result
 * stops the search. dispatchAsync keeps the same intercept, parent, handle order as an RxJava
 * chain, with async hooks that emit false unless overridden. The maps and the list are shared
 * without any locking.
 */
package com.taobao.message.container.common.event;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.util.MDCUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 所有事件拦截处理者的基类
 * 注意，这是一个线程非安全的事件处理器！
 *
 */
public class EventProcessor implements IEventNode, IEventAsyncNode{

    //分发源
    private IEventNode mParentNode;
    /**
     * Maps an event name to its handler; each name has at most one handler, and registering the
     * same name again replaces the old one.
     */
    private HashMap<String, IEventHandler> mHandlers = new HashMap<String, IEventHandler>();
    private HashMap<String, IEventHandler> mIntercepts = new HashMap<String, IEventHandler>();
    /**
     * Kept sorted by descending priority, so handleEvent and intercept try higher-priority
     * extension nodes first.
     */
    private List<SortedEventNode> mExtNodes = new ArrayList<SortedEventNode>();
    private IEventAsyncNode mParentAsyncNode;
    private static final boolean RELEASE_CHECK = false;


    /**
     * Interceptors run before anything else, and the parent's dispatch runs before this node's
     * handleEvent. With a chain child, parent, root, interceptors therefore run from the child
     * upward while handlers run from the root downward, and each lower node handles only what
     * every node above it declined. The || short-circuits, so handleEvent is skipped once the
     * parent consumes the event.
     */
    private boolean dispatchImpl(BubbleEvent<?> event) {
        if (intercept(event)) {
            return true;
        }

        if (mParentNode != null) {
            if (mParentNode.dispatch(event) || handleEvent(event)) {
                return true;
            }
        } else {
            if (handleEvent(event)) {
                return true;
            }
        }

        return false;
    }

    private boolean dispatchImplWithReleaseCheck(BubbleEvent<?> event) {
        event.setLevel(getDeepLevel());
        if (intercept(event)) {
            BubbleEvent.release(event);
            return true;
        }

        if (mParentNode != null) {
            if (mParentNode.dispatch(event)) {
                BubbleEvent.release(event);
                if (mParentNode.dispatch(event) || handleEvent(event)) {
                    return true;
                }
            } else {
                boolean handled = handleEvent(event);
                event.checkLevel();
                return handled;
            }
        } else {
            if (handleEvent(event)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Counts this node plus each ancestor reached through getDispatchParent. A node with no parent
     * returns 1; a node whose parent has a parent of its own returns 3.
     */
    private int getDeepLevel() {
        IEventDispatcher dispatcher = getDispatchParent();
        int level = 1;
        while(dispatcher != null) {
            level++;
            dispatcher = dispatcher.getDispatchParent();
        }
        return level;
    }

    /**
     * 处理event事件，如果handleEvent方法，用于进行一些自定义的处理
     *
     * @return : true 不需要再编辑传递，false，继续向上层传递
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Extension nodes receive the result of MDCUtil.simpleCopyBubbleEvent, not the event
        // itself, while the name-keyed handler below gets the original object.
        for (SortedEventNode eventNode : mExtNodes) {
            if (eventNode.node != null
                    && eventNode.node.handleEvent(MDCUtil.simpleCopyBubbleEvent(event))) {
                return true;
            }
        }
        // Linear scan of the names. Registration only stores non-empty names, so at most one
        // handler matches and its result is returned as-is; an event with a null name matches
        // none.
        for (String name : mHandlers.keySet()) {
            if (TextUtils.equals(event.name, name)) {
                return mHandlers.get(name).handleEvent(event);
            }
        }
        return false;
    }

    /**
     * 拦截event事件，如果return了true，事件则不向上层分发
     *
     * @return 如果拦截该事件则返回true，否则返回false
     */
    @Override
    public boolean intercept(BubbleEvent<?> event) {
        // Unlike in handleEvent, extension nodes here receive the original event object.
        for (SortedEventNode eventNode : mExtNodes) {
            if (eventNode.node != null && eventNode.node.intercept(event)) {
                return true;
            }
        }
        // The interceptor's handleEvent result decides whether dispatch stops at this node.
        for (String name : mIntercepts.keySet()) {
            if (TextUtils.equals(event.name, name)) {
                return mIntercepts.get(name).handleEvent(event);
            }
        }
        return false;
    }

    /**
     * 清楚本节点上注册的所有event拦截器和处理器
     */
    public void nodeClear() {
        mHandlers.clear();
        mIntercepts.clear();
        mExtNodes.clear();
    }

    /**
     * 注册event处理器
     */
    public void registerEventHandler(String eventName, IEventHandler handler) {
        // Empty names and null handlers are dropped silently, so the scans in handleEvent and
        // intercept never meet a null handler.
        if (TextUtils.isEmpty(eventName) || handler == null) {
            return;
        }

        mHandlers.put(eventName, handler);
    }

    /**
     * 注册event拦截器
     */
    public void registerEventIntercept(String eventName, IEventHandler handler) {
        if (TextUtils.isEmpty(eventName) || handler == null) {
            return;
        }

        mIntercepts.put(eventName, handler);
    }

    @Override
    public void addExtensionNode(IEventNode node, int priority) {
        // Re-sorting after each insert keeps the list ordered, and Collections.sort is stable, so
        // equal priorities keep their insertion order. Adding A(1), B(5), C(5) gives B, C, A. A
        // null node is accepted, because the scans skip null nodes.
        mExtNodes.add(new SortedEventNode(node, priority));
        Collections.sort(mExtNodes);
    }

    @Override
    public void removeExtensionNode(IEventNode node) {
        // Compares by reference and keeps iterating, so every entry holding that node instance is
        // removed; removing through the iterator avoids a ConcurrentModificationException.
        for (Iterator<SortedEventNode> i = mExtNodes.iterator(); i.hasNext();) {
            IEventNode eventNode = i.next().node;
            if (eventNode == node) {
                i.remove();
            }
        }
    }

    /**
     * implements {@link IEventDispatcher } dispatch(BubbleEvent)
     */
    @Override
    public boolean dispatch(BubbleEvent<?> event) {
        return dispatchImpl(event);
    }

    @Override
    public void setDispatchParent(IEventNode parent) {
        this.mParentNode = parent;
    }

    @Override
    public IEventNode getDispatchParent() {
        return mParentNode;
    }

    @Override
    public Observable<Boolean> dispatchAsync(final BubbleEvent<?> event) {
        // The ConsumerEventContext carries the event and the consumed flag between stages. A true
        // from interceptAsync short-circuits to true without consulting the parent or
        // handleEventAsync.
        return Observable.just(new ConsumerEventContext(event, false))
                             .flatMap(new Function<ConsumerEventContext, Observable<ConsumerEventContext> >() {
                                 @Override
                                 public Observable<ConsumerEventContext> apply(final ConsumerEventContext eventContext) throws Exception {

                                     return interceptAsync(eventContext.event).map(new Function<Boolean, ConsumerEventContext>() {
                                         @Override
                                         public ConsumerEventContext apply(Boolean isConsume) throws Exception {
                                             eventContext.isConsume = isConsume;
                                             return eventContext;
                                         }
                                     });
                                 }
                             })
                .flatMap(new Function<ConsumerEventContext, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(final ConsumerEventContext eventContext) throws Exception {
                        // When the event was not intercepted and an async parent exists, the
                        // parent's whole dispatchAsync runs first, and this node's
                        // handleEventAsync runs only if the parent emitted false.
                        if (!eventContext.isConsume) {
                            if (mParentAsyncNode != null) {
                                return mParentAsyncNode.dispatchAsync(eventContext.event).map(new Function<Boolean, ConsumerEventContext>() {
                                    @Override
                                    public ConsumerEventContext apply(Boolean isConsume) throws Exception {
                                        eventContext.isConsume = isConsume;
                                        return eventContext;
                                    }
                                }).flatMap(new Function<ConsumerEventContext, Observable<Boolean>>() {
                                    @Override
                                    public Observable<Boolean> apply(ConsumerEventContext eventContext) throws Exception {
                                        if (!eventContext.isConsume) {
                                            return handleEventAsync(eventContext.event);
                                        } else {
                                            return Observable.just(true);
                                        }
                                    }
                                });

                            } else {
                                return handleEventAsync(eventContext.event);
                            }
                        } else {
                            return  Observable.just(true);
                        }
                    }
                });
    }

    @Override
    public void setAsyncDispatchParent(IEventAsyncNode parent) {
        mParentAsyncNode = parent;
    }

    @Override
    public IEventAsyncNode getAsyncDispatchParent() {
        return mParentAsyncNode;
    }

    @Override
    public Observable<Boolean> handleEventAsync(BubbleEvent<?> event) {
        // Emits false by default, so a node that does not override it never consumes an event
        // asynchronously.
        return Observable.just(false);
    }

    @Override
    public Observable<Boolean> interceptAsync(BubbleEvent<?> event) {
        return Observable.just(false);
    }

    /**
     * Dispatches each event in list order and discards the results; a null or empty list does
     * nothing.
     */
    public void dispatchBatch(List<BubbleEvent> batchEvent) {
        if (batchEvent != null && batchEvent.size() > 0) {
            for (BubbleEvent bubbleEvent : batchEvent) {
                dispatch(bubbleEvent);
            }
        }
    }

    /**
     * Mutable holder passed along dispatchAsync; each stage overwrites isConsume with its own
     * result.
     */
    public static class ConsumerEventContext {

        public BubbleEvent<?> event;

        public boolean isConsume;

        public ConsumerEventContext(BubbleEvent<?> event , boolean isConsume) {
            this.event = event;
            this.isConsume = isConsume;
        }
    }

    public static class SortedEventNode implements Comparable<SortedEventNode> {

        private IEventNode node;
        private int priority;

        public SortedEventNode(IEventNode node, int priority) {
            this.node = node;
            this.priority = priority;
        }

        @Override
        public int compareTo(@NonNull SortedEventNode another) {
            // The reversed subtraction puts higher priority first: for this priority 5 against
            // another priority 1 it gives 1 - 5 = -4, so the priority-5 node sorts earlier.
            return another.priority - priority;
        }

        public IEventNode getNode() {
            return node;
        }
    }

}
