/*
 * A TextView subclass whose one constructor passes context, attributes and style straight to
 * TextView.
 */
package br.com.belvizo.balboa.support.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The library's base text view.
 */
public class ZUTextView extends TextView {

    public ZUTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
