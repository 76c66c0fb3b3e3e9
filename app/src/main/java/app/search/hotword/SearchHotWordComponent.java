/*
 * Shows search hot words saved in app-private shared preferences as a tag list. createView
 * inflates the layout, keeps the tag view in tagView, then calls setData. setData reads the stored
 * string, splits it into words, and registers a SearchTagClickListener bound to this component.
 */
package app.search.hotword;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.search.dynamic.component.list.zero.view.SearchTagView;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// 展示本地保存的搜索热词标签
public final class SearchHotWordComponent extends RocUIComponent {
    public SearchTagView tagView;

    public SearchHotWordComponent(Application app) {
        super(app);
    }

    @Override
    public final View createView(){
        View view = LayoutInflater.from(mContext
                ).inflate(R.layout.v8_search_zero_offer_component,null);
        tagView = (SearchTagView) view.findViewById(R.id.v8_search_result_word_view);
        // setData uses tagView, so it must run after the findViewById above.
        setData();
        return view;
    }

    private void setData() {
        // A missing or empty stored value leaves this list empty, because split is skipped when
        // the string has no characters.
        List<String> data = new ArrayList<String>();
        String phs = AppUtil.getApplication().getSharedPreferences("KEY_STR_SHARE_SEARCH_HOT_WORD",
                Context.MODE_PRIVATE).getString("KEY_STR_SHARE_SEARCH_HOT_WORD","");
        // 热词以 "_33_44_55_" 分隔保存
        if(phs.length() > 0){ Collections.addAll(data,phs.split("_33_44_55_")); }
        tagView.setTagClickListener(new SearchTagClickListener(this));
        tagView.setWord(data, 3);
    }


}
