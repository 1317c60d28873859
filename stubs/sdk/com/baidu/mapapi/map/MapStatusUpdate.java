// Stand-in for Baidu map SDK's MapStatusUpdate: a change of zoom or of centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    private final MapStatus status;
    private final LatLng center;

    MapStatusUpdate(MapStatus status, LatLng center) {
        this.status = status;
        this.center = center;
    }

    MapStatus applyTo(MapStatus current) {
        if (status != null) {
            return new MapStatus(status.zoom, status.target != null ? status.target : current.target);
        }
        return new MapStatus(current.zoom, center);
    }
}
