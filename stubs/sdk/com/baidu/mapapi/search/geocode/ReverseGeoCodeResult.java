// Stand-in for Baidu search SDK's ReverseGeoCodeResult (no reverse search is made here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
