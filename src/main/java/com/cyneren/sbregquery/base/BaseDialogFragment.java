package com.cyneren.sbregquery.base;

import android.app.DialogFragment;

/**
 * Base of the app's dialog fragments. It is the framework DialogFragment, so the dialogs are
 * shown with the Activity's fragmentManager.
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
