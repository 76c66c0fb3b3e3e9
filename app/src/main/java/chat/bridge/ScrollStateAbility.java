/*
 * Walks the card's DX widget tree to read the content offset of its scroll container, then reads
 * the card's chat data according to the "isSingleTag" and "inputViewInfo" params. The scroll
 * container is searched for only among the children of the root node's first child. It must match
 * both the user id "depthtagScrollView" and the DXScrollerLayout type. The result is an empty
 * JsonResult unless the surgeon hook for id "1" handles the call.
 */
package chat.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.data.DXChatData;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.DXUserContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;
import com.taobao.android.pelrito.widget.DXScrollerLayout;
import com.taobao.android.pelrito.widget.DXWidgetNode;

import java.util.List;

import ability.core.Ability;
import ability.core.AbilityParams;
import ability.core.JsonResult;
import ability.core.ResultWrapper;
import app.chatscene.ChatUserContext;

/**
 * 获取滚动状态
 */
public final class ScrollStateAbility extends Ability {
	private static transient ISurgeon $surgeonFlag;

	@Override
	public final ResultWrapper onExecuteWithData(AbilityParams params, AKAbilityRuntimeContext context,
		AKIAbilityCallback callback) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) return
			(ResultWrapper)
				surgeon.surgeon$dispatch("1", new Object[] {this, params, context, callback});
		DXRuntimeContext dxRuntimeContext = ((DXUIAbilityRuntimeContext) context).getDXRootViewRuntimeContext();
		if (dxRuntimeContext != null) {
			// The search depth is fixed at root widget node, then its first child, then that
			// child's direct children, so a scroller nested deeper is not reached.
			List<DXWidgetNode> children = dxRuntimeContext.getWidgetNode().getChildren();
			if (children != null && !children.isEmpty()) {
				children = (children.get(0)).getChildren();
				if (children != null) { // 寻找ScrollView
					for (DXWidgetNode dxWidgetNode : children) {
						// Both the user id and the type must match, and every matching node is
						// visited, not just the first one.
						if (("depthtagScrollView".equals(dxWidgetNode.getUserId()) && (dxWidgetNode instanceof DXScrollerLayout))) {
							DXScrollerLayout dxScrollerLayout = (DXScrollerLayout)dxWidgetNode;
							dxScrollerLayout.getContentOffset();
						}
					}
				}
			}
			// 读取卡片数据和参数
			DXUserContext userContext = dxRuntimeContext.getUserContext();
			if (userContext instanceof ChatUserContext) {
				ChatUserContext chatUserContext = ((ChatUserContext) userContext);
				DXChatData dxChatData = chatUserContext.getChatData();
				do {
					JSONObject dxJsonParams = params.params;
					// Missing params end the block before the card data is touched.
					if (null == dxJsonParams) break;
					boolean isSingleTag = false;
					// isSingleTag defaults to false when the key is absent.
					if (dxJsonParams.containsKey("isSingleTag")) isSingleTag = dxJsonParams.getBoolean(
						"isSingleTag");
					JSONObject data = dxChatData.getData();
					// For cards that are not single-tag, an "inputViewInfo" param takes
					// precedence. Only without it does data move down to its "content" entry,
					// which must be a JSONObject for the cast to succeed.
					if (!isSingleTag) {
						if (dxJsonParams.getJSONObject("inputViewInfo") != null) {
							JSONObject inputViewInfo = dxJsonParams.getJSONObject("inputViewInfo");
						} else if (data.containsKey("content")) {
							data = ((JSONObject) data.get("content"));
						}
					}
				} while (false);
			}
		}
		return new JsonResult();
	}
	/**
	 * Factory that returns a new ScrollStateAbility per build call unless its own hook for id "1"
	 * supplies the instance.
	 */
	public static final class Builder implements AKIBuilderAbility {
		private static transient ISurgeon $surgeonFlag;

		@Override
		public final Ability build(Object context) {
			ISurgeon surgeon = $surgeonFlag;
			return InstrumentAPI.support(surgeon, "1") ? (ScrollStateAbility)
				surgeon.surgeon$dispatch("1", new Object[] {this, context}) : new ScrollStateAbility();
		}
	}
}
