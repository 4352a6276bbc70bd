/*
 * Concrete binding for activity_intro, which has no variables or binding expressions. The
 * constructor looks up the six id-bearing views through a static id-to-slot table and passes them
 * to ActivityIntroBinding. A dirty flag records a pending rebind, and executeBindings only clears
 * it.
 */
package net.melrorix.shlapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import net.melrorix.shlapp.R;

public class ActivityIntroBindingImpl extends ActivityIntroBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  
  private static final SparseIntArray sViewsWithIds;
  
  private final RelativeLayout mboundView0;

  /**
   * Starts with every bit set, until the constructor's invalidateAll call sets it to 1.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Maps each view id to a slot in the bindings array, where slot 0 is the root. For example,
    // intro_logo maps to slot 2, and the private constructor passes bindings[2] as introLogo.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.intro_splash, 1);
    sViewsWithIds.put(R.id.intro_logo, 2);
    sViewsWithIds.put(R.id.intro_main, 3);
    sViewsWithIds.put(R.id.logo1, 4);
    sViewsWithIds.put(R.id.overView, 5);
    sViewsWithIds.put(R.id.logo2, 6);
  }

  public ActivityIntroBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root plus the six ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ActivityIntroBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView)bindings[2], (RelativeLayout)bindings[3], (ImageView)bindings[1], (ImageView)bindings[4], (ImageView)bindings[6], (View)bindings[5]);
    this.mboundView0 = (RelativeLayout)bindings[0];
    // Clears the root's layout tag, and setRootTag then stores this binding on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 1L;
    } 
    requestRebind();
  }

  public boolean hasPendingBindings() {
    synchronized (this) {
      return (this.mDirtyFlags != 0L);
    } 
  }

  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  /**
   * The local field count is 0, so there are no observed fields whose changes need handling.
   */
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Reads and clears the flags under the lock, so the read cannot interleave with invalidateAll.
   * After this, hasPendingBindings returns false, and no view is updated.
   */
  protected void executeBindings() {
    long dirtyFlags = 0L;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
  }
}
