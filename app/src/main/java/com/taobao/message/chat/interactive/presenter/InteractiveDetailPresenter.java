/*
 * Drives the interactive media detail screen. start loads the image list through the model and
 * pushes it to the view through UIHandler. Long presses open a menu built from plugins. A video
 * long press opens the menu at once. An image long press first stores the event and scans the
 * image for a QR code, and onResult opens the menu only if the scanned URL still matches the
 * stored event. The menu rows come from plugin components named in a menu mapping, and a chosen
 * row is dispatched as a click event to the plugin that supplied it.
 */
package com.taobao.message.chat.interactive.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.taobao.message.chat.component.messageflow.menuitem.IMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuMapping;
import com.taobao.message.chat.interactive.InteractiveDetailContract;
import com.taobao.message.chat.interactive.menuitem.MenuPluginProps;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventDispatcher;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uibiz.mediaviewer.base.AbImageDetailPresenter;
import com.taobao.message.uibiz.mediaviewer.base.AbImageDetailView;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailModel;
import com.taobao.message.uibiz.mediaviewer.base.IMessageLoadCallback;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItem;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItemType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.monitor.PelviRen;

/**
 * 点击详情
 */
public class InteractiveDetailPresenter extends AbImageDetailPresenter implements QRCodeHelper.IScanResultListener{
    private static final String TAG = "ImageDetailPresenter";
    private IImageDetailModel iImageDetailModel;
    private AbsComponentGroup mComponent;
    private AbImageDetailView abImageDetailView;
    private InteractiveDetailContract.Props mProps;

    /**
     * 用户行为跟踪服务
     */
    private UserTrackProvider userTrackProvider;

    /**
     * Latest image long-press event; onResult compares its strArg0 with the scanned URL, so a
     * result for an earlier press is dropped.
     */
    private BubbleEvent<?> currentLongClickImageEvent = null;
    private QRCodeHelper qrCodeHelper;

    public InteractiveDetailPresenter(AbsComponentGroup component, IImageDetailModel iImageDetailModel, AbImageDetailView abImageDetailView, InteractiveDetailContract.Props props) {
        this.iImageDetailModel = iImageDetailModel;
        mComponent = component;
        this.abImageDetailView = abImageDetailView;
        // The presenter is its own scan listener, so QR results come back through onResult.
        this.qrCodeHelper = new QRCodeHelper(this);
        initUserTrackProvider();
        mProps = props;
    }


    /**
     * Message Item
     * 长按弹层
     */
    private void handleMessageLongClickEvent(ImageItem imageItem, String preViewUrl, String qrCode) {
        // Picks the plugin list by props type and adds one menu row for each plugin that is
        // enabled, accepts the message and binds a non-null item. It then shows a dialog, and
        // returns silently when no row survives or the activity cannot show one.
        List<String> menuNameList;
        if (mProps.type == 5) {//viewimage
            menuNameList = MessageMenuMapping.getInstance().getMenuPluginNameList("mpm_chat_menu_imageviewer");
        } else {
            //获取长按弹层菜单类
            menuNameList =
                    MessageMenuMapping.getInstance().
                            getMenuPluginNameList("mpm_chat_menu_interactive");
        }

        if(menuNameList == null || menuNameList.isEmpty()){
            return;
        }
        if(imageItem == null){
            return;
        }

        // The message is read from the item's ext map under the key message and is handed to every
        // plugin as found.
        Message message = (Message) imageItem.getExt().get("message");
        List<MessageMenuItem> itemList = new ArrayList<MessageMenuItem>();
        // Keyed by itemId so the click can reach its plugin; if two plugins bind the same itemId,
        // only the later one stays here.
        Map<Integer, Object> pluginMap = new HashMap<Integer, Object>(8);
        for (String name : menuNameList) {
            //获取插件实例
            IComponentized plugin = mComponent.getRuntimeContext().getComponent(name).blockingFirst();
            // Each plugin is assembled with props holding the preview URL and the QR text, which
            // is null for video long presses, before check and onBind run.
            MenuPluginProps menuPluginProps = new MenuPluginProps();
            menuPluginProps.setUrl(preViewUrl);
            menuPluginProps.setQrCode(qrCode);
            mComponent.assembleComponent(plugin, menuPluginProps);

            if (plugin instanceof IMessageMenuPlugin) {
                //获取当前参数下的菜单布局
                IMessageMenuPlugin item = (IMessageMenuPlugin) plugin;

                //若启用且满足渲染条件，则显示
                if (!item.isEnabled() || !item.check(message))
                    continue;

                //从插件中需要能获取到名称和id
                MessageMenuItem menuItem = item.onBind(message);

                if (menuItem == null)
                    continue;

                itemList.add(menuItem);
                // Rows and map entries are added together, so dialog row i matches itemList index
                // i.
                pluginMap.put(menuItem.itemId, plugin);
            }
        }

        if (itemList.size() == 0)
            return;

        final TBSimpleListItem[] items = new TBSimpleListItem[itemList.size()];

        for (int i = 0; i < itemList.size(); i++) {
            items[i] = new TBSimpleListItem(itemList.get(i).name, TBSimpleListItemType.NORMAL);
        }

        Activity activity = abImageDetailView.getActivity();
        // No dialog is shown unless the activity is alive and focused; the menu is then dropped,
        // not retried.
        if(activity == null || activity.isFinishing() || !activity.hasWindowFocus()){
            return;
        }
        try{
            new TBMaterialDialog.Builder(activity)
                    .items(items)
                    .itemsCallback(new MenuItemSelectionCallback(itemList, message, pluginMap))
                    .show();
        }catch (Exception e){
            // A failing show is logged and not rethrown, so the long press just shows nothing.
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Static so MenuItemSelectionCallback can call it. which indexes the same list the dialog rows
     * were built from, and the event carries the message and the itemId to the plugin stored under
     * that id.
     */
    public static void dispatchMenuItemClick(List menuItems, Message message, Map pluginMap, final TBMaterialDialog dialog, View itemView, int which, TBSimpleListItem text) {
        MessageMenuItem menuItem = (MessageMenuItem) menuItems.get(which);
        if(menuItem != null){
            BubbleEvent<Message> event = new BubbleEvent<Message>("event.message.msgflow.menuitem.click");
            event.object = message;
            event.intArg0 = menuItem.itemId;

            IEventDispatcher plugin = (IComponentized) pluginMap.get(event.intArg0);
            if (plugin != null) {
                plugin.dispatch(event);
            }
        }
    }

    /**
     * 用户跟踪初始化
     */
    private void initUserTrackProvider(){
        // Falls back to a no-op provider so recordLongPress can call ctrlClick without a null
        // check.
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if(userTrackProvider == null){
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void enterPage(Activity activity, String cdp) {

                }

                @Override
                public void leavePage(Activity activity) {

                }

                @Override
                public void ctrlClick(String s, String s1) {

                }

                @Override
                public void ctrlClick(String s, String s1, Map<String, String> map) {

                }
            };
        }
    }

    private void recordLongPress(){
        // Long presses are tracked only when bizType is non-zero, and bizType is the only field
        // sent.
        if(mProps.bizType != 0){//埋点
            Map<String, String> map = new HashMap(4);
            map.put("bizType", String.valueOf(mProps.bizType));
            userTrackProvider.ctrlClick("LongPress","", map);
        }
    }


    /**
     * 处理长按事件
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (event == null){
            return false;
        }
        // Video items are not scanned, so the menu opens at once with a null QR code.
        if(TextUtils.equals(ImageDetailContract.Event.EVENT_VIDEO_LAYOUT_LONGCLICK, event.name)){
            //视频消息长按弹框逻辑
            ImageItem imageItem = event.object instanceof ImageItem ? (ImageItem) event.object : null;
            handleMessageLongClickEvent(imageItem, event.strArg0, null);
            recordLongPress();
            return true;
        }
        if(TextUtils.equals(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_LONGCLICK, event.name)){
            Activity activity = abImageDetailView.getActivity();
            // Returning false leaves the event unhandled when the activity is gone.
            if(activity == null || activity.isFinishing()){
                return false;
            }
            //先扫描图片中的二维码，弹层在 onResult 中展示
            currentLongClickImageEvent = event;
            qrCodeHelper.scan(event.strArg0);
            // Returns true right away; the menu and the tracking happen later in onResult.
            return true;
        }
        return false;
    }

    @Override
    public void onResult(String url, String qrCode) {
        Activity activity = abImageDetailView.getActivity();
        // The scan finishes asynchronously, so the activity is checked again here.
        if(activity == null || activity.isFinishing()){
            return;
        }
        if(currentLongClickImageEvent != null){
            // Example: press image A, then image B before A's scan returns; A's URL no longer
            // matches strArg0, so its result is ignored.
            if(TextUtils.equals(currentLongClickImageEvent.strArg0, url)){
                ImageItem imageItem = currentLongClickImageEvent.object instanceof ImageItem ? (ImageItem)currentLongClickImageEvent.object : null;
                handleMessageLongClickEvent(imageItem, currentLongClickImageEvent.strArg0, qrCode);
                recordLongPress();
            }
        }
    }

    @Override
    public void start() {
        // View updates are posted through UIHandler. onRefresh replaces the data without moving
        // the current position, while onSuccess also sets the index.
        iImageDetailModel.loadModel(new IMessageLoadCallback() {
            @Override
            public void onFail(String errorCode, String errorMsg, Object dataInfo) {
                // Load failures are only reported to PelviRen and logged; the view keeps whatever
                // data it had.
                PelviRen.getInstance(mProps.identity).reportError(
                        new MonitorErrorInfo(errorCode, errorMsg, dataInfo, "load_big_image", mProps.dataSource, null),
                        "imLoadImage");
                MessageLog.e(TAG, "load image  error ");
            }

            @Override
            public void onRefresh(final List<ImageItem> messageVOList) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        abImageDetailView.setData(messageVOList);
                        abImageDetailView.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onSuccess(final List<ImageItem> messageVOList, final int index) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        abImageDetailView.setData(messageVOList);
                        abImageDetailView.notifyDataSetChanged();
                        abImageDetailView.setIndex(index);
                    }
                });
            }
        });
    }
}
