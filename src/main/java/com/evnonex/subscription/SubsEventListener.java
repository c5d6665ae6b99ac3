/*
 * Declares a single no-argument callback method for subscription events.
 */
package com.evnonex.subscription;

public interface SubsEventListener {

    void onSubsEventListener();
}
