/*
 * Process-wide cache of input menus keyed by query key, plus a view pool for menu item views.
 * preload reads a stored menu on a pool thread, puts it in the cache and then, via the UI handler,
 * pre-renders as many item views as the menu has items. needRequest reports whether a cached menu
 * is missing or older than its own request interval. A ConcurrentHashMap backs the cache, so
 * background loads and reads can reach it at the same time.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenu;
import com.taobao.message.uibiz.datastore.MPInputMenuDaoHelper;

import java.util.concurrent.ConcurrentHashMap;

public class MPInputMenuManager {


    private String TAG = "cbq@inputmenu";

    /**
     * ConcurrentHashMap rejects null keys and values, so a menu whose query key is null makes
     * addItem throw, and getItem(null) throws too.
     */
    private ConcurrentHashMap<String,MPInputMenu> cache = new ConcurrentHashMap<>(4);
    private MessageViewRenderPool renderPool = new MessageViewRenderPool();

    public static MPInputMenuManager getInstance() {
        return SelfHelpMenuManagerHolder.instance;
    }


    private MPInputMenuManager(){
    }

    public void addItem(MPInputMenu inputMenu){
        // A later menu with the same query key replaces the earlier one.
        cache.put(inputMenu.getQueryKey(),inputMenu);
    }

    public MPInputMenu getItem(String queryKey){
        MPInputMenu inputMenu = cache.get(queryKey);
        if(inputMenu!=null){
            MessageLog.e(TAG,"inputMenu from cache found by :" + queryKey);
        }
        return inputMenu;
    }


    public  boolean needRequest(String queryKey){
        MPInputMenu inputMenu = getItem(queryKey);
        if(inputMenu == null){
            return true;
        }else {
            long currentTimeStamp = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
            //interval
            int interval = inputMenu.getRequestInterval();
            // Example: last update 10000, interval 30000, now 45000 gives 35000 > 30000, so a
            // request is needed; at exactly 30000 elapsed it is not. Both values use the time
            // provider's units.
            return currentTimeStamp - inputMenu.getLastUpdateTime() > interval;
        }
    }


    /**
     * The DAO is built on the calling thread, while the query itself runs on the pool thread.
     */
    public void preload(String identifier,String identifierType,final String queryKey){
        // The DAO is created for the identifier and type of each call.
        final MPInputMenuDaoHelper helper = new MPInputMenuDaoHelper(identifier,identifierType);
        //from db
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                final MPInputMenu inputMenu = helper.queryMenu(queryKey);
                // When no stored menu exists, nothing is cached and nothing is pre-rendered.
                if(inputMenu!=null){
                    addItem(inputMenu);
                    // Pre-rendering is posted to the UI handler rather than run on the pool
                    // thread.
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null item list counts as zero items, which skips pre-rendering.
                            int size = inputMenu.getMenuItemList()==null?0:inputMenu.getMenuItemList().size();
                            preInflateItems(size);
                        }
                    });
                }
            }
        });

    }


    private void preInflateItems(int size) {
        // The item layout is registered and pre-rendered only for a positive count.
        if(size>0){
            renderPool.register("MPInputMenuItemView", MessageViewRenderType.NONE,R.layout.mp_input_menu_item);
            renderPool.preRender("MPInputMenuItemView",MessageViewRenderType.NONE,size);
        }
    }

    public MessageViewRenderPool getRenderPool() {
        return renderPool;
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance.
     */
    private static class SelfHelpMenuManagerHolder{
        static MPInputMenuManager instance = new MPInputMenuManager();
    }

}
