// Stand-in for travijuu's NumberPicker: a row of "-", the value and "+" that keeps the value within min..max and reports button changes.
package com.travijuu.numberpicker.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;

/**
 * Holds value within min..max: buttons step by one and notify the listener, while setValue clamps
 * without notifying.
 */
public class NumberPicker extends LinearLayout {
    private int min;
    private int max = Integer.MAX_VALUE;
    private int value;
    private final TextView valueText;
    private ValueChangedListener listener;

    /**
     * The attrs reach only LinearLayout in this stub, whereas the library reads its own min, max
     * and value attributes from them.
     */
    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button decrement = new Button(context);
        decrement.setText("-");
        decrement.setOnClickListener(v -> step(-1, ActionEnum.DECREMENT));
        valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER);
        Button increment = new Button(context);
        increment.setText("+");
        increment.setOnClickListener(v -> step(1, ActionEnum.INCREMENT));
        addView(decrement);
        addView(valueText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(increment);
        show();
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /** A value outside min..max is pulled to the nearest end. */
    public void setValue(int value) {
        this.value = Math.max(min, Math.min(max, value));
        show();
    }

    public void setValueChangedListener(ValueChangedListener listener) {
        this.listener = listener;
    }

    private void step(int delta, ActionEnum action) {
        int next = value + delta;
        if (next < min || next > max) return;
        value = next;
        show();
        if (listener != null) listener.valueChanged(value, action);
    }

    private void show() {
        valueText.setText(String.valueOf(value));
    }
}
