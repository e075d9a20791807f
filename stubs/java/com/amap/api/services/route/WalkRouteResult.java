// Stand-in for AMap's walk route result (com.amap.api.services.route): the app searches drive
// routes only, so this type only appears in RouteSearch.OnRouteSearchListener.
package com.amap.api.services.route;

public class WalkRouteResult {
}
