/*
 * Root of the sticker tree. Loading its content fetches the category list and replaces its
 * children with one StyleContentDirectory per category. LabOrangeHelper chooses between the new
 * material request and the legacy data service. Both branches end in onNewStickerCategoryList, so
 * the base class sees one result either way. Children are created but not loaded; each must be
 * loaded separately.
 */
package com.taobao.taopai.dlc;

import android.content.Context;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.taobao.taopai.business.request.param.MaterialBaseParams;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.orange.LabOrangeHelper;
import com.taobao.taopai2.material.MaterialModel;
import com.taobao.taopai2.material.business.materialcategory.CategoryInfo;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CategoryDirectory extends AbstractContentNode {
	private final ObservableArrayList<StyleContentDirectory> childNodes = new ObservableArrayList<>();
	private final long templateId;
	private final String bizLine;
	private final int version;
	private final String bizScene;
	private Context context;

	public CategoryDirectory(Context context, DownloadableContentCatalog catalog, String bizLine, String bizScene, final int version, final long templateId) {
		super(catalog, STATE_DIRECTORY_INIT);
		this.context = context;
		this.version = version;
		// A template id of -1 is stored as 4001, so both request branches and every child
		// directory receive the substituted value.
		this.templateId = templateId == -1? 4001L: templateId;
		this.bizLine = bizLine;
		this.bizScene = bizScene;
	}

	@Override
	public ObservableList<? extends ContentNode> getChildNodes() {
		return childNodes;
	}

	/**
	 * Setting an element to itself makes the observable list fire a change for that single index,
	 * so observers rebind that row; the index is the position given in onNewStickerCategoryList.
	 */
	@Override
	void notifyChildChanged(ContentNode childNode, int index) {
		// broadcast change notification to children
		childNodes.set(index, childNodes.get(index));
	}

	@Override
	public long getRuntimeId() {
		return 0;
	}

	@Override
	protected Disposable doLoadContent() {
		if (LabOrangeHelper.isUseMaterialNewRequest()) {  //使用新的贴纸接口
			long templateId = MaterialBaseParams.adjustTemplateId(this.templateId);
			String bizLine = MaterialBaseParams.adjustBizParam(this.bizLine);
			String bizScene = MaterialBaseParams.adjustBizParam(this.bizScene);
			return MaterialModel
					.newInstance(context,bizLine,bizScene)
					.getMaterialCategories(templateId, 2)
					.subscribe(this::onNewStickerCategoryList);
		} else {
			return catalog.getDataService().getMaterialTypes(2, bizLine, templateId, version)
					.subscribe(this::onCategoryList);
		}
	}

	/**
	 * Converts legacy MaterialType entries into CategoryInfo, keeping only the id (as a string)
	 * and the name, so the legacy branch reuses the same child-building path; a null result
	 * forwards the error as a failure.
	 */
	private void onCategoryList(List<MaterialType> result, Throwable error) {
		if (null != result) {
			List<CategoryInfo> newResult = new ArrayList<>();
			for (MaterialType type : result) {
				CategoryInfo info = new CategoryInfo();
				info.categoryId = String.valueOf(type.categoryId);
				info.name = type.name;
				newResult.add(info);
			}
			onNewStickerCategoryList(newResult, error);
		} else {
			onNewStickerCategoryList(null, error);
			return;
		}
	}

	private void onNewStickerCategoryList(List<CategoryInfo> result, Throwable error) {
		if (null != result) {
			childNodes.clear();
			ArrayList<StyleContentDirectory> nodes = new ArrayList<>();
			// Each child is told its position i, which indexes childNodes when it later reports a
			// change; one addAll gives observers a single insertion.
			for (int i = 0, n = result.size(); i < n; ++i) {
				CategoryInfo info = result.get(i);
				StyleContentDirectory styleContentDirectory = new StyleContentDirectory(context, catalog, info, templateId, bizLine, version);
				styleContentDirectory.setBizScene(bizScene);
				styleContentDirectory.setParentNode(this, i);
				nodes.add(styleContentDirectory);
			}
			childNodes.addAll(nodes);
		}

		onLoadContentResult(null != result, error);
	}

	@Override
	public String getName() {
		return "";
	}
}
