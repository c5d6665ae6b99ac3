// Stand-in for the smarteist slider's IndicatorAnimationType: the indicator animation names.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    SLIDE
}
