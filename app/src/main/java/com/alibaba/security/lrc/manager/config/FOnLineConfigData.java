/*
 * Holds the FOnlineConfig payload as two nested Serializable beans, one for algorithm thresholds
 * and one for model references and their Md5 values. Every field has a plain getter and setter
 * with no validation. Any field that is never set keeps its Java default: null for references and
 * arrays, 0 for floats. The nested types are static, so they can be built and serialized without
 * an outer instance.
 */
package com.alibaba.security.lrc.manager.config;

import java.io.Serializable;

/**
 * FOnlineConfig定义的相关数据
 */
public class FOnLineConfigData implements Serializable {
    //阈值相关信息
    public FOnLineConfigAlgoThresholdModel algoThreshold;
    //模型相关信息
    public FOnLineConfigModel model;

    public FOnLineConfigAlgoThresholdModel getAlgoThreshold() {
        return algoThreshold;
    }

    public FOnLineConfigModel getModel() {
        return model;
    }

    public void setAlgoThreshold(FOnLineConfigAlgoThresholdModel algoThreshold) {
        this.algoThreshold = algoThreshold;
    }

    public void setModel(FOnLineConfigModel model) {
        this.model = model;
    }


    /**
     * 模型相关信息
     */
    public static class FOnLineConfigModel implements Serializable {

        /**
         * 录音模型
         */
        public String amu;

        /**
         * 录音模型Md5值
         */
        public String amuMd5;

        /**
         * 场景模型
         */
        public String smu;

        /**
         * 场景模型Md5值
         */
        public String smuMd5;

        /**
         * Each model string is paired with an Md5 field, but nothing here checks that the two
         * match.
         */
        public String getAmu() {
            return amu;
        }

        public String getAmuMd5() {
            return amuMd5;
        }

        public String getSmu() {
            return smu;
        }

        public String getSmuMd5() {
            return smuMd5;
        }

        /**
         * Setting amu does not touch amuMd5, and the same holds for smu and smuMd5, so a caller
         * changing a model must set its Md5 value as well to keep the pair consistent.
         */
        public void setAmu(String amu) {
            this.amu = amu;
        }

        public void setAmuMd5(String amuMd5) {
            this.amuMd5 = amuMd5;
        }

        public void setSmu(String smu) {
            this.smu = smu;
        }

        public void setSmuMd5(String smuMd5) {
            this.smuMd5 = smuMd5;
        }
    }


    /**
     * 阈值相关信息
     */
    public static class FOnLineConfigAlgoThresholdModel implements Serializable {

        /**
         * 比对相似度
         */
        public float fComparisonThreshold;

        /**
         * 姿态角
         */
        public float[] fPoseRange;

        /**
         * 画质检测
         */
        public float fQuality;

        public float getfComparisonThreshold() {
            return fComparisonThreshold;
        }

        /**
         * Returns the stored array itself rather than a copy, so the caller's changes to its
         * elements show up in this object.
         */
        public float[] getfPoseRange() {
            return fPoseRange;
        }

        public float getfQuality() {
            return fQuality;
        }

        /**
         * The thresholds are plain floats with no range check, and a threshold that is never set
         * reads as 0.
         */
        public void setfComparisonThreshold(float fComparisonThreshold) {
            this.fComparisonThreshold = fComparisonThreshold;
        }

        /**
         * Stores the caller's array reference, so later changes to that array also change this
         * object's pose range.
         */
        public void setfPoseRange(float[] fPoseRange) {
            this.fPoseRange = fPoseRange;
        }

        public void setfQuality(float fQuality) {
            this.fQuality = fQuality;
        }
    }
}
