/*
 * Exercises UserCenterDialog's grid, red dots, account logout and URL parameter filling. open()
 * sets the static BaseInfo flags that choose the grid entries, shows the float view, then the
 * dialog. settle() makes fragment changes and posted main-thread work finish before each
 * assertion. entry() finds a grid position by its label. The tests check that the float view is
 * hidden while the dialog is up and comes back on dismiss.
 */
package com.fendatro.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.demo.eventbus.CustomRedDotEvent;
import com.fendatro.demo.eventbus.MsgRedDotEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.RUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserCenterDialogTest {
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    /**
     * msgShow drives both the message and customer-service flags; the message red dot always
     * starts off.
     */
    private UserCenterDialog open(boolean msgShow, int activityStatus) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDK.getInstance().init(activity, (code, msg) -> results.add(code + " " + msg));
        SDK.getInstance().setUser(new LoginInfo("u9", "ann", "pw", "tok"));
        BaseInfo.isMsgShow = msgShow;
        BaseInfo.isCustomShow = msgShow;
        BaseInfo.isMsgRedPoint = false;
        BaseInfo.activity_status = activityStatus;
        BaseInfo.activity_type = "21";
        // The float view is shown first so the tests can see the dialog hide it and a dismiss
        // bring it back.
        FloatView.getInstance().show();
        UserCenterDialog dialog = new UserCenterDialog();
        dialog.show(activity.getFragmentManager(), "userCenter");
        settle();
        return dialog;
    }

    private void settle() {
        // Show, dismiss and item clicks queue fragment transactions; this runs them now, and
        // idling the looper delivers the posted work.
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Each row is built fresh with getView(i, null, grid) and matched on its tv_name text; -1
     * means no entry has that label.
     */
    private static int entry(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (((TextView) row.findViewById(RUtils.addRInfo("id", "tv_name"))).getText().equals(name)) return i;
        }
        return -1;
    }

    @Test
    public void gridFollowsFlagsAndAccountLogoutClosesItWithTheFloatViewHidden() {
        UserCenterDialog dialog = open(false, 1);
        GridView grid = (GridView) dialog.getView().findViewById(RUtils.addRInfo("id", "fendatro_user_center_gv"));
        // With both flags off and activity_status 1, four entries are expected.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(-1, entry(grid, "消息"));
        // The dialog hides the float view while it is open.
        assertFalse(FloatView.getInstance().isShowing());

        grid.performItemClick(null, entry(grid, "账户"), 0);
        settle();
        // The account dialog that the click opens is found by its "accountDialog" tag.
        View account = activity.getFragmentManager().findFragmentByTag("accountDialog").getView();
        account.findViewById(RUtils.addRInfo("id", "fendatro_account_logout")).performClick();
        settle();
        assertFalse(dialog.isAdded());
        // Logging out from the account dialog must also clear the SDK's user and close the user
        // center.
        assertNull(SDK.getInstance().getUser());
        assertEquals("[8 logout success]", results.toString());
        assertFalse(FloatView.getInstance().isShowing());
    }

    @Test
    public void messageRedDotReachesTheGridAndTheFloatViewAndADismissRestoresIt() {
        UserCenterDialog dialog = open(true, 0);
        GridView grid = (GridView) dialog.getView().findViewById(RUtils.addRInfo("id", "fendatro_user_center_gv"));
        // With activity_status 0, the red-packet entry is absent.
        assertEquals(-1, entry(grid, "红包"));
        EventBus.getDefault().post(new MsgRedDotEvent(true));
        settle();
        // The row is rebuilt after the event so its red dot reflects the new state.
        View row = grid.getAdapter().getView(entry(grid, "消息"), null, grid);
        assertEquals(View.VISIBLE, row.findViewById(RUtils.addRInfo("id", "fendatro_kf_reddot_iv")).getVisibility());

        dialog.dismiss();
        settle();
        assertTrue(FloatView.getInstance().isShowing());
        // The red dot raised while the dialog was open must be on the float view after dismiss.
        assertTrue(FloatView.getInstance().isRedDot());
    }

    @Test
    public void customerServiceRedDotShowsAndACustomNamedRedPacketOpens() {
        // logo_name becomes the red-packet entry's label; it is reset at once because BaseInfo is
        // static and shared by the tests.
        BaseInfo.logo_name = "福利";
        UserCenterDialog dialog = open(true, 1);
        GridView grid = (GridView) dialog.getView().findViewById(RUtils.addRInfo("id", "fendatro_user_center_gv"));
        EventBus.getDefault().post(new CustomRedDotEvent(true));
        settle();
        View row = grid.getAdapter().getView(entry(grid, "客服"), null, grid);
        assertEquals(View.VISIBLE, row.findViewById(RUtils.addRInfo("id", "fendatro_kf_reddot_iv")).getVisibility());

        // The click happens with role data set, which the web page URL can take its parameters
        // from.
        SDK.getInstance().setActivityRoleData(new SDK.RoleData("7", "r1", "Hero", "S7", "Srv", "a1", "s1"));
        grid.performItemClick(null, entry(grid, "福利"), 0);
        BaseInfo.logo_name = "";
        assertEquals(CommonWebActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void injectIsParamsNeedsRoleDataAndAPlaceholder() {
        SDK.getInstance().setActivityRoleData(null);
        // Without role data, the URL comes back unchanged even when it has a placeholder.
        assertEquals("u?g=__GAME_ID__", UserCenterDialog.injectIsParams("u?g=__GAME_ID__"));
        SDK.getInstance().setActivityRoleData(new SDK.RoleData("7", "r1", "Hero", "S7", "Srv", "a1", "s1"));
        // With game id "7" and server id "S7", "u?g=__GAME_ID__&s=__SERVER_ID__" becomes
        // "u?g=7&s=S7&is_close=1".
        assertEquals("u?g=7&s=S7&is_close=1", UserCenterDialog.injectIsParams("u?g=__GAME_ID__&s=__SERVER_ID__"));
        // A URL with no placeholder is left as it is, even with role data set.
        assertEquals("plain", UserCenterDialog.injectIsParams("plain"));
    }
}
