package com.alibaba.wireless.search.aksearch.feedback.model;

/**
 * 反馈Item Model
 */

public interface IFeedbackItemModel {
}
