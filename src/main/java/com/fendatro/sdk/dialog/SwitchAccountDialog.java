/*
 * Offers a switch-account button. Switching logs the current user out through API.logout, tells
 * the listener (so the user center can close) and closes this dialog; the host then shows login.
 */
package com.fendatro.sdk.dialog;

import android.view.View;
import android.widget.Button;

import com.fendatro.sdk.API;
import com.fendatro.sdk.dialog.callback.LogOutListern;
import com.fendatro.sdk.utils.RUtils;

public class SwitchAccountDialog extends BaseDialogFragment {
    private LogOutListern logOutListern;

    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_switch_account";
    }

    @Override
    public void initView(View view) {
        Button switchBtn = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_switch_account_btn"));
        switchBtn.setOnClickListener(new View.OnClickListener() {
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
