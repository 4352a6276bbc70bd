/*
 * Abstract binding for the welcome screen, exposing its single Button field. Its static methods
 * either inflate the welcome layout or attach to an existing view, and fall back to
 * DataBindingUtil's default component when none is given.
 */
package net.melrorix.shlapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import net.melrorix.shlapp.R;

public abstract class ActivityWelcomeBinding extends ViewDataBinding {
    /**
     * Set once in the constructor and never reassigned.
     */
    public final Button btnWelcomeOk;

    protected ActivityWelcomeBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Button btnWelcomeOk
    ) {
        // Passes the local observable field count up; the welcome implementation supplies 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnWelcomeOk = btnWelcomeOk;
    }

    /**
     * Inflates with no parent and without attaching, like the two-argument overload it calls.
     */
    public static ActivityWelcomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityWelcomeBinding inflate(LayoutInflater inflater, androidx.databinding.DataBindingComponent component) {
        return (ActivityWelcomeBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_welcome, null, false, component);
    }

    public static ActivityWelcomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityWelcomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, androidx.databinding.DataBindingComponent component) {
        return (ActivityWelcomeBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_welcome, root, attachToRoot, component);
    }

    /**
     * Wraps an existing root of the welcome layout instead of inflating a new one.
     */
    public static ActivityWelcomeBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityWelcomeBinding bind(View view, androidx.databinding.DataBindingComponent component) {
        // The cast assumes the view was inflated from the welcome layout.
        return (ActivityWelcomeBinding) bind(component, view, R.layout.activity_welcome);
    }
}
