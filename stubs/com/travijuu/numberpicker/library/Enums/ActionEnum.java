// Stand-in for travijuu NumberPicker's ActionEnum: which button changed the value.
package com.travijuu.numberpicker.library.Enums;

public enum ActionEnum {
    INCREMENT, DECREMENT
}
