// Stand-in for Google Mobile Ads' LoadAdError: the error a failed load reports (the stand-in's loads never fail).
package com.google.android.gms.ads;

public abstract class LoadAdError extends AdError {
}
