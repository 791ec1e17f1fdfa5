/*
 * Binds the dialog's four views by id onto the fragment's fields. Taps on the close icon go to
 * close(), and taps on the commit button go to commit(). The two clickable views are kept in
 * view7f090123 and view7f090071 so that unbind can remove their listeners. unbind nulls every
 * bound field and may run only once per binding.
 */
package com.cyneren.sbregquery.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneren.sbregquery.R;

public class CommitTelDialogFragment_ViewBinding implements Unbinder {
  private CommitTelDialogFragment target;

  private View view7f090123;

  private View view7f090071;

  @UiThread
  public CommitTelDialogFragment_ViewBinding(final CommitTelDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the quoted description, when the id is absent from the
    // inflated layout, so a renamed or removed id fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_dialog_close, "field 'ivDialogClose' and method 'close'");
    target.ivDialogClose = Utils.castView(view, R.id.iv_dialog_close, "field 'ivDialogClose'", ImageView.class);
    view7f090123 = view;
    // DebouncingOnClickListener suppresses rapid repeated taps, so a quick double tap does not
    // call close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.tvDialogContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvDialogContent'", TextView.class);
    target.mEtTel = Utils.findRequiredViewAsType(source, R.id.et_dialog_tel, "field 'mEtTel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_dialog_commit, "field 'btnDialogCommit' and method 'commit'");
    target.btnDialogCommit = Utils.castView(view, R.id.btn_dialog_commit, "field 'btnDialogCommit'", TextView.class);
    view7f090071 = view;
    // The same debouncing applies to commit, so a double tap on the button does not send the
    // number twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommitTelDialogFragment target = this.target;
    // target is nulled on the first call, so a second unbind ends here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDialogClose = null;
    target.tvDialogContent = null;
    target.mEtTel = null;
    target.btnDialogCommit = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment before the
    // views are released.
    view7f090123.setOnClickListener(null);
    view7f090123 = null;
    view7f090071.setOnClickListener(null);
    view7f090071 = null;
  }
}
