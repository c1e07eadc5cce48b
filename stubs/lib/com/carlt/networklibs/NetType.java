// Stand-in for networklibs NetType (com.carlt.networklibs): kinds of connection an observer can ask for.
package com.carlt.networklibs;

public enum NetType {
    /** Any change (only as the filter of a @NetWork method). */
    AUTO,
    WIFI,
    /** Mobile data, internet APN. */
    CMNET,
    /** Mobile data, wap APN. */
    CMWAP,
    NONE
}
