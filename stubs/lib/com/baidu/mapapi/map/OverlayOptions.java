// Stand-in for Baidu map SDK OverlayOptions: what the map keeps as one overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
