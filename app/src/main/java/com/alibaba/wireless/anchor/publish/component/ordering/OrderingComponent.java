/*
 * Drives an ordering panel. createView inflates the layout and wires the views. bindData reads an
 * OrderingPOJO, fills the title and a list of floors, and starts a timed progress animation. The
 * animation counts a counter from 0 up to the title's current value against its total, on a 10 ms
 * Rx interval observed on the main thread. Each tick updates a count text and a progress bar and
 * moves a Lottie rocket, and when the count reaches its target the popLink is opened once. The
 * fields mDisposable, url and isWork are shared by binding, the ticks and onDestroy, which stops
 * the timer.
 */
package com.alibaba.wireless.anchor.publish.component.ordering;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.publish.component.ordering.data.OrderingPOJO;
import com.alibaba.wireless.anchor.publish.component.ordering.view.ColorfulProgressbar;
import com.alibaba.wireless.anchor.publish.component.ordering.view.StripeProgressBar;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.avplayer.interactivelifecycle.backcover.widget.SpaceItemDecoration;
import com.taobao.uikit.component.listener.OnItemClickListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class OrderingComponent extends RocUIComponent<OrderingPOJO> implements View.OnClickListener {

    private TextView orderingDetail;
    private RecyclerView orderingRv;
    private OrderingAdapter adapter;
    private LinearLayoutManager taskRvLayoutManager;
    private OrderingPOJO mOrderingPOJO;
    private TextView orderingTitle;
    /**
     * Handle of the running tick subscription, set in onSubscribe; cancel() uses it to stop the
     * ticks.
     */
    private Disposable mDisposable;
    /**
     * popLink from the latest bind. The tick callback reads this field and empties it after
     * opening, so each value set opens at most once.
     */
    private String url;
    /**
     * Set true after the first start, so later binds refresh the data without restarting the
     * animation. It stays false if parsing fails, so a later bind can try again.
     */
    private boolean isWork = false;
    private ColorfulProgressbar colorProgressBar;
    private StripeProgressBar stripeProgressbar;
    private TextView leftProgressBarNum;
    private TextView centerProgressBarNum;
    private LottieAnimationView mLottieAnimationView;
    private View layoutMask;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public OrderingComponent(Context mContext) {
        super(mContext);
    }

    @Override
    public Class<OrderingPOJO> getTransferClass() {
        return OrderingPOJO.class;
    }

    @Override
    protected View createView() {
        // The layout is inflated without a parent, so its root layout_ attributes aren't applied.
        // bindData and the animation use the views found below, so this must run before them.
        final View rootView = LayoutInflater.from(mContext).inflate(R.layout.anchor_station_ordering_component, null);

        orderingRv = rootView.findViewById(R.id.task_rv);
        orderingTitle = rootView.findViewById(R.id.tv_anchor_brench_title);
        orderingDetail = rootView.findViewById(R.id.bt_anchor_brench_detail);
        orderingDetail.setOnClickListener(this);

        colorProgressBar = rootView.findViewById(R.id.colorful_progressbar);
        stripeProgressbar = rootView.findViewById(R.id.stripe_progressbar);
        leftProgressBarNum = rootView.findViewById(R.id.tv_left_progress);
        layoutMask = rootView.findViewById(R.id.layout_mask);
        centerProgressBarNum = rootView.findViewById(R.id.tv_center_progress);
        mLottieAnimationView = rootView.findViewById(R.id.lottie_big_rocket);

        // Vertical list whose items are separated by a decoration built from 18dp.
        taskRvLayoutManager = new LinearLayoutManager(mContext);
        orderingRv.setLayoutManager(taskRvLayoutManager);
        orderingRv.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dipToPixel(18), 0, 0, 0));

        return rootView;
    }

    /**
     * 设置进度条动画
     * @param begin 开始数字
     * @param end 结束数字
     * @param max 数字上限
     */
    private boolean startRocketAndProgress(int begin, final int end, final int max){
        // One-element array, so the anonymous tick callback can change a counter that persists
        // across ticks.
        final int[] current = {begin};
        // The step is about 1% of max and at least 1: max 250 gives 2, and max 50 gives 1.
        // Reaching end takes about end/step ticks; e.g. end 120 of max 250 takes 60 ticks.
        final int step = Math.max(1, max/100);

        // Everything is hidden first, and one of the two branches below decides what shows.
        // setLottieAnimationProgress(0, 3000) has a ratio of 0, so it puts the rocket at the
        // zero-progress position.
        colorProgressBar.setVisibility(View.INVISIBLE);
        stripeProgressbar.setVisibility(View.INVISIBLE);
        layoutMask.setVisibility(View.INVISIBLE);
        colorProgressBar.setMaxProgress(max);
        mLottieAnimationView.setAnimation("rocket.json");
        mLottieAnimationView.setScale(0.5f);
        mLottieAnimationView.playAnimation();
        setLottieAnimationProgress(0, 3000);
        colorProgressBar.setAnimation(true);
        colorProgressBar.showPercentText(false);
        stripeProgressbar.setMax(max);

        // Completed case: current is non-zero and reaches or passes the total, e.g. 12 of 10. It
        // shows the colorful bar, the centered count and the full mask. Otherwise the stripe bar
        // is shown with a left-aligned count, and with current 0 the stripe bar and the rocket are
        // both hidden.
        if(end != 0 && end >= max){
            colorProgressBar.setVisibility(View.VISIBLE);
            stripeProgressbar.setVisibility(View.GONE);
            leftProgressBarNum.setVisibility(View.GONE);
            centerProgressBarNum.setVisibility(View.VISIBLE);
            centerProgressBarNum.setText(Html.fromHtml(mContext.getResources()
                    .getString(R.string.anchor_workbrench_center_progress,String.valueOf(current[0]),String.valueOf(max))));
            colorProgressBar.setProgressColor(Color.parseColor("#FF3A5D"));
            colorProgressBar.setStyle("colorful");
            colorProgressBar.setAnimation(true);
            layoutMask.setVisibility(View.VISIBLE);
            layoutMask.setBackgroundResource(R.drawable.anchor_workbrench_progressbar_max_mask);
        } else {
            colorProgressBar.setVisibility(View.GONE);
            if (end == 0) {
                stripeProgressbar.setVisibility(View.GONE);
                mLottieAnimationView.setVisibility(View.GONE);
            } else {
                stripeProgressbar.setVisibility(View.VISIBLE);
            }
            leftProgressBarNum.setVisibility(View.VISIBLE);
            centerProgressBarNum.setVisibility(View.GONE);
            leftProgressBarNum.setText(Html.fromHtml(mContext.getResources()
                    .getString(R.string.anchor_workbrench_left_progress,String.valueOf(current[0]),String.valueOf(max))));
            colorProgressBar.setProgressColor(Color.parseColor("#FFBF29"));
            colorProgressBar.setStyle("normal");
            colorProgressBar.setAnimation(true);
            layoutMask.setVisibility(View.VISIBLE);
            layoutMask.setBackgroundResource(R.drawable.anchor_workbrench_progressbar_mask);
        }

        // Ticks begin after 200 ms and then repeat every 10 ms. Each tick first shows the counter
        // clamped to end and then advances it, so the text trails the bar by one tick. With end 3,
        // max 10 and step 1, the text reads 0, 1, 2, 3 while the bar goes 1, 2, 3, and the fourth
        // tick stops the timer.
        interval(10, url, new IRxNext() {
            @Override
            public void doNext(long number) {

                if(end != 0 && end >= max){
                    if(current[0] > end) {
                        current[0] = end;
                    }
                    centerProgressBarNum.setText(Html.fromHtml(mContext.getResources()
                            .getString(R.string.anchor_workbrench_center_progress,String.valueOf(current[0]),String.valueOf(max))));
                } else {
                    if(current[0] > end) {
                        current[0] = end;
                    }
                    leftProgressBarNum.setText(Html.fromHtml(mContext.getResources()
                            .getString(R.string.anchor_workbrench_left_progress,String.valueOf(current[0]),String.valueOf(max))));
                }

                if (current[0] < end){
                    current[0] += step;
                    // Bar progress is capped at max when a step overshoots it; the counter itself
                    // is not capped.
                    if (current[0] > max) {
                        colorProgressBar.setProgress(max);
                        stripeProgressbar.setProgress(max);
                    } else {
                        colorProgressBar.setProgress(current[0]);
                        stripeProgressbar.setProgress(current[0]);
                    }
                    // Moves the rocket in proportion to counter/max.
                    setLottieAnimationProgress(current[0], max);
                }else {
                    //小于上限时才隐藏火箭动图，否则进度条提示任务完成
                    if (end < max){
                        mLottieAnimationView.setVisibility(View.GONE);
                    }
                    // Disposing stops later ticks, but the rest of this tick, including the link
                    // check below, still runs.
                    cancel();
                }

                // Fires in the first tick where the counter reaches end or max, which can be one
                // tick before the timer stops; emptying url keeps it from firing again. With end
                // 0, the first tick already meets current >= end.
                if ((current[0] >= max || current[0] >=end) && !TextUtils.isEmpty(url)) {
                    if (!TextUtils.isEmpty(url)){
                        Nav.from(null).to(Uri.parse(url));
                    }
                    url = "";
                }
            }
        });

        // Always true; bindData stores this in isWork to mark the animation as started.
        return true;
    }

    /**
     * 定时器
     * @param time 时间间隔
     * @param next 每次计时回调
     */
    private void interval(long time, final String url, final IRxNext next){
        // Emissions come from the computation scheduler and are moved to the main thread, so the
        // view updates in doNext run on the UI thread.
        Observable.interval(200, time, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Stored for cancel(); each new subscription replaces the stored handle.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Long aLong) {
                        if(next != null){
                            next.doNext(aLong);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 取消定时器
     */
    private void cancel(){
        // Does nothing when nothing was subscribed or the timer is already disposed, so both the
        // tick callback and onDestroy can call it.
        if(mDisposable != null && !mDisposable.isDisposed()){
            mDisposable.dispose();
        }
    }

    /**
     * 根据百分比计算动图位置
     */
    public void setLottieAnimationProgress(int begin, int end) {
        // The usable width is the screen width minus 50dp. rightMargin = width × (1 − begin/end) −
        // 50dp, so the margin shrinks as begin nears end. E.g. a 1080 px screen where 50dp = 150
        // px gives a width of 930: begin 0 gives 780, half gives 315, and begin = end gives −150.
        int screenWidth = DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(50);
        // The cast requires the rocket's parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams lottieParams = (ConstraintLayout.LayoutParams) mLottieAnimationView.getLayoutParams();
        lottieParams.rightMargin = (int) (screenWidth *
                (1 - begin / (end * 1.0f))) - DisplayUtil.dipToPixel(50);
        mLottieAnimationView.setLayoutParams(lottieParams);
        mLottieAnimationView.postInvalidate();
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);

        if (data == null) {
            return;
        }

        // Cast without a type check; data is expected to be an OrderingPOJO.
        this.mOrderingPOJO = (OrderingPOJO) data;

        List<OrderingPOJO.ResultBean.FloorsBean> floorsBeans = null;

        if (mOrderingPOJO != null && mOrderingPOJO.getResult() != null) {
            OrderingPOJO.ResultBean result = mOrderingPOJO.getResult();
            floorsBeans = result.getFloors();
            OrderingPOJO.ResultBean.TitleBean titleBean = result.getTitle();
            // Non-numeric current or total values and a null title all end in the catch. Then url
            // keeps its old value and no animation starts, but the list below is still set up.
            try {
                int finalBegin = Integer.parseInt(titleBean.getCurrent());
                int finalEnd = Integer.parseInt(titleBean.getTotal());
                // Assigned on every successful parse, before the isWork check, so an already
                // running timer sees the new link.
                url = result.getPopLink();
                if (!isWork) {
                    // Counts from 0 to the current value, with the total as max; e.g. current 30
                    // and total 100 animate 0 to 30 out of 100 in the normal style.
                    isWork = startRocketAndProgress(0, finalBegin, finalEnd);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

            if (titleBean != null) {
                // The word is followed directly by the raw total string; e.g. word "Goal " and
                // total "100" give "Goal 100".
                orderingTitle.setText(titleBean.getWord()+titleBean.getTotal());
            }
            setupTaskRecyclerView(floorsBeans);
        }
    }

    private void setupTaskRecyclerView(List<OrderingPOJO.ResultBean.FloorsBean> floorsBeans) {
        if (floorsBeans == null) {
            return;
        }

        // Each bind builds a new adapter that replaces the previous one; the adapter copies the
        // list.
        adapter = new OrderingAdapter(floorsBeans);
        // 设置点击监听事件
        adapter.setOnItemClickListener(new OnItemClickListener<OrderingPOJO.ResultBean.FloorsBean>() {
            @Override
            public void onClick(View view, OrderingPOJO.ResultBean.FloorsBean data) {
                // Items without a button or a button link are ignored on tap.
                if (data != null && data.getButton() != null && data.getButton().getLink() != null) {
                    Nav.from(null).to(Uri.parse(data.getButton().getLink()));
                }
            }
        });
        orderingRv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Only the detail view registers this component as its click listener.
        if (R.id.bt_anchor_brench_detail == vId) {
            if (mOrderingPOJO != null) {
                if (mOrderingPOJO.getResult() != null && mOrderingPOJO.getResult().getTitle() != null && mOrderingPOJO.getResult().getTitle().getLink() != null) {
                    Nav.from(null).to(Uri.parse(mOrderingPOJO.getResult().getTitle().getLink()));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks, so the callback no longer updates views or opens links after destroy.
        cancel();
    }

    /**
     * Tick callback. number is the interval's emission count (0, 1, 2…); startRocketAndProgress
     * ignores it and keeps its own counter.
     */
    public interface IRxNext {
        void doNext(long number);
    }
}
