/*
 * Status payload made of two booleans and two display strings, each left at false or null until
 * its setter is called.
 */
package com.alibaba.wireless.detail.netdata.sample;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryTaoSampleCardStatusResponseData implements Serializable,IMTOPDataObject {

	     /**
	      * Stays false when unset, so a missing value reads the same as an explicit false.
	      */
	     private boolean flag;
	     private String relateText;
	     private String cardText;
		 private boolean popSku;//是否弹出<规格选择-抽样申请->

		public boolean isPopSku() {
			return popSku;
		}

		public void setPopSku(boolean popSku) {
			this.popSku = popSku;
		}

		public String getCardText() {
			return cardText;
		}

		public void setCardText(String cardText) {
			this.cardText = cardText;
		}

		public String getRelateText() {
			return relateText;
		}

		public void setRelateText(String relateText) {
			this.relateText = relateText;
		}

		public boolean isFlag() {
			return flag;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}
}
