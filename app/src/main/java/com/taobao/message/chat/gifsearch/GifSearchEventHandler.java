/*
 * Handles a GIF-send action. It checks the conversation, data source, GIF id and keyword in the
 * action data, searches GIFs for that keyword, picks the picture URL of the item with the matching
 * id, sends it as an image message and then asks the page's layers to dismiss. The identifier set
 * through identifier() selects both the search service and the message sender, so it must be set
 * before handle runs. Errors from the search stream are only logged.
 */
package com.taobao.message.chat.gifsearch;

import android.content.Context;
import android.util.Log;

import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.CommandHandler;
import com.taobao.message.lab.comfrm.inner2.EventHandler;
import com.taobao.message.lab.comfrm.inner2.PageService;
import com.taobao.message.lab.comfrm.inner2.ServiceProvider;
import com.taobao.message.lab.comfrm.support.UserIdentifier;
import com.taobao.message.uikit.media.query.bean.ImageItem;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GifSearchEventHandler implements EventHandler, UserIdentifier {
    public static String EVENT_GIF_SENT = "event.chat.input.gifSent";
    private static final String TAG = "GifSearchEventHandler";

    private String mIdentifier;

    @Override
    public void handle(Action action, ActionDispatcher actionDispatcher,
                       CommandHandler commandHandler, ServiceProvider iProvider) {
        // The action data is cast to a raw Map, so any other data type throws here. Each field is
        // read as a string, and a missing or empty one ends handling with nothing sent and no
        // dismissal.
        Map map = (Map)action.getData();
        final String conversationCode = ValueUtil.getString(map, "conversationCode");
        String dataSource = ValueUtil.getString(map, "dataSource");
        final String id = ValueUtil.getString(map, "id");
        String keyword = ValueUtil.getString(map, "keyword");
        if(TextUtils.isEmpty(conversationCode) || TextUtils.isEmpty(dataSource) ||
                TextUtils.isEmpty(id) || TextUtils.isEmpty(keyword)){
            return ;
        }

        // The search service is looked up per identifier, so a null mIdentifier here means
        // identifier() was never called on this handler.
        GlobalContainer.getInstance().get(GifSearchService.class, mIdentifier)
                .searchByKeywords(Collections.singletonList(keyword))
                .map(new Function<List<GifSearchServiceImpl.GifSearchModel>, String>() {
                    @Override
                    public String apply(List<GifSearchServiceImpl.GifSearchModel> gifSearchModels) throws Exception {
                        String url = "";
                        // Only the first result model is examined. The loop does not stop on a
                        // match, so if several items share the id, the last one with a non-empty
                        // picture URL wins. With no match, the empty string is returned.
                        if (!CollectionUtil.isEmpty(gifSearchModels)) {
                            GifSearchServiceImpl.GifSearchModel gifSearchModel = gifSearchModels.get(0);
                            if (!CollectionUtil.isEmpty(gifSearchModel.data)) {
                                for (GifSearchServiceImpl.GifSearchItem gifSearchItem : gifSearchModel.data) {
                                    if (TextUtils.equals(gifSearchItem.id, id)) {
                                        String pickUrl = GifSearchServiceImpl.GifSearchItem.getPicUrl(gifSearchItem);
                                        if (!TextUtils.isEmpty(pickUrl)) {
                                            url = pickUrl;
                                        }
                                    }
                                }
                            }
                        }
                        return url;
                    }
                }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String url) throws Exception {
                // An empty URL means no matching GIF, so nothing is sent, but the dismissal below
                // still runs.
                if (!TextUtils.isEmpty(url)) {
                    // The sender is built from the same conversation code, identifier and data
                    // source that were validated above, and the GIF goes out as a single image
                    // item.
                    MessageSender sender = new MessageSender(-1, conversationCode, mIdentifier, dataSource);
                    ImageItem imageItem = new ImageItem();
                    imageItem.setImagePath(url);
                    sender.sendImageAndVideo(Collections.singletonList(imageItem), true);
                }
                // Dismissal follows either a send attempt or an empty result. It is skipped when
                // the stream fails, because the error consumer only logs.
                PageService pageService = iProvider.service(PageService.class);
                if (pageService != null && pageService.getActivity() != null) {
                    notifyDismiss(pageService.getActivity());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.e(TAG, Log.getStackTraceString(throwable));
            }
        });
    }

    /**
     * Only contexts implementing INeedDynamicContainer receive the EVENT_GIF_SENT notification;
     * other contexts are ignored without any log.
     */
    private void notifyDismiss(Context context){
        if(context instanceof INeedDynamicContainer){
            ((INeedDynamicContainer) context).getDynamicContainer().getLayerManager()
                    .notifyLayers(new NotifyEvent<Object>(EVENT_GIF_SENT));
        }
    }

    @Override
    public void identifier(String identifier) {
        mIdentifier = identifier;
    }
}
