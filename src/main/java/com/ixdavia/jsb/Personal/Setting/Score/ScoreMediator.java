/*
 * Drives the four evidence badges of the scoring-rules screen. A badge either reads as pending
 * upload, with a coloured background and a click that opens CounsellorCatesActivity, or as
 * completed, with a gray background and clicks turned off. ScoreActivity creates it, which binds
 * the action bar and the badges, and later calls setData with the category rows it fetched, or
 * with null on failure. setData derives each badge's state from the rows' image tabs: the first
 * and year badges move together under register, the second follows tax and the last follows
 * lawyer.
 */
package com.ixdavia.jsb.Personal.Setting.Score;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavia.jsb.CounsellorCates.CounsellorCatesActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.types.CatesBean;

import java.util.List;

public class ScoreMediator extends EventDispatcher {
    private View mRootView;
    private ScoreActivity mCtx;

    /**
     * Badge views, looked up once in initView; setData rewrites their text, background and
     * clickability.
     */
    private TextView first_evidence;
    private TextView year_evidence;
    private TextView second_evidence;
    private TextView last_evidence;

    /**
     * Package-private; initActionBar and initView run at once, so rootView must already contain
     * every id they look up, or the casts and calls fail on a null view.
     */
    ScoreMediator(ScoreActivity ctx, View rootView) {
        mCtx = ctx;
        mRootView = rootView;
        initActionBar();
        initView();
    }

    // 初始化Actionbar
    private void initActionBar() {
        // back
        LinearLayout needBack = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        needBack.setVisibility(View.VISIBLE);
        needBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCtx.finish();
            }
        });

        // title
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("评分规则");
    }


    /**
     * Every badge opens the same CounsellorCatesActivity, and the Intent carries no hint of which
     * category was tapped.
     */
    private void initView() {
        first_evidence = (TextView) mRootView.findViewById(R.id.first_evidence);
        // Making the badge unclickable in setData stops this listener from firing once the
        // category is completed.
        first_evidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCtx.startActivity(new Intent(mCtx, CounsellorCatesActivity.class));
            }
        });

        year_evidence = (TextView) mRootView.findViewById(R.id.year_evidence);
        year_evidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCtx.startActivity(new Intent(mCtx, CounsellorCatesActivity.class));
            }
        });

        second_evidence = (TextView) mRootView.findViewById(R.id.second_evidence);
        second_evidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCtx.startActivity(new Intent(mCtx, CounsellorCatesActivity.class));
            }
        });

        last_evidence = (TextView) mRootView.findViewById(R.id.last_evidence);
        last_evidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCtx.startActivity(new Intent(mCtx, CounsellorCatesActivity.class));
            }
        });
    }

    /**
     * Null means the fetch failed or returned no rows, and all four badges return to pending.
     */
    public void setData(List<CatesBean.DataBean.RowsBean> rows) {
        if (null == rows) {
            // Text and background are both set so the badge looks and reads pending; the text also
            // serves as the completed flag tested further down.
            first_evidence.setBackgroundResource(R.drawable.level_color_coner);
            first_evidence.setText("去上传");
            first_evidence.setClickable(true);
            year_evidence.setBackgroundResource(R.drawable.level_color_coner);
            year_evidence.setText("去上传");
            year_evidence.setClickable(true);
            second_evidence.setText("去上传");
            second_evidence.setBackgroundResource(R.drawable.level_color_coner);
            second_evidence.setClickable(true);
            last_evidence.setBackgroundResource(R.drawable.level_color_coner);
            last_evidence.setText("去上传");
            last_evidence.setClickable(true);
        } else {
            // Exactly three rows is taken to mean every category is done, so all four badges turn
            // completed whatever tabs the rows carry; for example, three rows all tagged tax still
            // complete the register and lawyer badges.
            if (rows.size() == 3) {
                first_evidence.setBackgroundResource(R.drawable.level_color_coner_gray);
                first_evidence.setText("已完成");
                first_evidence.setClickable(false);
                year_evidence.setBackgroundResource(R.drawable.level_color_coner_gray);
                year_evidence.setText("已完成");
                year_evidence.setClickable(false);
                second_evidence.setBackgroundResource(R.drawable.level_color_coner_gray);
                second_evidence.setText("已完成");
                second_evidence.setClickable(false);
                last_evidence.setBackgroundResource(R.drawable.level_color_coner_gray);
                last_evidence.setText("已完成");
                last_evidence.setClickable(false);
            } else {
                // Any other count, including an empty list, goes row by row; an empty list or rows
                // with unrecognised tabs leave the badges as they were.
                for (CatesBean.DataBean.RowsBean cates : rows) {
                    if (cates.getImagesTab().equals("register")) {
                        first_evidence.setBackgroundResource(R.drawable.level_color_coner_gray);
                        first_evidence.setText("已完成");
                        first_evidence.setClickable(false);
                        year_evidence.setBackgroundResource(R.drawable.level_color_coner_gray);
                        year_evidence.setText("已完成");
                        year_evidence.setClickable(false);
                        // Completion is read back from the view's current text, so a badge already
                        // marked completed, by an earlier row or an earlier setData call, keeps
                        // that state; only the others are set pending.
                        if (!second_evidence.getText().toString().trim().equals("已完成")) {
                            second_evidence.setText("去上传");
                            second_evidence.setBackgroundResource(R.drawable.level_color_coner);
                            second_evidence.setClickable(true);
                        }
                        if (!last_evidence.getText().toString().trim().equals("已完成")) {
                            last_evidence.setBackgroundResource(R.drawable.level_color_coner);
                            last_evidence.setText("去上传");
                            last_evidence.setClickable(true);
                        }
                    } else if (cates.getImagesTab().equals("tax")) {
                        second_evidence.setBackgroundResource(R.drawable.level_color_coner_gray);
                        second_evidence.setText("已完成");
                        second_evidence.setClickable(false);
                        if (!first_evidence.getText().toString().trim().equals("已完成")) {
                            first_evidence.setBackgroundResource(R.drawable.level_color_coner);
                            first_evidence.setText("去上传");
                            first_evidence.setClickable(true);
                            year_evidence.setBackgroundResource(R.drawable.level_color_coner);
                            year_evidence.setText("去上传");
                            year_evidence.setClickable(true);
                        }
                        if (!last_evidence.getText().toString().trim().equals("已完成")) {
                            last_evidence.setBackgroundResource(R.drawable.level_color_coner);
                            last_evidence.setText("去上传");
                            last_evidence.setClickable(true);
                        }
                    } else if (cates.getImagesTab().equals("lawyer")) {
                        last_evidence.setBackgroundResource(R.drawable.level_color_coner_gray);
                        last_evidence.setText("已完成");
                        last_evidence.setClickable(false);
                        if (!first_evidence.getText().toString().trim().equals("已完成")) {
                            first_evidence.setBackgroundResource(R.drawable.level_color_coner);
                            first_evidence.setText("去上传");
                            first_evidence.setClickable(true);
                            year_evidence.setBackgroundResource(R.drawable.level_color_coner);
                            year_evidence.setText("去上传");
                            year_evidence.setClickable(true);
                        }
                        if (!second_evidence.getText().toString().trim().equals("已完成")) {
                            second_evidence.setText("去上传");
                            second_evidence.setBackgroundResource(R.drawable.level_color_coner);
                            second_evidence.setClickable(true);
                        }

                    }
                }
            }
        }
    }
}
