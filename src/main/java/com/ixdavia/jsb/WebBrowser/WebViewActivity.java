/*
 * Full-screen activity with no title bar that shows one web page. The page's URL and title come
 * from intent extras keyed by TAG and NAME. All web view work goes to WebViewMediator, which
 * receives the lifecycle calls and gets the first chance at the back key.
 */
package com.ixdavia.jsb.WebBrowser;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.ixdavia.jsb.R;

public class WebViewActivity extends Activity {

    public final static String TAG = "WebViewActivity";
    public final static String NAME = "name";
    
    private WebViewMediator mWebViewMediator;
    private Handler mHandler;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        // Must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        View batteryMediator = View.inflate(this, R.layout.activity_webview, null);
        setContentView(batteryMediator);
        
        // The URL extra is keyed by TAG, the string "WebViewActivity".
        String url  = getIntent().getStringExtra(TAG);
        String name = getIntent().getStringExtra(NAME);
        mWebViewMediator = new WebViewMediator(this, batteryMediator, name, url, mHandler);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        mWebViewMediator.resume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mWebViewMediator.pause();
    }
    
    @Override
    protected void onDestroy() {
        // RESULT_OK is set whenever the activity is destroyed, whatever the page did.
        setResult(RESULT_OK);
        mWebViewMediator.destroy();
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebViewMediator!= null) {
            // Back steps through web history first; only with no history does the default handling
            // finish the activity.
            if (mWebViewMediator.goBack())  return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
}
