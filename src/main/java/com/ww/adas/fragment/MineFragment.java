/*
 * Builds the account screen: it shows the user's display name and avatar, two grouped lists of
 * settings rows, and a logout button. initView reads the cached login state, fills both row lists,
 * attaches a GroupAdapter to each list and routes row taps either to other screens or to the
 * WeChat and Facebook bind and unbind flows. The flags isBindWx and isBindFacebook are shared by
 * the tap handlers, the row renderer and setUserHeadPortrait. After each bind change the code
 * updates the flag, then redraws the rows and the avatar. Logout asks the server to drop the push
 * token, then clears the local login state however that call ends.
 */
package com.ww.adas.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welrodor.ui.dialog.AlertBaseDialog;
import com.welrodor.utils.adapter.listview.ItemViewDelegate;
import com.welrodor.utils.adapter.listview.MultiItemTypeAdapter;
import com.welrodor.utils.adapter.listview.ViewHolder;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.ActManager2;
import com.welrodor.utils.common.LogUtils;
import com.ww.adas.R;
import com.ww.adas.activity.AboutActivity;
import com.ww.adas.activity.AlarmSettingActivity;
import com.ww.adas.activity.BindingDeviceActivity;
import com.ww.adas.activity.FeedbackActivity;
import com.ww.adas.activity.LoginActivity;
import com.ww.adas.activity.ModifyPasswordActivity;
import com.ww.adas.activity.SelectLanguageActivity;
import com.ww.adas.activity.SwitchMapActivity;
import com.ww.adas.base.BaseFragment;
import com.ww.adas.bean.FacebookUser;
import com.ww.adas.bean.MineItem;
import com.ww.adas.bean.UserInfo;
import com.ww.adas.bean.WxBindResult;
import com.ww.adas.bean.WxUser;
import com.ww.adas.net.utils.BaseObserver;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.through.EnvUtil;
import com.ww.adas.utils.AuthManager;
import com.ww.adas.utils.CommonUtils;
import com.ww.adas.utils.GlideCircleTransform;
import com.ww.adas.utils.LanguageUtil;
import com.ww.adas.widget.NiceImageView;
import com.ww.adas.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class MineFragment extends BaseFragment {

    @BindView(R.id.mine_user_acc_tv)
    TextView userName;
    @BindView(R.id.mine_user_head_iv)
    NiceImageView userHead;
    @BindView(R.id.list_group1)
    ListView groupList1;
    @BindView(R.id.list_group2)
    ListView groupList2;

    /**
     * Row data for the upper and lower lists. The click handlers index these by the tapped
     * position, so the order must match what the adapters were given.
     */
    private List<MineItem> mineList1 = new ArrayList<>();
    private List<MineItem> mineList2 = new ArrayList<>();
    /**
     * Server user id that a third-party account is bound to.
     */
    private String userId;
    /**
     * Current account id. It is compared with the cached bound account id to decide whether the
     * third-party avatar belongs to this account. A value of 0 is never written as the bound id.
     */
    private int accountId;
    /**
     * Read by the row renderer to pick the bind or unbind title and by setUserHeadPortrait. Both
     * flags start false and change only from the cache or from a finished bind or unbind.
     */
    private boolean isBindWx = false;
    private boolean isBindFacebook = false;
    /**
     * When true, the bind flags are not loaded from the cache, the password row is left out and
     * the avatar is not set from third-party data.
     */
    private boolean singleDeviceLogin = false;

    @OnClick(R.id.quit_btn)
    public void quitLogin() {
        // Logout runs only after the user confirms with the dialog's right button.
        new AlertBaseDialog(getContext()).builder().setTitle(getStringRes(R.string.tips))
                .setMsg(getStringRes(R.string.sure)+" "+getStringRes(R.string.rs10046)+"?")
                .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                    @Override
                    public void onClick() {
                        logout();

                    }
                }).show();
    }

    /**
     * Tells the server to drop this device's push token. Outside the domestic environment it sends
     * the FCM token, and inside it sends the other cached token. The appType is sent as 14.
     */
    private void logout() {
        String deviceToken =Acache.get().getString("deviceToken");
        String deviceTokenFcm =Acache.get().getString("deviceToken_fcm");
        String params = "/rest/auth/logout?token="+(!EnvUtil.isDomestic()?deviceTokenFcm:deviceToken)+"&appType=14";
        String url = CommonUtils.getNoCacheURL(params);
        RetrofitUtil.getNetSrvice().logout(url).compose(RxHelper.<ResponseBody>observableIO2Main(getContext()))
                .subscribe(new BaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody baseReturn) {
                        clearCacheForLogout();
                    }

                    @Override
                    public void onFailure(String message) {
                        // Local state is cleared on failure too, so the user is logged out locally
                        // even when the server call fails.
                        clearCacheForLogout();
                        LogUtils.e(message);
                    }
                });

    }

    /**
     * Finishes every open activity and removes the WeChat and Facebook authorizations and the
     * cached login. It then drops the cached alarm filter and opens the login screen.
     */
    private void clearCacheForLogout() {
        ActManager2.finishAll();
        AuthManager.deleteAuth(getActivity(), SHARE_MEDIA.WEIXIN);
        AuthManager.deleteAuth(getActivity(), SHARE_MEDIA.FACEBOOK);
        AuthManager.quitLoginCache();
        Acache.get().remove("alarm_filter_cache");
        moveTo(LoginActivity.class, true);
    }


    @Override
    public void initView() {
        // Read first, because initThirdBind, initData and the avatar step at the end all depend on
        // it.
        singleDeviceLogin = Acache.get().getBoolean("is_device_login");
        if (!singleDeviceLogin) {
            initThirdBind();
        }
        userId = Acache.get().getString("realUserId");
        accountId = Acache.get().getInt("accountId");
        // Must run before the adapters are built so that the lists already hold their rows.
        initData();
        GroupAdapter groupAdapter1 = new GroupAdapter(getContext(), mineList1);
        GroupAdapter groupAdapter2 = new GroupAdapter(getContext(), mineList2);
        groupList1.setAdapter(groupAdapter1);
        groupList2.setAdapter(groupAdapter2);
        // Taps are routed by row id, not by position. Ids with no case here do nothing; for
        // example, the map_refresh row's switch is handled inside its own row view.
        groupList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MineItem mineItem1 = mineList1.get(position);
                switch (mineItem1.getId()) {
                    case "wx_bind":
                        if (isBindWx) {
                            new AlertBaseDialog(getContext()).builder().setTitle(getStringRes(R.string.tips))
                                    .setMsg(getStringRes(R.string.rs10066))
                                    .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                                        @Override
                                        public void onClick() {
                                            // When the unbind completes, the flag is cleared and
                                            // both the rows and the avatar are redrawn. The title
                                            // then switches back and the default head can show.
                                            AuthManager.unBind(getActivity(), AuthManager.WX, new AuthManager.AuthListener<Boolean>() {
                                                @Override
                                                public void onComplete(Boolean t) {
                                                    isBindWx = false;
                                                    groupAdapter1.notifyDataSetChanged();
                                                    setUserHeadPortrait();
                                                }
                                            });
                                        }
                                    }).show();
                        } else {
                            // Binding takes two steps: the WeChat login yields an openid, which is
                            // then bound to userId.
                            AuthManager.loginWx(getActivity(), new AuthManager.AuthListener<WxUser>() {
                                @Override
                                public void onComplete(WxUser authResult) {
                                    AuthManager.bind(getActivity(), AuthManager.WX,authResult.getOpenid(),userId,new AuthManager.AuthListener<WxBindResult>() {

                                        @Override
                                        public void onComplete(WxBindResult wxBindResult) {
                                            // The bound account id is cached only when accountId
                                            // is non-zero. setUserHeadPortrait later shows the
                                            // third-party avatar only if this cached id equals the
                                            // current account.
                                            if (accountId != 0) {
                                                Acache.get().setCache("band_account_id", accountId);
                                            }
                                            isBindWx = true;
                                            groupAdapter1.notifyDataSetChanged();
                                            setUserHeadPortrait();
                                        }
                                    });
                                }
                            });
                        }
                        break;
                    case "facebook_bind":
                        if (isBindFacebook) {
                            new AlertBaseDialog(getContext()).builder().setTitle(getStringRes(R.string.tips))
                                    .setMsg(getStringRes(R.string.rs10066))
                                    .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                                        @Override
                                        public void onClick() {
                                            AuthManager.unBind(getActivity(), AuthManager.FACEBOOK, new AuthManager.AuthListener<Boolean>() {
                                                @Override
                                                public void onComplete(Boolean t) {
                                                    isBindFacebook = false;
                                                    groupAdapter1.notifyDataSetChanged();
                                                    setUserHeadPortrait();
                                                }
                                            });
                                        }
                                    }).show();
                        } else {
                            // Same two-step flow as WeChat, using the Facebook uid.
                            AuthManager.loginFacebook(getActivity(), new AuthManager.AuthListener<FacebookUser>() {
                                @Override
                                public void onComplete(FacebookUser authResult) {
                                    AuthManager.bind(getActivity(), AuthManager.FACEBOOK,authResult.getUid(),userId,new AuthManager.AuthListener<WxBindResult>() {

                                        @Override
                                        public void onComplete(WxBindResult wxBindResult) {
                                            if (accountId != 0) {
                                                Acache.get().setCache("band_account_id", accountId);
                                            }
                                            isBindFacebook = true;
                                            groupAdapter1.notifyDataSetChanged();
                                            setUserHeadPortrait();
                                        }
                                    });
                                }
                            });
                        }
                        break;
                    case "modify_pwd":
                        moveTo(ModifyPasswordActivity.class, false);
                        break;
                    case "language_choice":
                        moveTo(SelectLanguageActivity.class,true);
                        break;
                    case "map_switch":
                        moveTo(SwitchMapActivity.class, false);
                        break;
                }
            }
        });
        groupList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MineItem mineItem = mineList2.get(position);
                switch (mineItem.getId()) {
                    case "bind_device":
                        moveTo(BindingDeviceActivity.class, false);
                        break;
                    case "alarm_push_setting":
                        moveTo(AlarmSettingActivity.class, false);
                        break;
                    case "feedback":
                        moveTo(FeedbackActivity.class, false);
                        break;
                    case "about":
                        moveTo(AboutActivity.class, false);
                        break;
                }
            }
        });
        // The request is asynchronous and fills userName when it returns.
        getUserInfo();
        if (!singleDeviceLogin) {
           setUserHeadPortrait();
        }
    }

    /**
     * Refills both lists from scratch, so a repeated call does not duplicate rows. Type 1 rows use
     * the plain layout and type 2 rows use the switch layout. When singleDeviceLogin is true, the
     * upper list holds only the map refresh row.
     */
    private void initData() {
        mineList1.clear();
        mineList2.clear();
        if (!singleDeviceLogin) {
                 mineList1.add(new MineItem("modify_pwd", R.drawable.ic_mine_modify_pwd, getStringRes(R.string.modify_pwd),"",1));
        }
        mineList1.add(new MineItem("map_refresh", R.drawable.ic_mine_map_refresh, getStringRes(R.string.rs10045),getStringRes(R.string.rs10051),2));
        mineList2.add(new MineItem("alarm_push_setting", R.drawable.ic_mine_alarm_push_setting, getStringRes(R.string.alarm_push_setting),"",1));
        mineList2.add(new MineItem("about", R.drawable.ic_mine_about, getStringRes(R.string.about),"",1));
    }

    /**
     * Picks the platform by language: the WeChat avatar when LanguageUtil.isChina() is true, the
     * Facebook avatar otherwise. The cached avatar loads, cropped to a circle, only when that
     * platform is bound and the cached bound id equals accountId. For example, with accountId 5, a
     * bound id of 5 loads the URL, while a bound id of 7 shows the default head. A bound match
     * with an empty URL leaves the current image unchanged.
     */
    private void setUserHeadPortrait() {
        int boundAccountId;
        LogUtils.e("LanguageUtil.isChina() = " + LanguageUtil.isChina());
        boundAccountId = Acache.get().getInt("band_account_id");
        if (LanguageUtil.isChina()) {
            String headUrl = Acache.get().getString("wx_user_head_portrait ");
            if (isBindWx && boundAccountId == accountId) {
                if (!TextUtils.isEmpty(headUrl)) {
                    Glide.with(this).load(headUrl).apply(new RequestOptions().centerCrop().
                            transform(new GlideCircleTransform())).into(userHead);
                }
            } else {
                userHead.setImageResource(R.drawable.ic_mine_head);
            }
        } else {
            String headUrl = Acache.get().getString("facebook_user_head_portrait ");
            if (isBindFacebook && boundAccountId == accountId) {

                if (!TextUtils.isEmpty(headUrl)) {
                    Glide.with(this).load(headUrl).apply(new RequestOptions().centerCrop().
                            transform(new GlideCircleTransform())).into(userHead);
                }
            } else {
                userHead.setImageResource(R.drawable.ic_mine_head);
            }
        }
    }


    /**
     * Only a cached value of exactly 1 sets a flag. Any other value leaves the flag as it is and
     * never clears it.
     */
    private void initThirdBind() {
        int wxBand = Acache.get().getInt("is_band_wx");
        int facebookBand = Acache.get().getInt("is_band_facebook");
        if (wxBand == 1) {
            isBindWx = true;
        }
        if (facebookBand == 1) {
            isBindFacebook = true;
        }
    }

    /**
     * Shows the real name when present, otherwise the cached account name. A null result leaves
     * the text untouched, and a failure is only logged.
     */
    public void getUserInfo() {
        RetrofitUtil.getNetSrvice().getPerson().compose(RxHelper.<UserInfo>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<UserInfo>(getContext(), false) {
                    @Override
                    public void onSuccess(UserInfo t) {
                        if (t != null) {
                            String realName = t.getRealName();
                            String accountName = Acache.get().getString("accountName");
                            userName.setText(TextUtils.isEmpty(realName) ? accountName : realName);
                        }

                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("getPerson ==>" + message);
                    }
                });
    }

    /**
     * Both delegates are registered, so each row is drawn by the delegate whose type it matches:
     * type 1 rows as plain rows, type 2 rows with a switch.
     */
    public class GroupAdapter extends MultiItemTypeAdapter<MineItem> {


        public GroupAdapter(Context context, List<MineItem> datas) {
            super(context, datas);

            addItemViewDelegate(new CommomDelagate());
            addItemViewDelegate(new SwitchDelagate());
        }
    }

    private class CommomDelagate implements ItemViewDelegate<MineItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_mine_item;
        }

        @Override
        public boolean isForViewType(MineItem item, int position) {
            return item.getType() == 1;
        }

        /**
         * Bind rows ignore the item's own title and icon. Their title shows whether the account is
         * bound, based on the current flag, and their icon is fixed per platform.
         */
        @Override
        public void convert(ViewHolder holder, MineItem mineItem, int position) {
            holder.setImageResource(R.id.left_icon,mineItem.getIconId());
            if ("wx_bind".equals(mineItem.getId())) {
                if (isBindWx) {
                    holder.setText(R.id.title, getStringRes(R.string.rs10048));
                } else {
                    holder.setText(R.id.title, getStringRes(R.string.wx_bind));
                }
                holder.setImageResource(R.id.left_icon, R.drawable.ic_mine_wx_bind);
            } else if ("facebook_bind".equals(mineItem.getId())) {
                if (isBindFacebook) {

                    holder.setText(R.id.title, getStringRes(R.string.rs10049));
                } else {
                    holder.setText(R.id.title, getStringRes(R.string.rs10047));
                }
                holder.setImageResource(R.id.left_icon, R.drawable.ic_mine_facebook);
            } else {
                holder.setText(R.id.title, mineItem.getTitle());
            }
        }
    }
    private  class  SwitchDelagate implements ItemViewDelegate<MineItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_mine_item2;
        }

        @Override
        public boolean isForViewType(MineItem item, int position) {
            return item.getType() == 2;
        }

        /**
         * Fills the icon, title and subtitle and hides the divider. Only the map_refresh row
         * connects its switch to the cache.
         */
        @Override
        public void convert(ViewHolder holder, MineItem mineItem, int position) {
            holder.setImageResource(R.id.left_icon, mineItem.getIconId());
            holder.setText(R.id.title,mineItem.getTitle());
            holder.setText(R.id.sub,mineItem.getSub());
            holder.setVisible(R.id.bottom_line,false);
            if ("map_refresh".equals(mineItem.getId())) {
                // a cached value of -1 stands for the switched-on state
                int refresh = Acache.get().getInt("map_refresh");
                SwitchButton switchBtn = holder.getView(R.id.switchBtn);
                switchBtn.setChecked(refresh == -1);
                // The handler sets the button to the opposite of checkState and stores that
                // choice. When checkState is false, the button becomes checked and -1 is saved;
                // when it is true, the button is unchecked and 0 is saved.
                switchBtn.setOnClickListener(new SwitchButton.OnClickListener() {
                    @Override
                    public void onClick(SwitchButton switchButton, boolean checkState) {
                        switchButton.setChecked(!checkState);
                        Acache.get().setCache("map_refresh",!checkState?-1:0);
                    }
                });
            }
        }
    }

    /**
     * Layout inflated for this screen; it holds the views bound to the fields above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }


}
