// Stand-in for Google Mobile Ads' AdError: a failure's message (the stand-in's ads never fail, so none is made).
package com.google.android.gms.ads;

public abstract class AdError {
    public abstract String getMessage();
}
