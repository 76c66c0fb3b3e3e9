/*
 * Carries the reply of the URL-config call: it extends mtopsdk's BaseOutDo and holds a
 * PageConfigDO in data, which the getData override returns. Both accessors defer to the
 * $surgeonFlag dispatcher whenever InstrumentAPI reports support for their key.
 */
package com.alibaba.wireless.roc.request.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.model.PageConfigDO;

import mtopsdk.mtop.domain.BaseOutDo;

public class UrlconfigResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private PageConfigDO data;

    public void setData(PageConfigDO data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    @Override
    public PageConfigDO getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (PageConfigDO) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
