/*
 * Callback taking one int position, which implementers use to react to a chosen item.
 */
package com.zalvedor.losebellyfatinthirtydays.interfaces;

public interface ClickOnDay {
    void onClickDay(int pos);
}
