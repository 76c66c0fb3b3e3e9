/*
 * Coordinates Android shared element transitions for TNode views between two activities. Nodes
 * register through addSharedElement, which resumes the postponed enter transition and, inside a
 * TabBarController, files the node under its page so only elements on the shown page count as
 * visible. On leaving, onActivityExit returns the transition names of visible elements in the
 * result intent; on returning, onActivityReenter stores the names the other page sent back, and
 * the exit callback uses them once to rebuild the framework's name-to-view map. The tab bar
 * handler installs an enter callback that remaps elements to the current page when the user has
 * switched tabs.
 */
package com.taobao.tao.flexbox.layoutmanager.animation.shareelement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;

import com.taobao.tao.flexbox.layoutmanager.core.Component;
import com.taobao.tao.flexbox.layoutmanager.core.TNode;
import com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine;
import com.taobao.tao.flexbox.layoutmanager.core.TarControllerComponentInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 处理Share Element逻辑
 */
public class ShareElementAnimationController {

    private TNodeEngine engine;//TNodeEngine
    private List<TNode> sharedElementsNodeList;//所有的共享元素
    private List<TNode> visibleSharedElementsNodeList; //返回时共享元素可见哪段的元素(例如:TabBarController存在多个标签)
    private List<String> shareElementsList; //从退出的第二个页面回退时传递的共享元素列表
    private static final String EXTRA_SHAREELEMENT = "shareElements";//intent的传递的额外共享元素转移动画参数key
    /**
     * Created lazily by the first tab bar registration or page change, and shared by both paths.
     */
    private TabBarControllerShareElementHandler tabBarControllerHandler;

    /**
     * Runs when the framework maps shared elements for a return transition, and acts only on API
     * 21 and above.
     */
    private SharedElementCallback exitCallback = new SharedElementCallback() {
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            if(Build.VERSION.SDK_INT >= 21) {
                boolean tabbarInvisible = false;
                // If any name sent back by the other page is missing from the default mapping, the
                // whole map is replaced rather than merged.
                if(shareElementsList != null) {
                    Iterator it = shareElementsList.iterator();
                    while(it.hasNext()) {
                        String shareElement = (String)it.next();
                        if(!sharedElements.containsKey(shareElement)) {
                            tabbarInvisible = true;
                        }
                    }
                }

                if(tabbarInvisible) {
                    names.clear();
                    sharedElements.clear();
                    List shareElementsReverse = shareElementsList;
                    if(shareElementsReverse != null) {
                        Iterator nameIterator = shareElementsReverse.iterator();
                        while(nameIterator.hasNext()) {
                            String name = (String)nameIterator.next();
                            // Each returned name is matched against the transition names of all
                            // registered nodes; names with no matching node are left out of the
                            // rebuilt map.
                            Iterator nodeIterator = sharedElementsNodeList.iterator();
                            while(nodeIterator.hasNext()) {
                                TNode node = (TNode)nodeIterator.next();
                                if((node.getView()).getTransitionName().equals(name)) {
                                    names.add(name);
                                    sharedElements.put(name, node.getView());
                                }
                            }
                        }
                    }
                }

                // Cleared so the returned names affect only one return transition.
                shareElementsList = null;
            }
        }
    };

    public ShareElementAnimationController(TNodeEngine engine) {
        this.engine = engine;
    }

    /**
     * The node is added before the UI thread work, so it is listed even if its context is not an
     * Activity; only an Activity gets the postponed transition and tab bar handling.
     */
    public void addSharedElement(final TNode node) {
        if(sharedElementsNodeList == null) {
            sharedElementsNodeList = new ArrayList();
        }

        sharedElementsNodeList.add(node);
        final Context context = node.getContext();
        if(context instanceof Activity) {
            node.getEngine().runOnUIThread(new Runnable() {
                public void run() {
                    if(android.os.Build.VERSION.SDK_INT >= 21) {
                    	((Activity) context).startPostponedEnterTransition();
                    }

                    // Looks up a related node of type TabBarController; if none is found, the node
                    // is kept only in the flat list.
                    TNode tabBarNode = node.findNodeByType("TabBarController", 1);
                    if(tabBarNode != null) {
                        if(tabBarControllerHandler == null) {
                            tabBarControllerHandler = new ShareElementAnimationController.TabBarControllerShareElementHandler((TarControllerComponentInterface) tabBarNode.getComponent());
                        }

                        tabBarControllerHandler.updateShareElementMap(node);
                    }

                }
            });
        }
    }

    /**
     * Removes the node from every list that might hold it, including each page of the tab bar map,
     * so it is not used in a later transition.
     */
    public void removeSharedElement(TNode node) {
        if(sharedElementsNodeList != null) {
            sharedElementsNodeList.remove(node);
        }
        if(visibleSharedElementsNodeList != null) {
            visibleSharedElementsNodeList.remove(node);
        }
        if(tabBarControllerHandler != null && tabBarControllerHandler.shareElementMap != null) {
            for(List<TNode> pageList : tabBarControllerHandler.shareElementMap.values()) {
                pageList.remove(node);
            }
        }

    }

    public List<TNode> getSharedElements() {
        return this.sharedElementsNodeList;
    }

    /**
     * Visible elements are all registered elements minus the given ones; a null argument keeps the
     * previous visible list. Expects sharedElementsNodeList to exist when a list is passed.
     */
    public void updateVisibleSharedElements(List<TNode> invisibleSharedElements) {
        if(invisibleSharedElements != null) {
            this.visibleSharedElementsNodeList = new ArrayList(this.sharedElementsNodeList);
            this.visibleSharedElementsNodeList.removeAll(invisibleSharedElements);
        }

    }

    /**
     * Expects non-null data; the names stored here are consumed by exitCallback on the next return
     * transition.
     */
    public void onActivityReenter(int resultCode, Intent data) {
        shareElementsList = data.getStringArrayListExtra("shareElements");
    }

    /**
     * Result code -1 is Activity.RESULT_OK, under the same key onActivityReenter reads. Nothing is
     * set when there are no visible elements, so the previous page then gets no names back.
     */
    public void onActivityExit() {
        if(android.os.Build.VERSION.SDK_INT >= 21) {
            if(engine.getContext() instanceof Activity) {
                List nodeList = visibleSharedElementsNodeList;
                if(nodeList != null && !nodeList.isEmpty()) {
                    ArrayList shareElements = new ArrayList();
                    Iterator nodeIterator = nodeList.iterator();

                    while(nodeIterator.hasNext()) {
                        TNode node = (TNode)nodeIterator.next();
                        shareElements.add((node.getView()).getTransitionName());
                    }

                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("shareElements", shareElements);
                    ((Activity)engine.getContext()).setResult(-1, intent);
                }

            }
        }
    }

    public void setExitSharedElementCallback() {
        ActivityCompat.setExitSharedElementCallback((Activity)engine.getContext(), exitCallback);
    }

    /**
     * Called when the tab bar's shown page changes; creates the handler if no element has done so
     * yet, then recomputes visibility.
     */
    public void onTabbarControllerVisibleSharedElementChanged(TarControllerComponentInterface component) {
        if(tabBarControllerHandler == null) {
            tabBarControllerHandler = new ShareElementAnimationController.TabBarControllerShareElementHandler(component);
        }

        tabBarControllerHandler.updateVisibleSharedElements();
    }

    /**
     * Tracks which tab page each shared element belongs to, as page index to node list, and
     * installs the enter callback once per handler.
     */
    class TabBarControllerShareElementHandler {
        private TarControllerComponentInterface component;
        private HashMap<Integer, List<TNode>> shareElementMap;
        private boolean shareElementCallbackSet;

        public TabBarControllerShareElementHandler(TarControllerComponentInterface component) {
            this.component = component;
        }

        /**
         * Example: with three pages and page 1 showing, the elements of pages 0 and 2 become
         * invisible and the outer visible list keeps the rest. Pages are counted from the tab bar
         * node's sub nodes.
         */
        public void updateVisibleSharedElements() {
            if(this.shareElementMap != null) {
                ArrayList invisibleNodeList = new ArrayList();
                int currentPageIndex = this.component.getViewPager().getCurrentItem();

                for(int i = 0; i < ((Component)this.component).getNode().subNodes.size(); ++i) {
                    if(i != currentPageIndex) {
                        List sharedElementList = (List)this.shareElementMap.get(Integer.valueOf(i));
                        if(sharedElementList != null) {
                            invisibleNodeList.addAll(sharedElementList);
                        }
                    }
                }

                ShareElementAnimationController.this.updateVisibleSharedElements(invisibleNodeList);
            }

        }

        /**
         * Nodes with page id -1 belong to no page and are skipped; the update runs only on API 21
         * and above.
         */
        public void updateShareElementMap(TNode node) {
            if(Build.VERSION.SDK_INT >= 21) {
                int page = this.component.getPageIdForChild(node);
                if(page != -1) {
                    final Context context = node.getContext();
                    // Only the first registered node installs the enter callback; later nodes just
                    // update the map.
                    if(!this.shareElementCallbackSet) {
                        this.shareElementCallbackSet = true;
                        SharedElementCallback sharedElementCallback = new SharedElementCallback() {
                            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                                int currentIndex = TabBarControllerShareElementHandler.this.component.getViewPager().getCurrentItem();
                                List currentSharedElementNodeList = (List)TabBarControllerShareElementHandler.this.shareElementMap.get(Integer.valueOf(currentIndex));
                                // not on the initial page: always remap to the current page's elements
                                boolean tabbarInvisible = TabBarControllerShareElementHandler.this.component.getInitPageIndex() != currentIndex;
                                // On the initial page the default mapping is kept unless one of
                                // the current page's elements is missing from it.
                                if(!tabbarInvisible && currentSharedElementNodeList != null) {
                                    Iterator nodeIterator = currentSharedElementNodeList.iterator();

                                    while(nodeIterator.hasNext()) {
                                        TNode name = (TNode)nodeIterator.next();
                                        if(!sharedElements.containsKey(name.getView().getTransitionName())) {
                                            tabbarInvisible = true;
                                        }
                                    }
                                }

                                // The map is rebuilt from the current page's nodes only, keyed by
                                // each view's transition name; if that page has no elements it
                                // stays empty.
                                if(tabbarInvisible) {
                                    names.clear();
                                    sharedElements.clear();
                                    if(currentSharedElementNodeList != null) {
                                        Iterator currentNodeIterator = currentSharedElementNodeList.iterator();

                                        while(currentNodeIterator.hasNext()) {
                                            TNode currentSharedElementNode = (TNode)currentNodeIterator.next();
                                            View sharedElement = currentSharedElementNode.getView();
                                            names.add(sharedElement.getTransitionName());
                                            sharedElements.put(sharedElement.getTransitionName(), sharedElement);
                                        }
                                    }
                                }

                            }
                        };
                        ActivityCompat.setEnterSharedElementCallback((Activity)context, sharedElementCallback);
                    }

                    if(this.shareElementMap == null) {
                        this.shareElementMap = new HashMap();
                    }

                    List pageShareElementList = this.shareElementMap.get(Integer.valueOf(page));
                    if(pageShareElementList == null) {
                        pageShareElementList = new ArrayList();
                        this.shareElementMap.put(Integer.valueOf(page), pageShareElementList);
                    }

                    ((List<TNode>)pageShareElementList).add(node);
                    // Recomputed after each registration, so the visible list follows the page
                    // shown at that moment.
                    this.updateVisibleSharedElements();
                }
            }

        }
    }
}
