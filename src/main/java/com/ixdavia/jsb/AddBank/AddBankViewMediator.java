/*
 * Binds the add-bank-card layout: it sets up the title bar, keeps five text fields, and turns
 * clicks into events for listeners registered on this EventDispatcher. The back arrow raises
 * ON_FINISH. The save button checks that every field is filled and then raises ON_ADDBANK_OK with
 * the field values as a map. No networking happens here; the activity listening for these events
 * sends the request.
 */
package com.ixdavia.jsb.AddBank;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;

import java.util.HashMap;

/**
 * 添加银行卡
 */
public class AddBankViewMediator extends EventDispatcher implements View.OnClickListener {

    private Context mCtx;
    private View mRootView;

    /**
     * Event names shared with the activity, which adds and removes its listener under exactly
     * these strings.
     */
    public static final String ON_FINISH = "on_finish";
    public static final String ON_ADDBANK_OK = "on_addbank_ok";

    private EditText xm_text,bank_name,bank_num,id_number,bank_khh;

    /**
     * Title setup runs before the field lookup, and both need mRootView assigned first.
     */
    AddBankViewMediator(Context ctx, View rootView) {
        mCtx = ctx;
        mRootView = rootView;
        initTitle();
        initView();
    }

    private void initTitle() {
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(this);
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("添加银行卡");
        ImageView search = (ImageView) mRootView.findViewById(R.id.search);
        search.setImageResource(R.drawable.activity_concern_add);
        search.setVisibility(View.GONE);

        // The shared title bar's register button is reused here as the save action and shown with
        // the label "保存".
        Button register = (Button) mRootView.findViewById(R.id.register);
        register.setVisibility(View.VISIBLE);
        register.setText("保存");
        register.setOnClickListener(this);
    }

    private void initView(){

        xm_text = (EditText) mRootView.findViewById(R.id.xm_text);
        bank_name = (EditText) mRootView.findViewById(R.id.bank_name);
        bank_num = (EditText) mRootView.findViewById(R.id.bank_num);
        id_number = (EditText) mRootView.findViewById(R.id.id_number);
        bank_khh = (EditText) mRootView.findViewById(R.id.bank_khh);

    }

    @Override
    public void onClick(View v) {
        // This object is the click listener only for the back arrow and the save button, so other
        // ids fall through with no effect.
        switch (v.getId()) {
            case R.id.arrows_left:
                dispatchEvent(new SimpleEvent(ON_FINISH));
                break;
            case R.id.register:
                String name = xm_text.getText().toString().trim();
                String num =  bank_num.getText().toString().trim();
                String bank = bank_name.getText().toString().trim();
                String id =   id_number.getText().toString().trim();
                String bankKhh =   bank_khh.getText().toString().trim();

                // Values are trimmed first, so a field holding only spaces counts as empty. A
                // single empty field shows the toast and returns without dispatching anything.
                if (TextUtils.isEmpty(name)||TextUtils.isEmpty(num)||
                        TextUtils.isEmpty(bank)||TextUtils.isEmpty(id)||TextUtils.isEmpty(bankKhh)){

                    Toast.makeText(mCtx,"请完善所有信息~",Toast.LENGTH_LONG).show();
                    return;
                }

                HashMap<String,Object> map =new HashMap<>();

                // One key per field; the activity sends this map on unchanged, so these keys are
                // the request parameter names.
                map.put("pbName",name);
                map.put("pbNumber",num);
                map.put("pbBank",bank);
                map.put("pbIdentity",id);
                map.put("pbSubbranch",bankKhh);

                SimpleEvent event =new SimpleEvent(ON_ADDBANK_OK);
                event.setData(map);
                dispatchEvent(event);

                break;
        }
    }
}
