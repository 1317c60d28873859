/*
 * Callback that fills a SwipeMenu with the items for a list row.
 */
package com.evneno.skwy.my.address;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
