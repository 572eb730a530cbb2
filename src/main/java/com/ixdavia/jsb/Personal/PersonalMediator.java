/*
 * Controller for the personal-center layout. It looks up the views, sends every click through one
 * onClick switch, and paints data that PersonalFragment pushes in through refresh, refreshLevel
 * and refreshJob. Many entries check UserInfoUtils.isLogin() and open LoginActivity when no one is
 * logged in. The my-company entry instead dispatches ON_MYCOMPANY so the listener can choose the
 * target screen. An unread-message badge is read from RedUtils at construction, on message-icon
 * clicks and whenever a stars.china.solution.main broadcast arrives. The receiver registered in
 * the constructor stays registered until onDestroy is called.
 */
package com.ixdavia.jsb.Personal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.Balance.BalanceActivity;
import com.ixdavia.jsb.Company.CompanyActivity;
import com.ixdavia.jsb.Counseller.CounsellorActivtiy;
import com.ixdavia.jsb.Coupon.CouponActivity;
import com.ixdavia.jsb.Invoice.InvoiceActivity;
import com.ixdavia.jsb.Login.LoginActivity;
import com.ixdavia.jsb.ManageBank.ManageBankActivktiy;
import com.ixdavia.jsb.ManagerAddress.ManagerAdderssActivity;
import com.ixdavia.jsb.Office.OfficeActiviy;
import com.ixdavia.jsb.Personal.Concern.ConcernActivity;
import com.ixdavia.jsb.Personal.Download.DownloadActivity;
import com.ixdavia.jsb.Personal.History.HistoryActivity;
import com.ixdavia.jsb.Personal.MessageCenter.MessageCenterActivity;
import com.ixdavia.jsb.Personal.PersonalTeach.MyTeachActivity;
import com.ixdavia.jsb.Personal.Setting.SettingActivity;
import com.ixdavia.jsb.Personal.favorite.FavoriteActivity;
import com.ixdavia.jsb.Personal.personalNotice.MyNociceActivity;
import com.ixdavia.jsb.Personal.personalbuy.PersonalBuyActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.RoleSelection.RoleSelectionActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.main.MainActivity;
import com.ixdavia.jsb.types.JobBean;
import com.ixdavia.jsb.types.UserBean;
import com.ixdavia.jsb.userInfo.UserInfoActivity;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.RedUtils;
import com.cylenor.sdk.QCSDK;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.utils.ImageUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

/**
 * 我的-控制层
 */

public class PersonalMediator extends EventDispatcher implements View.OnClickListener {
    public static final String ON_MYCOMPANY = "on_mycompany";
    public static final String TAG = "PersonalMediator";
    /**
     * The constructor casts its context to MainActivity, so passing any other context throws
     * ClassCastException.
     */
    private Activity mCtx;
    private View mRootView;
    private ImageView head_image;
    private ImageView icon;
    private TextView user_name;
    private TextView personal_money, company_money, jf_tx;
    private View zxs_ms_ll;
    private TextView leve_name, job_one, job_two, job_three;
    /**
     * Set only by refresh(UserBean): true when proCompanyAdmin is 1, false otherwise and in the
     * logged-out state. It gates the company-balance entry.
     */
    private boolean isAdmin = false;

    /**
     * Order matters here. initActionBar assigns mMessageCount before initRedConut registers the
     * receiver whose callback calls refreshRedCount, so a broadcast can never reach an unassigned
     * badge view.
     */
    PersonalMediator(Context ctx, View view) {
        mCtx = (MainActivity) ctx;
        mRootView = view;
        initActionBar();
        initView();
        initRedConut();

    }


    private void initView() {
        TextView tv_buy = (TextView) mRootView.findViewById(R.id.tv_buy);
        tv_buy.setOnClickListener(this);
        //通知
        TextView tv_notice = (TextView) mRootView.findViewById(R.id.tv_notice);
        tv_notice.setOnClickListener(this);
        //教学专区
        LinearLayout tv_teach = (LinearLayout) mRootView.findViewById(R.id.tv_teach);
        tv_teach.setOnClickListener(this);
        //播放历史
        TextView tv_play_history = (TextView) mRootView.findViewById(R.id.tv_play_history);
        tv_play_history.setOnClickListener(this);
        //我的关注
        TextView tv_concern = (TextView) mRootView.findViewById(R.id.tv_concern);
        tv_concern.setOnClickListener(this);
        //收藏夹
        LinearLayout tv_add = (LinearLayout) mRootView.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        //下载管理
        LinearLayout tv_download = (LinearLayout) mRootView.findViewById(R.id.tv_download);
        tv_download.setOnClickListener(this);
        //设置
        LinearLayout ll_setting = (LinearLayout) mRootView.findViewById(R.id.ll_setting);
        ll_setting.setOnClickListener(this);

        //头像
        icon = (ImageView) mRootView.findViewById(R.id.icon);
        icon.setOnClickListener(this);
        //专属顾问
        zxs_ms_ll = mRootView.findViewById(R.id.zxs_ms_ll);
        // The exclusive-advisor row stays hidden until refresh(UserBean) sees proType 2.
        zxs_ms_ll.setVisibility(View.GONE);


        user_name = (TextView) mRootView.findViewById(R.id.user_name);
        // The placeholder name stays until refresh(UserBean) receives a bean with a non-empty
        // token.
        user_name.setText("请登录");
        //余额
        personal_money = (TextView) mRootView.findViewById(R.id.personal_money);
        //金额
        company_money = (TextView) mRootView.findViewById(R.id.company_money);
        //积分
        jf_tx = (TextView) mRootView.findViewById(R.id.jf_tx);
        // The personal and company balance containers are the click targets; personal_money and
        // company_money only display the amounts.
        LinearLayout user_money = (LinearLayout) mRootView.findViewById(R.id.user_money);
        user_money.setOnClickListener(this);
        LinearLayout qiye_money = (LinearLayout) mRootView.findViewById(R.id.qiye_money);
        qiye_money.setOnClickListener(this);

        LinearLayout jifen = (LinearLayout) mRootView.findViewById(R.id.jifen);
        jifen.setOnClickListener(this);
        //优惠券
        TextView tv_yhj = (TextView) mRootView.findViewById(R.id.tv_yhj);
        tv_yhj.setOnClickListener(this);
        //我的公司
        LinearLayout my_company = (LinearLayout) mRootView.findViewById(R.id.my_company);
        my_company.setOnClickListener(this);
        //管理发票
        LinearLayout gl_fp = (LinearLayout) mRootView.findViewById(R.id.gl_fp);
        gl_fp.setOnClickListener(this);
        //管理地址
        LinearLayout gl_address = (LinearLayout) mRootView.findViewById(R.id.gl_address);
        gl_address.setOnClickListener(this);
        //银行账号
        LinearLayout gl_bank = (LinearLayout) mRootView.findViewById(R.id.gl_bank);
        gl_bank.setOnClickListener(this);

        // Filled later by refreshLevel and refreshJob, which only type 2 accounts trigger in
        // PersonalFragment.
        leve_name = (TextView) mRootView.findViewById(R.id.leve_name);
        job_one = (TextView) mRootView.findViewById(R.id.job_one);
        job_two = (TextView) mRootView.findViewById(R.id.job_two);
        job_three = (TextView) mRootView.findViewById(R.id.job_three);

    }


    /**
     * Rereads both amounts from UserInfoUtils instead of taking a bean. Concatenating with ""
     * turns each stored number into its text.
     */
    public void refresh() {
        company_money.setText("" + UserInfoUtils.getCompanyomoney());

        personal_money.setText("" + UserInfoUtils.getPromoney());
    }

    /**
     * A non-null bean with a non-empty token counts as logged in. Anything else resets the header
     * to the login prompt, the default avatar, zero amounts and points, hidden advisor and level
     * views, and isAdmin false.
     */
    public void refresh(UserBean data) {

        if (data != null && !TextUtils.isEmpty(data.getToken())) {
            user_name.setText(data.getProName());
            //头像
            if (!TextUtils.isEmpty(data.getImageUrl())) {
                // Width and height 0 tell Volley to decode the image without scaling, and RGB_565
                // drops alpha. Success shows the bitmap cropped to an oval; failure falls back to
                // the default avatar.
                Request<?>
                    newRequest =
                    new ImageRequest(data.getImageUrl(), new Response.Listener<Bitmap>() {
                                                                 @Override
                                                                 public void onResponse(
                                                                     Bitmap response) {
                                                                     icon.setImageBitmap(
                                                                         ImageUtils
                                                                             .toOvalBitmap(
                                                                                 response));
                                                                 }
                                                             }, 0, 0, Bitmap.Config.RGB_565,
                                                             new Response.ErrorListener() {
                                                                 @Override
                                                                 public void onErrorResponse(
                                                                     VolleyError error) {
                                                                     icon.setImageResource(
                                                                         R.drawable.default_center_avatar);
                                                                 }
                                                             });

                MyVolley.getRequestQueue().add(newRequest);
            } else {
                icon.setImageResource(R.drawable.default_center_avatar);
            }

            //金额
            if (data.getProType() > 0) {
                if (data.getProType() == 2) {
                    zxs_ms_ll.setVisibility(View.VISIBLE);
                    leve_name.setVisibility(View.VISIBLE);
                } else {
                    zxs_ms_ll.setVisibility(View.GONE);
                    leve_name.setVisibility(View.GONE);
                }

                //余额
                personal_money.setText("" + data.getProMoney());
                company_money.setText("" + data.getCompanyMoney());
            }


            // Non-positive points show "0", so -3 is displayed as 0.
            if (data.getProPoint() > 0) {
                jf_tx.setText("" + data.getProPoint());
            } else {
                jf_tx.setText("0");
            }

            // isAdmin is recomputed on every logged-in refresh, so losing admin status takes
            // effect at the next profile event.
            if (data.getProCompanyAdmin() == 1) {
                isAdmin = true;
            } else {
                isAdmin = false;
            }
        } else {
            user_name.setText("请登录");
            icon.setImageResource(R.drawable.default_center_avatar);
            zxs_ms_ll.setVisibility(View.GONE);

            //余额
            personal_money.setText("0");
            //金额
            company_money.setText("0");
            jf_tx.setText("0");
            zxs_ms_ll.setVisibility(View.GONE);

            leve_name.setVisibility(View.GONE);
            isAdmin = false;
        }
    }

    //刷新等级名称
    public void refreshLevel(String levelName) {
        // A non-empty name only sets the text and does not make the label visible; visibility
        // comes from refresh(UserBean), which shows it only for proType 2. An empty name hides it.
        if (!TextUtils.isEmpty(levelName)) {
            leve_name.setText(levelName);
        } else {
            leve_name.setVisibility(View.GONE);
        }
    }

    //刷新岗位信息
    public void refreshJob(JobBean jobBean) {
        // Shows one label per job name for one to three rows, in row order. A null bean, an empty
        // list or more than three rows hides all three; four rows, for example, show nothing.
        if (jobBean != null && jobBean.getRows().size() > 0) {
            if (jobBean.getRows().size() == 1) {
                job_one.setVisibility(View.VISIBLE);
                job_one.setText(jobBean.getRows().get(0).getDataBean().getJobsName());
                job_two.setVisibility(View.GONE);
                job_three.setVisibility(View.GONE);

            } else if (jobBean.getRows().size() == 2) {
                job_one.setVisibility(View.VISIBLE);
                job_one.setText(jobBean.getRows().get(0).getDataBean().getJobsName());
                job_two.setVisibility(View.VISIBLE);
                job_two.setText(jobBean.getRows().get(1).getDataBean().getJobsName());
                job_three.setVisibility(View.GONE);

            } else if (jobBean.getRows().size() == 3) {
                job_one.setVisibility(View.VISIBLE);
                job_one.setText(jobBean.getRows().get(0).getDataBean().getJobsName());
                job_two.setVisibility(View.VISIBLE);
                job_two.setText(jobBean.getRows().get(1).getDataBean().getJobsName());
                job_three.setVisibility(View.VISIBLE);
                job_three.setText(jobBean.getRows().get(2).getDataBean().getJobsName());
            } else {

                job_one.setVisibility(View.GONE);
                job_two.setVisibility(View.GONE);
                job_three.setVisibility(View.GONE);
            }

        } else {
            job_one.setVisibility(View.GONE);
            job_two.setVisibility(View.GONE);
            job_three.setVisibility(View.GONE);
        }
    }

    //如果已经登录，登录QCSDK
    private void loginQcsdkUser() {
        // Logs into QCSDK with the stored user number and a fixed robot id string; a logged-out
        // user is skipped.
        boolean login = UserInfoUtils.isLogin();
        if (login) {
            QCSDK.getInstance(mCtx)
                 .login(UserInfoUtils.getNumber(), "YOUR_ROBOT_ID");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.icon:
                if (!UserInfoUtils.isLogin()) {
                    mCtx.startActivity(new Intent(mCtx, LoginActivity.class));
                } else {
                    // Routes the avatar click by role: 1 to user info, 2 to counsellor, 3 to
                    // company, 4 to office. Any other value, such as 0, opens role selection.
                    int jiaose = UserInfoUtils.getProtype();

                    // 获取头像点击事件
                    Intent i = new Intent();
                    if (jiaose == 1) {
                        // 用户
                        i.setClass(mCtx, UserInfoActivity.class);
                    } else if (jiaose == 2) {
                        // 顾问
                        i.setClass(mCtx, CounsellorActivtiy.class);
                    } else if (jiaose == 3) {
                        // 企业
                        i.setClass(mCtx, CompanyActivity.class);
                    } else if (jiaose == 4) {
                        // 办公室
                        i.setClass(mCtx, OfficeActiviy.class);
                    } else {
                        // 选择角色
                        i.setClass(mCtx, RoleSelectionActivity.class);
                    }
                    mCtx.startActivity(i);
                }
                break;
            case R.id.ib_personal:
                // 跳转到消息页面，如果用户未登录，跳转到登陆
                boolean islogin = UserInfoUtils.isLogin();
                if (islogin) {
                    // RedUtils.remove runs before refreshRedCount, so the badge is redrawn from
                    // whatever count remains after the removal.
                    RedUtils.remove(mCtx);
                    loginQcsdkUser();
                    refreshRedCount();
                    mCtx.startActivity(new Intent(mCtx, MessageCenterActivity.class));
                } else {
                    mCtx.startActivity(new Intent(mCtx, LoginActivity.class));
                }
                break;
            case R.id.qiye_money:
                // The admin check comes before the login check. A logged-out user has isAdmin
                // false after refresh(UserBean), so they see the toast rather than the login
                // screen.
                if (isAdmin) {

                    if (!UserInfoUtils.isLogin()) {
                        mCtx.startActivity(new Intent(mCtx, LoginActivity.class));
                    } else {
                        mCtx.startActivity(
                            new Intent(mCtx, BalanceActivity.class));
                    }
                } else {
                    Toast.makeText(mCtx, "您不是企业管理员，不可以查看企业余额",Toast.LENGTH_LONG).show();

                }

                break;
            case R.id.tv_notice:
                //我的公告
                if (!UserInfoUtils.isLogin()) {
                    mCtx.startActivity(new Intent(mCtx, LoginActivity.class));
                } else {
                    mCtx.startActivity(new Intent(mCtx, MyNociceActivity.class));
                }
                break;
            case R.id.user_money:
                if (!UserInfoUtils.isLogin()) {
                    mCtx.startActivity(new Intent(mCtx, LoginActivity.class));
                } else {
                    // The only difference from the company-balance intent is the extra id 1.
                    Intent i = new Intent(mCtx, BalanceActivity.class);
                    i.putExtra("id", 1);
                    mCtx.startActivity(i);
                }
                break;
            case R.id.tv_buy:
                //我购买的
                if (UserInfoUtils.isLogin()) {
                    mCtx.startActivity(new Intent(mCtx, PersonalBuyActivity.class));
                } else {
                    mCtx.startActivity(new Intent(mCtx, LoginActivity.class));
                }
                break;
            case R.id.tv_teach:
                //教学专区
                if (!UserInfoUtils.isLogin()) {
                    mCtx.startActivity(new Intent(mCtx, LoginActivity.class));
                } else {
                    int jiaose = UserInfoUtils.getProtype();
                    // A logged-in account with role 0 or less gets no response at all. Role 2
                    // opens the teaching area, and every other positive role sees the toast.
                    if (jiaose > 0) {
                        if (jiaose == 2) {
                            mCtx.startActivity(new Intent(mCtx, MyTeachActivity.class));
                        } else {
                            Toast.makeText(mCtx, "您不是咨询师哦，无法查看教学专区", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                break;
            // Coupons, play history, downloads, invoices, addresses, bank accounts and settings
            // open with no login check.
            case R.id.tv_yhj:
                //优惠券
                mCtx.startActivity(new Intent(mCtx, CouponActivity.class));
                break;
            case R.id.tv_play_history:
                //播放历史
                mCtx.startActivity(new Intent(mCtx, HistoryActivity.class));
                break;
            case R.id.tv_concern:
                //我的关注
                if (!UserInfoUtils.isLogin()) {
                    mCtx.startActivity(new Intent(mCtx, LoginActivity.class));
                } else {
                    mCtx.startActivity(new Intent(mCtx, ConcernActivity.class));
                }
                break;
            case R.id.my_company:
                //我的公司

                dispatchEvent(new SimpleEvent(ON_MYCOMPANY));
                break;
            case R.id.tv_add:
                //收藏夹
                if (!UserInfoUtils.isLogin()) {
                    mCtx.startActivity(new Intent(mCtx, LoginActivity.class));
                } else {
                    mCtx.startActivity(new Intent(mCtx, FavoriteActivity.class));
                }
                break;
            case R.id.tv_download:
                //下载管理
                mCtx.startActivity(new Intent(mCtx, DownloadActivity.class));
                break;
            case R.id.gl_fp:
                //管理发票
                mCtx.startActivity(new Intent(mCtx, InvoiceActivity.class));
                break;
            case R.id.gl_address:
                //管理地址
                mCtx.startActivity(new Intent(mCtx, ManagerAdderssActivity.class));
                break;
            case R.id.gl_bank:
                //银行账号
                mCtx.startActivity(new Intent(mCtx, ManageBankActivktiy.class));
                break;
            case R.id.ll_setting:
                //设置
                mCtx.startActivity(new Intent(mCtx, SettingActivity.class));
                break;
        }

    }

    private void initActionBar() {

        TextView textView = (TextView) mRootView.findViewById(R.id.title);
        textView.setText("我的");
        RelativeLayout show_personal = (RelativeLayout) mRootView.findViewById(R.id.show_personal);
        show_personal.setVisibility(View.VISIBLE);
        head_image = (ImageView) mRootView.findViewById(R.id.head_image);
        head_image.setOnClickListener(this);
        //消息
        ImageButton ib_personal = (ImageButton) mRootView.findViewById(R.id.ib_personal);
        ib_personal.setOnClickListener(this);
        // Must be assigned before the refreshRedCount call below, which reads this field.
        mMessageCount = (TextView) mRootView.findViewById(R.id.tv_red_news);
        refreshRedCount();
    }

    private TextView mMessageCount;

    /**
     * Reads the count through RedUtils.getInt(mCtx, 0). A count of 0 makes the badge INVISIBLE,
     * which keeps its layout space; any other count shows its digits, so 5 becomes "5".
     */
    public void refreshRedCount() {
        int num = RedUtils.getInt(mCtx, 0);
        Log.v(TAG, "refreshRedCount");
        if (num == 0) {
            Log.v(TAG, "count == 0");
            mMessageCount.setVisibility(View.INVISIBLE);
        } else {
            Log.v(TAG, "count:" + num);
            mMessageCount.setVisibility(View.VISIBLE);
            mMessageCount.setText(num + "");
        }
    }

    /*红点计数的广播*/
    private RedCountBroadCast mRedCountBroadCast;

    private void initRedConut() {
        // The null guard keeps a second call from registering the receiver twice on the activity.
        if (mRedCountBroadCast == null) {
            mRedCountBroadCast = new RedCountBroadCast();
            IntentFilter intentFilter = new IntentFilter("stars.china.solution.main");
            mCtx.registerReceiver(mRedCountBroadCast, intentFilter);
            Log.v(TAG, "initRedConut");
        }
    }

    /**
     * The owner must call this before the activity goes away. PersonalFragment calls it from its
     * own onDestroy.
     */
    public void onDestroy() {
        Log.v(TAG, "onDestroy");
        removeReceiver();
    }

    private void removeReceiver() {
        // Unregisters only when initRedConut created a receiver.
        if (mRedCountBroadCast != null) {
            Log.v(TAG, "removeReceiver");
            mCtx.unregisterReceiver(mRedCountBroadCast);
        }
    }

    /**
     * A non-static inner class, so each broadcast refreshes the badge of the mediator that
     * registered it.
     */
    class RedCountBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rechecks the action that the IntentFilter already matched before refreshing the
            // badge.
            if (intent.getAction().equals("stars.china.solution.main")) {
                Log.v(TAG, "stars.china.solution.main");
                refreshRedCount();
            }
        }
    }

}
