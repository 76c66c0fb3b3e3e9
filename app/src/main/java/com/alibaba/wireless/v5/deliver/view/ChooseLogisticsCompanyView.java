/*
 * Shows the full list of logistics companies with a floating section letter and a touch alphabet
 * bar. On inflation it adds the frequent-company header, shows a loading view and calls
 * getLogisticsInfo. That method either uses the company data already in LogisticsDao or downloads
 * it through DeliverBO, saves the download time and inserts the rows on a pool thread. It then
 * posts back to the main looper to build the list. Because the header occupies list position 0,
 * every list position is one more than the matching cursor row, and the scroll, click and alphabet
 * handlers all correct for that offset.
 */
package com.alibaba.wireless.v5.deliver.view;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.deliver.activity.ChooseLogisticsCompanyActivity;
import com.alibaba.wireless.v5.deliver.db.LogisticsDao;
import com.alibaba.wireless.v5.deliver.db.LogisticsModel;
import com.alibaba.wireless.v5.deliver.mtop.DeliverBO;
import com.alibaba.wireless.v5.deliver.store.LogisticsStoreService;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.AutoInflateCommonViewStub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public class ChooseLogisticsCompanyView extends AutoInflateCommonViewStub {

    private LogisticsCompanyAdapter logisticsCompanyAdapter;
    /**
     * Maps alphabet sections to cursor rows, which do not include the header; it is used by both
     * the scroll listener and the alphabet bar.
     */
    private AlphabetIndexer indexer;

    private ListView logisticsCompanyListView;
    private RelativeLayout sectionTitleLayout;
    private RelativeLayout sectionToastLayout;
    private Button alphabetButton;
    private TextView setionTitle;
    private TextView sectionToastText;
    private View mHeaderView;

    private List<LogisticsModel> logisticsCompanies = new ArrayList<LogisticsModel>();
    private SafeHandler mSafeHandler;

    public ChooseLogisticsCompanyView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_deliver_choose_logistics_main_view;
    }

    /**
     * Section letters for the AlphabetIndexer; a section index is also an index into this string,
     * which is how the title letter is chosen.
     */
    private String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Last data row seen at the top of the list. Starting at -1 forces the first scroll event to
     * set the title letter.
     */
    private int lastFirstVisibleItem = -1;
    /**
     * Set when a response asks for login; onDetachedFromWindow unregisters it.
     */
    private LoginListener defaultLoginListener;

    @Override
    protected void onCreateInflateView() {
        // Bound to the main looper so work finished on the pool thread can touch views.
        mSafeHandler = new SafeHandler(Looper.getMainLooper());
        mHeaderView = inflate(mContext, R.layout.v5_deliver_choose_logistics_listheaderview, null);
        ChooseLogisticsCompanyHeaderView headerBaseView = new ChooseLogisticsCompanyHeaderView(mActivity, mHeaderView);
        sectionTitleLayout = (RelativeLayout) findViewByID(R.id.logistics_search_logistics_list_title_layout);
        sectionToastLayout = (RelativeLayout) findViewByID(R.id.logistics_search_logistics_section_toast_layout);
        setionTitle = (TextView) findViewByID(R.id.logistics_search_logistics_list_title);
        sectionToastText = (TextView) findViewByID(R.id.logistics_search_logistics_section_toast_text);
        alphabetButton = (Button) findViewByID(R.id.logistics_search_logistics_alphabet_button);
        logisticsCompanyListView = (ListView) findViewByID(R.id.logistics_search_logistics_list);
        // The header is added here, before setupLogisticsCompanyListView sets the adapter, so list
        // position 0 is always the header.
        logisticsCompanyListView.addHeaderView(mHeaderView);
        // The loading view stays until dismiss() runs in one of getLogisticsInfo's success paths.
        show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在获取物流数据...");

        // The header is filled from the local database whether or not a download follows.
        headerBaseView.initHeaderView();
        getLogisticsInfo();
    }

    private void getLogisticsInfo() {
        // Stored data is used when the timestamp is under a day old and the DAO reports data;
        // otherwise the company list is requested again. The no-data and no-network views retry by
        // calling this method again.
        if (!LogisticsStoreService.isNeedToUpdateLogisticsData()) {
            dismiss();
            initListDada();
        } else {
            DeliverBO.instance().queryLogistics("123",
                    new V5RequestListener3<HashMap<String, List<LogisticsModel>>>() {

                        @Override
                        public void onUINoData() {
                            show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {

                                @Override
                                public void tryAgainHandler() {
                                    getLogisticsInfo();
                                }
                            });
                        }

                        @Override
                        public void onUINoNet() {
                            show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {

                                @Override
                                public void tryAgainHandler() {
                                    getLogisticsInfo();
                                }
                            });
                        }

                        @Override
                        public void onUIDataArrive(Object apicontext, final HashMap<String, List<LogisticsModel>> res) {
                            // The time is saved as soon as a result arrives, before the inserts
                            // have finished.
                            if (res != null) {
                                LogisticsStoreService.saveLogisticsDataTime(System.currentTimeMillis());
                                // Database inserts run off the UI thread, one batch per map entry,
                                // with the entry's key passed alongside its list.
                                AliThreadPool.runNow(new Runnable() {

                                    @Override
                                    public void run() {
                                        for (Map.Entry<String, List<LogisticsModel>> item : res.entrySet()) {
                                            LogisticsDao.instance().batchInsertLogistics(item.getValue(), item.getKey());
                                        }
                                        // The list is built only after every batch is inserted, so
                                        // the cursor read in initListDada sees the new rows.
                                        mSafeHandler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                dismiss();
                                                initListDada();
                                            }
                                        });
                                    }
                                });

                            } else {
                                // A null map is handled like an empty response: the no-data view
                                // with retry.
                                onUINoData();
                            }
                        }

                        @Override
                        public void onUIProgress(Object apicontext, String text, int state, int count) {
                        }

                        @Override
                        public void onProgress(String text, int state, int count) {
                        }
                    });
        }
    }

    /**
     * Builds the adapter from a cursor over all stored companies. The same cursor feeds both the
     * model list and the indexer, so list indexes and indexer positions match. startManagingCursor
     * ties the cursor's lifecycle to the activity.
     */
    public void initListDada() {
        super.invalidate();
        logisticsCompanyAdapter = new LogisticsCompanyAdapter(mContext);

        Cursor mCursor = LogisticsDao.instance().getAllLogisticsDataCursor();
        mCursor.moveToFirst();
        logisticsCompanies = LogisticsDao.instance().transferModelList(mCursor);
        mActivity.startManagingCursor(mCursor);
        // column 4 of the cursor holds the sort key
        indexer = new AlphabetIndexer(mCursor, 4, alphabet);

        logisticsCompanyAdapter.setList(logisticsCompanies);
        logisticsCompanyAdapter.setIndexer(indexer);

        // With no companies, no adapter or listeners are attached and the list shows only its
        // header.
        if (logisticsCompanies.size() > 0) {
            setupLogisticsCompanyListView();
            setAlpabetListener();
        }
    }

    private void setupLogisticsCompanyListView() {
        logisticsCompanyListView.setAdapter(logisticsCompanyAdapter);

        logisticsCompanyListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Position 0 is the header: the floating title is hidden while the header is at
                // the top and shown once the first company row reaches the top.
                if (firstVisibleItem == 1) {
                    sectionTitleLayout.setVisibility(View.VISIBLE);
                } else if (firstVisibleItem == 0) {
                    sectionTitleLayout.setVisibility(View.INVISIBLE);
                }

                if (firstVisibleItem != 0) {

                    int newItemIndex = firstVisibleItem - 1;// 加头部后,或者删除后,需要变动
                    // section is the letter of the top row, and nextSecPosition is the first
                    // cursor row of the following letter.
                    int section = indexer.getSectionForPosition(newItemIndex);
                    int nextSecPosition = indexer.getPositionForSection(section + 1);

                    // When the top row changes, the title goes back to its resting place and shows
                    // the top row's letter.
                    if (newItemIndex != lastFirstVisibleItem) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sectionTitleLayout.getLayoutParams();
                        params.topMargin = 0;
                        sectionTitleLayout.setLayoutParams(params);
                        setionTitle.setText(String.valueOf(alphabet.charAt(section)));
                    }
                    // When the top row is the last one of its letter, the title is pushed up by
                    // the overlap. For example, a title 40 px high and a row bottom at 25 px give
                    // a top margin of -15.
                    if (nextSecPosition == newItemIndex + 1) {
                        View childView = view.getChildAt(0);
                        if (childView != null) {
                            int titleHeight = sectionTitleLayout.getHeight();
                            int bottom = childView.getBottom();
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sectionTitleLayout.getLayoutParams();
                            if (bottom < titleHeight) {
                                float pushedDistance = bottom - titleHeight;
                                params.topMargin = (int) pushedDistance;
                                sectionTitleLayout.setLayoutParams(params);
                            } else {
                                // Once the row no longer overlaps, the margin is reset, but only
                                // if it was moved, to avoid needless layout passes.
                                if (params.topMargin != 0) {
                                    params.topMargin = 0;
                                    sectionTitleLayout.setLayoutParams(params);
                                }
                            }
                        }
                    }
                    lastFirstVisibleItem = newItemIndex;
                }
            }
        });

        logisticsCompanyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header. Subtracting the header count turns a list position
                // into an index into logisticsCompanies; for example, position 3 becomes index 2.
                if (position > 0 && position <= logisticsCompanies.size()) {
                    int newPosition = position - logisticsCompanyListView.getHeaderViewsCount();
                    ((ChooseLogisticsCompanyActivity) mContext).updateAndNotifyLogisticCompanyChoosed(logisticsCompanies.get(newPosition));
                }
            }
        });

    }

    private void setAlpabetListener() {
        alphabetButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                sectionTitleLayout.setVisibility(View.VISIBLE);

                final float buttonHeight = alphabetButton.getHeight();
                float y = event.getY();
                // y divided by the bar height gives a fraction of the bar, and dividing that by
                // about 1/26 spreads it over 26 letters. A touch halfway down gives 0.5 / 0.03846
                // = 13, which is N. Touches above or below the bar are clamped to A or Z.
                int sectionIndex = (int) ((y / buttonHeight) / 0.0384615384615F);
                if (sectionIndex < 0) {
                    sectionIndex = 0;
                } else if (sectionIndex > 25) {
                    sectionIndex = 25;
                }
                String letter = String.valueOf(alphabet.charAt(sectionIndex));
                // The indexer returns a cursor row, so 1 is added when selecting to skip the
                // header.
                final int position = indexer.getPositionForSection(sectionIndex);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        alphabetButton.setBackgroundResource(R.drawable.v5_search_alpha_press);
                        sectionToastLayout.setVisibility(View.VISIBLE);
                        // An alpha of 128 draws the toast background at about half opacity.
                        sectionToastLayout.getBackground().setAlpha(128);
                        sectionToastText.setText(letter);
                        logisticsCompanyListView.setSelection(position + 1);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Scroll the list.
                        sectionToastText.setText(letter);
                        logisticsCompanyListView.setSelection(position + 1);
                        break;

                    // Every other action, such as up or cancel, restores the bar's background and
                    // hides the letter toast.
                    default:
                        alphabetButton.setBackgroundResource(R.drawable.v5_search_alpha_nor);
                        sectionToastLayout.setVisibility(View.GONE);
                        break;
                }
                // Consuming every event keeps the move and up events coming to this listener.
                return true;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters the login listener added by a response, so it does not outlive the view.
        if (defaultLoginListener != null) {
            AliMemberHelper.getService().removeLoginListener(defaultLoginListener);
            defaultLoginListener = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Adapts NetDataListener to UI callbacks. onDataArrive pulls the typed payload out of a
     * successful BaseOutDo. refreshUI then calls onUIDataArrive when there is data, and otherwise
     * onUINoData or onUINoNet depending on the network check.
     */
    private abstract class V5RequestListener3<T> implements NetDataListener {

        protected boolean hasData = false;
        protected List listData = null;

        @Override
        public void onDataArrive(NetResult res) {
            // A null result or the ERR_SID_INVALID code skips the UI callbacks and starts a login
            // instead.
            if (res != null && !"ERR_SID_INVALID".equalsIgnoreCase(res.getErrCode())) {
                T t = null;
                if (res != null && res.getData() != null) {
                    // When the API call fails or carries no payload, t stays null, which refreshUI
                    // reports as no data or no network.
                    if (res.isApiSuccess()) {
                        BaseOutDo outDo = (BaseOutDo) res.getData();
                        if (outDo != null && outDo.getData() != null) {
                            t = (T) outDo.getData();
                        }
                    }
                }
                // onThreadDataArrive is an empty hook that runs on the delivering thread before
                // the UI callback is posted.
                onThreadDataArrive(null, t);
                refreshUI(null, t);
            } else {
                // 登陆
                defaultLoginListener = loginAfterTryAgain();
                AliMemberHelper.getService().addLoginListener(defaultLoginListener);
                AliMemberHelper.getService().login(true);
            }
        }

        public void onThreadDataArrive(Object apicontext, T t) {

        }

        public abstract void onUINoNet();

        public abstract void onUINoData();

        public abstract void onUIProgress(Object apicontext, String desc, int finished, int count);

        public abstract void onUIDataArrive(Object apicontext, T t);

        public LoginListener loginAfterTryAgain() {
            return new DefaultLoginListener(true);
        }

        /**
         * Posts through Handler_ so the chosen callback runs later, outside the thread that
         * delivered the result.
         */
        protected void refreshUI(final Object apicontext, final T t) {
            Handler_.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    if (t == null) {
                        if (PhoneInfo.checkNetWork(AliBaseApplication.getInstance())) {
                            onUINoData();
                        } else {
                            onUINoNet();
                        }
                    } else {
                        onUIDataArrive(apicontext, t);
                    }
                }
            });
        }

        /**
         * Runs onUIDataArrive for a stored payload, printing any exception rather than throwing
         * it. toString reports the owning listener.
         */
        private class UITask implements Runnable {

            private Object apicontext;
            private T t;

            private UITask(Object apicontext, T t) {
                this.apicontext = apicontext;
                this.t = t;
            }

            @Override
            public void run() {
                try {
                    onUIDataArrive(apicontext, t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String toString() {
                return V5RequestListener3.this.toString();
            }
        }
    }

}
