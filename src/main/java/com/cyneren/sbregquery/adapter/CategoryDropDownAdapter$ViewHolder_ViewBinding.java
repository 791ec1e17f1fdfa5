/*
 * Connects the image, text and layout fields of a CategoryDropDownAdapter.ViewHolder to children
 * of one grid cell view by id, and clears them in unbind. Each lookup throws if its view is
 * missing or is of another class. A binding holds its target only until unbind.
 */
package com.cyneren.sbregquery.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneren.sbregquery.R;

public class CategoryDropDownAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoryDropDownAdapter.ViewHolder target;

  @UiThread
  public CategoryDropDownAdapter$ViewHolder_ViewBinding(CategoryDropDownAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.iv_item_category, "field 'mImage'", ImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mLL = Utils.findRequiredViewAsType(source, R.id.ll_item_category, "field 'mLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryDropDownAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws, since target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mText = null;
    target.mLL = null;
  }
}
