/*
 * Contract for the home search box's hot words: a validity check on a fetched response, a one-off
 * request for hot words, and a set of standing listeners. In SearchServiceImpl, every result that
 * a request produces reaches all standing listeners as well as the listener passed to that
 * request.
 */
package com.alibaba.wireless.homebase.service.biz.search;

import androidx.annotation.NonNull;

import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse;
import com.alibaba.wireless.homebase.data.search.V10HomeSearchHotWordChangeListener;
import com.alibaba.wireless.homebase.service.IHomeService;

public interface ISearchService extends IHomeService {
   String SERVICE_NAME = "SearchService";

   /**
    * Judges whether a search bar response carries usable hot word data.
    */
   boolean isSearchHotWordValid(V10SearchBarResponse v10SearchBarResponse);

   void registerSearchHotWordChangeListener(V10HomeSearchHotWordChangeListener v10HomeSearchHotWordChangeListener);

   /**
    * Starts a fetch for the given component and reports results to the given listener.
    */
   void requestSearchWords(@NonNull CTComponentDO cTComponentDO, @NonNull V10HomeSearchHotWordChangeListener v10HomeSearchHotWordChangeListener);

   void unregisterSearchHotWordChangeListener(V10HomeSearchHotWordChangeListener v10HomeSearchHotWordChangeListener);
}
