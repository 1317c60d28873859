/*
 * A filter property with its list of values. Each PropertyValue carries only its own name, so its
 * owning property is recorded through setParentId.
 */
package com.evneno.skwy.basedate;

import java.util.List;

/**
 * 班课筛选属性（如"年级"）及其取值
 */
@SuppressWarnings("serial")
public class ItemSkuProperty extends AbstractAuditableEntity {

	private String name;
	private List<PropertyValue> valueList;

	public String getName() {
		return name;
	}

	public List<PropertyValue> getValueList() {
		return valueList;
	}

	/**
	 * 属性的一个取值。parentId is the owning property's id, set on the client.
	 */
	public static class PropertyValue extends AbstractAuditableEntity {
		private String name;
		/**
		 * This is boxed, so it stays null until setParentId is called.
		 */
		private Long parentId;

		public String getName() {
			return name;
		}

		public Long getParentId() {
			return parentId;
		}

		public void setParentId(Long parentId) {
			this.parentId = parentId;
		}
	}
}
