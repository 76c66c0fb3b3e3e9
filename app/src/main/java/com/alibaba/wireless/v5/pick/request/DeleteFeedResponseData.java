/*
 * Payload of the delete-feed reply. It wraps one nested ResultModelBean that holds the affected
 * feed id and a success flag.
 */
package com.alibaba.wireless.v5.pick.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DeleteFeedResponseData implements IMTOPDataObject {

	private ResultModelBean resultModel;

	public ResultModelBean getResultModel() {
		return resultModel;
	}

	public void setResultModel(ResultModelBean resultModel) {
		this.resultModel = resultModel;
	}

	/**
	 * Nested result. feedId is a String here, while the delete request holds a long id. opSuccess
	 * is a primitive, so a fresh instance reports false.
	 */
	public static class ResultModelBean {
		private String feedId;
		private boolean opSuccess;

		public String getFeedId() {
			return feedId;
		}

		public void setFeedId(String feedId) {
			this.feedId = feedId;
		}

		public boolean getOpSuccess() {
			return opSuccess;
		}

		public void setOpSuccess(boolean opSuccess) {
			this.opSuccess = opSuccess;
		}
	}
}
