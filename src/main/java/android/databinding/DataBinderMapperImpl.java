/*
 * Maps layout resource ids to binding classes and back, and turns binding-variable ids into names,
 * through the three DataBinderMapper overrides and convertBrIdToString. A lookup starts either
 * from a layout id plus an inflated root view, in getDataBinder, or from a tag string, in
 * getLayoutId. Both recognise the same eighteen layouts, each keyed by one tag of the form
 * "layout-land/<layout name>_0". getDataBinder checks the root view's tag against the one string
 * it accepts for that layout before building the matching binding class, so the tag and the layout
 * id must agree. The class holds no instance state; its only shared data is the static name table
 * read by convertBrIdToString.
 */
package android.databinding;

import android.view.View;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.databinding.ActivityEditFileBindingImpl;
import jp.co.lordarel.sketchbook2.touch.databinding.ActivityMainBindingImpl;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabCommonPartsBindingImpl;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabDayBindingImpl;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabDayItemBindingImpl;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabMonthBindingImpl;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabMonthItemBindingImpl;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabShiftBindingImpl;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabShiftRowBindingImpl;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabTimeBindingImpl;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabYearBindingImpl;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetCalendarEditorTabYearItemBindingImpl;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetEditParamsBindingImpl;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetGeneralControllerBindingImpl;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetSerialEditorTabBindingImpl;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetSerialEditorTabCommonPartsBindingImpl;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetSerialEditorTabItemBindingImpl;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetSubControllerBindingImpl;

/**
 * Every method answers from constants alone, so one instance can serve any number of lookups and
 * the calls need no particular order.
 */
class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  /**
   * Builds the binding for a single inflated root view, and the result depends on both view and
   * id: layoutId picks the case, and the view's tag must equal that case's one accepted string.
   * bindingComponent is handed unchanged to the binding constructor. An id not in the switch falls
   * through to return null rather than throwing.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, final View view,
      final int layoutId) {
    // Case order carries no meaning; each case ends in either a return or a throw, so no case
    // falls through into the next.
    switch(layoutId) {
      case R.layout.widget_general_controller: {
        final Object tag = view.getTag();
        // A view with no tag cannot be checked against the layout, so it is rejected with a
        // RuntimeException before any comparison; the equals call below also needs a non-null tag.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // Only the exact "layout-land/..._0" string is accepted; a tag for another layout, or the
        // same name with a different suffix, reaches the throw below.
        if (tag.equals("layout-land/widget_general_controller_0")) {
          // Reached only when the tag matched, so the constructor only receives a view whose tag
          // names widget_general_controller.
          return new WidgetGeneralControllerBindingImpl(bindingComponent, view);
        }
        // The message includes the received tag, so a mismatch between the view and the requested
        // layout id can be traced from the exception alone.
        throw new IllegalArgumentException("The tag for widget_general_controller is invalid. Received: " + tag);
      }
      case R.layout.activity_edit_file: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (tag.equals("layout-land/activity_edit_file_0")) {
          return new ActivityEditFileBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_file is invalid. Received: " + tag);
      }
      case R.layout.widget_serial_editor_tab_common_parts: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (tag.equals("layout-land/widget_serial_editor_tab_common_parts_0")) {
          return new WidgetSerialEditorTabCommonPartsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_serial_editor_tab_common_parts is invalid. Received: " + tag);
      }
      // Example: layoutId R.layout.activity_main with a root view tagged
      // "layout-land/activity_main_0" returns a new ActivityMainBindingImpl. The same view passed
      // with R.layout.widget_edit_params throws instead, because that case expects
      // "layout-land/widget_edit_params_0".
      case R.layout.activity_main: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (tag.equals("layout-land/activity_main_0")) {
          return new ActivityMainBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case R.layout.widget_calendar_editor_tab_day_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (tag.equals("layout-land/widget_calendar_editor_tab_day_item_0")) {
          return new WidgetCalendarEditorTabDayItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_calendar_editor_tab_day_item is invalid. Received: " + tag);
      }
      case R.layout.widget_serial_editor_tab_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (tag.equals("layout-land/widget_serial_editor_tab_item_0")) {
          return new WidgetSerialEditorTabItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_serial_editor_tab_item is invalid. Received: " + tag);
      }
      case R.layout.widget_calendar_editor_tab_month_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (tag.equals("layout-land/widget_calendar_editor_tab_month_item_0")) {
          return new WidgetCalendarEditorTabMonthItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_calendar_editor_tab_month_item is invalid. Received: " + tag);
      }
      case R.layout.widget_edit_params: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (tag.equals("layout-land/widget_edit_params_0")) {
          return new WidgetEditParamsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_edit_params is invalid. Received: " + tag);
      }
      case R.layout.widget_calendar_editor_tab_time: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (tag.equals("layout-land/widget_calendar_editor_tab_time_0")) {
          return new WidgetCalendarEditorTabTimeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_calendar_editor_tab_time is invalid. Received: " + tag);
      }
      case R.layout.widget_sub_controller: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (tag.equals("layout-land/widget_sub_controller_0")) {
          return new WidgetSubControllerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_sub_controller is invalid. Received: " + tag);
      }
      case R.layout.widget_calendar_editor_tab_day: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (tag.equals("layout-land/widget_calendar_editor_tab_day_0")) {
          return new WidgetCalendarEditorTabDayBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_calendar_editor_tab_day is invalid. Received: " + tag);
      }
      case R.layout.widget_calendar_editor_tab_month: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (tag.equals("layout-land/widget_calendar_editor_tab_month_0")) {
          return new WidgetCalendarEditorTabMonthBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_calendar_editor_tab_month is invalid. Received: " + tag);
      }
      case R.layout.widget_calendar_editor_tab_year: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (tag.equals("layout-land/widget_calendar_editor_tab_year_0")) {
          return new WidgetCalendarEditorTabYearBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_calendar_editor_tab_year is invalid. Received: " + tag);
      }
      case R.layout.widget_calendar_editor_tab_shift: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (tag.equals("layout-land/widget_calendar_editor_tab_shift_0")) {
          return new WidgetCalendarEditorTabShiftBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_calendar_editor_tab_shift is invalid. Received: " + tag);
      }
      case R.layout.widget_serial_editor_tab: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (tag.equals("layout-land/widget_serial_editor_tab_0")) {
          return new WidgetSerialEditorTabBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_serial_editor_tab is invalid. Received: " + tag);
      }
      case R.layout.widget_calendar_editor_tab_shift_row: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (tag.equals("layout-land/widget_calendar_editor_tab_shift_row_0")) {
          return new WidgetCalendarEditorTabShiftRowBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_calendar_editor_tab_shift_row is invalid. Received: " + tag);
      }
      case R.layout.widget_calendar_editor_tab_year_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (tag.equals("layout-land/widget_calendar_editor_tab_year_item_0")) {
          return new WidgetCalendarEditorTabYearItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_calendar_editor_tab_year_item is invalid. Received: " + tag);
      }
      // Last of the eighteen cases; each layout here also has a matching tag test in getLayoutId,
      // and the two lists must stay in step or the two lookups will disagree.
      case R.layout.widget_calendar_editor_tab_common_parts: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (tag.equals("layout-land/widget_calendar_editor_tab_common_parts_0")) {
          return new WidgetCalendarEditorTabCommonPartsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_calendar_editor_tab_common_parts is invalid. Received: " + tag);
      }
    }
    // Reached only for a layout id that none of the cases lists, for example 0, so callers must be
    // ready for a null binding.
    return null;
  }

  /**
   * Overload for a layout whose root is several views. It ignores all three arguments, and none of
   * the layouts here is mapped for this form.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Returns null for every input, including a null or empty array.
    return null;
  }

  /**
   * Reverses the tag check done in getDataBinder: given a view tag, it returns the layout id whose
   * case accepts that tag, so the result can be passed straight back into getDataBinder with the
   * same view.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag yields 0 instead of a NullPointerException from the equals calls below; 0 is also
    // the not-found result at the end.
    if (tag == null) {
      return 0;
    }
    // Tags are compared one by one with exact, case-sensitive equals, and no two tags are the same
    // string, so at most one branch can match; the order only changes how many comparisons an
    // unmatched tag costs.
    if(tag.equals("layout-land/widget_general_controller_0")) {
      // The fully qualified R here is the same class as the imported R used in the switch, so both
      // methods use the same ids.
      return jp.co.lordarel.sketchbook2.touch.R.layout.widget_general_controller;
    }
    if(tag.equals("layout-land/activity_edit_file_0")) {
      return jp.co.lordarel.sketchbook2.touch.R.layout.activity_edit_file;
    }
    if(tag.equals("layout-land/widget_serial_editor_tab_common_parts_0")) {
      return jp.co.lordarel.sketchbook2.touch.R.layout.widget_serial_editor_tab_common_parts;
    }
    if(tag.equals("layout-land/activity_main_0")) {
      return jp.co.lordarel.sketchbook2.touch.R.layout.activity_main;
    }
    if(tag.equals("layout-land/widget_calendar_editor_tab_day_item_0")) {
      return jp.co.lordarel.sketchbook2.touch.R.layout.widget_calendar_editor_tab_day_item;
    }
    if(tag.equals("layout-land/widget_serial_editor_tab_item_0")) {
      return jp.co.lordarel.sketchbook2.touch.R.layout.widget_serial_editor_tab_item;
    }
    if(tag.equals("layout-land/widget_calendar_editor_tab_month_item_0")) {
      return jp.co.lordarel.sketchbook2.touch.R.layout.widget_calendar_editor_tab_month_item;
    }
    if(tag.equals("layout-land/widget_edit_params_0")) {
      return jp.co.lordarel.sketchbook2.touch.R.layout.widget_edit_params;
    }
    if(tag.equals("layout-land/widget_calendar_editor_tab_time_0")) {
      return jp.co.lordarel.sketchbook2.touch.R.layout.widget_calendar_editor_tab_time;
    }
    if(tag.equals("layout-land/widget_sub_controller_0")) {
      return jp.co.lordarel.sketchbook2.touch.R.layout.widget_sub_controller;
    }
    if(tag.equals("layout-land/widget_calendar_editor_tab_day_0")) {
      return jp.co.lordarel.sketchbook2.touch.R.layout.widget_calendar_editor_tab_day;
    }
    if(tag.equals("layout-land/widget_calendar_editor_tab_month_0")) {
      return jp.co.lordarel.sketchbook2.touch.R.layout.widget_calendar_editor_tab_month;
    }
    if(tag.equals("layout-land/widget_calendar_editor_tab_year_0")) {
      return jp.co.lordarel.sketchbook2.touch.R.layout.widget_calendar_editor_tab_year;
    }
    if(tag.equals("layout-land/widget_calendar_editor_tab_shift_0")) {
      return jp.co.lordarel.sketchbook2.touch.R.layout.widget_calendar_editor_tab_shift;
    }
    if(tag.equals("layout-land/widget_serial_editor_tab_0")) {
      return jp.co.lordarel.sketchbook2.touch.R.layout.widget_serial_editor_tab;
    }
    if(tag.equals("layout-land/widget_calendar_editor_tab_shift_row_0")) {
      return jp.co.lordarel.sketchbook2.touch.R.layout.widget_calendar_editor_tab_shift_row;
    }
    if(tag.equals("layout-land/widget_calendar_editor_tab_year_item_0")) {
      return jp.co.lordarel.sketchbook2.touch.R.layout.widget_calendar_editor_tab_year_item;
    }
    if(tag.equals("layout-land/widget_calendar_editor_tab_common_parts_0")) {
      return jp.co.lordarel.sketchbook2.touch.R.layout.widget_calendar_editor_tab_common_parts;
    }
    // Any other tag, such as "layout/activity_main_0" without the "-land" part, gets 0. Resource
    // ids are never 0, so passing this result to getDataBinder matches no case and returns null.
    return 0;
  }

  /**
   * Translates a numeric binding-variable id into its name by indexing the static table directly,
   * so the id is simply the array position.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The range check keeps negative or too-large ids from throwing
    // ArrayIndexOutOfBoundsException; with ten names, 7 returns "MainViewModel" while 10 or -1
    // returns null.
    if (localId >=0 && localId < InnerBrLookup.sKeys.length) {
      return InnerBrLookup.sKeys[localId];
    }
    // null marks an id outside the table; it is not reported as an error.
    return null;
  }

  /**
   * Holds the id-to-name table in a static nested class, which is initialised only when
   * convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    /**
     * Position in this array is the id: 0 is "_all" and 1 to 9 are the view-model names in the
     * order listed. Inserting or reordering entries changes what every later id resolves to.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"CalendarEditorDayItemViewModel"
      ,"CalendarEditorMonthItemViewModel"
      ,"CalendarEditorShiftRowViewModel"
      ,"CalendarEditorViewModel"
      ,"CalendarEditorYearItemViewModel"
      ,"FileEditorViewModel"
      ,"MainViewModel"
      ,"SerialEditorItemViewModel"
      ,"SerialEditorViewModel"};
  }
}
