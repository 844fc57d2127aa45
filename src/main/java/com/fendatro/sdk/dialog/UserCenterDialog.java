/*
 * Shows a user-center grid dialog whose entries (account, gift bag, switch account, messages,
 * customer service, red packet) are chosen from manifest metadata and global BaseInfo flags, and
 * opens a matching dialog, page or activity when one is tapped. Entries sit in a map keyed by
 * their fixed labels; the adapter copies the map's values, and EventBus handlers flip an entry's
 * red-dot flag and rebuild the adapter from the map. The dialog registers on EventBus in initView
 * and unregisters in onDestroyView, after posting the final red-dot state for the float view.
 * Showing it hides the float view, and dismissing restores it unless a logout closed it.
 */
package com.fendatro.sdk.dialog;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.demo.eventbus.AccountChangeEvent;
import com.fendatro.demo.eventbus.AccountChangeLogoutEvent;
import com.fendatro.demo.eventbus.AccountUpgradeEvent;
import com.fendatro.demo.eventbus.CustomRedDotEvent;
import com.fendatro.demo.eventbus.MsgRedDotEvent;
import com.fendatro.demo.eventbus.RedDotInFloatViewEvent;
import com.fendatro.demo.eventbus.RedPointShowEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.API;
import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.dialog.callback.LogOutListern;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.NoticeBean;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.thread.FloatViewExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterDialog extends BaseDialogFragment{

	private GridView fendatro_gv_user_center;
	private ArrayList<String> datas;
	private GVAdapter gvAdapter;
	private TextView fendatro_user_center_account;
	private String[] datasArrays = { "账户", "礼包", "注销" };
	/**
	 * Keyed by fixed labels so the click and event handlers can fetch an entry directly; the
	 * red-packet entry is keyed "红包" even when its shown name is custom.
	 */
	private Map<String, ItemUserCenter> userCenterData;
	
	private boolean isLogOut = false;//是否已登出
	
	@Override
	public String getLayoutId() {
		return "fendatro_dialog_user_center";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void initView(View view) {
		// Bundle flags seed the global red-dot state before any entry is built, so onDestroyView
		// reports them even if no event arrives.
		Bundle bundle = getArguments();
		if (bundle !=null) {
			BaseInfo.isCustomRedPoint = bundle.getBoolean("isLocalCustomRedDot");
			BaseInfo.isMsgRedPoint = bundle.getBoolean("isLocalMsgRedDot");
		}
		//注册消息
		EventBus.getDefault().register(this);
		
		fendatro_gv_user_center = (GridView) view.findViewById(RUtils.addRInfo("id", "fendatro_user_center_gv"));
		userCenterData = new HashMap<String, ItemUserCenter>();
		userCenterData.put("账户", new ItemUserCenter("fendatro_ic_account", "账户"));
		userCenterData.put("礼包", new ItemUserCenter("fendatro_ic_giftbag", "礼包"));
		// Switch account is offered only when the FENDATRO_USE_FAST_LOGIN metadata flag is not set.
		if(!CommonUtils.getBooleanFromMateData(getActivity(), "FENDATRO_USE_FAST_LOGIN")){
			userCenterData.put("切换账号", new ItemUserCenter("fendatro_ic_switch_account", "切换账号"));
		}
		if(BaseInfo.isMsgShow){
			userCenterData.put("消息", new ItemUserCenter("fendatro_ic_msg", "消息"));
		}
		if(BaseInfo.isCustomShow){
			userCenterData.put("客服", new ItemUserCenter("fendatro_ic_custom", "客服"));
		}
		
		// The red-packet entry needs either status field equal to 1 and activity type "21"; its
		// label falls back to the default text when no logo name is set.
		if ((BaseInfo.activity_status ==1 || BaseInfo.status ==1) && BaseInfo.activity_type.equals("21")) {
	        String hongbaoName;
			if (!TextUtils.isEmpty(BaseInfo.logo_name)) {
				hongbaoName = BaseInfo.logo_name;
			}else {
				hongbaoName = "红包";
			}
			userCenterData.put("红包", new ItemUserCenter("fendatro_account_red_bag",hongbaoName));
		}
		
		fendatro_user_center_account = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_user_center_account"));
		if(SDK.getInstance().getUser() != null && !TextUtils.isEmpty(SDK.getInstance().getUser().getUsername()))
			fendatro_user_center_account.setText(SDK.getInstance().getUser().getUsername());
		
		datas = new ArrayList<String>(Arrays.asList(datasArrays));
		// The adapter copies the map's values into a list, so grid order follows HashMap iteration
		// order, not the order of the put calls above.
		gvAdapter = new GVAdapter<ItemUserCenter>(userCenterData, RUtils.addRInfo("layout", "fendatro_item_usercenter")) {
			@Override
			public void bindView(ViewHolder holder, ItemUserCenter obj) {
				holder.setText(obj.getName());
				holder.setImageResource(obj.getIcon());
				// Only the message and customer-service entries read their showReddot flag here.
				if (obj.getName().equals("消息") || obj.getName().equals("客服")){
					if (obj.getShowReddot()) {//如果显示红点
						holder.setRedDotVisibility(true);
					} else {
						holder.setRedDotVisibility(false);
					}
				}
			}

			@Override
			public void notifyDataSetChanged() {
				super.notifyDataSetChanged();
			}

		};

		// adapter
		fendatro_gv_user_center.setAdapter(gvAdapter);
		// 设置按钮点击事件
		fendatro_gv_user_center.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Entries are told apart by their shown name, not by position, because the grid
				// order is not fixed; the red-packet entry, whose name may be custom, by its key.
				ItemUserCenter obj = (ItemUserCenter) gvAdapter.getItem(position);
				if ("账户".equals(obj.getName())) {
					LogReportUtils.getDefault().onReportInterval("190");
					AccountDialog accountDialog = new AccountDialog();
					// A logout from the account dialog sets isLogOut before dismissing, so
					// onDismiss leaves the float view hidden.
					accountDialog.setLogOutListern(new LogOutListern() {
						@Override
						public void logOut() {
							isLogOut = true;
							dismiss();
						}
					});
					accountDialog.show(getFragmentManager(), "accountDialog");
				} else if ("礼包".equals(obj.getName())) {
					LogReportUtils.getDefault().onReportInterval("400");
					GiftBagDialog giftBagDialog = new GiftBagDialog();
					giftBagDialog.show(getFragmentManager(), "giftBagDialog");
				} else if ("客服".equals(obj.getName())) {
					LogReportUtils.getDefault().onReportInterval("530");
					ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
					// Opening customer service resets isLatestCustom, so a later "no red dot"
					// event is applied again.
					isLatestCustom = false;
					contactCustomerServicesDialog.show(mContext.getFragmentManager(), "contactCustomerServicesDialog");
				} else if ("消息".equals(obj.getName())) {
					// Clears the message red dot globally, in the float-view executor, and on this
					// entry, then rebuilds the grid before opening the message list.
					BaseInfo.isMsgRedPoint = false;
					FloatViewExecutor.setMaxIdState(false);
					ItemUserCenter msgobj = userCenterData.get("消息");
					msgobj.setShowReddot(false);
					gvAdapter.notifyDataSetChanged(userCenterData);
					MsgDialog msgDialog = new MsgDialog();
					msgDialog.show(getFragmentManager(), "msgDialog");
				}else if (obj == userCenterData.get("红包")) {
					// Role data is needed because injectIsParams fills the URL placeholders from
					// it; without it only a toast is shown.
					if (SDK.getInstance().getActivityRoleData() != null) {
						// Show type 1 opens an in-dialog web view without a close button and
						// tagged with the final URL; any other value starts the full-screen web
						// activity.
						if (BaseInfo.sdk_show_type == 1) {
							WebViewDialog webViewDialog = new WebViewDialog();
							Bundle bundle = new Bundle();
							bundle.putBoolean("hideClose", true);
							webViewDialog.setArguments(bundle);
							webViewDialog.Type(3);
							webViewDialog.show(mContext.getFragmentManager(),injectIsParams(BaseInfo.activity_url));
						} else {
							mContext.startActivity(new Intent(mContext,
									CommonWebActivity.class)
									.putExtra("url", injectIsParams(BaseInfo.activity_url)));
							
						}
					} else {
						ToastUtils.toastShow(SDK.getInstance().getActivity(),  "需要创角或选择角色进入游戏后才开启红包活动");
					}
				}else if ("切换账号".equals(obj.getName())) {
					SwitchAccountDialog switchAccountDialog = new SwitchAccountDialog();
					switchAccountDialog.setLogOutListern(new LogOutListern() {
						@Override
						public void logOut() {
							isLogOut = true;
							// Uses dismissAllowingStateLoss here, while the account branch uses
							// dismiss.
							dismissAllowingStateLoss();
						}
					});
					switchAccountDialog.show(getFragmentManager(), "switchAccountDialog");
				}
			}
		});
	}

	/**
	 * Posts a get_gg request with type 0; the parsed unread count is only logged and changes no
	 * state.
	 */
	private void initRedPoint() {
		HttpUtils.getInstance().postBASE_URL()
				.addDo("get_gg")
				.addParams("type", "0")
				.build()
				.execute(new CallBackAdapter<NoticeBean>(NoticeBean.class) {
					@Override
					protected void onNext(NoticeBean t) {
						Log.e("未读消息数量:"+t.getNums());
					}
					
				});
		
	}

	/**
	 * Entry model: a drawable resource name resolved through RUtils, a shown label, and a red-dot
	 * flag the handlers change in place.
	 */
	class ItemUserCenter {
		private String icon;
		private String name;
		private boolean showReddot;
		
		public ItemUserCenter(String icon, String name) {
			this.icon = icon;
			this.name = name;
		}
		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
		public boolean  getShowReddot() {
			return showReddot;
		}
		public void setShowReddot(boolean showReddot) {
			this.showReddot = showReddot;
		}
	}

	/**
	 * List adapter fed from a map's values; subclasses supply bindView, and rows are recycled
	 * through ViewHolder tags.
	 */
	public abstract class GVAdapter<T> extends BaseAdapter {
		private List<T> mDataList;
		private int mLayoutRes;

		public GVAdapter(Map<String, T> mData, int layoutResource) {
			mLayoutRes = layoutResource;
			// A snapshot of the values: entries added to the map later show up only after
			// notifyDataSetChanged(Map).
			mDataList = new ArrayList<T>(mData.values());
		}

		@Override
		public int getCount() {
			return mDataList != null ? mDataList.size() : 0;
		}

		@Override
		public T getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row inflates its layout and stores its holder as the view tag; a recycled row
			// gets its holder back from that tag.
			if (convertView == null) {
				// inflate convertView from layoutResource
				holder = new ViewHolder(parent.getContext(), parent, mLayoutRes);
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.item = convertView;
			}
			holder.position = position;
			// bindView from data
			this.bindView(holder, this.getItem(position));
			return holder.getItemView();
		}

		public abstract void bindView(ViewHolder holder, T obj);

		public class ViewHolder {
			private Context context;
			private View item;
			private int position;
			private ImageView ivIcon;
			private TextView tvName;
			private ImageView reddot;

			private ViewHolder(Context context, ViewGroup parent, int layoutRes) {
				this.context = context;
				// Inflated with attachToRoot false because the GridView attaches the returned row
				// itself.
				final View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
				view.setTag(this);
				this.item = view;

				this.ivIcon = (ImageView) view.findViewById(RUtils.addRInfo("id", "iv_icon"));
				this.tvName = (TextView) view.findViewById(RUtils.addRInfo("id", "tv_name"));
				// Each view is looked up by resource name, so the row layout must define all three
				// ids.
				this.reddot = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_kf_reddot_iv"));
			}

			public View getItemView() {
				return item;
			}

			public int getItemPosition() {
				return position;
			}

			public ViewHolder setText(String s) {
				tvName.setText(s);
				return this;
			}

			public ViewHolder setImageResource(String s) {
				ivIcon.setImageResource(RUtils.addRInfo("drawable", s));
				return this;
			}
			public ViewHolder setRedDotVisibility(boolean show){
				if (show) {
					reddot.setVisibility(View.VISIBLE);
				}else {
					// INVISIBLE rather than GONE keeps the dot's space, so the label and icon do
					// not shift when it toggles.
					reddot.setVisibility(View.INVISIBLE);
				}
				return this;
			}
		}

		/**
		 * Rebuilds the list from the map's current values, then redraws. If the list is null or
		 * empty the call does nothing. The entries are the same objects held in the map, so flag
		 * changes made on them show up after the rebuild.
		 */
		public void notifyDataSetChanged(Map<String, T> mData) {
			if (mDataList != null && mDataList.size()>0) {
				mDataList.clear();
				mDataList = null;
				mDataList = new ArrayList<T>(mData.values());
				super.notifyDataSetChanged();
			}
		}

		/**
		 * Both add overloads create the list on first use, so they also work after clear leaves it
		 * empty.
		 */
		public void add(T obj) {
			if (mDataList == null) {
				mDataList = new ArrayList<T>();
			}
			mDataList.add(obj);
			notifyDataSetChanged();
		}

		public void add(int position, T obj) {
			if (mDataList == null) {
				mDataList = new ArrayList<T>();
			}
			mDataList.add(position, obj);

			notifyDataSetChanged();
		}

		public void remove(T obj) {
			if (mDataList != null) {
				mDataList.remove(obj);
			}
			notifyDataSetChanged();
		}

		public void remove(int position) {
			if (mDataList != null) {
				mDataList.remove(position);
			}
			notifyDataSetChanged();
		}

		public void clear() {
			if (mDataList != null) {
				mDataList.clear();
			}
			notifyDataSetChanged();
		}
	}
    
	/**
	 * 当前是否收到最新的未读自定义消息
	 */
	boolean isLatestCustom;
	
    @Override
    public void show(FragmentManager manager, String tag) {
    	// The float view is hidden only after the dialog has been shown.
    	super.show(manager, tag);
    	//需要隐藏悬浮球
    	FloatView.getInstance().ondismiss();
    }
    
    /**
     * 关闭时若不是因登出而关闭，则恢复悬浮球
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    	super.onDismiss(dialog);
    	if(!isLogOut)
    		FloatView.getInstance().resumePop();
    }
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	// Reports the red-dot state to the float view as the grid goes away. If exactly one flag
    	// is set, the matching event carries true and the other false. If both are set, neither
    	// branch below matches and both events stay null. If neither is set, a plain false event
    	// is posted.
    	if(BaseInfo.isMsgRedPoint || BaseInfo.isCustomRedPoint){
    		MsgRedDotEvent msg = null;
    		CustomRedDotEvent custom = null;
    		if (BaseInfo.isMsgRedPoint && !BaseInfo.isCustomRedPoint) {
    			msg = new MsgRedDotEvent(true);
    			custom = new CustomRedDotEvent(false);
			}
    		if (!BaseInfo.isMsgRedPoint && BaseInfo.isCustomRedPoint) {
    			msg = new MsgRedDotEvent(false);
    			custom = new CustomRedDotEvent(true);
			}
    		EventBus.getDefault().post(new RedDotInFloatViewEvent(true,custom,msg));
    	}else{
    		EventBus.getDefault().post(new RedDotInFloatViewEvent(false));
    	}
    	EventBus.getDefault().unregister(this);
    }
    
	

	/**
	 * 收到红点事件，未读时请求消息数量
	 * @param read
	 */
	public void onEvent(final RedPointShowEvent read){
		// Only a read value of "0" triggers the unread-count request; any other value is ignored.
		if (read.getRead().equals("0")) {
			initRedPoint();
		}
	}

	/**
	 * eventbus receive dialogdismiss event
	 * 
	 * @param accountUpgradeEvent
	 */
	public void onEvent(AccountUpgradeEvent accountUpgradeEvent) {
		dismiss();
	}

	/**
	 * eventbus receive dialogdismiss event
	 * 
	 * @param accountChangeEvent
	 */
	public void onEventMainThread(AccountChangeEvent accountChangeEvent) {
		dismiss();
	}
	
	/**
	 * 更新客服项的红点
	 */
	public void onEventMainThread(CustomRedDotEvent event){
		// Updates run under a lock on the class and are skipped when customer service is hidden or
		// the fragment is not attached, is being removed, or is detached.
		synchronized (UserCenterDialog.class) {
			if(!BaseInfo.isCustomShow)return;
			if (!(UserCenterDialog.this.isAdded() && !UserCenterDialog.this.isRemoving() && !UserCenterDialog.this.isDetached()))return;
			// A true event sets both the global flag and isLatestCustom; the latter makes later
			// false events be ignored until the customer-service entry is tapped.
			if(event.isRedDot()){
				BaseInfo.isCustomRedPoint = true;
				isLatestCustom = true;
				ItemUserCenter objKf = userCenterData.get("客服");
				if (objKf != null) {
					objKf.setShowReddot(true);
					gvAdapter.notifyDataSetChanged(userCenterData);
				}
			}else{
				//已收到最新的红点事件时不处理
				if(isLatestCustom)return;
				// The global flag is cleared before it is tested below, so this path hides the
				// entry's dot.
				BaseInfo.isCustomRedPoint = false;
				ItemUserCenter objKf = userCenterData.get("客服");
				if (BaseInfo.isCustomRedPoint) {
					if (objKf != null) {
						objKf.setShowReddot(true);
						gvAdapter.notifyDataSetChanged(userCenterData);
					}
				}else{
					if (objKf != null) {
						objKf.setShowReddot(false);
						gvAdapter.notifyDataSetChanged(userCenterData);
					}
				}
			}
			
		}
	}
	
	//更新消息项的红点
	public void onEventMainThread(MsgRedDotEvent event){
		// Same attachment guard as the customer-service handler; the event's value becomes both
		// the global flag and the entry's dot.
		if(!BaseInfo.isMsgShow)return;
		if (!(UserCenterDialog.this.isAdded() && !UserCenterDialog.this.isRemoving() && !UserCenterDialog.this.isDetached()))return;
		BaseInfo.isMsgRedPoint = event.isRedDot();
		ItemUserCenter objMsg = userCenterData.get("消息");
		if (BaseInfo.isMsgRedPoint) {
			if (objMsg != null) {
				objMsg.setShowReddot(true);
				gvAdapter.notifyDataSetChanged(userCenterData);
			}
		}else{
			if (objMsg != null) {
				objMsg.setShowReddot(false);
				gvAdapter.notifyDataSetChanged(userCenterData);
			}
		}
	}
	/**
	 * eventbus receive accountChangeLogoutEvent, close and log out
	 * 
	 * @param accountChangeLogoutEvent
	 */
	public void onEventMainThread(AccountChangeLogoutEvent accountChangeLogoutEvent) {
		Log.i("eventbus receive accountChangeLogoutEvent");
		// Dismissed with state loss allowed, since the event may arrive after state is saved;
		// logout runs only while an activity is still attached.
		dismissAllowingStateLoss();
        if(getActivity()!=null){
            API.getInstance().logout(getActivity());
        }
	}

	/**
	 * Fills placeholders in an activity URL and marks it for closing. A null URL, or one without
	 * an underscore, is returned unchanged. So is any URL when there is no role data, in which
	 * case is_close is not added either. Example: "a?g=__GAME_ID__" with game id 7 becomes
	 * "a?g=7&is_close=1".
	 */
	public static String injectIsParams(String thisurl) {
		if (thisurl != null && thisurl.contains("_")) {
			//日志中只记录替换参数前的地址
			Log.i("hongbao url is " + thisurl);
			
			// Each placeholder is replaced only if present. The token comes from the logged-in
			// user rather than the role data.
			if (SDK.getInstance().getActivityRoleData() != null) {
				if(thisurl.contains("__GAME_ID__")){
					thisurl = thisurl.replace("__GAME_ID__", SDK.getInstance().getActivityRoleData().getGameId());
				}
				if(thisurl.contains("__ROLE_ID__")){
					thisurl = thisurl.replace("__ROLE_ID__", SDK.getInstance().getActivityRoleData().getRoleId());
				}
				if(thisurl.contains("__ROLE_NAME__")){
					thisurl = thisurl.replace("__ROLE_NAME__", SDK.getInstance().getActivityRoleData().getRoleName());
				}
				if(thisurl.contains("__SERVER_ID__")){
					thisurl = thisurl.replace("__SERVER_ID__", SDK.getInstance().getActivityRoleData().getServerId());
				}
				if(thisurl.contains("__TOKEN__")){
					thisurl = thisurl.replace("__TOKEN__", SDK.getInstance().getUser().getToken());
				}
				if(thisurl.contains("__SERVER_NAME__")){
					thisurl = thisurl.replace("__SERVER_NAME__", SDK.getInstance().getActivityRoleData().getServerName());
				}
				if(thisurl.contains("__AGENT_ID__")){
					thisurl = thisurl.replace("__AGENT_ID__", SDK.getInstance().getActivityRoleData().getAgentId());
				}
				if(thisurl.contains("__SITE_ID__")){
					thisurl = thisurl.replace("__SITE_ID__", SDK.getInstance().getActivityRoleData().getSiteId());
				}
				// Appended with "&", so the URL is expected to already have a query string.
				return thisurl + "&is_close=1";
			} else {
				return thisurl;
			}
			
		} else {
			return thisurl;
		}
	}

}
