/*
 * Shows a phone-number dialog for one trademark action. setArguments captures action, sbid, sbname
 * and businessid. onActivityCreated pre-fills the field with the stored user name. commit
 * validates the number, packs all five values into a CommitTel, serializes it with Gson, hands it
 * to the host activity under the key "TEL", and then dismisses the dialog. The host activity must
 * implement CallBack because onAttach casts it. ButterKnife binds the views in onCreateView and
 * releases them in onDestroyView.
 */
package com.cyneren.sbregquery.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.cyneren.sbregquery.R;
import com.cyneren.sbregquery.base.BaseDialogFragment;
import com.cyneren.sbregquery.entity.CommitTel;
import com.cyneren.sbregquery.util.UserInfoUtils;
import com.cyneren.sbregquery.view.CallBack;
import com.shangbiao2.a86sblibrary.util.Util;

public class CommitTelDialogFragment extends BaseDialogFragment {
    private CallBack callback;

    @BindView(R.id.iv_dialog_close)
    ImageView ivDialogClose;
    @BindView(R.id.et_dialog_tel)
    EditText mEtTel;
    @BindView(R.id.btn_dialog_commit)
    TextView btnDialogCommit;

    private String sbname;
    private String sbid;
    private String action;

    Unbinder unbinder;
    @BindView(R.id.tv_dialog_content)
    TextView tvDialogContent;

    private String businessid;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting activity does not implement CallBack,
        // so every host of this dialog must implement it.
        callback = (CallBack) getActivity();
    }

    @Override
    public void setArguments(Bundle arg) {
        super.setArguments(arg);
        action=arg.getString("action");
        sbid=arg.getString("sbid");
        sbname=arg.getString("sbname");
        businessid=arg.getString("businessid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These calls remove the title bar and make the window background transparent, so only the
        // inflated layout is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_commit_tel, container);
        // The Unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The saved user name is used as the default phone number. A null or empty value leaves
        // the field blank for the user to fill.
        String tel= UserInfoUtils.getUserName(getActivity());
        if(!TextUtils.isEmpty(tel)){
            mEtTel.setText(tel);
        }
    }

    @OnClick(R.id.btn_dialog_commit)
    public void commit(){
        String tel=mEtTel.getText().toString().trim();
        // Surrounding spaces are trimmed before the check. An empty value, or one that
        // Util.isMobileNO rejects, keeps the dialog open and shows a short toast instead.
        if(!TextUtils.isEmpty(tel)&& Util.isMobileNO(tel)){
            CommitTel commitTel=new CommitTel();
            commitTel.setAction(action);
            commitTel.setSbid(sbid);
            commitTel.setSbname(sbname);
            commitTel.setTel(tel);
            commitTel.setBusinessid(businessid);
            Gson gson =new Gson();
            // With Gson's default settings, null fields are left out of the JSON. For example, a
            // missing "sbid" argument makes sbid null, and no sbid key is written.
            String json=gson.toJson(commitTel);

            if(callback!=null){
                callback.sendMessage("TEL",json);
            }
            // The dialog is dismissed even when callback is null, so in that case the entered
            // number is dropped.
            getDialog().dismiss();
        }else{
            Toast.makeText(getActivity(),"请输入正确的电话号码",Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.iv_dialog_close)
    public void close(){
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null, so commit must not run once the view is
        // destroyed.
        unbinder.unbind();
    }

}
