/*
 * Builds the network request pipeline for this app by registering filters into a before chain and
 * an after chain. The order of the add calls is the order the filters are registered. The session,
 * auth, cache, app-config, FC, prefetch and unit-calibration duplex filters are each created once
 * and added to both chains. That lets a single instance take part in the outgoing and the
 * returning phase of the same request.
 */
package com.alibaba.wireless.net.filter;

import mtopsdk.framework.filter.after.BusinessErrorAfterFilter;
import mtopsdk.framework.filter.after.ErrorCodeMappingAfterFilter;
import mtopsdk.framework.filter.after.ExecuteCallbackAfterFilter;
import mtopsdk.framework.filter.after.NetworkErrorAfterFilter;
import mtopsdk.framework.filter.after.SignDegradedErrorAfterFilter;
import mtopsdk.framework.filter.after.TimeCalibrationAfterFilter;
import mtopsdk.framework.filter.before.CheckRequestParamBeforeFilter;
import mtopsdk.framework.filter.before.ExecuteCallBeforeFilter;
import mtopsdk.framework.filter.before.NetworkConvertBeforeFilter;
import mtopsdk.framework.filter.before.ProtocolParamBuilderBeforeFilter;
import mtopsdk.framework.filter.duplex.AppConfigDuplexFilter;
import mtopsdk.framework.filter.duplex.CacheDuplexFilter;
import mtopsdk.framework.filter.duplex.CheckAuthDuplexFilter;
import mtopsdk.framework.filter.duplex.CheckSessionDuplexFilter;
import mtopsdk.framework.filter.duplex.FCDuplexFilter;
import mtopsdk.framework.filter.duplex.UnitCalibrationDuplexFilter;
import mtopsdk.framework.manager.impl.AbstractFilterManager;
import mtopsdk.mtop.protocol.builder.impl.InnerProtocolParamBuilderImpl;
import mtopsdk.mtop.protocol.converter.impl.InnerNetworkConverter;

public class AlibabaSellerFilterManagerImpl extends AbstractFilterManager {
    public AlibabaSellerFilterManagerImpl() {
        // Duplex filters are held in locals rather than created inline so that the same instance
        // can be passed to both addBefore and addAfter below.
        CheckSessionDuplexFilter csdf = new CheckSessionDuplexFilter();
        CheckAuthDuplexFilter catf = new CheckAuthDuplexFilter();
        CacheDuplexFilter cdf = new CacheDuplexFilter();
        AppConfigDuplexFilter acdf = new AppConfigDuplexFilter();
        FCDuplexFilter fdf = new FCDuplexFilter();
        final AlibabaPrefetchDuplexFilter apdf = new AlibabaPrefetchDuplexFilter();
        final UnitCalibrationDuplexFilter ucdf = new UnitCalibrationDuplexFilter();
        // Parameter checking is registered first, ahead of the session and auth checks.
        addBefore(new CheckRequestParamBeforeFilter());
        addBefore(csdf);
        addBefore(catf);
        addBefore(acdf);
        addBefore(ucdf); //单元化要在预取之前
        addBefore(apdf);
        // Protocol parameters are built before the network conversion step, and both come after
        // prefetch and before cache, FC and the actual call.
        addBefore(new ProtocolParamBuilderBeforeFilter(new InnerProtocolParamBuilderImpl()));
        addBefore(new NetworkConvertBeforeFilter(new InnerNetworkConverter()));
        addBefore(cdf);
        addBefore(fdf);
        // Executing the call is the last before filter, so every earlier filter has already run on
        // the request.
        addBefore(new ExecuteCallBeforeFilter());
        // On the response side prefetch is registered first, ahead of network error handling.
        addAfter(apdf);
        addAfter(new NetworkErrorAfterFilter());
        addAfter(acdf);
        addAfter(ucdf); //单元化要在流控之前处理
        addAfter(fdf);
        addAfter(new BusinessErrorAfterFilter());
        addAfter(new TimeCalibrationAfterFilter());
        addAfter(csdf);
        addAfter(catf);
        addAfter(new SignDegradedErrorAfterFilter());
        addAfter(new ErrorCodeMappingAfterFilter());
        addAfter(new ExecuteCallbackAfterFilter());
        // The cache filter is the last after filter, registered after ExecuteCallbackAfterFilter.
        addAfter(cdf);
    }
}
