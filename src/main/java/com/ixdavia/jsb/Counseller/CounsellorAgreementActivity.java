/*
 * Shows the counsellor agreement: it sets up a title bar with a back arrow that finishes the
 * screen and a hidden search icon, then loads the text of raw resource xy into a text view.
 */
package com.ixdavia.jsb.Counseller;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CounsellorAgreementActivity extends BaseActivity {
    private TextView xy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counselloragreement);
        initView();

    }

    private void initView() {
        LinearLayout arrows_left = (LinearLayout) findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("咨询师协议");

        ImageView search = (ImageView) findViewById(R.id.search);
        search.setImageResource(R.drawable.firstfragment_search);
        search.setVisibility(View.GONE);
        xy = (TextView) findViewById(R.id.xy);
        readFromRaw();
    }

    /**
     * Any read failure is only printed, leaving the text view with its layout content.
     */
    private void readFromRaw() {
        try {
            InputStream is = getResources().openRawResource(R.raw.xy);
            String text = readTextFromSDcard(is);
            xy.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stream line by line and joins the lines with \n after every line, so a two-line
     * file yields "a\nb\n" whatever its original line endings.
     */
    private String readTextFromSDcard(InputStream is)
            throws Exception {

        InputStreamReader reader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer buffer = new StringBuffer("");
        String str;
        while ((str = bufferedReader.readLine()) != null) {
            buffer.append(str);
            buffer.append("\n");
        }
        return buffer.toString();
    }
}
