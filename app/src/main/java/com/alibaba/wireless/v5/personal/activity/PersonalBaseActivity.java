/*
 * Base activity for personal pages that share a title bar and a drop-down grid for choosing which
 * BU entries are shown. initView needs a layout containing the title view and builds the popup,
 * which showBuPopupwindow then displays. getDisplayBUList first hands over any cached BU list,
 * then requests a fresh one, caches non-empty results, and routes each outcome to the empty hooks
 * onDisplayBUListDataReceived, handleUINoData and handleUINoNet for subclasses. PopBuAdapter marks
 * the first three entries selected on every new list and refuses any toggle that would leave fewer
 * than three selected.
 */
package com.alibaba.wireless.v5.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.personal.mtop.PersonalBO;
import com.alibaba.wireless.v5.personal.mtop.data.GetDisplayBUListResponseData;
import com.alibaba.wireless.v5.personal.mtop.model.DisplayBUModel;
import com.alibaba.wireless.v5.personal.store.PersonalStoreService;
import com.alibaba.wireless.v5.personal.view.BasePopupWindow;
import com.alibaba.wireless.v5.request.V5RequestListener2;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.util.List;

public class PersonalBaseActivity extends V5BaseActivity {

    protected AlibabaTitleBarView mTitleLayout;
    protected GridView mPopGridView;
    protected BasePopupWindow mBuPopupWindow;
    protected PopBuAdapter mPopBuAdapter;
    /**
     * Set in onCreate to the concrete subclass name and used as the AppMonitor module name, so
     * response timings are kept per page.
     */
    private String className = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        className = this.getClass().getSimpleName();
    }

    protected void initView() {

        mTitleLayout = (AlibabaTitleBarView) findViewById(R.id.ll_personal_title_view);
        mTitleLayout.setVisibility(View.VISIBLE);
        mTitleLayout.setTitleType(1);
        // The title text is taken from the title view's tag, converted to a string.
        mTitleLayout.setTitle(mTitleLayout.getTag() + "");
        initDisplayBuPopupwindow();
    }

    private void initDisplayBuPopupwindow() {
        View popbutView = mInflater.inflate(R.layout.
                v5_personal_pop_bu_view, null);
        mPopGridView = (GridView) popbutView.findViewById(R.id.pop_bu_gridview);

        mPopBuAdapter = new PopBuAdapter(mActivity);
        mPopGridView.setAdapter(mPopBuAdapter);

        // A width of -1 is MATCH_PARENT, so the popup spans the anchor's width-wide row while its
        // height wraps the grid.
        mBuPopupWindow = new BasePopupWindow(this, popbutView,
                R.style.menu_pop_animation_style, -1, LinearLayout.LayoutParams.WRAP_CONTENT);

        View bluank = popbutView.findViewById(R.id.v5_bu_pop_blank);
        // Tapping the blank area outside the grid closes the popup.
        bluank.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mBuPopupWindow.dismiss();
            }
        });
    }

    // 此方法供子类调用
    protected void showBuPopupwindow(View topview) {
        // initView must have run first, since the popup is created there.
        mBuPopupWindow.showAsDropDown(topview);
    }

    //获取默认展示的bu列表
    protected void getDisplayBUList() {
        //开始onDataResponseTime统计
        AppMonitor.Stat.begin(className, "EnterTime", "onDataResponseTime");
                // With a cache, the subclass receives data twice: first with isCache true, then
                // with false if the network returns a non-empty list.
                if (PersonalStoreService.instance().hasDisplayBUList()) {
                    Log.d("getDisplayBUList", "found cache");
                    GetDisplayBUListResponseData res = new GetDisplayBUListResponseData();
                    res.setResult(PersonalStoreService.instance().getDisplayBUList());
                    onDisplayBUListDataReceived(res, true);
                }

                PersonalBO.instance().getDisplayBUList(new V5RequestListener2<GetDisplayBUListResponseData>() {

                    @Override
                    public void onUINoData() {
                        handleUINoData();
                    }

                    @Override
                    public void onUINoNet() {
                        handleUINoNet();
                    }

                    @Override
                    public void onUIDataArrive(Object apicontext, GetDisplayBUListResponseData res) {
                        //接口数据返回，结束onDataResponseTime统计
                        AppMonitor.Stat.end(className, "EnterTime", "onDataResponseTime");
                        // A null response, a null result and an empty list all count as no data;
                        // only non-empty lists overwrite the cache.
                        if ((res != null) && (res.getResult() != null) && (res.getResult().size() > 0)) {

                            PersonalStoreService.instance().putDisplayBuList(res.getResult());
                            onDisplayBUListDataReceived(res, false);
                        } else {
                            handleUINoData();
                        }
                    }

                    @Override
                    public void onUIProgress(Object apicontext, String type, int progress, int total) {

                    }
                });

    }

    protected void onDisplayBUListDataReceived(GetDisplayBUListResponseData res, boolean isCache) {

    }

    protected void handleUINoData() {

    }

    protected void handleUINoNet() {

    }

    public class PopBuAdapter extends BaseListAdapter<DisplayBUModel> {

        /**
         * Mirrors how many items are selected; setList resets it to 3 after selecting the first
         * three.
         */
        private int count = 3;

        public PopBuAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public void setList(List<DisplayBUModel> groups) {
            super.setList(groups);
            // Math.min keeps subList in range, e.g. a two-item list selects both.
            List<DisplayBUModel> defaultBusList = group.subList(0, Math.min(3, group.size()));
            for (DisplayBUModel bu : defaultBusList) {
                bu.setSelected(true);
            }
            count = 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder h;
            // Rows are reused: a new row inflates the layout once and stores its holder in the
            // tag; a reused row reads the holder back.
            if (convertView == null) {
                h = new ViewHolder();
                convertView = mInflater.inflate(R.layout.v5_personal_pop_bu_item, null);
                h.name = (TextView) convertView.findViewById(R.id.tv_buname);
                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }
            final DisplayBUModel model = getItem(position);
            h.name.setSelected(model.isSelected());
            // A new listener is set on every bind so it captures the model for the current
            // position, not the one the row last showed.
            h.name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The count changes before the check: deselecting with three selected gives 2,
                    // which is put back to 3 and refused with a toast; selecting gives 4 and the
                    // toggle is applied.
                    if (model.isSelected()) {
                        count--;
                    } else {
                        count++;
                    }
                    // 选中少于三个时给提示
                    if (count < 3) {
                        count = 3;
                        Toast.makeText(mContext, "请至少选择三个以上类目", Toast.LENGTH_SHORT).show();
                    } else {
                        model.setSelected(!model.isSelected());
                        v.setSelected(model.isSelected());

                        String pageName = "", params = "";
                        // Clicks are tracked only for these three subclasses, each with its own
                        // page name and scene string; params records the new state, because the
                        // view was updated just before.
                        if (PersonalBaseActivity.this instanceof SaleGoodOfferActivity) {//热销好货
                            pageName = "TeHaoMai_btn_bu_list_item_click";
                            params = "name=" + model.getName() + ", selected=" + v.isSelected();
                            String url = "scene_id=53,recom_area_id=1219,interface_id=1219,cms_object_type=other";
                            UTLog.pageButtonClickExt(pageName, params,url);

                        } else if (PersonalBaseActivity.this instanceof BellwetherOfferActivity) {//风向标好货
                            pageName = "FengXiangBiao_btn_bu_list_item_click";
                            params = "name=" + model.getName() + ", selected=" + v.isSelected();
                            String url = "scene_id=55,recom_area_id=1223,interface_id=1223,cms_object_type=other";
                            UTLog.pageButtonClickExt(pageName, params,url);

                        } else if (PersonalBaseActivity.this instanceof TalentBuyerOfferActivity) {//达人荐货
                            pageName = "DaRenGou_btn_bu_list_item_click";
                            params = "name=" + model.getName() + ", selected=" + v.isSelected();
                            String url = "scene_id=54,recom_area_id=1221,interface_id=1221,cms_object_type=other";
                            UTLog.pageButtonClickExt(pageName, params,url);
                        }
                    }
                }
            });
            // The name text is set on every bind, since reused rows still hold the previous item's
            // text.
            h.updateView(model);
            return convertView;
        }

        private class ViewHolder {

            TextView name;

            public void updateView(DisplayBUModel model) {
                name.setText(model.getName());
            }
        }
    }
}
