/*
 * Declares the month tab's binding: it exposes the three month list containers and holds the
 * calendar editor view model. The static inflate and bind factories all go through DataBindingUtil
 * with the widget_calendar_editor_tab_month layout, and the concrete implementation supplies the
 * setter.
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

public abstract class WidgetCalendarEditorTabMonthBinding extends ViewDataBinding {
  /**
   * Containers for months 1–4, 5–8 and 9–12, assigned once in the constructor from views the
   * implementation finds by id.
   */
  public final LinearLayout monthList1to4;

  public final LinearLayout monthList5to8;

  public final LinearLayout monthList9to12;

  @Bindable
  protected CalendarEditorViewModel mCalendarEditorViewModel;

  protected WidgetCalendarEditorTabMonthBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout monthList1to4, LinearLayout monthList5to8,
      LinearLayout monthList9to12) {
    // _localFieldCount is how many observable fields the subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.monthList1to4 = monthList1to4;
    this.monthList5to8 = monthList5to8;
    this.monthList9to12 = monthList9to12;
  }

  public abstract void setCalendarEditorViewModel(CalendarEditorViewModel viewModel);

  public CalendarEditorViewModel getCalendarEditorViewModel() {
    return mCalendarEditorViewModel;
  }

  public static WidgetCalendarEditorTabMonthBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetCalendarEditorTabMonthBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // Inflates the layout and returns its binding; with attachToRoot false, root only supplies
    // layout params.
    return DataBindingUtil.<WidgetCalendarEditorTabMonthBinding>inflate(inflater, R.layout.widget_calendar_editor_tab_month, root, attachToRoot, component);
  }

  public static WidgetCalendarEditorTabMonthBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetCalendarEditorTabMonthBinding inflate(LayoutInflater inflater,
      DataBindingComponent component) {
    // With no parent, the view is inflated detached and without parent layout params.
    return DataBindingUtil.<WidgetCalendarEditorTabMonthBinding>inflate(inflater, R.layout.widget_calendar_editor_tab_month, null, false, component);
  }

  public static WidgetCalendarEditorTabMonthBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetCalendarEditorTabMonthBinding bind(View view,
      DataBindingComponent component) {
    // Binds a view already inflated from this layout instead of inflating a new one.
    return (WidgetCalendarEditorTabMonthBinding)bind(component, view, R.layout.widget_calendar_editor_tab_month);
  }
}
