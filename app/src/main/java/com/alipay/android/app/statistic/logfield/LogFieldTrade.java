/*
 * Trade field with id "trade" that renders seven slots: trade number, out trade number, payer id,
 * partner id, process time and two reserved placeholders, matching getDefault(7). Values come from
 * setters or from analysis of an order-info string. Unset values render as the placeholder, and
 * the getters return the placeholder for them too.
 */
package com.alipay.android.app.statistic.logfield;

import android.text.TextUtils;

/**
 * 交易字段.
 * 
 *
 */
public class LogFieldTrade extends LogField {

	private String reserved = fieldValue;
	private String tradeNo;
	private String outTradeNo;
	private String payerId;
	private String partnerId;
	private String processTime;

	public LogFieldTrade() {
		super("trade");
	}

	public String format() {
		return format(tradeNo, outTradeNo, payerId, partnerId, processTime,
				reserved, reserved);
	}

	public String getDefault() {
		return getDefault(7);
	}

	public String getTradeNo() {
		return getValue(tradeNo);
	}

	public void setTradeNo(final String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getOutTradeNo() {
		return getValue(outTradeNo);
	}

	public void setOutTradeNo(final String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getPayerId() {
		return getValue(payerId);
	}

	public void setPayerId(final String payerId) {
		this.payerId = payerId;
	}

	public String getPartnerId() {
		return getValue(partnerId);
	}

	public void setPartnerId(final String partnerId) {
		this.partnerId = partnerId;
	}

	public void setProcessTime(final long currentTimeMillis) {
		// Stores the milliseconds as their decimal string.
		processTime = currentTimeMillis + "";
	}

	/**
	 * 尝试自动分析 partnerId、tradeNO、outTradeNo
	 */
	public static LogFieldTrade analysis(String orderInfoPayload) {
		LogFieldTrade logFieldTrade = null;
		// A null or empty payload returns null rather than an empty field.
		if (!TextUtils.isEmpty(orderInfoPayload)) {
			String outTradeNo = null;
			String tradeNO = null;
			String partnerId = null;
			String[] orderInfoArr = orderInfoPayload.split("&");
			if (null != orderInfoArr) {
				for (String key : orderInfoArr) {
					String[] keyvalue = key.split("=");
					// Pieces that do not split into exactly two parts are skipped, such as
					// "partner=" with its empty value. Keys match ignoring case, and a repeated
					// key keeps its last value.
					if (null != keyvalue && keyvalue.length == 2) {
						if (keyvalue[0].equalsIgnoreCase("partner")) {
							// Double quotes are removed, so partner="P1" gives P1.
							partnerId = keyvalue[1].replace("\"", "");
						} else if (keyvalue[0].equalsIgnoreCase("out_trade_no")) {
							outTradeNo = keyvalue[1].replace("\"", "");
						} else if (keyvalue[0].equalsIgnoreCase("trade_no")) {
							tradeNO = keyvalue[1].replace("\"", "");
						}
					}
				}
			}

			// Example: partner="P1"&out_trade_no="A1" sets partnerId P1 and outTradeNo A1, while
			// tradeNo stays null and formats as the placeholder.
			logFieldTrade = new LogFieldTrade();
			logFieldTrade.setPartnerId(partnerId);
			logFieldTrade.setOutTradeNo(outTradeNo);
			logFieldTrade.setTradeNo(tradeNO);
		}

		return logFieldTrade;
	}
}
