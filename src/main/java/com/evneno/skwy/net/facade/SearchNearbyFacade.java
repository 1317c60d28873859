/*
 * Carries one map point, its title and latitude/longitude, with the items found there; because it
 * is Serializable, serializing it succeeds only when the items list and its elements are
 * serializable too.
 */
package com.evneno.skwy.net.facade;

import com.evneno.skwy.basedate.SearchNearby;

import java.io.Serializable;
import java.util.List;

/**
 * 地图上的一个点 and the items found there.
 */
public class SearchNearbyFacade implements Serializable {
	private String title;
	private double lat;
	private double lon;
	private List<SearchNearby> items;

	public String getTitle() {
		return title;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public List<SearchNearby> getItems() {
		return items;
	}
}
