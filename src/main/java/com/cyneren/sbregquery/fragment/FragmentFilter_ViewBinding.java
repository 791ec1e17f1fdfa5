/*
 * Binds the filter dialog's title, drop-down menu and close icon by id onto the fragment and
 * routes close-icon taps to close(). The close icon is kept in view7f090124 so that unbind can
 * remove its listener. unbind clears the three fields and throws if it is called a second time.
 */
package com.cyneren.sbregquery.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneren.sbregquery.R;
import com.cyneren.sbregquery.view.DropDownMenu;

public class FragmentFilter_ViewBinding implements Unbinder {
  private FragmentFilter target;

  private View view7f090124;

  @UiThread
  public FragmentFilter_ViewBinding(final FragmentFilter target, View source) {
    this.target = target;

    View view;
    target.tvFilterTitle = Utils.findRequiredViewAsType(source, R.id.tv_filter_title, "field 'tvFilterTitle'", TextView.class);
    // The dropDownMenu element in the layout must be a DropDownMenu, or findRequiredViewAsType
    // throws an error naming the quoted field.
    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
    view = Utils.findRequiredView(source, R.id.iv_filter_close, "field 'ivFilterClose' and method 'close'");
    target.ivFilterClose = Utils.castView(view, R.id.iv_filter_close, "field 'ivFilterClose'", ImageView.class);
    view7f090124 = view;
    // The debouncing listener suppresses rapid repeated taps, so close runs once per burst of
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentFilter target = this.target;
    // target is nulled on the first call, so a repeated unbind ends here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFilterTitle = null;
    target.mDropDownMenu = null;
    target.ivFilterClose = null;

    // Removing the listener drops the anonymous class's reference to the fragment before the view
    // is released.
    view7f090124.setOnClickListener(null);
    view7f090124 = null;
  }
}
