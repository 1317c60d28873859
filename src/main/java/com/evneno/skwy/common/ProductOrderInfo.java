/*
 * Data holder for a product order that adds item, price, delivery and logistics details to Order
 * through plain getters and setters. Its LogisticsStatus enum pairs each state with a display name
 * and a lowercase value, and getName turns a value string into the matching display name.
 */
package com.evneno.skwy.common;

import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.Order;

public class ProductOrderInfo extends Order {
	
	/**
	 * 商品订单信息
	 */
	private int quantity;//		购买数量
	private LogisticsStatus logisticsStatus;//	物流状态
	private String webViewUrl;//	展示网页的Url
	private String title;//	商品标题
	private String coverImageUrl;//	商品封面图片
	private double price;//	商品价格
	private double originPrice;//	商品原价
	private long productId;
	private Address addressee;
	private String fromShipper;
	private String fromLogisticsCode;
	private boolean logistics;
	private String adminNote;

	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public LogisticsStatus getLogisticsStatus() {
		return logisticsStatus;
	}
	public void setLogisticsStatus(LogisticsStatus logisticsStatus) {
		this.logisticsStatus = logisticsStatus;
	}
	public String getWebViewUrl() {
		return webViewUrl;
	}
	public void setWebViewUrl(String webViewUrl) {
		this.webViewUrl = webViewUrl;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCoverImageUrl() {
		return coverImageUrl;
	}
	public void setCoverImageUrl(String coverImageUrl) {
		this.coverImageUrl = coverImageUrl;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getOriginPrice() {
		return originPrice;
	}
	public void setOriginPrice(double originPrice) {
		this.originPrice = originPrice;
	}


	public Address getAddressee() {
		return addressee;
	}
	public void setAddressee(Address addressee) {
		this.addressee = addressee;
	}
	public long getProductId() {
		return productId;
	}
	public void setProductId(long productId) {
		this.productId = productId;
	}
	public String getFromShipper() {
		return fromShipper;
	}
	public void setFromShipper(String fromShipper) {
		this.fromShipper = fromShipper;
	}
	public String getFromLogisticsCode() {
		return fromLogisticsCode;
	}
	public void setFromLogisticsCode(String fromLogisticsCode) {
		this.fromLogisticsCode = fromLogisticsCode;
	}

	public boolean isLogistics() {
		return logistics;
	}
	public void setLogistics(boolean logistics) {
		this.logistics = logistics;
	}


	public String getAdminNote() {
		return adminNote;
	}
	public void setAdminNote(String adminNote) {
		this.adminNote = adminNote;
	}


	/**
	 * 物流状态
	 */
	public enum LogisticsStatus{
		/**
		 * There are two states; value is the string compared in getName, and displayName is what
		 * toString returns.
		 */
		WAIT("待发货", "wait"),
		ABOARD("已发货", "aboard");
		
		
		private String displayName;
		private String value;
		/**
		 * 使用value获取displayName
		 */
		public static String getName(String value){
			LogisticsStatus[] types = LogisticsStatus.values();
			for (LogisticsStatus type : types) {
				if(type.getValue().equals(value)){
					return type.displayName;
				}
			}
			return null;
		}
		private LogisticsStatus(String displayName, String value){
			this.displayName=displayName;
			this.value=value;
		}
		/**
		 * 获取中文名称
		 */
		public String getDisplayName() {
			return displayName;
		}
		/**
		 * 设置中文名称
		 */
		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}
		/**
		 * 获取表示值
		 */
		public String getValue() {
			return value;
		}
		/**
		 * 设置表示值
		 */
		public void setValue(String value) {
			this.value = value;
		}
		/**
		 * Returning the display name means string concatenation, or any widget that calls
		 * toString, shows it instead of the constant name.
		 */
		@Override
		public String toString() {
			return displayName;
		}

	}
}
