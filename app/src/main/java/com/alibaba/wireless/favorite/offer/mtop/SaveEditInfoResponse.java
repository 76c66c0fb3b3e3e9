/*
 * Holds the result model of a save-edit-info reply, and getData and setData read and write the
 * public rstModel field.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SaveEditInfoResponse implements IMTOPDataObject {
	public SaveEditInforstModel rstModel;

	
	
	public SaveEditInforstModel getData() {
		return rstModel;
	}



	public void setData(SaveEditInforstModel rstModel) {
		this.rstModel = rstModel;
	}
   
}
