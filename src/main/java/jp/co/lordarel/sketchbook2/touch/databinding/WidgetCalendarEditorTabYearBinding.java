/*
 * Declares the binding for the year tab. It holds two LinearLayout rows in final fields and the
 * shared CalendarEditorViewModel in a @Bindable protected field that a subclass fills when
 * setCalendarEditorViewModel is called. The inflate and bind overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on. The overloads that take a component pass
 * R.layout.widget_calendar_editor_tab_year to DataBindingUtil or to ViewDataBinding.bind, which
 * picks the matching concrete binding.
 */
package jp.co.lordarel.sketchbook2.touch.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel;

/**
 * Base binding for the widget_calendar_editor_tab_year layout. It exposes the two year-list rows
 * and the CalendarEditorViewModel variable.
 */
public abstract class WidgetCalendarEditorTabYearBinding extends ViewDataBinding {
  /**
   * Filled once in the constructor and never reassigned.
   */
  public final LinearLayout yearList0to4;

  public final LinearLayout yearList5to9;

  @Bindable
  protected CalendarEditorViewModel mCalendarEditorViewModel;

  /**
   * The subclass passes both rows along with the count of fields it observes, which goes to
   * ViewDataBinding.
   */
  protected WidgetCalendarEditorTabYearBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout yearList0to4, LinearLayout yearList5to9) {
    super(_bindingComponent, _root, _localFieldCount);
    this.yearList0to4 = yearList0to4;
    this.yearList5to9 = yearList5to9;
  }

  /**
   * The subclass stores the model in mCalendarEditorViewModel and schedules a rebind.
   */
  public abstract void setCalendarEditorViewModel(CalendarEditorViewModel viewModel);

  /**
   * Returns null before any model is set.
   */
  public CalendarEditorViewModel getCalendarEditorViewModel() {
    return mCalendarEditorViewModel;
  }

  public static WidgetCalendarEditorTabYearBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetCalendarEditorTabYearBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // The cast is right only while this layout id maps to a subclass of this type.
    return DataBindingUtil.<WidgetCalendarEditorTabYearBinding>inflate(inflater, R.layout.widget_calendar_editor_tab_year, root, attachToRoot, component);
  }

  public static WidgetCalendarEditorTabYearBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetCalendarEditorTabYearBinding inflate(LayoutInflater inflater,
      DataBindingComponent component) {
    // Inflates with no parent and without attaching; the caller places the view.
    return DataBindingUtil.<WidgetCalendarEditorTabYearBinding>inflate(inflater, R.layout.widget_calendar_editor_tab_year, null, false, component);
  }

  public static WidgetCalendarEditorTabYearBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetCalendarEditorTabYearBinding bind(View view,
      DataBindingComponent component) {
    // The view must be the root of this layout.
    return (WidgetCalendarEditorTabYearBinding)bind(component, view, R.layout.widget_calendar_editor_tab_year);
  }
}
