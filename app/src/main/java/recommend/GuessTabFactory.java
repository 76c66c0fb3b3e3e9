package recommend;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.tablist.TabListFactory;

import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.guess.tab.RecommendTabComponent;

/**
 * Builds the "guess you like" tab container below a list, in the default scene.
 */
public final class GuessTabFactory {

    private GuessTabFactory() {
    }

    public static RecommendTabComponent create(Context context, Fragment parentFragment, NestedRecyclerView guessRv) {
        return TabListFactory.create(context, parentFragment, guessRv);
    }
}
