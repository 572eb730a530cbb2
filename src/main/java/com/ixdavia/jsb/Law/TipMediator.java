/*
 * Fills an already-inflated detail screen from one interpretation record (RowsBean) and turns taps
 * on it into events or calls back to the owning TipActivity. The activity builds it with the root
 * view. When data arrives it calls initOrderView or initTopView, and on failure it calls the
 * matching error method, whose retry button calls the activity's initData again. The add, like,
 * share and confirm-tip taps are not acted on here; they are dispatched as SimpleEvents named by
 * the public constants. Listeners can then call add, addGood or showDialog back. Balances reach
 * the tip dialog only through setMoney, so it must run before the dialog opens or both balances
 * show as zero.
 */
package com.ixdavia.jsb.Law;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.Balance.BalanceActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.Share.BottomDialog;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.BuyBean;
import com.ixdavia.jsb.types.LawItemBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;

import java.util.List;

public class TipMediator extends EventDispatcher implements View.OnClickListener {
    public static final String TAG = "TipMediator";
    /**
     * Owning activity, used for finish, initData, toasts, dialogs and starting the balance screen;
     * onDestroy sets it to null, so it is only usable before that.
     */
    private TipActivity mCtx;
    private View mRootView;
    /**
     * Record last bound by initOrderView; addGood reads its like count, and initTopView does not
     * set it.
     */
    private LawItemBean.DataBean.RowsBean mData;
    /**
     * Event names passed to dispatchEvent; listeners match on these exact strings.
     */
    public static final String TIP_MEDIATOR_GOOD_LAW = "tip_mediator_good_law";
    public static final String TIP_MEDIATOR_ADD_LAW = "tip_mediator_add_law";
    public static final String ON_SHARE = "on_share";
    public static final String TIP_MEDIATOR_BUY_LAW_ACTION="tip_mediator_buy_law_action";
    private TextView mDifficult;
    private TextView mGoodshow;
    /**
     * Likes added on this screen since binding, shown on top of the server count: with getLike() 5
     * and two addGood calls the label reads 7.
     */
    private int good;
    private LinearLayout mProgressbar;
    private LinearLayout mImg_error;
    private Button mText_error;
    /**
     * Whole-unit balance parsed by setMoney; stays 0 until setMoney receives a non-null bean.
     */
    private int professionMoney;
    private int companyMoney;
    /**
     * Share sheet, created on first showDialog and reused for every later share.
     */
    private BottomDialog mDialog;

    /**
     * Views shared by both modes are looked up once here, so rootView must already contain them.
     */
    TipMediator(TipActivity context, View rootView) {
        mCtx = context;
        mRootView = rootView;
        initView();
    }


    /**
     * Only the activity reference is dropped; views, listeners and the share sheet stay held.
     */
    protected void onDestroy() {
        mCtx = null;
    }

    /**
     * Caches the difficulty label, loading spinner, error panel and retry button, which both the
     * success and error paths toggle.
     */
    private void initView() {
        mDifficult = (TextView) mRootView.findViewById(R.id.difficult);
        mProgressbar = (LinearLayout) mRootView.findViewById(R.id.progressbar);
        mImg_error = (LinearLayout) mRootView.findViewById(R.id.img_error);
        mText_error = (Button) mRootView.findViewById(R.id.text_error);
    }

    /**
     * 如果网络错误 则显示
     */
    public void initOrderViewError() {
        // Swaps the spinner for the error panel; each call installs a new retry listener replacing
        // the previous one.
        mProgressbar.setVisibility(View.GONE);
        mImg_error.setVisibility(View.VISIBLE);
        mText_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload is requested before the panel swap, so the spinner shows while initData's
                // result is pending.
                mCtx.initData();
                mImg_error.setVisibility(View.GONE);
                mProgressbar.setVisibility(View.VISIBLE);
            }
        });
    }

    public void initOrderView(LawItemBean.DataBean.RowsBean data) {
        // A null record leaves the screen as it is, with the spinner still visible.
        if (data == null)
            return;
        mData = data;
        // The difficulty label is hidden in this mode and shown only by initTopView.
        mDifficult.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.GONE);
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(this);
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("特约解读");
        if (data == null)
            return;
        //头像
        RoundImageView roundicon = (RoundImageView) mRootView.findViewById(R.id.icon);
        Log.v(TAG, "图片地址：" + data.getUrl());
        roundicon.setImageUrl(data.getUrl(), MyVolley.getImageLoader());
        roundicon.setDefaultImageResId(R.drawable.activity_nitice_item_icon);

        //工作地址
        TextView local = (TextView) mRootView.findViewById(R.id.local);
        // In this mode the location line shows fixed verified text instead of the job used by
        // initTopView.
        local.setText("已认证");

        //名字
        TextView name = (TextView) mRootView.findViewById(R.id.name);
        name.setText(data.getName());

        //级别
        TextView professional = (TextView) mRootView.findViewById(R.id.professional);
        String levelName = data.getLevelName();
        if (!TextUtils.isEmpty(levelName)) {
            professional.setText(levelName);
        } else {
            // INVISIBLE rather than GONE keeps the layout space, so neighbouring views do not
            // shift.
            professional.setVisibility(View.INVISIBLE);
        }

        //擅长
        TextView can = (TextView) mRootView.findViewById(R.id.can);
        // Topic, industry and tax names are joined in that order, each followed by a backslash, so
        // two topics A and B plus industry C give "A\B\C\". Null list entries are skipped, and an
        // empty result leaves the field blank.
        StringBuffer buffer = new StringBuffer();
        List<LawItemBean.DataBean.RowsBean.TopicBean> topic = data.getTopic();
        if (topic != null && topic.size() > 0) {
            for (int i = 0; i < topic.size(); i++) {
                LawItemBean.DataBean.RowsBean.TopicBean topicBean = topic.get(i);
                if (topicBean != null) {
                    String topicName = topicBean.getTopicName();
                    buffer.append(topicName + "\\");
                }
            }
        }
        List<LawItemBean.DataBean.RowsBean.IndustryBean> industry = data.getIndustry();
        if (industry != null && industry.size() > 0) {
            for (int i = 0; i < industry.size(); i++) {
                LawItemBean.DataBean.RowsBean.IndustryBean topicBean = industry.get(i);
                if (topicBean != null) {
                    String topicName = topicBean.getIndustryName();
                    buffer.append(topicName + "\\");
                }
            }
        }
        List<LawItemBean.DataBean.RowsBean.TaxesBean> taxes = data.getTaxes();
        if (taxes != null && taxes.size() > 0) {
            for (int i = 0; i < taxes.size(); i++) {
                LawItemBean.DataBean.RowsBean.TaxesBean topicBean = taxes.get(i);
                if (topicBean != null) {
                    String topicName = topicBean.getTaxesName();
                    buffer.append(topicName + "\\");
                }
            }
        }
        Log.v(TAG, "我的擅长：" + buffer.toString());
        can.setText(buffer.toString());

        //公司
        TextView company = (TextView) mRootView.findViewById(R.id.company);
        company.setText(data.getCompany_name());


        //鲜花数量
        TextView flower = (TextView) mRootView.findViewById(R.id.flower);
        // Appending an empty string turns the count into text before it is set.
        flower.setText(data.getFlower() + "");

        //服务数量
        TextView service = (TextView) mRootView.findViewById(R.id.service);
        service.setText("服务：" + data.getSer_num());

        //内容
        TextView webview = (TextView) mRootView.findViewById(R.id.webview);
        webview.setText(data.getContent());

        //赏
        Button money=(Button)mRootView.findViewById(R.id.money);
        // The tip button is hidden here; only initTopView wires it to the tip dialog.
        money.setVisibility(View.GONE);

        //添加
        ImageView add = (ImageView) mRootView.findViewById(R.id.add);
        // The tap only dispatches the event; the collected label changes when add() is called.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchEvent(new SimpleEvent(TIP_MEDIATOR_ADD_LAW));
            }
        });

        //点赞
        ImageView good = (ImageView) mRootView.findViewById(R.id.good);
        // Kept in a field so addGood can update it later; it is set only here, so addGood does
        // nothing unless this method has run.
        mGoodshow = (TextView) mRootView.findViewById(R.id.goodshow);
        mGoodshow.setText(data.getLike() + "");
        good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchEvent(new SimpleEvent(TIP_MEDIATOR_GOOD_LAW));
            }
        });
    }

    /**
     * Changes only the label; no collected state is stored here.
     */
    public void add() {
        TextView addshow = (TextView) mRootView.findViewById(R.id.addshow);
        addshow.setText("已收藏");
    }

    /**
     * Each call raises the local counter by one and shows the server count plus that counter,
     * without changing mData.
     */
    public void addGood() {
        if (mGoodshow != null) {
            Log.v(TAG, "addGood:" + mData.getLike());
            good++;
            mGoodshow.setText((mData.getLike() + good) + "");
        }
    }


    /**
     * Same panel swap and retry wiring as initOrderViewError, used for this mode's load failure.
     */
    public void initTopViewError() {
        mProgressbar.setVisibility(View.GONE);
        mImg_error.setVisibility(View.VISIBLE);
        mText_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCtx.initData();
                mImg_error.setVisibility(View.GONE);
                mProgressbar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The record is final because the tip listener and the dialog it opens capture it.
     */
    public void initTopView(final LawItemBean.DataBean.RowsBean data) {
        if (data == null)
            return;
        mDifficult.setVisibility(View.VISIBLE);
        mProgressbar.setVisibility(View.GONE);
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(this);
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("高手解读");
        // The shared header button is reused as a share button here; the event carries no data, so
        // listeners supply the content to showDialog.
        Button back_watch_button = (Button) mRootView.findViewById(R.id.back_watch_button);
        back_watch_button.setVisibility(View.VISIBLE);
        back_watch_button.setText("分享");
        back_watch_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchEvent(new SimpleEvent(ON_SHARE));
            }
        });
        if (data == null)
            return;
        //头像
        RoundImageView roundview = (RoundImageView) mRootView.findViewById(R.id.icon);
        Log.v(TAG, "图片地址：" + data.getUrl());
        roundview.setImageUrl(data.getUrl(), MyVolley.getImageLoader());
        roundview.setDefaultImageResId(R.drawable.activity_nitice_item_icon);

        //个人工作信息
        TextView local = (TextView) mRootView.findViewById(R.id.local);
        String job = data.getJob();
        // An empty job hides the line but keeps its space, matching the level handling below.
        if (!TextUtils.isEmpty(job)) {
            local.setText(job);
        } else {
            local.setVisibility(View.INVISIBLE);
        }

        //名字
        TextView name = (TextView) mRootView.findViewById(R.id.name);
        name.setText(data.getName());

        //级别
        TextView professional = (TextView) mRootView.findViewById(R.id.professional);
        String levelName = data.getLevelName();
        if (!TextUtils.isEmpty(levelName)) {
            professional.setText(levelName);
        } else {
            professional.setVisibility(View.INVISIBLE);
        }


        //擅长
        TextView can = (TextView) mRootView.findViewById(R.id.can);
        StringBuffer buffer = new StringBuffer();
        List<LawItemBean.DataBean.RowsBean.TopicBean> topic = data.getTopic();
        if (topic != null && topic.size() > 0) {
            for (int i = 0; i < topic.size(); i++) {
                LawItemBean.DataBean.RowsBean.TopicBean topicBean = topic.get(i);
                if (topicBean != null) {
                    String topicName = topicBean.getTopicName();
                    buffer.append(topicName + "\\");
                }
            }
        }
        List<LawItemBean.DataBean.RowsBean.IndustryBean> industry = data.getIndustry();
        if (industry != null && industry.size() > 0) {
            for (int i = 0; i < industry.size(); i++) {
                LawItemBean.DataBean.RowsBean.IndustryBean topicBean = industry.get(i);
                if (topicBean != null) {
                    String topicName = topicBean.getIndustryName();
                    buffer.append(topicName + "\\");
                }
            }
        }
        List<LawItemBean.DataBean.RowsBean.TaxesBean> taxes = data.getTaxes();
        if (taxes != null && taxes.size() > 0) {
            for (int i = 0; i < taxes.size(); i++) {
                LawItemBean.DataBean.RowsBean.TaxesBean topicBean = taxes.get(i);
                if (topicBean != null) {
                    String topicName = topicBean.getTaxesName();
                    buffer.append(topicName + "\\");
                }
            }
        }
        Log.v(TAG, "我的擅长：" + buffer.toString());
        can.setText(buffer.toString());

        //公司
        TextView company = (TextView) mRootView.findViewById(R.id.company);
        company.setText(data.getCompany_name());


        //鲜花数量
        TextView flower = (TextView) mRootView.findViewById(R.id.flower);
        flower.setText(data.getFlower() + "");

        //服务数量
        TextView service = (TextView) mRootView.findViewById(R.id.service);
        service.setText("服务：" + data.getSer_num());

        //内容
        TextView webview = (TextView) mRootView.findViewById(R.id.webview);
        webview.setText(data.getContent());

        //赏
        Button money=(Button)mRootView.findViewById(R.id.money);
        // These two return values are not kept; the dialog uses the balances stored by setMoney.
        UserInfoUtils.getCompanyomoney();
        UserInfoUtils.getPromoney();
        // Captured once at bind time: 1 shows the already-tipped toast, 0 opens the dialog, and
        // any other value makes the tap do nothing. A completed tip does not change it until the
        // view is bound again.
        final int isPay = data.getIsPay();
        money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPay == 1) {
                    Toast.makeText(mCtx, "你已经打赏过了呦！", Toast.LENGTH_SHORT).show();
                } else if (isPay == 0) {
                    showMoneyDialog(data);
                }
            }
        });


        // The top section is hidden in this mode.
        LinearLayout top = (LinearLayout) mRootView.findViewById(R.id.top);
        top.setVisibility(View.GONE);
    }

    private float getMoney(float companyomoney) {
        float money = 0f;
        if (companyomoney == 0) {
            money = 0;
        } else if (companyomoney < 0) {
            money = 0;
        }
        return money;
    }

    /**
     * Keeps only the part before the first dot and clamps negatives to zero: "12.50" gives 12,
     * "-3.2" gives 0, and null or empty gives 0. Text that is not a number makes parseInt throw
     * NumberFormatException.
     */
    private int getMoney(String money) {
        int moneydate = 0;
        if (!TextUtils.isEmpty(money)) {
            int i = money.indexOf(".");
            moneydate = Integer.parseInt(i >= 0 ? money.substring(0, i) : money);
        }
        if (moneydate <= 0) {
            moneydate = 0;
        }
        return moneydate;
    }

    public void setMoney(BuyBean buyBean) {
        // A null bean leaves both balances at their previous values.
        if (buyBean != null) {
            String company_money = buyBean.getCompany();
            String profession = buyBean.getProfession();
            companyMoney = getMoney(company_money);
            professionMoney = getMoney(profession);
        }
    }

    /**
     * Selected account in the open dialog: 0 personal, 1 company. It is also sent as the account
     * value in the tip event.
     */
    private int count = 0;

    /**
     * A new dialog and listener set is built on every call; nothing is reused between openings.
     */
    private void showMoneyDialog(final LawItemBean.DataBean.RowsBean data) {
        if (data == null) return;

        Log.e(TAG, "弹出打赏对话框");
        View view = View.inflate(mCtx, R.layout.dialog_order, null);
        final Dialog dialog = new Dialog(mCtx, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();

        TextView money = (TextView) view.findViewById(R.id.money);
        money.setText(data.getPayPrice() + "元");

        final TextView zhanghu = (TextView) view.findViewById(R.id.zhanghu);
        final TextView residue = (TextView) view.findViewById(R.id.residue);
        // Company id and both balances are read once at opening, so a setMoney call while the
        // dialog is shown does not update it.
        final String companyId = UserInfoUtils.getCompanyId();
        final int companyomoney = companyMoney;
        final int promoney = professionMoney;
        Log.v(TAG, "个人账户 :");
        // Every dialog starts on the personal account, whatever was chosen last time.
        count=0;
        zhanghu.setText("个人账户");
        residue.setText("您的个人账户余额为" + promoney);
        TextView change = (TextView) view.findViewById(R.id.change);
        TextView recharge = (TextView) view.findViewById(R.id.recharge);
        final Button tip = (Button) view.findViewById(R.id.tip);
        final Button cancel = (Button) view.findViewById(R.id.cancel);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "onClick :");
                // switching to the company account needs a company id
                if (count == 0 && !TextUtils.isEmpty(companyId)) {
                    Log.v(TAG, "企业账户 :");
                    zhanghu.setText("企业账户");
                    residue.setText("您的企业账户余额为" + companyomoney);
                    count = 1;
                } else if (count == 1) {
                    Log.v(TAG, "个人账户 :");
                    zhanghu.setText("个人账户");
                    residue.setText("您的个人账户余额为" + promoney);
                    count = 0;
                }
            }
        });
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on leaving, and the balances shown are only refreshed when the
                // next dialog is opened after a new setMoney.
                mCtx.startActivity(new Intent(mCtx, BalanceActivity.class));
                dialog.dismiss();
            }
        });
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a balance above zero is checked; the price is not compared, so a balance of
                // 10 still dispatches a tip priced at 50.
                if (count==0) {
                    if (promoney > 0) {
                        Bundle bundle = new Bundle();
                        // All values are strings, and receivers must read these exact keys,
                        // including "mnoey" as spelled.
                        bundle.putString("mnoey", data.getPayPrice() + "");
                        bundle.putString("pid", data.getUserId() + "");
                        bundle.putString("lawExplainId", data.getLawExplainId() + "");
                        // Here count is 0, so the account value is "0".
                        bundle.putString("account", count+"");
                        SimpleEvent itemData = new SimpleEvent(TIP_MEDIATOR_BUY_LAW_ACTION);
                        itemData.setData(bundle);
                        dispatchEvent(itemData);
                        dialog.dismiss();
                    } else {
                        // The dialog stays open so the user can switch account or recharge.
                        Toast.makeText(mCtx, "您的个人，账户为零，请立即充值", Toast.LENGTH_SHORT).show();
                    }
                } else if (count==1) {
                    // Same bundle as the personal branch; only the account value "1" tells the
                    // receiver to charge the company account.
                    if (companyomoney > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("mnoey", data.getPayPrice() + "");
                        bundle.putString("pid", data.getUserId() + "");
                        bundle.putString("lawExplainId", data.getLawExplainId() + "");
                        bundle.putString("account", count+"");
                        SimpleEvent itemData = new SimpleEvent(TIP_MEDIATOR_BUY_LAW_ACTION);
                        itemData.setData(bundle);
                        dispatchEvent(itemData);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(mCtx, "您的企业账户为零，请立即充值", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Closing the dialog sends no event and leaves isPay and the balances unchanged.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Only the back arrow is routed through this listener; every other control uses its own
     * anonymous listener.
     */
    @Override
    public void onClick(View v) {
        // The back arrow closes the activity, and any other id reaching this listener is ignored.
        switch (v.getId()) {
            case R.id.arrows_left:
                mCtx.finish();
                break;
        }
    }

    /**
     * The sheet is created on first use, then given the new share content on each call before
     * being shown.
     */
    public void showDialog(String shareContent, String sharetitile, String shareurl, String shareimage) {
        if (mDialog == null) {
            mDialog = new BottomDialog(mCtx);
        }
        mDialog.init(shareContent, sharetitile, shareurl, shareimage);
        mDialog.show();
    }


}
