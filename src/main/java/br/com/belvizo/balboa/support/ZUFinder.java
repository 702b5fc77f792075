/*
 * Wraps findViewById for activities and views, casting the result to whatever view type the caller
 * assigns it to. A wrong type fails at the caller.
 */
package br.com.belvizo.balboa.support;

import android.app.Activity;
import android.view.View;

/**
 * findViewById typed by the caller.
 */
public class ZUFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }
}
