/*
 * Stand-in for Baidu's location SDK (not served by any registry): the options of a
 * LocationClient; only whether an address is wanted. Own code, written from the app's callers.
 */
package com.baidu.location;

public class LocationClientOption {

    private boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }
}
