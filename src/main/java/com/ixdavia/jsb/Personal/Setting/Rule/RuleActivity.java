package com.ixdavia.jsb.Personal.Setting.Rule;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;

public class RuleActivity extends BaseActivity {
    private RuleMediator mRuleMediator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_rule, null);
        setContentView(view);

        mRuleMediator = new RuleMediator(this, view);
    }
}
