/*
 * Supplies empty bodies for three PreviewListener callbacks so subclasses override only what they
 * need.
 */
package com.cyrarex.imagesearch.component.preview;

public abstract class DefaultPreviewListener implements
		PreviewManager.PreviewListener {
	@Override
	public void onPreShow() {
	} // end method.

	@Override
	public void onClick(AlbumImageVO imageVO) {
	} // end method.

	@Override
	public void onShow(AlbumImageVO imageVO) {
	} // end method.

}
