/*
 * A model bound to an MtopApi whose reads never return null for a missing path, because they fall
 * back to an empty list.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.model;

import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.library.ioc.mvc.model.ds.ExpressParser;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.ArrayList;

import pnf.this_.object.does.not.Exist;

/**
 * Description:向服务器请求数据，得到数据
 */
public class SearchShopCardModel extends ROCMtopModel {

    public SearchShopCardModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object getValue(ROCXPath path) {
        Exist.b(Exist.a() ? 1 : 0);
        // A null base lookup yields a new empty ArrayList; any other path is resolved against data
        // with ExpressParser.
        if (super.getValue(path) == null) {
            return new ArrayList<>();
        }
        return ExpressParser.parse(path, data);
    }
}
