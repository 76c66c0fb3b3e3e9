/*
 * Activity base that finds an ICommonView in its layout and offers one method for each placeholder
 * screen: no network, loading, no data, GPS failure, GPS off and screen pop. Each method shows a
 * view of that type through the ICommonView and keeps it in baseCommonView. Both setContentView
 * overrides look up the container right after the layout is set, so the show methods work only
 * after setContentView. Retry clicks on the no-network and no-data views call tryAgainHandler,
 * which does nothing locally and can be overridden by subclasses. Every method is redirected
 * through surgeon$dispatch when InstrumentAPI.support reports its key.
 */
package com.alibaba.wireless.widget.view.commonview.activity;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.BaseCommonView;
import com.alibaba.wireless.widget.view.ICommonView;
import com.alibaba.wireless.widget.view.ViewClassNames;

/**
 *    通用没网没有加载更多
 */

public class AlibabaCommonViewActivity extends AlibabaBaseLibActivity {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Id of the view used as the ICommonView; it keeps the commonview_container default unless
     * getCommonViewContainer returns a non-zero id.
     */
    private int commonViewContainer = R.id.commonview_container;
    private ICommonView commonView = null;
    /**
     * Holds the view returned by the latest show call and is replaced on each call.
     */
    private BaseCommonView baseCommonView;

    private int getCommonViewContainer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Returns 0 unless the call is dispatched, and initCommonView treats 0 as "keep the
        // default id".
        return 0;
    }

    private void initCommonView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        } else {
            if (getCommonViewContainer() != 0) {
                commonViewContainer = getCommonViewContainer();
            }
            // The view with this id must implement ICommonView, or the cast fails; if the layout
            // lacks that id, commonView stays null.
            commonView = (ICommonView) findViewById(commonViewContainer);
        }

    }

    public void tryAgainHandler() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            // The container lookup runs after super.setContentView, because findViewById needs the
            // layout already in place.
            super.setContentView(layoutResID);
            initCommonView();
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this, layoutResID});
        }
    }

    @Override
    public void setContentView(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
            super.setContentView(view);
            initCommonView();
        } else {
            surgeon.surgeon$dispatch("3", new Object[]{this, view});
        }
    }

    public BaseCommonView showNoNetView() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "5")) {
            baseCommonView= commonView.show(ViewClassNames.noNetViewName);

            // Retry on the no-network view goes back to the activity's tryAgainHandler, so
            // subclasses only need to override that one method.
            baseCommonView.handler(new AlibabaNoView.OnNoViewCallBack() {
                private static transient ISurgeon $surgeonFlag;
                @Override
                public final void tryAgainHandler() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(surgeon, "1")) {
                        AlibabaCommonViewActivity.this.tryAgainHandler();
                    } else {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    }
                }
            });

            return baseCommonView;
        } else {
            return (BaseCommonView) surgeon.surgeon$dispatch("5", new Object[]{this});
        }

    }
    public BaseCommonView showLoadingView() {
        ISurgeon surgeon = $surgeonFlag;

        if(!InstrumentAPI.support(surgeon, "6")) {
            // Unlike the no-network and no-data views, no retry callback is set here, so the
            // loading view has no path to tryAgainHandler.
            baseCommonView= commonView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
            return baseCommonView;
        } else {
            return (BaseCommonView) surgeon.surgeon$dispatch("6", new Object[]{this});
        }

    }

    public BaseCommonView showNoDataView() {
        ISurgeon surgeon = $surgeonFlag;
        if(!InstrumentAPI.support(surgeon, "7")) {
            baseCommonView= commonView.show(ViewClassNames.noDataViewName);

            // The no-data view gets the same retry wiring as the no-network view.
            baseCommonView.handler(new AlibabaNoView.OnNoViewCallBack() {
                private static transient ISurgeon $surgeonFlag;
                @Override
                public final void tryAgainHandler() {
                    ISurgeon surgeon = $surgeonFlag;
                    if(!InstrumentAPI.support(surgeon, "1")) {
                        AlibabaCommonViewActivity.this.tryAgainHandler();
                    } else {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    }
                }
            });

            return baseCommonView;
        } else {
            return (BaseCommonView) surgeon.surgeon$dispatch("7", new Object[]{this});
        }

    }

    public BaseCommonView showGPSFailedView() {
        ISurgeon surgeon = $surgeonFlag;

        if(!InstrumentAPI.support(surgeon, "8")) {
            // The GPS failure, GPS off and screen pop views are likewise shown without a retry
            // callback.
            baseCommonView= commonView.show(ViewClassNames.gpsFailViewName);
            return baseCommonView;
        } else {
            return (BaseCommonView) surgeon.surgeon$dispatch("8", new Object[]{this});
        }

    }

    public BaseCommonView showGPSNoOpenView() {
        ISurgeon surgeon = $surgeonFlag;
        if(!InstrumentAPI.support(surgeon, "9")) {
            baseCommonView= commonView.show(ViewClassNames.gpsCloseViewName);
            return baseCommonView;
        } else {
            return (BaseCommonView) surgeon.surgeon$dispatch("9", new Object[]{this});
        }

    }

    public BaseCommonView showScreenPopView() {
        ISurgeon surgeon = $surgeonFlag;

        if(!InstrumentAPI.support(surgeon, "10")) {
            baseCommonView= commonView.show(ViewClassNames.screenPopViewName);
            return baseCommonView;
        } else {
            return (BaseCommonView) surgeon.surgeon$dispatch("10", new Object[]{this});
        }

    }


}
