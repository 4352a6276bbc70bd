/*
 * Concrete welcome binding that maps the single button id to slot 1, with slot 0 taking the root
 * RelativeLayout. It stores both views, attaches itself to the root, and schedules a first rebind.
 * It has no variables or observable fields, so executeBindings only clears the pending flag.
 */
package net.melrorix.shlapp.databinding;

import android.view.View;

import net.melrorix.shlapp.R;

public class ActivityWelcomeBindingImpl extends ActivityWelcomeBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only index 1 is mapped; the root takes index 0, which is why mapBindings gets an array
        // size of 2.
        sViewsWithIds.put(R.id.btnWelcomeOk, 1);
    }
    /**
     * The root view is kept privately because the superclass exposes only the button.
     */
    private final android.widget.RelativeLayout mboundView0;

    public ActivityWelcomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityWelcomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag so the marker read by mapBindings does not stay on the view.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding(root) can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No variables exist for this layout, so the value is discarded and every id reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and zeroed under one lock so a later invalidateAll starts a fresh pending
            // state.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
