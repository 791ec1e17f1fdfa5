/*
 * Builds a dialog with no title from the dialog_edit layout and wires its two buttons: cancel only
 * dismisses, while OK passes the text on and leaves the dialog open.
 */
package com.cyneren.sbregquery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.cyneren.sbregquery.R;

/**
 * Asks for an e-mail address; OK hands the trimmed text to the listener, which checks it and
 * closes the dialog once the mail is sent.
 */
public class EditDialog extends Dialog {

    public interface OnOkClickListener {
        void onSendEmail(String email);
    }

    public EditDialog(Context context, final OnOkClickListener listener) {
        super(context);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit);
        // With a transparent window background, the layout's own background forms the visible edge
        // of the dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText email = findViewById(R.id.dialog_edit_email);
        findViewById(R.id.dialog_edit_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field arrives as an empty string, never null; judging the address is
                // left to the listener.
                listener.onSendEmail(email.getText().toString().trim());
            }
        });
        findViewById(R.id.dialog_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
