/*
 * A drop-down selector: tapping this view shows a popup list built by setData just below it, and
 * choosing a row stores that item, shows its text in the label and notifies the
 * OnItemChangeListener. setData must run before a tap does anything, and setParentView supplies
 * the view the popup is shown in. setParentView also makes touches on that view dismiss the popup.
 * onDismiss records the dismissal time so that onClick can ignore taps that arrive within 300 ms
 * of a dismissal.
 */
package com.alibaba.wireless.search.widget.dropdownlist;

import com.alibaba.wireless.v5.widget.dropdownlist.DropdownListData;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class DropdownListView extends LinearLayout implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    /**
     * Receives the chosen item after a row is tapped; may stay null, in which case nothing is
     * notified.
     */
    private DropdownListView.OnItemChangeListener listener = null;
    private TextView txt = null;
    private ArrayList<DropdownListData> data = new ArrayList<DropdownListData>();
    /**
     * Time in milliseconds of the last popup dismissal; -1 until the first dismissal, so the first
     * tap always passes the 300 ms check.
     */
    private long time = -1;
    private PopupWindow pop = null;
    private ListView list = null;
    private View parentView = null;

    private boolean cancelOnTouchOutside = true;

    private DropdownListData selected = null;

    static {
        ReportUtil.addClassCallTime(1289260224);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-776969364);
        ReportUtil.addClassCallTime(54921071);
        ReportUtil.addClassCallTime(-468432129);
    }

    public DropdownListView(Context c, AttributeSet a){
        super(c, a);
        LayoutInflater.from(c).inflate(R.layout.drop_down_list_view_layout, this);
        // The click listener is attached only if the view is enabled at construction; enabling it
        // later does not add one.
        if(isEnabled()){
            setOnClickListener(this);
        }
        txt = (TextView)findViewById(R.id.drow_down_list_txt);
    }

    @Override
    public void onClick(View v){
        // When a tap on this view dismisses the focusable popup, onDismiss runs first, so without
        // the 300 ms check the same tap would reopen it at once.
        if(pop != null && System.currentTimeMillis() - time > 300){
            int[] location = new int[2];
            getLocationOnScreen(location);
            // Places the popup's top-left corner 5 dp left of this view and 4 dp below its bottom
            // edge.
            int x = location[0] - DisplayUtil.dipToPixel(5);
            int y = location[1] + getHeight() + DisplayUtil.dipToPixel(4);
            // The popup is null until setData runs, so a click before setData is ignored.
            pop.setWidth(DisplayUtil.dipToPixel(100));
            pop.showAtLocation(parentView, Gravity.TOP | Gravity.LEFT, x, y);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is stored before the popup closes and before the listener runs, so the listener
        // can read it through getSelected as well.
        setSelected(position);
        pop.dismiss();
        if(listener != null){
            listener.onItemChange(selected);
        }
    }

    @Override
    public void onDismiss() {
        time = System.currentTimeMillis();
    }

    public boolean onTouch(View v, MotionEvent ev) {
        // Only an ACTION_DOWN counts; returning true consumes it, and every other event is passed
        // on.
        if(pop != null && pop.isShowing() && isCancelOnTouchOutside() && isOutOfBounds(ev)
                && ev.getAction() == MotionEvent.ACTION_DOWN) {
            pop.dismiss();
            return true;
        }
        return false;
    }

    private boolean isOutOfBounds(MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        int slop = ViewConfiguration.get(getContext()).getScaledWindowTouchSlop();
        // With a slop of 16 px and a width of 200 px, x = -20 counts as outside but x = 210 does
        // not.
        return (x < (-slop)) || (y < (-slop)) || (x > (getWidth() + slop)) || (y > (getHeight() + slop));
    }

    public void setSelected(int index){
        // The index must lie within the list given to setData.
        selected = data.get(index);
        if(txt != null){
            // The label update is posted rather than done at once, and the Runnable reads selected
            // only when it runs, so after quick successive calls it shows the latest choice.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    txt.setText(selected.getTxt());
                }
            });
        }
    }

    public DropdownListData getSelected(){
        return selected;
    }

    public void setCancelOnTouchOutside(boolean cancel){
        cancelOnTouchOutside = cancel;
    }

    public boolean isCancelOnTouchOutside() {
        return cancelOnTouchOutside;
    }

    public void setOnItemChangeListener(DropdownListView.OnItemChangeListener listener){
        this.listener = listener;
    }

    public void setData(List<DropdownListData> d){
        // Items are added to those already held, and the list view, adapter and popup are rebuilt
        // on every call.
        data.addAll(d);
        list = (ListView)LayoutInflater.from(getContext()).inflate(R.layout.drop_down_list, null);
        ArrayList<String> al = new ArrayList<String>();
        for(DropdownListData i : data){
            al.add(i.getTxt());
        }
        ArrayAdapter adapter = new ArrayAdapter(getContext(),
                R.layout.drop_down_list_item, R.id.drow_down_list_item_txt, al);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        pop = new PopupWindow(list, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        pop.setAnimationStyle(R.style.menu_pop_animation_style);
        pop.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.drop_down_list_empty_bg));
        // Outside-touchable and focusable together let a touch outside the list close the popup,
        // which fires onDismiss and updates time.
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setOnDismissListener(this);
    }

    public void setParentView(View v){
        parentView = v;
        v.setOnTouchListener(this);
    }

    public interface OnItemChangeListener{
        public void onItemChange(DropdownListData item);
    }


}
