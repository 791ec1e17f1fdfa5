package com.shangbiao2.a86sblibrary.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel;

/**
 * Screen base: sets the layout, then lets the screen create its view models, then its views.
 * Java so that callers may read the status bar height both as statusBarHeight and as
 * getStatusBarHeight().
 */
public abstract class BaseActivity extends AppCompatActivity {

    public Context LContext;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LContext = this;
        setContentView(getLayoutID());
        initViewModel();
        initView();
    }

    public abstract int getLayoutID();

    /** Screens that set up their views later (in their own onCreate) keep this default. */
    public void initView() {
    }

    /** Screens without a view model keep this default. */
    public BaseViewModel initViewModel() {
        return null;
    }

    /** The view model of this screen; its loading state shows or hides this screen's spinner. */
    public <T extends BaseViewModel> T getViewModel(Class<T> clazz) {
        T viewModel = new ViewModelProvider(this).get(clazz);
        viewModel.getLoadingLiveData().observe(this, show -> {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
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
