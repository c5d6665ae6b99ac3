/*
 * Declares a callback with one method that receives a status string.
 */
package com.zalvedor.losebellyfatinthirtydays.utils;

public interface InterstitalAdCallBack {
    void setResultInterAd(String status);
}
