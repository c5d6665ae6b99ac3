// Stand-in for travijuu NumberPicker's ValueChangedListener: told the new value and the action that made it.
package com.travijuu.numberpicker.library.Interface;

import com.travijuu.numberpicker.library.Enums.ActionEnum;

public interface ValueChangedListener {
    void valueChanged(int value, ActionEnum action);
}
