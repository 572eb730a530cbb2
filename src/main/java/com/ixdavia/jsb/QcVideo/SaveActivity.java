package com.ixdavia.jsb.QcVideo;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;

public class SaveActivity extends BaseActivity {
    private SaveMediator mSaveMediator;
    private SaveModel mSaveModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_save, null);
        mSaveMediator = new SaveMediator(this, view);
        mSaveModel = new SaveModel(this);
        setContentView(view);
    }
}
