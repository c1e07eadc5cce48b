// Stand-in for Baidu search SDK GeoCodeResult (only its type is used: the app never geocodes forwards).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
