/*
 * Hosts a login dialog that shows one swappable page at a time inside mBaseChildView: account
 * login, phone login, quick register or fast login. initView(View) binds the widgets and registers
 * with EventBus, then initView() and showLoginView choose the first page from the BaseInfo flags,
 * the cached accounts and a shared-preference flag. onClick records the outgoing page, clears the
 * container and picks the next page from the current label of the tapped corner button. The
 * account, phone and register page methods untick the agreement box, set the title image and
 * button labels, and hand the child view a PrivacyCallback so it can read that box later.
 * LoginEvent codes either close the dialog or swap in a phone page.
 */
package com.fendatro.sdk.login;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendatro.Constants;
import com.fendatro.SDK;
import com.fendatro.demo.eventbus.LoginEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.adapter.CommonAdapter;
import com.fendatro.sdk.adapter.ViewHolder;
import com.fendatro.sdk.dialog.BaseDialogFragment;
import com.fendatro.sdk.dialog.ForgetPsdDialog;
import com.fendatro.sdk.dialog.WebViewDialog;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.login.fastlogin.FastLoginAccountUtils;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Values set as the tag of the forget-password view and compared by identity in onClick;
     * initView only ever sets forget_password, so that branch is the one normally reached.
     */
    protected enum forget_password_tag{
        oen_key_login,forget_password
    }

    /**
     * Page ids pushed onto prePageStack by recordPreviousPage, and PAGE_FAST_ENTER_GAME by the
     * fast-login dismiss callback.
     */
    private static final int PAGE_ACCOUNT = 1;
    private static final int PAGE_REGISTER = 2;
    private static final int PAGE_PHONE = 3;
    private static final int PAGE_FAST_ENTER_GAME = 4;//快速进入游戏


    private CheckBox fendatro_cb_accept_agreement;
    private TextView wnazi_tv_accept_agreement_text;
    //协议显示
    private AgreementTextView agreementTextView;

    private TextView mButtonLeft;
    private TextView mButtonRight;
    private LinearLayout mBaseChildView;
    private ImageView fendatro_tv_login_title;
    private Button fendatro_btn_login_account;

    private RelativeLayout fendatro_rl_checkbox_login;
    private RelativeLayout fendatro_ll_swich_login_type;

    private String fendatro_tv_accept_agreement_url = BaseInfo.argeement_url;
    private LinearLayout fendatro_ll_title;

    private TextView fendatro_login_forget_password;//忘记密码


    interface PrivacymentListener {
        boolean checkPrivacyment();
    }

    /**
     * Reads the checkbox when the child view asks, not when it is built, so the child always sees
     * the current tick state.
     */
    class PrivacyCallback implements PrivacymentListener
    {
        @Override
        public boolean checkPrivacyment() {
            return fendatro_cb_accept_agreement.isChecked();
        }
    }

    @Override
    public String getLayoutId() {
        return "fendatro_login_child";
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeated here because initView only sets this when getDialog() is non-null at that
        // moment.
        getDialog().setCanceledOnTouchOutside(false);
    }

    // 缓存上一页
    List<Integer> prePageStack = new ArrayList<Integer>();

    /**
     * 保存前一页面栈
     */
    private void recordPreviousPage() {
        // 只要有中一个按钮显示便记录page
        if (mButtonRight.getVisibility() == View.VISIBLE
                || mButtonLeft.getVisibility() == View.VISIBLE) {
            // Only the first child is checked because each page method adds exactly one view after
            // a removeAllViews; a FastLoginView child matches none of the branches and records
            // nothing.
            View child = mBaseChildView.getChildAt(0);
            if (child instanceof LoginByAccountView) {// 帐号登录
                prePageStack.add(PAGE_ACCOUNT);
            } else if (child instanceof LoginByPhoneNunView) {// 手机登录
                prePageStack.add(PAGE_PHONE);
            } else if (child instanceof RegisterQuickView) {// 快速注册
                prePageStack.add(PAGE_REGISTER);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Must run before removeAllViews, or the outgoing page is already gone and nothing is
        // recorded.
        recordPreviousPage();
        mBaseChildView.removeAllViews();
        // Dispatch uses the visible label, so these strings must match the setText calls in the
        // page methods exactly. Example: on the phone page the right button reads "账号登录", so a tap
        // reports "100" and adds the account page. A label that matches no branch leaves the
        // container empty.
        if(view == mButtonRight)
        {
            if (mButtonRight.getText().equals("手机登录")) {
                setPhoneLoginType();
            }else if (mButtonRight.getText().equals("一键注册")) {
                showRegisterQuickView();
            }else if(mButtonRight.getText().equals("账号登录")) {
                LogReportUtils.getDefault().onReportInterval("100");//返回账号登录
                showAccountLoginView();
            }
        }else if(view == mButtonLeft){
            if (mButtonLeft.getText().equals("账号登录")) {
                LogReportUtils.getDefault().onReportInterval("100");//返回账号登录
                showAccountLoginView();
            }else if (mButtonLeft.getText().equals("已有账号")) {
                LogReportUtils.getDefault().onReportInterval("100");//返回账号登录
                showAccountLoginView();
            }else if (mButtonLeft.getText().equals("快速注册")) {
                showRegisterQuickView();
            }
        }else if(view == fendatro_login_forget_password){
            //处理忘记密码点击事件
            if(fendatro_login_forget_password.getTag() == forget_password_tag.oen_key_login){
                //进入一键登录
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                // Reuses a fragment already added under this tag, otherwise builds a new one; the
                // guard below keeps it from being added twice.
                DialogFragment oneKeyLoginDialog = (DialogFragment) fragmentManager.findFragmentByTag("onekeylogindialog");
                if(oneKeyLoginDialog == null){
                    oneKeyLoginDialog = new OneKeyLoginDialog();
                }
                if(oneKeyLoginDialog != null && !oneKeyLoginDialog.isAdded() && !oneKeyLoginDialog.isVisible() && !oneKeyLoginDialog.isRemoving()){
                    // From API 24 the add is committed synchronously; older versions commit and
                    // then run executePendingTransactions to get the same immediate effect.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        fragmentManager.beginTransaction().add(oneKeyLoginDialog,"onekeylogindialog").commitNowAllowingStateLoss();
                    }else{
                        fragmentManager.beginTransaction().add(oneKeyLoginDialog,"onekeylogindialog").commitAllowingStateLoss();
                        fragmentManager.executePendingTransactions();
                    }
                }
                // The container was cleared at the top of onClick, so a page is re-added behind
                // the one-key dialog.
                setPhoneLoginType();
            }else if(fendatro_login_forget_password.getTag() == forget_password_tag.forget_password){
                //进入忘记密码
                LogReportUtils.getDefault().onReportInterval("110");//忘记密码点击上报
                ForgetPsdDialog forgetPsdDialog = new ForgetPsdDialog();
                forgetPsdDialog.show(mContext.getFragmentManager(),"forgetPsdDialog");
                // The account page is re-added because the container was emptied before the branch
                // ran.
                showAccountLoginView();
            }
        }
    }

    /**
     * 选择并显示登录界面
     */
    private void showLoginView() {

        // Pages are chosen in order: saved fast-login info, then cached accounts or the meta-data
        // flag, then the update switch, then default registration, else phone. Example: no
        // fast-login info, two cached accounts and the preference already true gives the
        // fast-login page; with the preference still false the account page is shown, which sets
        // it true for next time.
        boolean isYybGuide = CommonUtils.getBooleanFromMateData(mContext, "FENDATRO_IS_YYB_GUIDE");

        FastLoginAccountUtils fastLoginAccountUtils = new FastLoginAccountUtils();
        LoginInfo loginInfo = fastLoginAccountUtils.getLoginInfo();

        if (loginInfo != null) {//如果快速登录帐号信息不为空，进入账号登录界面
            showAccountLoginView();
        } else if ((LoginInfoUtils.getLoginInfoFromCache() != null
                && LoginInfoUtils.getLoginInfoFromCache().size()>0)
                || isYybGuide) { //帐号缓存不为空或应用宝引导时，已展示过登录框则进入快速登录界面，否则进入账号登录界面
            // Stored as true only by showAccountLoginView; the default false covers a first
            // launch.
            Boolean alreadyShown = (Boolean) SPUtils.get(getActivity(), "already_show_logindialog", false);
            if (alreadyShown) {
                showFastLoginView();
            } else {
                showAccountLoginView();
            }
        } else if(Constants.FENDATRO_ISUPDATA_ACCOUNT){//判断关闭开关，进入老用户账号登录
            showAccountLoginView();
        } else if(BaseInfo.can_normal_reg == 1){
            //如果启用默认注册，直接进入默认注册界面
            showRegisterQuickView();
        } else{//进入手机登陆界面
            setPhoneLoginType();
        }

    }

    /**
     * 显示账号登录布局 (切换帐号)
     */
    private void showAccountLoginView() {
        // Marks that the account page has been shown, which later lets showLoginView open the
        // fast-login page.
        SPUtils.put(getActivity(), "already_show_logindialog", true);

        // Unticked on every page switch, so the user must accept the agreement again on each page.
        fendatro_cb_accept_agreement.setChecked(false);
        fendatro_tv_login_title.setImageResource(RUtils.addRInfo("drawable", "fendatro_login_account_title"));
        if (mButtonRight != null) {
            // INVISIBLE keeps the button's space in the layout, unlike GONE in the register page.
            if (BaseInfo.can_mobile_login == 1) {
                mButtonRight.setText("手机登录");
                mButtonRight.setVisibility(View.VISIBLE);
            } else {
                mButtonRight.setVisibility(View.INVISIBLE);
            }
        }
        if (mButtonLeft != null) {
            if (BaseInfo.can_normal_reg == 1) {
                mButtonLeft.setText("快速注册");
                mButtonLeft.setVisibility(View.VISIBLE);
            } else {
                mButtonLeft.setVisibility(View.INVISIBLE);
            }
        }
        fendatro_btn_login_account.setText("登录");

        // The child view shares the dialog's main button, whose text is set to "登录" just above.
        LoginByAccountView view = new LoginByAccountView(
                mContext, fendatro_btn_login_account,new PrivacyCallback());
        //-----统计代码--------
        onInflateFinishReport(view, "30");//账号登录界面上报
        //-----统计代码--------
        mBaseChildView.addView(view, getChildViewParams());
    }

    /**
     * 设置手机登录的数据
     */
    private void setPhoneLoginType() {
        fendatro_cb_accept_agreement.setChecked(false);//重置勾选框
        fendatro_tv_login_title.setImageResource(RUtils.addRInfo("drawable", "fendatro_login_phone_title"));
        if (mButtonRight != null) {
            // The right button leads back to the account page only when account login is enabled.
            if (BaseInfo.can_normal_login == 1) {
                mButtonRight.setText("账号登录");
                mButtonRight.setVisibility(View.VISIBLE);
            } else {
                mButtonRight.setVisibility(View.INVISIBLE);
            }
        }
        if (mButtonLeft != null) {
            if (BaseInfo.can_normal_reg == 1) {
                mButtonLeft.setText("快速注册");
                mButtonLeft.setVisibility(View.VISIBLE);
            } else {
                mButtonLeft.setVisibility(View.INVISIBLE);
            }

        }
        fendatro_btn_login_account.setText("登录");
        View view = new LoginByPhoneNunView(
                mContext, fendatro_btn_login_account,new PrivacyCallback());
        //-----统计代码--------
        LogReportUtils.getDefault().onReportInterval("70");//手机登录界面上报
        //-----统计代码--------
        mBaseChildView.addView(view, getChildViewParams());
    }

    /**
     * 显示一键注册布局
     */
    private void showRegisterQuickView() {
        fendatro_cb_accept_agreement.setChecked(false);//重置勾选框
        fendatro_tv_login_title.setImageResource(RUtils.addRInfo("drawable",
                "fendatro_login_register_title"));
        if (mButtonLeft != null) {
            if (BaseInfo.can_normal_login == 1) {
                mButtonLeft.setVisibility(View.VISIBLE);
                mButtonLeft.setText("已有账号");
            } else {
                // GONE removes the button from the layout; the other page methods only make it
                // VISIBLE again when their own flag is 1.
                mButtonLeft.setVisibility(View.GONE);
            }

        }
        if (mButtonRight != null) {

            if (BaseInfo.can_mobile_login == 1) {
                mButtonRight.setText("手机登录");
                mButtonRight.setVisibility(View.VISIBLE);
            } else {
                mButtonRight.setVisibility(View.GONE);
            }

        }
        // The shared button reads "注册" here and "登录" on the other pages.
        fendatro_btn_login_account.setText("注册");

        RegisterQuickView view = new RegisterQuickView(
                mContext, fendatro_btn_login_account,new PrivacyCallback());
        //-----统计代码--------
        onInflateFinishReport(view, "20");//快速注册界面上报
        //-----统计代码--------
        mBaseChildView.addView(view, getChildViewParams());
    }

    /**
     * 显示快速登录布局
     */
    private void showFastLoginView() {

        // The fast-login page hides the agreement row, both corner buttons, the switch row and the
        // main button, all of which onDismiss shows again.
        fendatro_login_forget_password.setVisibility(View.INVISIBLE);

        fendatro_cb_accept_agreement.setVisibility(View.INVISIBLE);
        agreementTextView.setVisibility(View.INVISIBLE);
        wnazi_tv_accept_agreement_text.setVisibility(View.INVISIBLE);

        mButtonRight.setVisibility(View.INVISIBLE);
        mButtonLeft.setVisibility(View.INVISIBLE);
        fendatro_tv_login_title.setImageResource(RUtils.addRInfo("drawable",
                "fendatro_login_quick_game"));

        fendatro_rl_checkbox_login.setVisibility(View.INVISIBLE);

        fendatro_ll_swich_login_type.setVisibility(View.INVISIBLE);

        fendatro_btn_login_account.setVisibility(View.INVISIBLE);

        // 控制ll_title控件的宽高
        ViewGroup.LayoutParams lp0 = fendatro_ll_title.getLayoutParams();
        ((LinearLayout.LayoutParams) lp0).weight = 3;
        fendatro_ll_title.setLayoutParams(lp0);

        ViewGroup.LayoutParams lp = mBaseChildView.getLayoutParams();
        ((LinearLayout.LayoutParams) lp).weight = 8;

        mBaseChildView.setLayoutParams(lp);

        // Overrides the INVISIBLE set above, so the button takes no space while the fast-login
        // page is shown.
        fendatro_btn_login_account.setVisibility(View.GONE);

        // On dismiss the weights are restored, the container is cleared and the account page is
        // added. The corner buttons are shown again only where their flags allow, as the account
        // page sets them. PAGE_FAST_ENTER_GAME is then pushed.
        FastLoginView view = new FastLoginView(mContext, new FastLoginView.DismissListener() {

            @Override
            public void onDismiss() {
                ViewGroup.LayoutParams lp0 = fendatro_ll_title
                        .getLayoutParams();
                ((LinearLayout.LayoutParams) lp0).weight = 2;
                fendatro_ll_title
                        .setLayoutParams(lp0);
                mBaseChildView.removeAllViews();

                ViewGroup.LayoutParams lp = mBaseChildView
                        .getLayoutParams();
                ((LinearLayout.LayoutParams) lp).weight = 5;
                mBaseChildView.setLayoutParams(lp);
                LoginDialog.this.showAccountLoginView();
                mButtonRight.setVisibility(BaseInfo.can_mobile_login == 1 ? View.VISIBLE : View.INVISIBLE);
                mButtonLeft.setVisibility(BaseInfo.can_normal_reg == 1 ? View.VISIBLE : View.INVISIBLE);
                fendatro_rl_checkbox_login.setVisibility(View.VISIBLE);
                fendatro_ll_swich_login_type.setVisibility(View.VISIBLE);
                fendatro_btn_login_account.setVisibility(View.VISIBLE);

                fendatro_login_forget_password.setVisibility(View.VISIBLE);
                fendatro_cb_accept_agreement.setVisibility(View.VISIBLE);
                wnazi_tv_accept_agreement_text.setVisibility(View.VISIBLE);
                agreementTextView.setVisibility(View.VISIBLE);
                fendatro_btn_login_account.setVisibility(View.VISIBLE);

                prePageStack.add(PAGE_FAST_ENTER_GAME);
            }
        });
        //-----统计代码--------
        onInflateFinishReport(view, "30");//快速登录界面上报
        //-----统计代码--------
        mBaseChildView.addView(view, getChildViewParams());
    }

    private LinearLayout.LayoutParams getChildViewParams() {
        // A fresh instance per child: full width, height wrapping its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        return params;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reports "40" and unregisters here; onDestroy also unregisters, covering teardown that
        // does not go through dismiss.
        LogReportUtils.getDefault().onReportInterval("40");//关闭万子登录界面上报
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 事件总线处理
     */
    public void onEventMainThread(LoginEvent event) {
        // Code 1 closes the dialog. Code 2 swaps in a phone page without changing the title or
        // button labels, and any other code is ignored.
        if (event.getCode() == 1) {// 关闭登录界面
            dismiss();
        }else if(event.getCode() == 2){//故障排除关闭
            ToastUtils.toastShow(mContext,"请确认SIM卡能正常使用并且短信权限已经打开");
            mBaseChildView.removeAllViews();
            mBaseChildView.addView(new LoginByPhoneNunView(
                    mContext, fendatro_btn_login_account,new PrivacyCallback()), getChildViewParams());
        }
    }

    @Override
    public void initView(View view) {
        // The dialog is null when the fragment is not shown as a dialog, so both dialog settings
        // are skipped then.
        if(getDialog() != null) {
            try {
                getDialog().setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When the meta-data flag is true, the back key is consumed by returning true; other
            // keys return false and keep their default handling.
            if (CommonUtils.getBooleanFromMateData(getActivity(), "FENDATRO_LOGIN_BAN_CLOSE")) {
                // 禁止返回键关闭登录框
                getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
        // Guarded so that rebuilding the view does not register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mBaseChildView = (LinearLayout) view
                .findViewById(RUtils.addRInfo("id",
                        "fendatro_linearlayout_logincontrol"));
        fendatro_tv_login_title = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_login_title"));
        mButtonRight = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_phonelogin"));
        mButtonLeft = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_registeraccount"));
        fendatro_btn_login_account = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_login_account"));
        fendatro_ll_swich_login_type = (RelativeLayout) view.findViewById(RUtils.addRInfo("id", "fendatro_ll_swich_login_type"));
        fendatro_rl_checkbox_login = (RelativeLayout) view.findViewById(RUtils.addRInfo("id", "fendatro_rl_checkbox_login"));
        fendatro_ll_title = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "fendatro_ll_title"));
        fendatro_cb_accept_agreement = (CheckBox) view.findViewById(RUtils.addRInfo("id", "fendatro_cb_accept_agreement"));

        //读取清单元数据配置
        if (!CommonUtils.getBooleanFromMateData(SDK.getInstance().application, "FENDATRO_AGREEMENT_CHECK", true)) {
            fendatro_cb_accept_agreement.setChecked(false);
        }

        wnazi_tv_accept_agreement_text = (TextView) view.findViewById(RUtils.addRInfo("id", "wnazi_tv_accept_agreement_text"));
        //协议显示
        agreementTextView = (AgreementTextView) view.findViewById(RUtils.addRInfo("id","fendatro_atv_accept_agreement"));
        agreementTextView.setAgreementTextsize(12);
        agreementTextView.setPrivacyTextsize(12);
        agreementTextView.setSplitVisible(true);
        // Each link opens clickAgreement with its own BaseInfo value and title.
        agreementTextView.setListener(new AgreementTextView.OnAgreementClickListener() {
            @Override
            public void onAgreementClick() {//用戶协议
                clickAgreement(BaseInfo.only_agreement,"用戶协议");
            }

            @Override
            public void onPrivacyClick() {//隐私协议
                clickAgreement(BaseInfo.only_privacy,"隐私协议");
            }
        });

        if (mButtonRight != null) {
            mButtonRight.setOnClickListener(this);
        }
        if (mButtonLeft != null) {
            mButtonLeft.setOnClickListener(this);
        }

        //忘记密码监听
        fendatro_login_forget_password = (TextView) view.findViewById(RUtils.addRInfo("id","fendatro_login_forget_password"));
        // The listener and tag are set only when the view is found; the forget_password tag sends
        // taps to ForgetPsdDialog in onClick.
        if(fendatro_login_forget_password != null){
            fendatro_login_forget_password.setOnClickListener(this);
            fendatro_login_forget_password.setTag(forget_password_tag.forget_password);
        }

        // Must come last: the page methods it calls use every widget field bound above.
        initView();

    }

    /**
     * 获取帐号管理中最后登录那一个
     */
    private LoginInfo getHistoryAccount() {
        // Collections.reverse reorders the list returned by the cache in place and needs it to be
        // non-null.
        List<LoginInfo> loginInfos = LoginInfoUtils.getLoginInfoFromCache();
        // 反转list
        Collections.reverse(loginInfos);
        LoginInfo loginInfo = LoginInfoUtils.getLastLoginInfo(
                BaseInfo.gContext, loginInfos);
        return loginInfo;
    }

    /**
     * 初始化
     */
    private void initView() {
        // Flag table: login 0 and mobile 1 gives the phone page; login 0, mobile 0 and register 1
        // gives the register page; any other mix with login 0 adds no page. Login 1 defers to
        // showLoginView.
        if(BaseInfo.can_normal_login == 0){
            if(BaseInfo.can_mobile_login == 1){
                setPhoneLoginType();
            }else if(BaseInfo.can_mobile_login == 0 && BaseInfo.can_normal_reg == 1){
                showRegisterQuickView();
            }
        }else if(BaseInfo.can_normal_login == 1){
            showLoginView();
        }
    }

    private void clickAgreement(String arg, String title) {
        // An empty or null value returns without opening anything. Otherwise the value is passed
        // as the fragment tag of show, and the title goes in the bundle.
        if (TextUtils.isEmpty(arg)) return;
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        WebViewDialog webViewDialog = new WebViewDialog();
        webViewDialog.setArguments(bundle);
        webViewDialog.Type(2);
        webViewDialog.show(mContext.getFragmentManager(), arg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (mBaseChildView != null) {
                // Clears the page views while the fragment's view is destroyed; any failure is
                // printed and logged instead of thrown.
                mBaseChildView.removeAllViews();
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("LoginDialog onDestroyView:"+e.getMessage());
        }
    }

    /**
     * 公告历史记录
     */
    public static class HistoryAnnouncementFragment extends Fragment {
        /**
         * Shows announcement history in a ListView; mContext is set in onAttach, which runs before
         * onCreateView.
         */
        private ListView fendatro_lv_history_announcement;
        private Context mContext;
        private View mConvertView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // The inflated view is kept across onCreateView calls. It is detached from its old
            // parent before being returned, since a view can have only one parent.
            if (mConvertView == null) {
                mConvertView = inflater.inflate(
                        RUtils.addRInfo("layout", "fendatro_fragment_history_announce"),
                        null);
            }
            ViewGroup parent = (ViewGroup) mConvertView.getParent();
            if (parent != null) {
                parent.removeView(mConvertView);
            }
            initView();
            return mConvertView;

        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            mContext = activity;
        }

        private void initView() {
            fendatro_lv_history_announcement = (ListView) mConvertView
                    .findViewById(RUtils.addRInfo("id", "fendatro_lv_history_announcement"));
            // The adapter is built from the item layout resolved by name and bound to the list on
            // every initView call.
            CommonAdapter<String> commonAdapter = new CommonAdapter<String>(mContext,
                    RUtils.addRInfo("layout", "fendatro_item_history_announcement")) {

                @Override
                public void convert(ViewHolder holder, String t, int position, View convertView) {

                }
            };
            fendatro_lv_history_announcement.setAdapter(commonAdapter);
        }

    }

}
