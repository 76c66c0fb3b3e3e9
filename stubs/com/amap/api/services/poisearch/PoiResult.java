// Stand-in for the AMap search services SDK class PoiResult: one page of places found for a query, kept as given.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;
    private final List<SuggestionCity> suggestionCities;
    private final List<String> suggestionKeywords;
    private final int pageCount;

    public PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, List<SuggestionCity> cities, List<String> keywords, int pageCount) {
        this.query = query; this.pois = pois; this.suggestionCities = cities; this.suggestionKeywords = keywords; this.pageCount = pageCount;
    }
    public PoiSearch.Query getQuery() { return query; }
    public ArrayList<PoiItem> getPois() { return pois; }
    public List<SuggestionCity> getSearchSuggestionCitys() { return suggestionCities; }
    public List<String> getSearchSuggestionKeywords() { return suggestionKeywords; }
    public int getPageCount() { return pageCount; }
}
