/*
 * The base of the SDK's dialogs: inflates the layout named by getLayoutId() through RUtils and
 * hands it to initView; mContext is the Activity the dialog is attached to.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.utils.RUtils;

public abstract class BaseDialogFragment extends DialogFragment {
    protected Activity mContext;

    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(RUtils.addRInfo("layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }

    /** Reports that a page has been built, under its statistics code. */
    protected void onInflateFinishReport(View view, String code) {
        LogReportUtils.getDefault().onReportInterval(code);
    }
}
