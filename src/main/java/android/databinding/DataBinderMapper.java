package android.databinding;

import android.view.View;

/**
 * The app's mapper for the 1.3.1 data binding runtime, which creates this class by name and reads
 * TARGET_MIN_SDK from it. Every lookup is handed on to DataBinderMapperImpl.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 19;

  private DataBinderMapper impl;

  public DataBinderMapper() {
  }

  private DataBinderMapper impl() {
    if (impl == null) {
      impl = new DataBinderMapperImpl();
    }
    return impl;
  }

  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    return impl().getDataBinder(bindingComponent, view, layoutId);
  }

  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return impl().getDataBinder(bindingComponent, views, layoutId);
  }

  public int getLayoutId(String tag) {
    return impl().getLayoutId(tag);
  }

  public String convertBrIdToString(int id) {
    return impl().convertBrIdToString(id);
  }
}
