/*
 * Declares the views and the variable for the day tab. The views are four LinearLayout rows in
 * final fields; the model sits in a @Bindable protected field that subclasses fill in
 * setCalendarEditorViewModel. The factory overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the overloads that take one. Those overloads hand
 * R.layout.widget_calendar_editor_tab_day to DataBindingUtil, or to ViewDataBinding.bind, which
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
 * Base binding for the widget_calendar_editor_tab_day layout. It exposes the four day-list rows
 * and the CalendarEditorViewModel variable.
 */
public abstract class WidgetCalendarEditorTabDayBinding extends ViewDataBinding {
  public final LinearLayout dayList1to8;

  public final LinearLayout dayList9to16;

  public final LinearLayout dayList17to24;

  public final LinearLayout dayList25to31;

  @Bindable
  protected CalendarEditorViewModel mCalendarEditorViewModel;

  /**
   * Each row reaches this constructor from the subclass. _localFieldCount is the number of
   * observables the subclass watches and goes straight to ViewDataBinding.
   */
  protected WidgetCalendarEditorTabDayBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout dayList1to8, LinearLayout dayList9to16,
      LinearLayout dayList17to24, LinearLayout dayList25to31) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dayList1to8 = dayList1to8;
    this.dayList9to16 = dayList9to16;
    this.dayList17to24 = dayList17to24;
    this.dayList25to31 = dayList25to31;
  }

  /**
   * Subclasses store the model in mCalendarEditorViewModel and schedule a rebind.
   */
  public abstract void setCalendarEditorViewModel(CalendarEditorViewModel viewModel);

  /**
   * Null until a model has been set.
   */
  public CalendarEditorViewModel getCalendarEditorViewModel() {
    return mCalendarEditorViewModel;
  }

  public static WidgetCalendarEditorTabDayBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetCalendarEditorTabDayBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // The cast through the type argument holds only while this layout id maps to a subclass of
    // this type.
    return DataBindingUtil.<WidgetCalendarEditorTabDayBinding>inflate(inflater, R.layout.widget_calendar_editor_tab_day, root, attachToRoot, component);
  }

  public static WidgetCalendarEditorTabDayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetCalendarEditorTabDayBinding inflate(LayoutInflater inflater,
      DataBindingComponent component) {
    // Inflates with no parent and without attaching. The caller adds the root view where it
    // belongs.
    return DataBindingUtil.<WidgetCalendarEditorTabDayBinding>inflate(inflater, R.layout.widget_calendar_editor_tab_day, null, false, component);
  }

  public static WidgetCalendarEditorTabDayBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetCalendarEditorTabDayBinding bind(View view,
      DataBindingComponent component) {
    // The view must be the root of this layout; the component given is used in place of the
    // default.
    return (WidgetCalendarEditorTabDayBinding)bind(component, view, R.layout.widget_calendar_editor_tab_day);
  }
}
