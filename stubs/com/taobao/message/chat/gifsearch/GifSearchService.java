// Stand-in for the message SDK interface com.taobao.message.chat.gifsearch.GifSearchService (not in the tree):
// the members that GifSearchServiceImpl implements and GifSearchFeature/GifSearchEventHandler call.
package com.taobao.message.chat.gifsearch;

import io.reactivex.Observable;

import java.util.List;

public interface GifSearchService {
    Observable<List<GifSearchServiceImpl.GifSearchModel>> searchByKeywords(List<String> keywords);

    void insertByKeywords(List<GifSearchServiceImpl.GifSearchModel> insert);

    void useCountInc(String inputKeyword, String itemId);

    void clearExpire();
}
