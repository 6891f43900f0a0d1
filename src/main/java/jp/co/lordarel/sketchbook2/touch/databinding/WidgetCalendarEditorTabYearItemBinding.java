/*
 * Declares the abstract binding for the year item layout, whose concrete subclass implements the
 * view-model setter. Each static inflate and bind helper ends in DataBindingUtil.inflate or
 * ViewDataBinding.bind with this layout's id. That id lets data binding create the concrete class
 * and return it as this type.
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
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorYearItemViewModel;

/**
 * Base binding for the widget_calendar_editor_tab_year_item layout. It holds only the year item
 * view model and no view fields.
 */
public abstract class WidgetCalendarEditorTabYearItemBinding extends ViewDataBinding {

  /**
   * Null until a view model is set, so the getter can return null.
   */
  @Bindable
  protected CalendarEditorYearItemViewModel mCalendarEditorYearItemViewModel;

  /**
   * Instances come from the inflate and bind helpers below. The local field count is the number of
   * observable fields the concrete binding tracks.
   */
  protected WidgetCalendarEditorTabYearItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setCalendarEditorYearItemViewModel(
      CalendarEditorYearItemViewModel viewModel);

  public CalendarEditorYearItemViewModel getCalendarEditorYearItemViewModel() {
    return mCalendarEditorYearItemViewModel;
  }

  public static WidgetCalendarEditorTabYearItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Overloads without a component fall back to whatever DataBindingUtil.setDefaultComponent
    // installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetCalendarEditorTabYearItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // With attachToRoot false, the parent only supplies layout params and the caller must add
    // getRoot() itself.
    return DataBindingUtil.<WidgetCalendarEditorTabYearItemBinding>inflate(inflater, R.layout.widget_calendar_editor_tab_year_item, root, attachToRoot, component);
  }

  public static WidgetCalendarEditorTabYearItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetCalendarEditorTabYearItemBinding inflate(LayoutInflater inflater,
      DataBindingComponent component) {
    // There is no parent, so the layout's root layout params are not resolved against one.
    return DataBindingUtil.<WidgetCalendarEditorTabYearItemBinding>inflate(inflater, R.layout.widget_calendar_editor_tab_year_item, null, false, component);
  }

  public static WidgetCalendarEditorTabYearItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetCalendarEditorTabYearItemBinding bind(View view,
      DataBindingComponent component) {
    // The cast is needed because ViewDataBinding.bind is typed to the base class.
    return (WidgetCalendarEditorTabYearItemBinding)bind(component, view, R.layout.widget_calendar_editor_tab_year_item);
  }
}
