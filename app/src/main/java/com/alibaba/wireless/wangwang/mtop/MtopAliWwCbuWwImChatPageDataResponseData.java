/*
 * Groups the chat page's content blocks from one chat-page data reply: a Protocol for the bottom
 * tab, a list of top-right items, the title bar data and six more blocks for offers, the top view,
 * quick buy, the bottom plus area and the seller's top order. Each block has a getter and a
 * setter. Like the other classes here, every accessor checks its key against $surgeonFlag through
 * InstrumentAPI, hands the call to surgeon$dispatch when the key is supported, and otherwise reads
 * or writes the field. A block the reply does not fill stays null, so readers must check each one.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.ChattitlebarinfoResponseData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAliWwCbuWwImChatPageDataResponseData implements IMTOPDataObject{

	/**
	 * Typed as the Protocol model from the cyber package, unlike the other blocks, which are types
	 * from this package or the talking screen.
	 */
	private Protocol bottomTab;

	/**
	 * May be null as well as empty, because nothing here initialises it.
	 */
	private List<TitleRightItem> topRightData;

	private BottomOffer bottomOffer;
	
	private ChattitlebarinfoResponseData titleBar;
	
	private TopView topView;
	
	private TopOffer topOffer;
	
	/**
	 * Its accessors are named getQuickBuy and setQuickBuy even though the field is quick_buy.
	 */
	private QuickBuy quick_buy;
	
	private BottomPlus bottomPlus;
	
	private SellerTopOrder  sellerTopOrder;
	
	/**
	 * Keys here are not in odd and even pairs: bottomOffer uses "3" and "6" and topRightData uses
	 * "4" and "5". The nine getter and setter pairs still cover keys "1" to "18" with no key used
	 * twice.
	 */
	public BottomOffer getBottomOffer() {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (BottomOffer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
		}
		return bottomOffer;
	}
    public BottomPlus getBottomPlus() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (BottomPlus) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        return bottomPlus;
    }
	public Protocol getBottomTab() {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (Protocol) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
		}
		return bottomTab;
	}
    public QuickBuy getQuickBuy() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (QuickBuy) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return quick_buy;
    }
	public SellerTopOrder getSellerTopOrder() {
		if (InstrumentAPI.support($surgeonFlag, "7")) {
			return (SellerTopOrder) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
		}
		return sellerTopOrder;
	}
	public ChattitlebarinfoResponseData getTitleBar() {
		if (InstrumentAPI.support($surgeonFlag, "15")) {
			return (ChattitlebarinfoResponseData) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
		}
		return titleBar;
	}
	public TopOffer getTopOffer() {
		if (InstrumentAPI.support($surgeonFlag, "9")) {
			return (TopOffer) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
		}
		return topOffer;
	}
	/**
	 * The dispatched value is cast to a raw List, so its element type is not checked at this
	 * point; a wrong element type only fails later, when an item is read as TitleRightItem.
	 */
	public List<TitleRightItem> getTopRightData() {
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			return (List) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
		}
		return topRightData;
	}
    public TopView getTopView() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (TopView) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return topView;
    }
	public void setBottomOffer(BottomOffer bottomOffer) {
		if (InstrumentAPI.support($surgeonFlag, "6")) {
			$surgeonFlag.surgeon$dispatch("6", new Object[]{this, bottomOffer});
			return;
		}
		this.bottomOffer = bottomOffer;
	}
    public void setBottomPlus(BottomPlus bottomPlus) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, bottomPlus});
            return;
        }
        this.bottomPlus = bottomPlus;
    }
	public void setBottomTab(Protocol bottomTab) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{this, bottomTab});
			return;
		}
		this.bottomTab = bottomTab;
	}
    public void setQuickBuy(QuickBuy quick_buy) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, quick_buy});
            return;
        }
        this.quick_buy = quick_buy;
    }
	public void setSellerTopOrder(SellerTopOrder sellerTopOrder) {
		if (InstrumentAPI.support($surgeonFlag, "8")) {
			$surgeonFlag.surgeon$dispatch("8", new Object[]{this, sellerTopOrder});
			return;
		}
		this.sellerTopOrder = sellerTopOrder;
	}
	public void setTitleBar(ChattitlebarinfoResponseData titleBar) {
		if (InstrumentAPI.support($surgeonFlag, "16")) {
			$surgeonFlag.surgeon$dispatch("16", new Object[]{this, titleBar});
			return;
		}
		this.titleBar = titleBar;
	}
	public void setTopOffer(TopOffer topOffer) {
		if (InstrumentAPI.support($surgeonFlag, "10")) {
			$surgeonFlag.surgeon$dispatch("10", new Object[]{this, topOffer});
			return;
		}
		this.topOffer = topOffer;
	}
	public void setTopRightData(List<TitleRightItem> topRightData) {
		if (InstrumentAPI.support($surgeonFlag, "5")) {
			$surgeonFlag.surgeon$dispatch("5", new Object[]{this, topRightData});
			return;
		}
		this.topRightData = topRightData;
	}
    public void setTopView(TopView topView) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, topView});
            return;
        }
        this.topView = topView;
    }

    /**
     * Shared by every instance; all eighteen accessors check their keys against this one
     * reference.
     */
    private static transient ISurgeon $surgeonFlag;
}
