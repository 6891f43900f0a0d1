/*
 * Abstract data-binding base for the activity_main layout. It holds the two mode buttons, the root
 * LinearLayout, the version TextView and the bound MainViewModel. A subclass passes in the already
 * mapped views and implements setMainViewModel. Each static factory inflates or binds
 * R.layout.activity_main through DataBindingUtil, using the default component when none is given.
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.MainViewModel;

public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final Button btnModeAdministrator;
    @NonNull
    public final Button btnModeOperator;
    @NonNull
    public final LinearLayout layoutActivityMain;
    @NonNull
    public final TextView textMainMenuVersion;
    /**
     * Holds the model last passed to setMainViewModel and is null until then.
     */
    @Bindable
    protected MainViewModel mMainViewModel;

    /**
     * _localFieldCount is the number of observable slots tracked; ActivityMainBindingImpl passes
     * 1, for versionName.
     */
    protected ActivityMainBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , Button btnModeAdministrator, Button btnModeOperator, LinearLayout layoutActivityMain, TextView textMainMenuVersion
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnModeAdministrator = btnModeAdministrator;
        this.btnModeOperator = btnModeOperator;
        this.layoutActivityMain = layoutActivityMain;
        this.textMainMenuVersion = textMainMenuVersion;
    }

    public MainViewModel getMainViewModel() {
        return mMainViewModel;
    }

    /**
     * Implementations must store the model and schedule a rebind so that the listeners and text
     * follow it.
     */
    public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // When attachToRoot is true the layout is added to root; with a null root it comes back
        // unattached.
        return DataBindingUtil.<ActivityMainBinding>inflate(inflater, R.layout.activity_main, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent and without attaching, so the caller must place getRoot()
        // itself.
        return DataBindingUtil.<ActivityMainBinding>inflate(inflater, R.layout.activity_main, null, false, component);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Binds an already inflated activity_main view, with the layout id selecting this binding
        // class.
        return (ActivityMainBinding) bind(component, view, R.layout.activity_main);
    }
}
