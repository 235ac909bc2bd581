/*
 * Inflates activity_main with no parent and keeps the root view; the private constructor makes
 * inflate the only way to get a binding.
 */
package com.jalnero.qgs.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.jalnero.qgs.R;

/** The view binding of activity_main, as Android's view binding would generate it. */
public final class ActivityMainBinding {
    private final View rootView;

    private ActivityMainBinding(View rootView) {
        this.rootView = rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
