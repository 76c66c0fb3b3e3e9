/*
 * Keeps an integer sampling threshold that subclasses refresh from JSON config and test seeds
 * against.
 */
package com.alibaba.mtl.appmonitor.sample;

import com.alibaba.fastjson.JSONObject;

public abstract class AbstractSampling<T extends JSONObject> {
    protected int sampling;

    public AbstractSampling(int sampling){
        this.sampling  = sampling;
    }

    protected void updateSelfSampling(T config){
        try{
            Integer s =  config.getInteger("sampling");
            if(s!=null){
                this.sampling = s;
            }
        }catch (Exception e){

        }

    }

    protected boolean checkSelfSampling(int sampleSeed){
        // The comparison is strict: with sampling 30, seed 29 passes and seed 30 fails.
        return sampleSeed < sampling;
    }

    public abstract void updateSamplingConfig(T config);

}
