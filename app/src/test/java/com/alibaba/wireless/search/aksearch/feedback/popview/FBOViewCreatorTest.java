package com.alibaba.wireless.search.aksearch.feedback.popview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackModel;
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackOutlineItemModel;
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackOutlineModel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search card's feedback overlay lists the causes it is given; a cause with sub-causes opens them. */
@RunWith(RobolectricTestRunner.class)
public class FBOViewCreatorTest {

    @Test
    public void theCausesAreListedAndACauseWithSubCausesOpensThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout card = new FrameLayout(activity);
        activity.setContentView(card);
        ArrayList<FeedbackOutlineModel> causes = new ArrayList<>();
        causes.add(cause("不感兴趣"));
        FeedbackOutlineModel quality = cause("商品质量差");
        for (String title : new String[]{"做工粗糙", "图文不符"}) {
            FeedbackOutlineItemModel sub = new FeedbackOutlineItemModel();
            sub.setItemTitle(title);
            quality.getItemList().add(sub);
        }
        causes.add(quality);
        FeedbackModel model = new FeedbackModel();
        model.setFeedbackSelectionModels(causes);

        FBOViewCreator creator = new FBOViewCreator();
        View overlay = creator.onCreateView(card);
        creator.bindData(new RocUIComponent(activity), model, 0, 300);
        card.addView(overlay, new FrameLayout.LayoutParams(600, 800));
        layout(card);

        RecyclerView first = overlay.findViewById(R.id.recycleview_first);
        assertEquals("不感兴趣", text(first, 0));
        assertEquals("商品质量差", text(first, 1));

        ((View) first.getChildAt(1)).performClick();
        layout(card);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.rl_feedback_child).getVisibility());
        assertEquals(View.GONE, overlay.findViewById(R.id.ll_feedback_first).getVisibility());
        RecyclerView child = overlay.findViewById(R.id.recycleview_child);
        assertEquals(2, child.getChildCount());
        assertEquals("图文不符", text(child, 1));
    }

    private static FeedbackOutlineModel cause(String title) {
        FeedbackOutlineModel cause = new FeedbackOutlineModel();
        cause.setItemTitle(title);
        return cause;
    }

    private static void layout(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 800);
    }

    private static String text(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_feedback_first_content)).getText().toString();
    }
}
