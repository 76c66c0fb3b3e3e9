/*
 * Plain holder for one buyer index metric: its names, raw value, mapped and average values, and
 * difference rate, each with a getter and setter.
 */
package com.alibaba.wireless.v5.v6search.model;

/**
 * 单独的买家灰度数据模型
 * 
 *
 */
public class SingleUserBsrIndexModel {
	
	private String indexName; //指标英文名称
	private String indexNameCN; //指标中文名称
	private double indexValue; //指标原始值
	private double indexMappedValue; //指标换算取值，范围在0到1之间
	private double indexAvgValue;  //指标均值，范围在0到1之间
	/**
	 * Stored as given; no method here computes it from the mapped and average values.
	 */
	private double indexDiffRate;  //该指标和均值的差别
	
	public String getIndexName() {
		return indexName;
	}
	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}
	public String getIndexNameCN() {
		return indexNameCN;
	}
	public void setIndexNameCN(String indexNameCN) {
		this.indexNameCN = indexNameCN;
	}
	public double getIndexValue() {
		return indexValue;
	}
	public void setIndexValue(double indexValue) {
		this.indexValue = indexValue;
	}
	public double getIndexMappedValue() {
		return indexMappedValue;
	}
	public void setIndexMappedValue(double indexMappedValue) {
		// Nothing here enforces the 0 to 1 range noted on the field; any double is accepted.
		this.indexMappedValue = indexMappedValue;
	}
	public double getIndexAvgValue() {
		return indexAvgValue;
	}
	public void setIndexAvgValue(double indexAvgValue) {
		this.indexAvgValue = indexAvgValue;
	}
	public double getIndexDiffRate() {
		return indexDiffRate;
	}
	public void setIndexDiffRate(double indexDiffRate) {
		this.indexDiffRate = indexDiffRate;
	}
}
