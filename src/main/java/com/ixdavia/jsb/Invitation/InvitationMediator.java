/*
 * Drives the invitation screen's widgets: the back arrow, the title, a name search box and an
 * add-people entry. A search can start from the start image or from the keyboard's search action.
 * Both paths trim the input and reject empty text. They then require a name of two to seven
 * Chinese characters before opening SearchResultActivity with type "people" and the text.
 * Add-people opens ContactsActivity. The mediator holds the activity to launch screens, show
 * toasts and finish itself.
 */
package com.ixdavia.jsb.Invitation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.Contacts.ContactsActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.SearchResult.SearchResultActivity;
import com.ixdavia.jsb.event.EventDispatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InvitationMediator extends EventDispatcher implements View.OnClickListener

{
    private InvitationActivity mCtx;
    private View mRootView;
    private final static String TAG = "InvitationMediator";

    /**
     * Both init methods look up ids in rootView, so the view must already be inflated from a
     * layout that has them; findViewById would otherwise return null and the casts or calls would
     * fail.
     */
    InvitationMediator(InvitationActivity ctx, View rootView) {
        mCtx = ctx;
        mRootView = rootView;
        initActionBar();
        initView();
    }



    private void initActionBar() {
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        // Only the back arrow uses this object as its click listener; the other widgets get their
        // own anonymous listeners.
        arrows_left.setOnClickListener(this);
        TextView textView_title= (TextView) mRootView.findViewById(R.id.title);
        textView_title.setText("邀请朋友");

    }

    /**
     * The whole string must consist of 2 to 7 characters in the CJK range U+4E00 to U+9FA5. Three
     * such characters pass, while one or eight fail, and so does any Latin letter, digit or space,
     * for example "Tom".
     */
    private boolean isNameNum(String number) {
        Pattern p = Pattern.compile("^([\\u4e00-\\u9fa5]){2,7}$");
        Matcher m = p.matcher(number);
        return m.matches();
    }

    private void initView() {
        ImageView start = (ImageView) mRootView.findViewById(R.id.start);
        final EditText et_context = (EditText) mRootView.findViewById(R.id.et_context);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty and gets the
                // empty-content toast instead of the invalid-name one.
                String content=et_context.getText().toString().trim();
                if(!TextUtils.isEmpty(content)){
                    if(isNameNum(content)){
                        Intent intent = new Intent(mCtx, SearchResultActivity.class);
                        intent.putExtra("type", "people");
                        intent.putExtra("content",content);
                        mCtx.startActivity(intent);
                    }else{
                        Toast.makeText(mCtx, "请输入正确的姓名信息！", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(mCtx,"搜索内容不能为空呦！",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Repeats the start button's validation and launch, but only for the IME search action.
        // Other actions, such as done or next, do nothing here.
        et_context.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String content=et_context.getText().toString().trim();
                    if(!TextUtils.isEmpty(content)){
                        if(isNameNum(content)){
                            Intent intent = new Intent(mCtx, SearchResultActivity.class);
                            intent.putExtra("type", "people");
                            intent.putExtra("content",content);
                            mCtx.startActivity(intent);
                        }else{
                            Toast.makeText(mCtx, "请输入正确的姓名信息！", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(mCtx,"搜索内容不能为空呦！",Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false leaves the action unconsumed, so the editor still applies its
                // default handling after the search.
                return false;
            }
        });
        LinearLayout add_people = (LinearLayout) mRootView.findViewById(R.id.add_people);
        add_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCtx.startActivity(new Intent(mCtx,ContactsActivity.class));
            }
        });
    }





    /**
     * On the back arrow the activity is finished; other ids fall through without effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrows_left:
                mCtx.finish();

                break;

        }
    }
}
