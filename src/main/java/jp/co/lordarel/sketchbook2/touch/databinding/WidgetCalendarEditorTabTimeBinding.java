/*
 * Declares the binding for the time tab. The only state is the shared CalendarEditorViewModel, in
 * a @Bindable protected field that a subclass fills when setCalendarEditorViewModel is called. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent() to the overloads that
 * take one, which hand R.layout.widget_calendar_editor_tab_time to DataBindingUtil or to
 * ViewDataBinding.bind.
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel;

/**
 * Base binding for the widget_calendar_editor_tab_time layout. It holds only the
 * CalendarEditorViewModel variable.
 */
public abstract class WidgetCalendarEditorTabTimeBinding extends ViewDataBinding {
  @Bindable
  protected CalendarEditorViewModel mCalendarEditorViewModel;

  /**
   * No views are passed up; only the count of observed fields goes to ViewDataBinding.
   */
  protected WidgetCalendarEditorTabTimeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The subclass keeps the model and asks for a rebind.
   */
  public abstract void setCalendarEditorViewModel(CalendarEditorViewModel viewModel);

  /**
   * Null until a model has been set.
   */
  public CalendarEditorViewModel getCalendarEditorViewModel() {
    return mCalendarEditorViewModel;
  }

  public static WidgetCalendarEditorTabTimeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetCalendarEditorTabTimeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // With attachToRoot false, root only shapes the inflated view and the caller adds it.
    return DataBindingUtil.<WidgetCalendarEditorTabTimeBinding>inflate(inflater, R.layout.widget_calendar_editor_tab_time, root, attachToRoot, component);
  }

  public static WidgetCalendarEditorTabTimeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetCalendarEditorTabTimeBinding inflate(LayoutInflater inflater,
      DataBindingComponent component) {
    // Inflates without a parent.
    return DataBindingUtil.<WidgetCalendarEditorTabTimeBinding>inflate(inflater, R.layout.widget_calendar_editor_tab_time, null, false, component);
  }

  public static WidgetCalendarEditorTabTimeBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetCalendarEditorTabTimeBinding bind(View view,
      DataBindingComponent component) {
    // The view must be the root of this layout.
    return (WidgetCalendarEditorTabTimeBinding)bind(component, view, R.layout.widget_calendar_editor_tab_time);
  }
}
