/*
 * One sticker category. Loading its content fetches the category's materials, replaces its
 * children with one ContentItem per material and starts each item's URL step. The new material
 * request runs when LabOrangeHelper enables it and a CategoryInfo is set; otherwise the legacy
 * data service request runs. Every response path ends in onLoadContentResult. Each child reports
 * changes back through notifyChildChanged by the index it was given.
 */
package com.taobao.taopai.dlc;

import android.content.Context;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.taobao.taopai.business.request.param.MaterialBaseParams;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.paster.PasterType;
import com.taobao.taopai.orange.LabOrangeHelper;
import com.taobao.taopai.utils.StringUtils;
import com.taobao.taopai2.material.MaterialModel;
import com.taobao.taopai2.material.business.materialcategory.CategoryInfo;
import com.taobao.taopai2.material.business.materialdetail.MaterialDetailBean;
import com.taobao.taopai2.material.business.materiallist.MaterialListResponse;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class StyleContentDirectory extends AbstractContentNode {
	private final ObservableArrayList<ContentNode> childNodes = new ObservableArrayList<>();
	private final PasterType style;
	private final Long templateId;
	private final String bizLine;
	private final CategoryInfo materialType;
	private final int mMaterialVer;
	private String bizScene;
	private Context context;

	/**
	 * Built from a PasterType; materialType stays null, so getName reads the style and only the
	 * legacy request can run.
	 */
	public StyleContentDirectory(Context context, DownloadableContentCatalog catalog, PasterType style, Long templateId, String bizLine, int version) {
		super(catalog, STATE_DIRECTORY_INIT);
		this.context = context;
		this.style = style;
		this.templateId = templateId;
		this.bizLine = bizLine;
		this.materialType = null;
		this.mMaterialVer = version;
	}

	/**
	 * Built from a CategoryInfo, as CategoryDirectory does; style stays null, so getMetadata
	 * returns null.
	 */
	public StyleContentDirectory(Context context, DownloadableContentCatalog catalog, CategoryInfo materialType, Long templateId, String bizLine, int version) {
		super(catalog, STATE_DIRECTORY_INIT);
		this.context = context;
		this.materialType = materialType;
		this.templateId = templateId;
		this.bizLine = bizLine;
		this.style = null;
		this.mMaterialVer = version;
	}

	@Override
	public String getName() {
		return (style == null ? materialType.name : style.name);
	}

	@Override
	public ObservableList<ContentNode> getChildNodes() {
		return childNodes;
	}

	/**
	 * Re-setting the element fires a change for that single index; the index must already be in
	 * childNodes or get throws.
	 */
	@Override
	public void notifyChildChanged(ContentNode childNode, int index) {
		// broadcast change notification to children
		childNodes.set(index, childNodes.get(index));
	}

	@Override
	public long getRuntimeId() {
		return 0;
	}

	@Override
	protected Disposable doLoadContent() {
		// The new request path needs a category. The legacy branch reads
		// materialType.categoryId when present and otherwise uses 0.
		if (LabOrangeHelper.isUseMaterialNewRequest() && materialType != null) {
			long templateId = MaterialBaseParams.adjustTemplateId(this.templateId);
			String bizLine = MaterialBaseParams.adjustBizParam(this.bizLine);
			String bizScene = MaterialBaseParams.adjustBizParam(this.bizScene);
			return MaterialModel
					.newInstance(context,bizLine,bizScene)
					.getMaterialList(templateId, materialType.categoryId,
							1, 40,
							640,
							"")
					.subscribeOn(Schedulers.io())
					.subscribe(this::onMaterialListResponse);
		} else {
			// The category id is parsed with 0 as its fallback, and 0 is also sent when no
			// CategoryInfo is set.
			return catalog.getDataService()
					.getMaterialDatas(bizLine, 1, 80, 2, templateId, materialType == null ? 0L : StringUtils.getLong(materialType.categoryId, 0L), mMaterialVer)
					.subscribe(this::onNewContentListResult);
		}
	}

	/**
	 * Copies each MaterialDetailBean into a PasterItemBean: logoUrl becomes the cover, resourceUrl
	 * the zip URL, and the id and version become strings. When a resource URL is present, the
	 * item's URL step only checks the cache. A null response or list reports failure and leaves
	 * the old children in place.
	 */
	private void onMaterialListResponse(MaterialListResponse result, Throwable error) {
		if (result != null && result.materialList != null) {
			ArrayList<ContentItem> nodes = new ArrayList<>();

			for (int i = 0, n = result.materialList.size(); i < n; ++i) {
				MaterialDetailBean materialDetailBean = result.materialList.get(i);
				PasterItemBean item = new PasterItemBean();
				item.coverUrl = materialDetailBean.logoUrl;
				item.zipUrl = materialDetailBean.resourceUrl;
				item.name = materialDetailBean.name;
				item.materialVersion = String.valueOf(materialDetailBean.version);
				item.tid = String.valueOf(materialDetailBean.id);
				final ContentItem contentItem = new ContentItem(catalog, item);
				contentItem.setParentNode(this, i);
				nodes.add(contentItem);
			}

			childNodes.clear();
			childNodes.addAll(nodes);
			// URL loads start only after the items are in childNodes, because a finished load
			// reports to this directory by index.
			for (ContentItem contentItem : nodes) {
				contentItem.loadUrl();
			}
			onLoadContentResult(true, error);
		} else {
			onLoadContentResult(false, error);
		}
	}

	/**
	 * Builds one ContentItem per PasterItemBean as given, starts each URL step, then replaces the
	 * children with one addAll.
	 */
	private void onContentListResult(PasterData result, Throwable error) {
		if (null != result && result.items != null) {
			ArrayList<ContentItem> nodes = new ArrayList<>();

			for (int i = 0, n = result.items.size(); i < n; ++i) {
				PasterItemBean item = result.items.get(i);
				final ContentItem contentItem = new ContentItem(catalog, item);
				contentItem.setParentNode(this, i);
				nodes.add(contentItem);
				contentItem.loadUrl();
			}

			childNodes.clear();
			childNodes.addAll(nodes);
		}

		onLoadContentResult(null != result, error);
	}

	private void onNewContentListResult(PasterData result, Throwable error) {
		// A non-null result with a null items list leaves the children unchanged but still reports
		// success.
		if (null != result && result.items != null) {

			childNodes.clear();

			for (int i = 0, n = result.items.size(); i < n; ++i) {
				PasterItemBean item = result.items.get(i);
				final ContentItem contentItem = new ContentItem(catalog, item);
				contentItem.setParentNode(this, i);

				// Adding the child before its loadUrl lets a change reported by index find it;
				// items without a zipUrl fetch it from the data service.
				childNodes.add(contentItem);

				contentItem.loadUrl();
			}
		}
		onLoadContentResult(null != result, error);
	}

	/**
	 * bizScene is read only by the new material request when content loads, so it is set before
	 * loadContent; CategoryDirectory sets it right after construction.
	 */
	public void setBizScene(String bizScene) {
		this.bizScene = bizScene;
	}

	public PasterType getMetadata() {
		return style;
	}
}
