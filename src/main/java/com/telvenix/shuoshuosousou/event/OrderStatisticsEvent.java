/*
 * Immutable carrier of the merchant's menu count, order count and order total, set once through
 * the constructor.
 */
package com.telvenix.shuoshuosousou.event;

/**
 * The merchant's order totals, posted by OrderListFragment for OrderListActivity's header.
 */
public class OrderStatisticsEvent {
	int menuCount;
	int orderCount;
	/**
	 * orderPrice is a double, so a sum such as 0.1 + 0.2 can show as 0.30000000000000004 unless it
	 * is formatted.
	 */
	double orderPrice;

	public OrderStatisticsEvent(int menuCount, int orderCount, double orderPrice) {
		this.menuCount = menuCount;
		this.orderCount = orderCount;
		this.orderPrice = orderPrice;
	}

	public int getMenuCount() {
		return menuCount;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public double getOrderPrice() {
		return orderPrice;
	}
}
