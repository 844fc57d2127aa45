/*
 * Base of the dialogs whose button logs the current user out: the button goes through API.logout,
 * then tells the listener (so the user center can close) and closes the dialog.
 */
package com.fendatro.sdk.dialog;

import android.view.View;

import com.fendatro.sdk.API;
import com.fendatro.sdk.dialog.callback.LogOutListern;
import com.fendatro.sdk.utils.RUtils;

abstract class LogOutDialog extends BaseDialogFragment {
    private LogOutListern logOutListern;

    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    protected void bindLogOut(View view, String buttonId) {
        view.findViewById(RUtils.addRInfo("id", buttonId)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                API.getInstance().logout(getActivity());
                if (logOutListern != null)
                    logOutListern.logOut();
                dismiss();
            }
        });
    }
}
