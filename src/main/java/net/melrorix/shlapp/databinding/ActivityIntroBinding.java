/*
 * Gives typed access to the views of the activity_intro layout, with one public final field per
 * view. Static inflate methods create the binding by inflating the layout, and bind methods wrap a
 * view tree already inflated from it. Each public entry point without a component argument
 * supplies DataBindingUtil.getDefaultComponent() and forwards to a deprecated overload. Those
 * deprecated overloads make the actual DataBindingUtil or ViewDataBinding call. The class is
 * abstract, so a subclass must pass the views to the constructor.
 */
package net.melrorix.shlapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import net.melrorix.shlapp.R;

public abstract class ActivityIntroBinding extends ViewDataBinding {
  @NonNull
  public final ImageView introLogo;

  @NonNull
  public final RelativeLayout introMain;

  @NonNull
  public final ImageView introSplash;

  @NonNull
  public final ImageView logo1;

  @NonNull
  public final ImageView logo2;

  /**
   * overView is typed only as View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View overView;

  /**
   * The view arguments are positional and stored once. introLogo, introSplash, logo1 and logo2 are
   * all ImageView, so swapping two of them still compiles but puts the wrong view in a field.
   */
  protected ActivityIntroBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView introLogo, RelativeLayout introMain, ImageView introSplash, ImageView logo1,
      ImageView logo2, View overView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.introLogo = introLogo;
    this.introMain = introMain;
    this.introSplash = introSplash;
    this.logo1 = logo1;
    this.logo2 = logo2;
    this.overView = overView;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload, passing DataBindingUtil.getDefaultComponent(). The view is created without a parent and
    // not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters for the inflated view. With
   * true, the view is also added to root.
   */
  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate path ends here or in the two-argument component overload. The layout id passed
   * is always R.layout.activity_intro.
   */
  @NonNull
  @Deprecated
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ActivityIntroBinding)DataBindingUtil.inflate(inflater, R.layout.activity_intro, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ActivityIntroBinding)DataBindingUtil.inflate(inflater, R.layout.activity_intro, null, false, component);
  }

  /**
   * Use this for a view already inflated from activity_intro. It passes DataBindingUtil.getDefaultComponent() like the inflate
   * overloads do.
   */
  public static ActivityIntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the activity_intro id to ViewDataBinding.bind, so the view must be the root of a tree
   * inflated from that layout.
   */
  @Deprecated
  public static ActivityIntroBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ActivityIntroBinding)bind(component, view, R.layout.activity_intro);
  }
}
