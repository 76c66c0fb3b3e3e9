/*
 * Wraps a pipeline so that any Throwable from its call is printed and turned into a null Response,
 * which result observers then receive in place of a value.
 */
package com.alibaba.wireless.model.pipeline;

import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;

/**
 * IDataPipeline异常捕获 修饰模式
 *
 */
public class SafeDataPipeline implements IDataPipeline {

    private IDataPipeline dataPipeline;

    public SafeDataPipeline(IDataPipeline dataPipeline) {
        this.dataPipeline = dataPipeline;
    }

    @Override
    public Response call(Request request) {
        try {
            return dataPipeline.call(request);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

}
