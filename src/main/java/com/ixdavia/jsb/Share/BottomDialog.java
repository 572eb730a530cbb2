package com.ixdavia.jsb.Share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部分享对话框。The social SDKs behind the share (WeChat, QQ, Weibo) cannot be had: the share goes
 * out through Android's own share Intent, with the content, title and url that init() was given.
 */
public class BottomDialog extends Dialog implements View.OnClickListener {
    private final TextView mShare;
    private String mContent;
    private String mTitle;
    private String mUrl;

    public BottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mShare = item(root, "分享");
        item(root, "取消");
        setContentView(root);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView item(LinearLayout root, String text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(this);
        root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    /** image: the share icon's URL; Android's text share carries no image. */
    public void init(String content, String title, String url, String image) {
        mContent = content;
        mTitle = title;
        mUrl = url;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == mShare) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
            send.putExtra(Intent.EXTRA_TEXT, mContent + "\n" + mUrl);
            getContext().startActivity(Intent.createChooser(send, mTitle));
        }
    }
}
