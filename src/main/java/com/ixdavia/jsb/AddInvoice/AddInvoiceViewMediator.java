/*
 * Binds the add-invoice-title layout: it sets up the title bar, keeps the single title field, and
 * turns clicks into events for listeners registered on this EventDispatcher. The back arrow raises
 * ON_FINISH. Save checks that the field is filled and raises ON_ADDINVOICE_OK with the value in a
 * map.
 */
package com.ixdavia.jsb.AddInvoice;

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
 * 添加发票抬头
 */
public class AddInvoiceViewMediator extends EventDispatcher implements View.OnClickListener {

    private Context mCtx;
    private View mRootView;

    /**
     * The activity adds and removes its listener under these names. ON_FINISH has the same string
     * as in the bank card mediator.
     */
    public static final String ON_FINISH = "on_finish";
    public static final String ON_ADDINVOICE_OK = "on_addInvoice_ok";

    private EditText fp_text;

    AddInvoiceViewMediator(Context ctx, View rootView) {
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
        title.setText("添加发票票头");
        ImageView search = (ImageView) mRootView.findViewById(R.id.search);
        search.setImageResource(R.drawable.activity_concern_add);
        search.setVisibility(View.GONE);

        // The shared title bar's register button is reused as the save action and shown with the
        // label "保存".
        Button register = (Button) mRootView.findViewById(R.id.register);
        register.setVisibility(View.VISIBLE);
        register.setText("保存");
        register.setOnClickListener(this);
    }

    private void initView(){

        fp_text = (EditText) mRootView.findViewById(R.id.fp_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrows_left:
                dispatchEvent(new SimpleEvent(ON_FINISH));
                break;
            case R.id.register:
                String fp = fp_text.getText().toString().trim();

                // After trimming, a title such as "   " counts as empty, so it shows the toast and
                // dispatches nothing.
                if (TextUtils.isEmpty(fp)){

                    Toast.makeText(mCtx,"请完善所有信息~",Toast.LENGTH_LONG).show();
                    return;
                }

                HashMap<String,Object> map =new HashMap<>();
                // The value travels under "invoiceTo", and the activity sends the map on
                // unchanged.
                map.put("invoiceTo",fp);

                SimpleEvent event =new SimpleEvent(ON_ADDINVOICE_OK);
                event.setData(map);
                dispatchEvent(event);

                break;
        }
    }
}
