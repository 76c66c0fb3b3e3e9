/*
 * Wraps a SearchHistoryView as a component. createView builds the view and keeps it in a field.
 * bindData copies the title, the line counts and the cache key from the DTO's fields map into that
 * view and then calls initComponent. Resume and destroy events are passed on to the same view, so
 * createView must run first for any of these calls to reach it.
 */
package com.alibaba.wireless.search.aksearch.pelrito.component;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.search.aksearch.pelrito.dto.SearchInputHistoryComponentDto;
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchHistoryView;

public class SearchInputHistoryComponent extends RocUIComponent<SearchInputHistoryComponentDto> {
    private SearchHistoryView mSearchHistoryView;

    public SearchInputHistoryComponent(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        // Each call builds a new view and replaces the stored reference, so later binds and
        // lifecycle events reach only the latest view.
        mSearchHistoryView = new SearchHistoryView(mContext);
        return mSearchHistoryView;
    }

    @Override
    public Class<SearchInputHistoryComponentDto> getTransferClass() {
        return SearchInputHistoryComponentDto.class;
    }

    @Override
    public void bindData(Object data) {
        // The base class gets the data even when no view exists yet or the type does not match.
        super.bindData(data);
        // Binding happens only after createView has run and the data has the expected DTO type.
        if (mSearchHistoryView != null && data instanceof SearchInputHistoryComponentDto) {
            SearchInputHistoryComponentDto dto = (SearchInputHistoryComponentDto) data;
            try {
                Object titleObj = dto.fields.get("title");
                if (titleObj instanceof String) {
                    mSearchHistoryView.setTitle((String) titleObj);
                }

                Object maxLineObj = dto.fields.get("maxLines");
                Object expendLineObj = dto.fields.get("expendLines");

                // A missing or non-String value leaves 0. A non-numeric string throws
                // NumberFormatException, which skips setLine and setCacheKey, although the title
                // may already be set.
                int maxLines = 0;
                if (maxLineObj instanceof String) {
                    maxLines = Integer.parseInt((String) maxLineObj);
                }
                int expendLines = 0;
                if (expendLineObj instanceof String) {
                    expendLines = Integer.parseInt((String) expendLineObj);
                }
                // This is called even when both values are 0. For example, maxLines "3" with no
                // expendLines gives setLine(3, 0).
                mSearchHistoryView.setLine(maxLines, expendLines);
                Object sceneNameObj = dto.fields.get("sceneName");
                if (sceneNameObj instanceof String) {
                    mSearchHistoryView.setCacheKey((String) sceneNameObj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This sits outside the try block, so it runs even after a parse failure, using
            // whatever settings were applied before the exception.
            mSearchHistoryView.initComponent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is null until createView runs, so lifecycle calls before that are no-ops.
        if (mSearchHistoryView != null) {
            mSearchHistoryView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSearchHistoryView != null){
            mSearchHistoryView.onDestroy();
        }
    }

}
