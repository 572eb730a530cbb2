/*
 * Parses a JSON body and returns the first entry of its "ips" array as a string, or null when that
 * field is absent, not an array or empty, or when the body is not valid JSON.
 */
package com.selnofen.networkutils.dns;

import com.selnofen.networkutils.ParseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PareseIpListener implements ParseListener{
    @Override
    public Object parse(String body) {
        String ip = null;
        try{
            JSONObject ret = new JSONObject(body);
            if(body.contains("ips")){
                JSONArray adsas = ret.optJSONArray("ips");
                if(adsas!=null){
                    ip = adsas.getString(0);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return ip;
    }
}
