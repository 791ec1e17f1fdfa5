package com.shangbiao2.a86sblibrary.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel;

/**
 * Fragment base: creates the fragment's view models in onCreate, so they are ready before
 * onActivityCreated. Java so that callers may read the status bar height both as statusBarHeight
 * and as getStatusBarHeight().
 */
public abstract class BaseFragment extends Fragment {

    public Context lContext;

    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        lContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();
    }

    /** Fragments without a view model keep this default. */
    public BaseViewModel initViewModel() {
        return null;
    }

    /** The view model of this fragment; its loading state shows or hides the spinner. */
    public <T extends BaseViewModel> T getViewModel(Class<T> clazz) {
        T viewModel = new ViewModelProvider(this).get(clazz);
        viewModel.getLoadingLiveData().observe(this, show -> {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(requireActivity());
            }
            loadingDialog.showOrDismiss(Boolean.TRUE.equals(show));
        });
        return viewModel;
    }

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
