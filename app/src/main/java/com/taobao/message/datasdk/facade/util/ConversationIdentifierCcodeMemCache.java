/*
 * Maps conversation identifiers to conversation codes (ccodes) and back for one pair of data
 * source and channel type, and caches the results in memory. getInstance hands out one shared
 * instance per pair. The batch methods answer from the two caches when every key is already there.
 * Otherwise they ask the conversation service only for the missing keys, cache what comes back and
 * merge it into one result map. The single-key callback methods delegate to the batch ones, while
 * the synchronous lookup only reads the cache.
 */
package com.taobao.message.datasdk.facade.util;

import android.text.TextUtils;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 使用内存缓存来置换Ccode
 *
 */
public class ConversationIdentifierCcodeMemCache {
    /**
     * Holds one instance per key built by getInstKey. ConcurrentHashMap lets the unlocked
     * containsKey checks in getInstance run without blocking.
     */
    private static Map<String, ConversationIdentifierCcodeMemCache> instMap = new ConcurrentHashMap<>();
    private IConversationServiceFacade conversationService;

    /**
     * Both maps hold the same ConvIdCode objects, so a pair can be found from either side. They
     * are filled only in the service callbacks below, and nothing in this class removes entries.
     * Lookups here rely on ConversationIdentifier's equals and hashCode.
     */
    private Map<ConversationIdentifier,ConvIdCode> idenCcodeMap = new ConcurrentHashMap<>();
    private Map<String, ConvIdCode> ccodeIdenMap = new ConcurrentHashMap<>();

    private String identifier;
    private String channelType;

    /**
     * For example, dataSource "main" and channelType "im" give the key "main_im".
     */
    private static String getInstKey(String dataSource, String channelType) {
        return dataSource+"_"+channelType;
    }

    /**
     * Creation is double-checked. The second containsKey inside the class lock stops two threads
     * that both missed the first check from building two instances for the same key, so every
     * caller for a pair gets the same cache.
     */
    public static ConversationIdentifierCcodeMemCache getInstance(String dataSource, String channelType) {
        String instKey = getInstKey(dataSource, channelType);
        if (!instMap.containsKey(instKey)) {
            synchronized (ConversationIdentifierCcodeMemCache.class) {
                if (!instMap.containsKey(instKey)) {
                    ConversationIdentifierCcodeMemCache conversationIdentifierCcodeMemCache = new ConversationIdentifierCcodeMemCache(dataSource, channelType);
                    instMap.put(instKey, conversationIdentifierCcodeMemCache);
                }
            }
        }
        return instMap.get(instKey);
    }

    private ConversationIdentifierCcodeMemCache(String dataSource, String channelType) {
        identifier = dataSource;
        this.channelType = channelType;
        // The service is looked up once here and kept for the life of the instance. The facade
        // that GlobalContainer returns for this pair is dereferenced at once, so it has to be
        // available when the first instance for the pair is built.
        conversationService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, dataSource, channelType).getConversationService();
    }

    /**
     * Conversation identifier
     * @param conversationIdentifiers
     * @param callback
     */
    public void getCcodes(final List<ConversationIdentifier> conversationIdentifiers, final DataCallback<Map<ConversationIdentifier,java.lang.String>> callback){
        // With a null or empty list, or a null callback, nothing happens and the callback is never
        // invoked.
        if (!CollectionUtil.isEmpty(conversationIdentifiers) && callback != null) {
            final ArrayList<ConversationIdentifier> notExistIdens = new ArrayList<>();
            final Map<ConversationIdentifier,java.lang.String> retMap = new HashMap<>();
            // Splits the request into cache hits, which go straight into retMap, and misses that
            // still need the service.
            for (ConversationIdentifier ci:conversationIdentifiers) {
                if(!idenCcodeMap.containsKey(ci)){
                    notExistIdens.add(ci);
                } else {
                    retMap.put(ci, idenCcodeMap.get(ci).conversationCode);
                }
            }
            // When every identifier was cached, the answer is delivered synchronously on the
            // caller's thread without touching the service.
            if (CollectionUtil.isEmpty(notExistIdens)) {
                callback.onData(retMap);
                callback.onComplete();
                return;
            } else {
                // Only the misses are queried. onData just stores the list, and onComplete does
                // the caching and merging. Example: a request for [A, B] with A cached as c1 gives
                // retMap {A=c1} and a query for [B]; if the service returns B with code c2, the
                // callback gets {A=c1, B=c2}. Identifiers the service does not return are simply
                // absent from the map.
                conversationService.listConversationByIdentifiers(notExistIdens, null, new DataCallback<List<Conversation>>() {
                    private List<Conversation> conversations;
                    @Override
                    public void onComplete() {
                        if (!CollectionUtil.isEmpty(conversations)) {
                            for (Conversation con:conversations) {
                                ConvIdCode convIdCode = new ConvIdCode(con.getConversationIdentifier(), con.getConversationCode());
                                // Each pair is written to both caches, so later lookups in either
                                // direction hit.
                                ccodeIdenMap.put(con.getConversationCode(), convIdCode);
                                idenCcodeMap.put(con.getConversationIdentifier(), convIdCode);

                                retMap.put(con.getConversationIdentifier(), con.getConversationCode());
                            }
                        }
                        callback.onData(retMap);
                        callback.onComplete();
                    }

                    @Override
                    public void onData(List<Conversation> conversations) {
                        this.conversations = conversations;
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object o) {
                        // On error only onError is forwarded, and the cache hits already collected
                        // in retMap are not delivered.
                        callback.onError(errorCode,errorMsg,o);
                    }
                });
            }

        }
    }

    /**
     * ccode to identifier
     * @param ccode
     */
    public ConversationIdentifier getConversationIdentifier(String ccode){
        // Reads the cache only and never queries the service, so an empty ccode or one not yet
        // cached gives null.
        if (TextUtils.isEmpty(ccode)) {
            return null;
        } else {
            ConvIdCode convIdCode = ccodeIdenMap.get(ccode);
            if (convIdCode == null) {
                return null;
            }
            return convIdCode.conversationIdentifier;
        }
    }

    /**
     * ccode list to identifiers
     * @param ccodeList
     * @param callback
     */
    public void getConversationIdentifiers(List<String> ccodeList, final DataCallback<Map<String, ConversationIdentifier>> callback){
        // Works like getCcodes but is keyed by ccode. Empty input or a null callback does nothing,
        // and the answer is synchronous when all ccodes are cached. Otherwise
        // listConversationByCCodes is queried for the rest, and its results also fill both caches.
        if (!CollectionUtil.isEmpty(ccodeList) && callback != null) {
            final ArrayList<String> notExistIdens = new ArrayList<>();
            final Map<String,ConversationIdentifier> retMap = new HashMap<>();
            for (String ccode:ccodeList) {
                if(!ccodeIdenMap.containsKey(ccode)){
                    notExistIdens.add(ccode);
                } else {
                    retMap.put(ccode, ccodeIdenMap.get(ccode).conversationIdentifier);
                }
            }
            if (CollectionUtil.isEmpty(notExistIdens)) {
                callback.onData(retMap);
                callback.onComplete();
                return;
            } else {
                conversationService.listConversationByCCodes(notExistIdens, null, new DataCallback<List<Conversation>>() {
                    private List<Conversation> conversations;
                    @Override
                    public void onComplete() {
                        if (!CollectionUtil.isEmpty(conversations)) {
                            for (Conversation con:conversations) {
                                ConvIdCode convIdCode = new ConvIdCode(con.getConversationIdentifier(), con.getConversationCode());
                                ccodeIdenMap.put(con.getConversationCode(), convIdCode);
                                idenCcodeMap.put(con.getConversationIdentifier(), convIdCode);

                                retMap.put(con.getConversationCode(), con.getConversationIdentifier());
                            }
                        }
                        callback.onData(retMap);
                        callback.onComplete();
                    }

                    @Override
                    public void onData(List<Conversation> conversations) {
                        this.conversations = conversations;
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object o) {
                        callback.onError(errorCode,errorMsg,o);
                    }
                });
            }

        }
    }


    /**
     * Wraps the batch lookup for one ccode. An empty result map is reported through onError with a
     * null error code. Because the batch callback always ends with onComplete, onComplete is still
     * forwarded after that error.
     */
    public void getConversationIdentifier(final String ccode, final DataCallback<ConversationIdentifier> callback){
        if(!TextUtils.isEmpty(ccode) && callback != null){
            getConversationIdentifiers(Collections.singletonList(ccode), new DataCallback<Map<String, ConversationIdentifier>>() {
                @Override
                public void onData(Map<String, ConversationIdentifier> stringConversationIdentifierMap) {
                    if(CollectionUtil.isEmpty(stringConversationIdentifierMap)){
                        callback.onError(null,"data is null",null);
                    }else {
                        callback.onData(stringConversationIdentifierMap.get(ccode));
                    }
                }

                @Override
                public void onComplete() {
                    callback.onComplete();
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object o) {
                    callback.onError(errorCode,errorMsg,o);
                }
            });

        }
    }

    /**
     * Counterpart of the single-ccode lookup for one identifier, with the same handling of an
     * empty map: onError followed by onComplete.
     */
    public void getCcode(final ConversationIdentifier conversationIdentifier, final DataCallback<java.lang.String> callback){
		if (conversationIdentifier != null && callback != null) {
			getCcodes(Collections.singletonList(conversationIdentifier), new DataCallback<Map<ConversationIdentifier, java.lang.String>>() {
				@Override
				public void onData(Map<ConversationIdentifier, java.lang.String> stringMap) {
					if (CollectionUtil.isEmpty(stringMap)) {
						callback.onError(null, "data is null", null);
					} else {
						callback.onData(stringMap.get(conversationIdentifier));
					}
				}
				
				@Override
				public void onComplete() {
					callback.onComplete();
				}
				
				@Override
				public void onError(String errorCode, String errorMsg, Object o) {
					callback.onError(errorCode, errorMsg, o);
				}
			});
			
		}
	}

    /**
     * Holds one identifier–ccode pair. The same instance is stored in both caches.
     */
    public static class ConvIdCode{
		public ConversationIdentifier conversationIdentifier;
		public String conversationCode;
		
		public ConvIdCode(ConversationIdentifier conversationIdentifier, String conversationCode) {
			this.conversationIdentifier = conversationIdentifier;
			this.conversationCode = conversationCode;
		}
	}
}
