/*
 * Stand-in for Baidu's location SDK (not served by any registry): receives the fixes of a
 * LocationClient, on the main thread. Own code, written from the app's callers.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
