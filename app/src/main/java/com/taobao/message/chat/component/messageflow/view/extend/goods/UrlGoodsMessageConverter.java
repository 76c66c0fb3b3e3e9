/*
 * Turns goods-share messages into view objects for the message flow. isSupport claims only type
 * 101, and convert then picks one of two paths. A message with a goods URL whose VO type is not
 * 101 keeps its original data, enriched in place from the goods cache, for template rendering.
 * Other goods URL messages read product fields from the goodsExt local extension, override them
 * with cached values, and get a filled ShareGoodsMsgVO, with type 101 switched to 111. The goods
 * service from GlobalContainer is optional; without it, cache lookups are skipped.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

/**
 * 商品分享消息转换器，支持两种消息
 * <p>
 * 1.直接通过Goods DX模板发送的新版商品消息
 * <p>
 * 2.类似老版Goods消息，商品信息存放在本地扩展的goodsExt中
 */
public class UrlGoodsMessageConverter implements ITypeMessageConverter {
    @Override
    public boolean isSupport(int msgType) {
        if (101 == msgType) {
            return true;
        }
        return false;
    }

    @Override
    public boolean convert(Message message, ConvertContext convertContext, MessageVO vo) {
        // Both paths need the original data. Without it nothing is converted, and false is
        // returned.
        if (message.getOriginalData() == null) {
            return false;
        }
        // The template branch is tried first, so a message that qualifies for both paths takes it.
        // A VO already typed 101 always skips it.
        if (vo.msgType != 101 && NewMessageExtUtil.containGoodsUrlMessage(message)) {
            //新版商品消息，DX模板渲染
            convertDxGoodsMessage(message, vo);
            return true;
        } else if (NewMessageExtUtil.isGoodsUrlMessage(message)) {
            //老版商品消息，重新渲染
            convertUrlGoodsMessage(message, vo);
            // A VO typed 101 and converted here leaves as 111. Other types keep their value.
            if (vo.msgType == 101) {
                vo.msgType = 111;
            }
            return true;
        }
        return false;
    }

    /**
     * 新版，商品类型，DX模板渲染
     */
    private void convertDxGoodsMessage(Message message, MessageVO vo) {
        Map<String, Object> shareGoodsDataMap = message.getOriginalData();
        // The cast expects a String or null. A missing or empty id skips enrichment, but the VO
        // content is still set below.
        String itemId = (String) shareGoodsDataMap.get("itemId");
        if (!TextUtils.isEmpty(itemId)) {
            IGoodService itemBizService = GlobalContainer.getInstance().get(IGoodService.class);
            Goods goods = itemBizService != null ? itemBizService.listGoodsFromCache(itemId) : null;
            if (goods != null) {
                shareGoodsDataMap.put("title", goods.title);
                // pricePrefix holds the boolean flag. When the price is undetermined, a fixed
                // placeholder text replaces it.
                shareGoodsDataMap.put("pricePrefix", goods.isUndetermined);
                shareGoodsDataMap.put("price", goods.isUndetermined ? "价格待定" : goods.price);
                shareGoodsDataMap.put("pic", goods.pic_url);
                shareGoodsDataMap.put("sourceName", TextUtils.isEmpty(goods.shopName) ? "宝贝" : goods.shopName);
                // A non-empty sell count gets a fixed label prefix, and an empty count gives empty
                // text.
                shareGoodsDataMap.put("footerRightText", TextUtils.isEmpty(goods.sellCount) ? "" : ("月销 " + goods.sellCount));
            }
        }
        // The content is an empty ShareGoodsMsgVO; the data to render lives in the mutated
        // original-data map.
        vo.content = new ShareGoodsMsgVO();
    }

    /**
     * 历史版本，Goods类型
     */
    private void convertUrlGoodsMessage(Message message, MessageVO vo) {
        List<?> goodsExtList = NewMessageExtUtil.getGoodsExt(message.getLocalExt());
        //只取第一个商品
        Map<String, String> goodsMap = (Map) goodsExtList.get(0);
        String itemId = goodsMap.get("goodsId");
        String title = goodsMap.get("title");
        String price = goodsMap.get("price");
        // The flag is true only for the string "1". OnUrlGoodsResultFeature never writes this key,
        // so its messages count as determined.
        boolean isUndetermined = "1".equals(goodsMap.get("isUndetermined"));
        String picUrl = goodsMap.get("picUrl");
        String sellCount = goodsMap.get("sellCount");
        String shopName = goodsMap.get("shopName");

        IGoodService itemBizService = GlobalContainer.getInstance().get(IGoodService.class);
        Goods goods = itemBizService != null ? itemBizService.listGoodsFromCache(itemId) : null;
        // A cached value replaces the stored one only when it is non-empty, so an empty cached
        // title keeps the stored title. isUndetermined is never taken from the cache.
        if (goods != null) {
            if (!TextUtils.isEmpty(goods.title)) {
                title = goods.title;
            }
            if (!TextUtils.isEmpty(goods.price)) {
                price = goods.price;
            }
            if (!TextUtils.isEmpty(goods.pic_url)) {
                picUrl = goods.pic_url;
            }
            if (!TextUtils.isEmpty(goods.sellCount)) {
                sellCount = goods.sellCount;
            }
            if (!TextUtils.isEmpty(goods.shopName)) {
                shopName = goods.shopName;
            }
        }

        ShareGoodsMsgVO shareGoodsMsgVO = new ShareGoodsMsgVO();
        shareGoodsMsgVO.itemId = itemId;
        shareGoodsMsgVO.title = title;
        shareGoodsMsgVO.pricePrefix = isUndetermined;
        shareGoodsMsgVO.price = isUndetermined ? "价格待定" : price;
        shareGoodsMsgVO.picUrl = picUrl;
        // The item link is the service's base URL plus itemId, or a fixed default prefix when no
        // service exists; for example, id 123 gives that prefix followed by "123".
        shareGoodsMsgVO.extActionUrl = (itemBizService == null ? "http://item.taobao.com/item.htm?id=" : (itemBizService.getBaseUrl())) + itemId;
        shareGoodsMsgVO.footerIcon = "https://img.alicdn.com/tfs/TB1sjuoh4tnkeRjSZSgXXXAuXXa-40-40.png";
        shareGoodsMsgVO.footerText = TextUtils.isEmpty(shopName) ? "宝贝" : shopName;
        shareGoodsMsgVO.footerRightText = TextUtils.isEmpty(sellCount) ? "" : ("月销 " + sellCount);
        vo.content = shareGoodsMsgVO;
        // The card is marked to render without a message bubble.
        vo.needBubble = false;
    }
}
