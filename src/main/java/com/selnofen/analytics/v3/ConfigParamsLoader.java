/*
 * Fetches remote configuration once per instance. The constructor checks for an active network
 * and, if one is present, starts a background task that posts a Base64-wrapped JSON request and
 * parses the reply. The result reaches the registered ConfigParamsListener in onPostExecute on the
 * main thread, so registering right after construction works as long as it happens before the task
 * finishes. With no connection, no request is made and the listener is never called.
 */
package com.selnofen.analytics.v3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selnofen.utils.Base64Coder;
import com.selnofen.utils.PhoNetInfo;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigParamsLoader {
    private static final String TAG = ConfigParamsLoader.class.getSimpleName();
    private static final boolean LOG_ON = false;
    private static final String URL = "http://config.example/data/sdkapi.php";

    private Context mContext;
    protected ConfigParamsListener mConfigParamsListener;

    public interface ConfigParamsListener {
        public void onDataReceived(JSONObject config);
    }

    public ConfigParamsLoader(Context ctx) {
        mContext = ctx;
        if (isConnected())
            new GetConfigTask().execute();
    }

    private boolean isConnected() {
        // Starts true and turns false when there is no active network or it is not connected.
        boolean ret = true;
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected())
            ret = false;
        return ret;
    }

    private JSONObject loadConfigParams() {
        JSONObject config = null;
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("a", "gettransmission");
            requestParams.put("p", new JSONObject().put("appkey", PhoNetInfo.getAppKey(mContext)));
            HttpPost request = new HttpPost(URL);
            // The body is the JSON text with the "a" and "p" fields, Base64-encoded as one string.
            request.setEntity(new StringEntity(Base64Coder.encodeString(requestParams.toString())));
            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                byte[] entityBytes = EntityUtils.toByteArray(entity);
                // The bytes are turned into text with the platform default charset before Base64
                // decoding.
                String entityStr = new String(entityBytes);
                String decodedStr = Base64Coder.decodeString(entityStr);
                if (!TextUtils.isEmpty(decodedStr)) {
                    JSONObject result = new JSONObject(decodedStr);
                    if (result != null) {
                        // Only a CODE of SUCCESS yields a config. The first entry of DATA is used
                        // and any others are ignored, and a missing key or an empty array throws
                        // and ends as null.
                        String code = result.getString("CODE");
                        if (code.equals("SUCCESS")) {
                            JSONArray array = result.getJSONArray("DATA");
                            config = array.getJSONObject(0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Network, decoding and JSON failures are printed and yield null, which the listener
            // then receives.
            e.printStackTrace();
        }
        return config;
    }

    private class GetConfigTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... args) {
            return loadConfigParams();
        }

        @Override
        protected void onPostExecute(JSONObject config) {
            // A null config is still passed on, so listeners need to check for a failed load.
            if (mConfigParamsListener != null)
                mConfigParamsListener.onDataReceived(config);
        }
    }

    public void registerConfigParamsListener(ConfigParamsListener l) {
        mConfigParamsListener = l;
    }
}
