/*
 * Renders a list of PurchMemberTxtTag entries as a row of tag views inside a caller-supplied
 * LinearLayout. setData stores the tab index and calls notifyDataChange only when a different list
 * object arrives; notifyDataChange clears the layout and rebuilds it through addChild. addChild
 * picks a layout by each entry's type (2, 3 or 4), fills it from the entry's text and colors, and
 * appends it; any other type adds nothing. Type-4 entries with action text also report an exposure
 * event and, when they carry a link, report a click and open that link when tapped.
 */
package com.alibaba.wireless.divine_purchase.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_purchase.repid.PurchMemberTxtTag;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseDiscountManager {
    // Hot-patch hook; when a patch is installed, calls are routed through it.
    private static transient ISurgeon $surgeonFlag;
    public List<PurchMemberTxtTag> list;
    public LinearLayout nestListView;
    public Context context;
    /**
     * Chooses the tracking name: 0 gives "n-cart-qcd", any other value gives "n-cart-qcd-tao".
     */
    private int tabIndex;
    
    public PurchaseDiscountManager(Context context,LinearLayout nestListView) {
        super();
        this.context = context;
        this.nestListView = nestListView;
    }
    public void setData(List<PurchMemberTxtTag> list,int tabIndex) {
        // Every method opens with this check: when the hook supports the method's key, the call
        // and its arguments are forwarded to it and the local body is skipped.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, list, tabIndex});
            return;
        }
        // tabIndex is stored even when the list is unchanged, so a new tab index alone does not
        // rebuild the row, but later clicks still see it because the listener reads the field when
        // tapped.
        this.tabIndex = tabIndex;
        // The comparison is by reference, so mutating the same list and passing it again skips the
        // rebuild; call notifyDataChange directly in that case.
        if (this.list != list) {
            this.list = list;
            notifyDataChange();
        } 
    }
    public void notifyDataChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Clearing first is required because addChild only appends and uses getChildCount to
        // detect the first tag in the row.
        nestListView.removeAllViews();
        addChild();
        
    }
    
    public void addChild() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // A null list leaves the row empty, since notifyDataChange has already removed the old
        // views.
        if (list != null) {
            
            for (PurchMemberTxtTag txtTag : list){
                final PurchMemberTxtTag member = txtTag;
                
                switch(member.getType()) {
                    case 4:
                        // Inflating against the parent without attaching gives the view
                        // LinearLayout.LayoutParams, which the margin cast below depends on.
                        View tag3 = LayoutInflater.from(context).inflate(R.layout.repid_list_discount_textviewtag3, nestListView,false);
                        TextView tagid = (TextView)tag3.findViewById(R.id.tag_id);
                        if(!TextUtils.isEmpty(member.getTxt())){
                            // Color.parseColor throws IllegalArgumentException on a null or
                            // malformed value, so any entry with non-empty text needs a valid font
                            // color.
                            tagid.setTextColor(Color.parseColor(member.getFontColor()));
                            tagid.setText(member.getTxt());
                        }
                        
                        TextView tagAction = (TextView)tag3.findViewById(R.id.tag_action);

                        // A type-4 tag is added only when it has action text; the label text set
                        // above is optional.
                        if(!TextUtils.isEmpty(member.actionTxt)){
                            tagAction.setText(member.actionTxt);
                            // The exposure is reported on every rebuild, so each notifyDataChange
                            // reports again for each shown type-4 tag.
                            DataTrack.getInstance().viewExpose(tabIndex == 0 ? "n-cart-qcd" : "n-cart-qcd-tao");
                            
                            if(!TextUtils.isEmpty(member.linkUrl)){
                                tag3.setOnClickListener(new View.OnClickListener (){
                                    private static transient ISurgeon $surgeonFlag;
                                     
                                    @Override
                                    public void onClick(View v) {
                                        ISurgeon surgeon1 = $surgeonFlag;
                                        if (InstrumentAPI.support(surgeon1, "1")) {
                                            surgeon1.surgeon$dispatch("1", new Object[]{this, v});
                                            return;
                                        }
                                         Map<String, String> params = new HashMap<String, String>();
                                         params.put("url", member.linkUrl);
                                         // tabIndex is read here, at click time, so it reflects
                                         // the latest setData call rather than the value at build
                                         // time.
                                         DataTrack.getInstance().viewClick("", tabIndex == 0 ? "n-cart-qcd" : "n-cart-qcd-tao", params);
                                         Nav.from(null).to(Uri.parse(member.linkUrl));
                                     };
                                 }    
                                );
                            }
                            // Only the first child of the row has its left margin zeroed; for
                            // types 2, 4, 2 the margins are 0, layout default, layout default.
                            // Type-3 tags never get this reset.
                            if(nestListView.getChildCount()==0){
                                LinearLayout.LayoutParams l = (LinearLayout.LayoutParams)tag3.getLayoutParams();
                                l.leftMargin = 0;
                            }
                            nestListView.addView(tag3);
                        }
                        break;
                    case 3:
                        View tag3_2 = LayoutInflater.from(context).inflate(R.layout.repid_list_discount_textviewtag, nestListView,false);
                        TextView tagid_2 = (TextView)tag3_2.findViewById(R.id.tag_id);
                        if(!TextUtils.isEmpty(member.getTxt())){
                            GradientDrawable targetDrawable = new GradientDrawable() ;
                            targetDrawable.setStroke(1, Color.parseColor(member.getBorderColor()));
                            // The fill color is fixed; only the border and text colors come from
                            // the entry.
                            targetDrawable.setColor(Color.parseColor("#FFE9D7"));
                            
                            tagid_2.setBackgroundDrawable(targetDrawable);
                            tagid_2.setTextColor(Color.parseColor(member.getFontColor()));
                            tagid_2.setText(member.getTxt());
                            // A type-3 tag is added only when its text is non-empty.
                            nestListView.addView(tag3_2);
                        }
                        break;
                    case 2:
                        View tag2 = LayoutInflater.from(context).inflate(R.layout.repid_list_discount_textviewtag2, nestListView,false);
                        TextView tagid_3 = (TextView)tag2.findViewById(R.id.tag_id);
                        if(!TextUtils.isEmpty(member.getTxt())){
                            tagid_3.setTextColor(Color.parseColor(member.getFontColor()));
                            tagid_3.setText(member.getTxt());
                            if(nestListView.getChildCount()==0){
                                LinearLayout.LayoutParams l = (LinearLayout.LayoutParams)tag2.getLayoutParams();
                                l.leftMargin = 0;
                            }
                            nestListView.addView(tag2);
                        }
                        break;
                }
            } 
        }
    }
}
