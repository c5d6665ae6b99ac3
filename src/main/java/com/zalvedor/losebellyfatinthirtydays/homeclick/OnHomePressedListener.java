/*
 * Callback pair that an implementer receives for a short or long press.
 */
package com.zalvedor.losebellyfatinthirtydays.homeclick;

public interface OnHomePressedListener {
    void onHomeLongPressed();
    void onHomePressed();
}
