/*
 * Extends BaseItem with a stock sufficiency fraction and a flag for whether logistics are needed;
 * both are plain stored values with no checks.
 */
package com.evneno.skwy.basedate;

/**
 * 
 * <p>商品 </p>
 * @ClassName: Goods 
 */
public class Goods extends BaseItem {	

	//库存充足程度 百分比 如 0.29 
	private double stockRate;
	
	//是否需要物流
	private boolean logistics;

	public double getStockRate() {
		return stockRate;
	}

	public void setStockRate(double stockRate) {
		this.stockRate = stockRate;
	}

	public boolean isLogistics() {
		return logistics;
	}

	public void setLogistics(boolean logistics) {
		this.logistics = logistics;
	}

	
}
