/*
 * Looks up GIFs for keywords, first in a local table through GifSearchDAO and then over the
 * network through GifSearchFetcher, and writes fetched results back to the table. Each row stores
 * a keyword with its item list serialized as one JSON string, and po2model and model2po convert
 * between rows and the public model classes. The DAO is created per identity, and clearExpire runs
 * once when the service is built. useCountInc reads a cached list, bumps one item's count and
 * writes the list back.
 */
package com.taobao.message.chat.gifsearch;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.message.db.model.GifEmotionListPO;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GifSearchServiceImpl implements GifSearchService {
    private static final String TAG = "GifSearchServiceImpl";

    private GifSearchDAO mDAO;

    /**
     * identify scopes the DAO, and expired rows are cleared once here, before any search runs.
     */
    public GifSearchServiceImpl(String identify){
        mDAO = new GifSearchDAO(identify);
        mDAO.clearExpire();
    }
    @Override
    public Observable<List<GifSearchModel>> searchByKeywords(List<String> keywords) {
        //1: 先通过DB查询
        List<GifSearchModel> dbResult = po2model(mDAO.queryByKeywords(keywords));
        if (!CollectionUtil.isEmpty(dbResult)){
            // callers may pass an immutable list
            keywords = new ArrayList<>(keywords);
            //2:过滤掉数据库中已有的
            for (GifSearchModel model:dbResult){
                // remove drops only one occurrence, so a keyword passed twice still has one copy
                // left to fetch.
                keywords.remove(model.keyword);
            }
        }
        if (CollectionUtil.isEmpty(keywords)){
            // Reached when everything was cached or keywords was empty; emits dbResult, which may
            // be an empty list.
            return Observable.just(dbResult);
        }
        List<Observable<GifSearchModel>> observables = new ArrayList<>();
        for (String keyword:keywords){
            // Each keyword is fetched with a limit of 20 items.
            observables.add(GifSearchFetcher.fetch(keyword,20));
        }
        // zip waits for one model from every fetch: if any fetch completes with no value, zip
        // completes without emitting, and a fetch error is passed on. The emitted list holds only
        // fetched models, not the cached ones in dbResult.
        return Observable.zip(observables, new Function<Object[], List<GifSearchModel>>() {
            @Override
            public List<GifSearchModel> apply(Object[] objects) throws Exception {
                List<GifSearchModel> ret = new ArrayList<>();
                for (Object object : objects){
                    if (object instanceof GifSearchModel){
                        GifSearchModel model = (GifSearchModel) object;
                        // Models with no items are dropped, so they are neither returned nor
                        // stored.
                        if (!CollectionUtil.isEmpty(model.data)){
                            ret.add(model);
                        }
                    }
                }
                return ret;
            }
        }).doOnNext(new Consumer<List<GifSearchModel>>() {
            @Override
            public void accept(List<GifSearchModel> gifSearchModels) throws Exception {
                if (!CollectionUtil.isEmpty(gifSearchModels)){
                    // The write happens before the list reaches the subscriber, on the thread the
                    // zipped result arrives on rather than the main thread.
                    mDAO.insertOrUpdate(model2po(gifSearchModels));
                }
            }
        });
    }

    @Override
    public void insertByKeywords(List<GifSearchModel> insert) {
        mDAO.insertOrUpdate(model2po(insert));
    }

    @Override
    public void useCountInc(String inputKeyword, String itemId) {
        // Only the first cached model for the keyword is examined.
        List<GifSearchModel> models = po2model(mDAO.queryByKeywords(Collections.singletonList(inputKeyword)));
        List<GifEmotionListPO> insert = null;
        if (!CollectionUtil.isEmpty(models)){
            GifSearchModel model = models.get(0);
            if (!CollectionUtil.isEmpty(model.data)){
                for (GifSearchItem item : model.data){
                    if (TextUtils.equals(itemId,item.id)){
                        // Each item with a matching id is incremented, and the whole cached list
                        // for that keyword is rewritten; nothing is written if no id matches.
                        item.useCount += 1;
                        insert = model2po(models);
                    }
                }
            }
        }
        if (!CollectionUtil.isEmpty(insert)){
            mDAO.insertOrUpdate(insert);
        }
    }

    @Override
    public void clearExpire() {
        mDAO.clearExpire();
    }

    /**
     * A row whose JSON cannot be parsed still yields a model with its keyword set and data left
     * null; null or empty input gives an empty list.
     */
    public static List<GifSearchModel> po2model(List<GifEmotionListPO> pos){
        List<GifSearchModel> ret = new ArrayList<>();
        if (!CollectionUtil.isEmpty(pos)){
            for (GifEmotionListPO po : pos){
                GifSearchModel model = new GifSearchModel();
                model.keyword = po.getKeyword();
                try {
                    model.data = JSON.parseArray(po.getEmotionList(),GifSearchItem.class);
                }catch (Throwable throwable){
                    MessageLog.e(TAG,Log.getStackTraceString(throwable));
                }
                ret.add(model);
            }
        }
        return ret;
    }

    /**
     * The whole item list, including each useCount, is stored as one JSON string per keyword.
     */
    public static List<GifEmotionListPO> model2po(List<GifSearchModel> models){
        List<GifEmotionListPO> ret = new ArrayList<>();
        if (!CollectionUtil.isEmpty(models)){
            for (GifSearchModel model : models){
                GifEmotionListPO po = new GifEmotionListPO();
                po.setEmotionList(JSON.toJSONString(model.data));
                po.setKeyword(model.keyword);
                ret.add(po);
            }
        }
        return ret;
    }

    public static class GifSearchModel {
        public String keyword;
        public List<GifSearchItem> data;
    }
    public static class GifSearchItem {
        public String id;
        public GifSearchPic thumb;
        public GifSearchPic origin;
        public long filesize;
        public String md5;
        /**
         * Local counter bumped by useCountInc and persisted inside the stored JSON.
         */
        public int useCount;

        /**
         * Prefers origin over thumb and gif over webp, but thumb is used only when origin is null,
         * so an origin with both URLs empty returns null. Example: origin with an empty gif and
         * webp "a" returns "a".
         */
        public static String getPicUrl(GifSearchItem item){
            if (item != null){
                if (item.origin != null){
                    if (!TextUtils.isEmpty(item.origin.gif)){
                        return item.origin.gif;
                    } else if (!TextUtils.isEmpty(item.origin.webp)){
                        return item.origin.webp;
                    }
                } else if (item.thumb != null){
                    if (!TextUtils.isEmpty(item.thumb.gif)){
                        return item.thumb.gif;
                    } else if (!TextUtils.isEmpty(item.thumb.webp)){
                        return item.thumb.webp;
                    }
                }
            }
            return null;
        }
    }
    public static class GifSearchPic {
        public String webp;
        public String gif;
        public int w;
        public int h;
    }
}
