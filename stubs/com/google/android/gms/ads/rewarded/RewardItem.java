// Stand-in for Google Mobile Ads' RewardItem: the reward a watched rewarded ad gives (the app reads nothing from it).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
