/*
 * Shows the logged-in user's name and a log-out button. Logging out goes through API.logout, then
 * tells the listener (so the user center can close) and closes this dialog.
 */
package com.fendatro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.sdk.API;
import com.fendatro.sdk.dialog.callback.LogOutListern;
import com.fendatro.sdk.utils.RUtils;

public class AccountDialog extends BaseDialogFragment {
    private LogOutListern logOutListern;

    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_account";
    }

    @Override
    public void initView(View view) {
        TextView name = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_account_name"));
        if (SDK.getInstance().getUser() != null && !TextUtils.isEmpty(SDK.getInstance().getUser().getUsername()))
            name.setText(SDK.getInstance().getUser().getUsername());
        Button logout = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_account_logout"));
        logout.setOnClickListener(new View.OnClickListener() {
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
