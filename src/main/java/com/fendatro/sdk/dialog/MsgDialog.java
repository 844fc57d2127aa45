/*
 * Lists the user's messages; the list stays empty (showing its empty text) until message data is
 * wired in.
 */
package com.fendatro.sdk.dialog;

import android.view.View;
import android.widget.ListView;

import com.fendatro.sdk.utils.RUtils;

public class MsgDialog extends BaseDialogFragment {
    @Override
    public String getLayoutId() {
        return "fendatro_dialog_msg";
    }

    @Override
    public void initView(View view) {
        ListView list = (ListView) view.findViewById(RUtils.addRInfo("id", "fendatro_msg_lv"));
        list.setEmptyView(view.findViewById(RUtils.addRInfo("id", "fendatro_msg_empty")));
    }
}
