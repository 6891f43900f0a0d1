/*
 * Concrete binding for activity_main. It shows MainViewModel.versionName in the version TextView
 * and routes the two buttons' clicks to nextWithAdminMode and nextWithOperatorMode. Nothing is
 * included or looked up by id, so mapBindings fills a 4-slot array from tags alone. Setting the
 * model sets flag 0x2 and a versionName change sets 0x1. executeBindings clears the flags,
 * rebuilds the listeners only when the model changed and re-reads the text on any dirty flag. The
 * two listener objects are created once and reused; only the model they call is swapped.
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.MainViewModel;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Created on the first pass that has a non-null model and reused afterwards; setValue
     * retargets it.
     */
    private OnClickListenerImpl mMainViewModelNextWithOperatorModeAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mMainViewModelNextWithAdminModeAndroidViewViewOnClickListener;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The four slots are the root (0), the version text (1), the operator button (2) and the
        // admin button (3).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[3]
                , (android.widget.Button) bindings[2]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[1]
        );
        this.btnModeAdministrator.setTag(null);
        this.btnModeOperator.setTag(null);
        this.layoutActivityMain.setTag(null);
        this.textMainMenuVersion.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is flag 2. It matches both 0x7 and 0x6, so the next pass sets the listeners and
            // the text.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 9 is the only variable id accepted; any other id returns false.
        if (9 == variableId) {
            setMainViewModel((MainViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMainViewModel(@Nullable MainViewModel MainViewModel) {
        this.mMainViewModel = MainViewModel;
        synchronized (this) {
            // Flag 1 (0x2) makes the next pass rebuild the listeners and re-register on
            // versionName.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the versionName ObservableField registered in executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeMainViewModelVersionName((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeMainViewModelVersionName(ObservableField<String> MainViewModelVersionName, int fieldId) {
        // fieldId 0 is the whole-value change reported by ObservableField.set. It sets flag 0 and
        // returns true to schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock lets changes made during this pass
            // trigger a further pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mainViewModelVersionNameGet = null;
        jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.MainViewModel mainViewModel = mMainViewModel;
        OnClickListenerImpl mainViewModelNextWithOperatorModeAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 mainViewModelNextWithAdminModeAndroidViewViewOnClickListener = null;
        ObservableField<java.lang.String> mainViewModelVersionName = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // Only a new model or invalidateAll rebuilds the listeners. A versionName change alone
            // (0x1) fails this test.
            if ((dirtyFlags & 0x6L) != 0) {
                // With a null model both listeners stay null, and the setOnClickListener calls
                // below then clear the clicks.
                if (mainViewModel != null) {
                    // read mainViewModel::nextWithOperatorMode
                    mainViewModelNextWithOperatorModeAndroidViewViewOnClickListener = (((mMainViewModelNextWithOperatorModeAndroidViewViewOnClickListener == null) ? (mMainViewModelNextWithOperatorModeAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mMainViewModelNextWithOperatorModeAndroidViewViewOnClickListener).setValue(mainViewModel));
                    // read mainViewModel::nextWithAdminMode
                    mainViewModelNextWithAdminModeAndroidViewViewOnClickListener = (((mMainViewModelNextWithAdminModeAndroidViewViewOnClickListener == null) ? (mMainViewModelNextWithAdminModeAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mMainViewModelNextWithAdminModeAndroidViewViewOnClickListener).setValue(mainViewModel));
                }
            }
            if (mainViewModel != null) {
                // read mainViewModel.versionName
                mainViewModelVersionName = mainViewModel.versionName;
            }
            // Moves the change listener to the current model's versionName; passing null drops any
            // earlier registration.
            updateRegistration(0, mainViewModelVersionName);

            if (mainViewModelVersionName != null) {
                // read mainViewModel.versionName.get()
                mainViewModelVersionNameGet = mainViewModelVersionName.get();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.btnModeAdministrator.setOnClickListener(mainViewModelNextWithAdminModeAndroidViewViewOnClickListener);
            this.btnModeOperator.setOnClickListener(mainViewModelNextWithOperatorModeAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // For example, setting versionName to a new string raises flag 0x1. That pass only
            // re-reads the string and sets it here.
            TextViewBindingAdapter.setText(this.textMainMenuVersion, mainViewModelVersionNameGet);
        }
    }

    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.MainViewModel value;

        /**
         * Returns this so the result can go straight into setOnClickListener, or null for a null
         * model so that no listener is installed.
         */
        public OnClickListenerImpl1 setValue(jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.MainViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {

            // Calls the model stored by the last setValue and passes it the clicked view.
            value.nextWithAdminMode(view);
        }
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.MainViewModel value;

        public OnClickListenerImpl setValue(jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.MainViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {

            // Calls the model stored by the last setValue and passes it the clicked view.
            value.nextWithOperatorMode(view);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mainViewModel.versionName
        flag 1 (0x2L): mainViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
