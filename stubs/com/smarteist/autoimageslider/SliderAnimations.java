// Stand-in for the smarteist slider's SliderAnimations: the page-change transition names.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
