/*
 * Lazily created singleton mapping a type string to its search card. init registers the contact
 * card under "contact" and the chat history card under "message". getSearchCard looks cards up by
 * that string.
 */
package com.alibaba.wireless.im.ui.search.present;

import androidx.collection.ArrayMap;

public class SearchCardFactory {
    private ArrayMap<String,ISearchCard> cardRegistry = new ArrayMap();
    private static volatile SearchCardFactory instance = null;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static SearchCardFactory getInstance() {
        if (instance == null) {
            synchronized (SearchCardFactory.class) {
                if (instance == null) {
                    instance = new SearchCardFactory();
              }
            }
        }

        return instance;
    }

    /**
     * Must run before getSearchCard, which returns null for an unregistered type; calling it again
     * replaces both cards with new instances.
     */
    public void  init(){

        registerSearchCard("contact",new ContactSearchResultCard());
        registerSearchCard("message",new ChatHistorySearchResultCard());
    }

    public ISearchCard getSearchCard(String type){

        ISearchCard iSearchCard = cardRegistry.get(type);
        if (iSearchCard == null){
            return null;
        }
        return iSearchCard;

    }


    /**
     * A later registration under the same type replaces the earlier card.
     */
    public void registerSearchCard(String type,ISearchCard iSearchCard){

        cardRegistry.put(type,iSearchCard);
    }

}
