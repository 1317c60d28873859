/*
 * Receives nearby search results for a map screen to show as points.
 */
package com.evneno.skwy.homepage.view;

import com.evneno.skwy.net.facade.SearchNearbyFacade;

import java.util.List;

public interface INearbyMapView {
    void initMapPoint(List<SearchNearbyFacade> nearbys);
}
