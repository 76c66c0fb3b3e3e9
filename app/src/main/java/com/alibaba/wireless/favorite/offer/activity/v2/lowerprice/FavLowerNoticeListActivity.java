/*
 * Runs a screen that lists low-price subscriptions and shows, above the list, how many more items
 * the user may add. onCreate adds the list fragment, registers with the default EventBus and asks
 * NoticeNumberManager for the counts. The NotifyNoticeNumberEvent that comes back drives
 * changeTopView, which enables either the subscribe button or the raise-limit button. Tapping
 * raise-limit queries the account balance, and increaseSubNum then shows either a confirm dialog
 * that calls the raise service or a dialog that leads to an earning page. A successful raise
 * refetches the counts, so the same event updates the top bar again.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.favorite.FavoriteUTConstants;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.event.BackToTopEvent;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.event.NotifyNoticeNumberEvent;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteV2Activity;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteBO;
import com.alibaba.wireless.favorite.offer.mtop.IncreaseNumResponseData;
import com.alibaba.wireless.favorite.offer.mtop.QueryAccBalResponseData;
import com.alibaba.wireless.favorite.offer.mtop.QueryAccBalRstModel;
import com.alibaba.wireless.favorite.widget.FavTitleView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Also acts as the click listener for the back-to-top arrow and both top buttons, so onClick tells
 * them apart by view id.
 */
public class FavLowerNoticeListActivity extends AlibabaBaseLibActivity implements View.OnClickListener{

    /**
     * Each method of this class reads this flag first. When InstrumentAPI.support accepts it with
     * that method's key, the call goes to surgeon$dispatch with the receiver and arguments, and
     * the rest of the body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    private FavTitleView mTitleView;
    /**
     * Kept so a click on the back-to-top arrow scrolls the same fragment instance that onCreate
     * placed in the frame.
     */
    private FavLowerListFragment fragment;

    private TextView topText;
    private TextView goSubscribe;
    private TextView goIncrease;
    private TextView bottomText;
    private ImageView backToTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fav_lower_notice_list);

        // Registration comes before the count request below, so the reply event reaches this
        // activity. The isRegistered guard avoids the exception EventBus throws on a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mTitleView = (FavTitleView) findViewById(R.id.lower_notice_list_title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setSearchViewVisible(View.GONE);
        mTitleView.showFavAction(false);
        mTitleView.setTitle("同款低价订阅");
        mTitleView.setTitleLeft();

        topText = (TextView)findViewById(R.id.lower_notice_list_text_top);
        goSubscribe = (TextView)findViewById(R.id.lower_notice_list_subscribe);
        goIncrease = (TextView)findViewById(R.id.lower_notice_list_increase);
        bottomText = (TextView)findViewById(R.id.lower_notice_list_text_bottom);


        backToTop = (ImageView)findViewById(R.id.lower_price_back_to_top);
        // INVISIBLE rather than GONE keeps the arrow's layout space. It stays hidden until a
        // BackToTopEvent with isSecondPage arrives.
        backToTop.setVisibility(View.INVISIBLE);

        backToTop.setOnClickListener(this);
        goSubscribe.setOnClickListener(this);
        goIncrease.setOnClickListener(this);
        // Both buttons stay inert until the first count event, when changeTopView makes exactly
        // one of them clickable.
        goSubscribe.setClickable(false);
        goIncrease.setClickable(false);

        fragment = FavLowerListFragment.newInstance();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.lower_notice_list__frame,fragment);
        // commitAllowingStateLoss commits even after the state has been saved, where commit would
        // throw; the fragment may then be missing after a restore.
        ft.commitAllowingStateLoss();

        // 请求 Num
        NoticeNumberManager.notifyNoticeNumber();

    }

    @Override
    protected void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NotifyNoticeNumberEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, event});
            return;
        }

        // getRemainNum returns -1 while no count has loaded yet and starts a fetch, so that case,
        // and any negative remainder, matches neither branch and the top bar stays as it was.
        int remainNum = NoticeNumberManager.getRemainNum();
        // Worked example: total 10 and current 7 give 3, which enables subscribe; current 10 gives
        // 0, which enables raise-limit.
        if (remainNum > 0) {
            // 可订阅
            changeTopView(true);
        } else if(remainNum == 0) {
            // 提限
            changeTopView(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BackToTopEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, event});
            return;
        }

        // Only the isSecondPage flag of the event decides whether the arrow shows. The event
        // carries no scroll position.
        if (event.isSecondPage) {
            backToTop.setVisibility(View.VISIBLE);
        } else {
            backToTop.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This text goes into the dialog shown when the balance is too low to raise the limit.
     */
    private static final String NEED_MORE_MELVITRO_TEXT = "元宝余额不足，快去赚元宝吧！";

    /**
     * Shown in the confirm dialog before the raise service is called. The font tag and line breaks
     * rely on NoticeDialog to render them.
     */
    private static final String INCREASE_NUM_TEXT = "提升1个商品订阅上限将消耗您\n<font color='#FF6000'>100</font>个元宝，提限永久有效，\n是否确认？";

    /**
     * Rendered through Html.fromHtml in changeTopView, so the font tag colours the 100.
     */
    private static final String BOTTOM_TEXT = "提升1个消耗<font color='#FF6000'>100</font>个元宝";

    /**
     * Shows one button in its active colour and clickable, and greys out the other. canSubscribe
     * is true only when at least one slot remains.
     */
    private void changeTopView(boolean canSubscribe) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, canSubscribe});
            return;
        }

        if (canSubscribe) {
            goSubscribe.setClickable(true);
            goSubscribe.setBackgroundResource(R.drawable.fav_lowerprice_gosubscribe_bg);
            goIncrease.setClickable(false);
            goIncrease.setBackgroundResource(R.drawable.fav_lowerprice_grey);
        } else {
            goSubscribe.setClickable(false);
            goSubscribe.setBackgroundResource(R.drawable.fav_lowerprice_grey);
            goIncrease.setClickable(true);
            goIncrease.setBackgroundResource(R.drawable.fav_lowerprice_increase);
        }

        // Reads the remaining count again rather than taking it as a parameter. totalNum is read
        // straight from the static field, so both numbers come from the last completed fetch.
        String value = "您还可添加<font color='#FF6000'>" + NoticeNumberManager.getRemainNum()
                + "</font>个智能找货商品，最多可添加"
                + NoticeNumberManager.totalNum + "个";
        topText.setText(Html.fromHtml(value));

        // Set on every call although the text never changes, so the bottom line only appears once
        // the first count event has arrived.
        bottomText.setText(Html.fromHtml(BOTTOM_TEXT));
    }


    @Override
    protected void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Unregistering after super.onDestroy stops the default EventBus from holding this
        // activity and delivering events to a destroyed screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, v});
            return;
        }

        // The subscribe button opens FavoriteV2Activity. A click only reaches here after
        // changeTopView has made the button clickable.
        if (v.getId() == R.id.lower_notice_list_subscribe) {
            FavoriteUTConstants.utClickWithViewSpmCnt("SameParagraphLowerPriceList_SetUpBtn");

            Intent intent = new Intent(this, FavoriteV2Activity.class);
            IntentPackageAdapter.startActivity(FavLowerNoticeListActivity.this, intent);
        } else if (v.getId() == R.id.lower_notice_list_increase) {
            FavoriteUTConstants.utClickWithViewSpmCnt("SameParagraphLowerPriceList_RaiseTheLimitBtn");

            // 提限

            FavoriteBO.asyncQueryAccBal(new NetDataListener() {
                private static transient ISurgeon $surgeonFlag;

                // Silently ignores missing data or a result of another type. Only an explicit
                // false success flag produces a toast, and a null result does nothing.
                @Override
                public void onDataArrive(final NetResult netResult) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                        return;
                    }
                    if (netResult.getData() != null && netResult.getData() instanceof QueryAccBalResponseData) {
                        QueryAccBalResponseData res = (QueryAccBalResponseData) netResult.getData();
                        if (res.data != null && res.data.rstModel != null) {
                            final QueryAccBalRstModel rstModel = res.data.rstModel;
                            if (!rstModel.success) {
                                ToastUtil.show(AppUtil.getApplication(), "请求失败");
                                return;
                            }

                            if (rstModel.result != null) {
                                // The dialog is built on the main thread whatever thread delivers
                                // this callback. The toast above is shown without this switch.
                                runOnUiThread(new Runnable() {
                                    private static transient ISurgeon $surgeonFlag;

                                    @Override
                                    public void run() {

                                        ISurgeon surgeon = $surgeonFlag;
                                        if (InstrumentAPI.support(surgeon, "1")) {
                                            surgeon.surgeon$dispatch("1", new Object[]{this});
                                            return;
                                        }
                                        // 大于100才能使用
                                        if (rstModel.result.accBalance > 100) {
                                            // The balance must be strictly above 100: a balance of
                                            // 150 leads to the confirm dialog, while exactly 100
                                            // falls to the earning dialog.
                                            increaseSubNum(true);
                                        } else {
                                            increaseSubNum(false);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onProgress(String progress, int workId, int bizId) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, progress, workId, bizId});
                    }
                }
            });
        } else if (v.getId() == R.id.lower_price_back_to_top) {
            // Asks the fragment to scroll its own list to the top. The arrow itself is hidden
            // later by a BackToTopEvent, not here.
            fragment.scrollBackToTop();
        }
    }

    /**
     * The flag means the balance check passed. True offers the paid raise, and false explains the
     * shortfall and offers a way to earn more.
     */
    private void increaseSubNum(boolean result) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, result});
            return;
        }

        if (result) {

            NoticeDialog.ShowDialogWith2Btn(this, INCREASE_NUM_TEXT, "取消", "确认使用", new NoticeDialog.CallbackFor2() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onleftClick() {
                    // Cancel has no effect of its own here beyond the dispatch check.
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                }

                @Override
                public void onRightClick() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this});
                        return;
                    }

                    // The raise request is sent only after the user confirms. No balance is
                    // re-checked here, because the server reply decides success.
                    FavoriteBO.asyncIncreaseSubNum(new NetDataListener() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void onDataArrive(final NetResult netResult) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "2")) {
                                surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                                return;
                            }
                            if (netResult.getData() != null && netResult.getData() instanceof IncreaseNumResponseData) {
                                IncreaseNumResponseData res = (IncreaseNumResponseData) netResult.getData();
                                if (res.data != null && res.data.rstModel != null) {
                                    // On success the counts are fetched again, and the resulting
                                    // event re-runs changeTopView with the higher total. On
                                    // failure the counts are left untouched.
                                    if (res.data.rstModel.result) {
                                        ToastUtil.show(AppUtil.getApplication(), "提升上限成功");
                                        NoticeNumberManager.notifyNoticeNumber();
                                    } else {
                                        ToastUtil.show(AppUtil.getApplication(), "提升上限失败");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onProgress(String progress, int workId, int bizId) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this, progress, workId, bizId});
                            }
                        }
                    });

                }
            });
        } else {

            // Logs that the insufficient-balance dialog was shown, before it appears.
            UTLog.viewExpose("Popup_MelvitroInsufficient");

            NoticeDialog.ShowDialogWith2Btn(this, NEED_MORE_MELVITRO_TEXT, "取消", "去赚元宝", new NoticeDialog.CallbackFor2() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onleftClick() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }

                    FavoriteUTConstants.utClickWithViewSpmCnt("Popup_MelvitroInsufficient_CancelBtn");

                }

                @Override
                public void onRightClick() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this});
                        return;
                    }

                    // Opens the earning web page through Nav and then logs the click. Cancel only
                    // logs.
                    Nav.from(FavLowerNoticeListActivity.this).to(Uri.parse("https://cui.m.1688.com/weex/page/9277.html?__positionId__=wirelessProduct&__pageId__=9277&__weex__=true&active_tab=Tasks"));
                    FavoriteUTConstants.utClickWithViewSpmCnt("Popup_MelvitroInsufficient_GoToEarnMelvitroBtn");

                }
            });

        }
    }
}
