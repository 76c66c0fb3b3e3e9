/*
 * Renders a list of member discount tags into the given LinearLayout, with one inflated view for
 * each supported tag type. bindTags stores the channel, and only when the list reference changes
 * does it clear the container and rebuild the children. Type 4 tags that have a link get a
 * TagClickListener, which reads this object's channel back when the tag is clicked. At each stage,
 * bindTags first checks the static $surgeonFlag. When InstrumentAPI.support reports a handler for
 * that stage's key, it forwards the call to surgeon$dispatch and returns, skipping the local steps
 * that follow.
 */
package purchase.cart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_purchase.repid.PurchMemberTxtTag;
import com.alibaba.wireless.ut.DataTrack;

import java.util.List;

/**
 * 优惠标签item
 */
public final class DiscountTagRenderer {

    /**
     * Static dispatch hook; for as long as InstrumentAPI.support reports no handler for a key, the
     * local code runs.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Selects the tracking key: 0 gives "n-cart-qcd" and any other value gives "n-cart-qcd-tao".
     */
    public int channel;
    public final Context context;
    public final LinearLayout container;
    public List<PurchMemberTxtTag> tags;

    public DiscountTagRenderer(Context context2, LinearLayout linearLayout) {
        this.context = context2;
        this.container = linearLayout;
    }

    public final void bindTags(List<PurchMemberTxtTag> list, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, list, Integer.valueOf(i)});
            return;
        }
        // The channel is updated even when the list is unchanged, so in that case only later
        // tracking changes, not the views already shown.
        this.channel = i;
        // This is a reference comparison, so passing the same list instance again skips the
        // rebuild even if its contents were edited. A null list after a non-null one clears the
        // container and adds nothing.
        if (this.tags != list) {
            this.tags = list;
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon2, "2")) {
                iSurgeon2.surgeon$dispatch("2", new Object[]{this});
                return;
            }
            this.container.removeAllViews();
            ISurgeon iSurgeon3 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon3, "3")) {
                iSurgeon3.surgeon$dispatch("3", new Object[]{this});
                return;
            }
            List<PurchMemberTxtTag> list2 = this.tags;
            if (list2 != null) {
                for (PurchMemberTxtTag tagVar : list2) {
                    // Types 2, 3 and 4 each use their own layout; any other type is skipped and
                    // adds no view.
                    int type = tagVar.getType();
                    LayoutInflater from = LayoutInflater.from(this.context);
                    if (type != 2) {
                        if (type != 3) {
                            if (type == 4) {
                                // Inflating with the container as parent but without attaching
                                // gives the view LinearLayout.LayoutParams, which the margin cast
                                // below relies on.
                                View inflate = from.inflate(R.layout.repid_list_discount_textviewtag3, this.container, false);
                                TextView textView = (TextView) inflate.findViewById(R.id.tag_id);
                                if (!TextUtils.isEmpty(tagVar.getTxt())) {
                                    textView.setTextColor(Color.parseColor(tagVar.getFontColor()));
                                    textView.setText(tagVar.getTxt());
                                }
                                TextView textView2 = (TextView) inflate.findViewById(R.id.tag_action);
                                // A type 4 tag is added only when it has action text and its own
                                // text is optional, so a tag with text but no action text shows
                                // nothing.
                                if (!TextUtils.isEmpty(tagVar.actionTxt)) {
                                    textView2.setText(tagVar.actionTxt);
                                    DataTrack instance = DataTrack.getInstance();
                                    int i2 = this.channel;
                                    // An exposure event is logged every time such a tag is
                                    // rendered, including on each rebuild.
                                    instance.viewExpose(i2 == 0 ? "n-cart-qcd" : "n-cart-qcd-tao");
                                    if (!TextUtils.isEmpty(tagVar.linkUrl)) {
                                        inflate.setOnClickListener(new TagClickListener(this, tagVar));
                                    }
                                    // The first child gets a zero left margin so the row starts
                                    // flush. For example, tags [type 2, type 4] give the type 2
                                    // view a margin of 0 and leave the type 4 view with its layout
                                    // margin.
                                    if (this.container.getChildCount() == 0) {
                                        ((LinearLayout.LayoutParams) inflate.getLayoutParams()).leftMargin = 0;
                                    }
                                    this.container.addView(inflate);
                                }
                            }
                        } else {
                            View inflate2 = from.inflate(R.layout.repid_list_discount_textviewtag, this.container, false);
                            TextView textView3 = (TextView) inflate2.findViewById(R.id.tag_id);
                            if (!TextUtils.isEmpty(tagVar.getTxt())) {
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                // Type 3 builds its own background: a 1 px stroke in the tag's
                                // border color over a fixed fill. Unlike types 2 and 4, its left
                                // margin stays as inflated.
                                gradientDrawable.setStroke(1, Color.parseColor(tagVar.getBorderColor()));
                                gradientDrawable.setColor(Color.parseColor("#FFE9D7"));
                                textView3.setBackgroundDrawable(gradientDrawable);
                                textView3.setTextColor(Color.parseColor(tagVar.getFontColor()));
                                textView3.setText(tagVar.getTxt());
                                this.container.addView(inflate2);
                            }
                        }
                    } else {
                        View inflate3 = from.inflate(R.layout.repid_list_discount_textviewtag2, this.container, false);
                        TextView textView4 = (TextView) inflate3.findViewById(R.id.tag_id);
                        // Type 2 is added only when its text is non-empty; the text color comes
                        // from the tag.
                        if (!TextUtils.isEmpty(tagVar.getTxt())) {
                            textView4.setTextColor(Color.parseColor(tagVar.getFontColor()));
                            textView4.setText(tagVar.getTxt());
                            if (this.container.getChildCount() == 0) {
                                ((LinearLayout.LayoutParams) inflate3.getLayoutParams()).leftMargin = 0;
                            }
                            this.container.addView(inflate3);
                        }
                    }
                }
            }
        }
    }
}
