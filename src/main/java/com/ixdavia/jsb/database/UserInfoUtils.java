/*
 * Keeps the signed-in user's profile as named text values in a key/value store reached through the
 * UserDBOperator singleton. Values are written from a UserBean or one field at a time, and read
 * back as strings or parsed numbers. Every write follows the same upsert pattern: getInfoValue on
 * the key, then updateInfo when it returns non-null, else insertInfo, so a key gets its row on
 * first write and is overwritten after that. Readers turn absent or empty values into defaults
 * such as 0, -1, false or an empty token prefix. clear() blanks the keys to empty strings instead
 * of removing them, and isLogin and the numeric getters then read them as absent.
 */
package com.ixdavia.jsb.database;

import android.text.TextUtils;

import com.ixdavia.jsb.types.UserBean;
import com.ixdavia.jsb.utils.Log;

import java.util.HashMap;

/**
 * Holds only static members; the state lives in the store behind UserDBOperator, so every method
 * reads or writes it afresh and nothing is cached here.
 */
public class UserInfoUtils {

    /**
     * Each constant is the key of one stored value. A writer and its reader must use the same
     * constant, and a key added here is blanked on logout only if clear() lists it too.
     */
    private static final String USER_ADDRESS= "address";
    private static final String USER_CITY = "city";
    private static final String USER_PROVINCE= "province";
    private static final String USER_PROVINCENAME = "province_name";
    private static final String USER_CITYNAME= "city_name";
    private static final String USER_COMPANYID = "proCompanyId";
    private static final String USER_SEX = "sex";
    private static final String USER_JOB = "proJob";
    private static final String USER_COMPANYADMIN = "companyadmin";
    private static final String USER_TOKEN = "token";
    private static final String USER_UID = "userUid";
    private static final String USER_USERNAME = "username";
    private static final String USER_ICON = "usericon";
    private static final String USER_PIONT = "piont";
    private static final String USER_PHONENUM = "userPhoneNum";
    private static final String USER_TYPE = "pro_type";
    private static final String USER_STATUS = "pro_status";
    private static final String USER_CREATEDAT = "created_at";
    private static final String USER_UPDATEAT = "updated_at";
    private static final String USER_ONLINE = "pro_online";
    private static final String USER_MONEY = "pro_money";
    private static final String USER_FLOWER = "pro_flower";
    private static final String USER_NUM = "ser_num";
    private static final String USER_NUMBER = "pro_number";
    private static final String USER_ORGID = "orgid";
    /**
     * Receives UserBean.getCompanyName() in updateInfo and is read by getPrCompanyName;
     * COMPANY_NAME below is a separate key.
     */
    private static final String PROCOMPANY_NAME = "pro_company_name";
    private static final String IS_ATTESTATION = "is_attestation";
    private static final String COMPANY_MONEY = "company_money";
    private static final String IM_SESSION = "im_session";
    private static final String USER_INFO = "user_info";
    /**
     * These keys, like USER_ADDRESS above, are only read by getters and blanked by clear(); no
     * method in this class stores under them.
     */
    private static final String PPEDUCATIONNAME = "PpEducationName";
    private static final String INDUSTRYID = "industryid";
    private static final String INDUSTRYNAME = "industryName";
    private static final String PPEDUCATIONNUM = "PpEducationNum";
    private static final String COMPANY_NAME = "company_name";

    /**
     * Copies a whole UserBean into the store, one upsert per key. Numeric fields are always
     * written, turned to text by string concatenation (getProId 42 becomes "42"). Text fields are
     * written only when non-empty, so an empty field in the bean leaves the stored value as it
     * was. Returns without writing if the bean or the store instance is null.
     */
    public static void updateInfo(UserBean userBean){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator == null || userBean == null)
            return;
        // A non-null getInfoValue result marks an existing row. An empty string, as left by
        // clear(), also counts, so that row is updated rather than inserted again.
        if (userDBOperator.getInfoValue(USER_UID) != null) {
            userDBOperator.updateInfo(USER_UID, ""+userBean.getProId());
        } else {
            userDBOperator.insertInfo(USER_UID,  "" +userBean.getProId());
        }
        if (userDBOperator.getInfoValue(USER_PIONT) != null) {
            userDBOperator.updateInfo(USER_PIONT, ""+userBean.getProPoint());
        } else {
            userDBOperator.insertInfo(USER_PIONT, ""+ userBean.getProPoint());
        }
        // The token is skipped when empty, so a bean without a token keeps the stored token and
        // isLogin stays true.
        if (!TextUtils.isEmpty(userBean.getToken())){
            if (userDBOperator.getInfoValue(USER_TOKEN) != null) {
                userDBOperator.updateInfo(USER_TOKEN, userBean.getToken());
            } else {
                userDBOperator.insertInfo(USER_TOKEN, userBean.getToken());
            }
        }
        if (!TextUtils.isEmpty(userBean.getProTelephone())){
            if (userDBOperator.getInfoValue(USER_PHONENUM) != null) {
                userDBOperator.updateInfo(USER_PHONENUM, userBean.getProTelephone());
            } else {
                userDBOperator.insertInfo(USER_PHONENUM, userBean.getProTelephone());
            }
        }
        if (!TextUtils.isEmpty(userBean.getProProvince())){
            if (userDBOperator.getInfoValue(USER_PROVINCE) != null) {
                userDBOperator.updateInfo(USER_PROVINCE, userBean.getProProvince());
            } else {
                userDBOperator.insertInfo(USER_PROVINCE, userBean.getProProvince());
            }
        }
        if (!TextUtils.isEmpty(userBean.getProvinceName())){
            if (userDBOperator.getInfoValue(USER_PROVINCENAME) != null) {
                userDBOperator.updateInfo(USER_PROVINCENAME, userBean.getProvinceName());
            } else {
                userDBOperator.insertInfo(USER_PROVINCENAME, userBean.getProvinceName());
            }
        }
        if (!TextUtils.isEmpty(userBean.getProvinceName())){
            if (userDBOperator.getInfoValue(USER_PROVINCENAME) != null) {
                userDBOperator.updateInfo(USER_PROVINCENAME, userBean.getProvinceName());
            } else {
                userDBOperator.insertInfo(USER_PROVINCENAME, userBean.getProvinceName());
            }
        }
        if (!TextUtils.isEmpty(userBean.getProCity())){
            if (userDBOperator.getInfoValue(USER_CITY) != null) {
                userDBOperator.updateInfo(USER_CITY, userBean.getProCity());
            } else {
                userDBOperator.insertInfo(USER_CITY, userBean.getProCity());
            }
        }
        if (!TextUtils.isEmpty(userBean.getProProvince())){
            if (userDBOperator.getInfoValue(USER_PROVINCE) != null) {
                userDBOperator.updateInfo(USER_PROVINCE, userBean.getProProvince());
            } else {
                userDBOperator.insertInfo(USER_PROVINCE, userBean.getProProvince());
            }
        }
        if (!TextUtils.isEmpty(userBean.getCityName())){
            if (userDBOperator.getInfoValue(USER_CITYNAME) != null) {
                userDBOperator.updateInfo(USER_CITYNAME, userBean.getCityName());
            } else {
                userDBOperator.insertInfo(USER_CITYNAME, userBean.getCityName());
            }
        }
        if (!TextUtils.isEmpty(userBean.getProCompanyId())){
            if (userDBOperator.getInfoValue(USER_COMPANYID) != null) {
                userDBOperator.updateInfo(USER_COMPANYID, userBean.getProCompanyId());
            } else {
                userDBOperator.insertInfo(USER_COMPANYID, userBean.getProCompanyId());
            }
        }
        // Sex is written unconditionally, so the bean's numeric value always replaces the stored
        // one.
        if (userDBOperator.getInfoValue(USER_SEX) != null) {
            userDBOperator.updateInfo(USER_SEX, ""+userBean.getProSex());
        } else {
            userDBOperator.insertInfo(USER_SEX, ""+userBean.getProSex());
        }
        if (!TextUtils.isEmpty(userBean.getProJob())){
            if (userDBOperator.getInfoValue(USER_JOB) != null) {
                userDBOperator.updateInfo(USER_JOB, userBean.getProJob());
            } else {
                userDBOperator.insertInfo(USER_JOB, userBean.getProJob());
            }
        }
        if (userDBOperator.getInfoValue(USER_FLOWER) != null) {
            userDBOperator.updateInfo(USER_FLOWER, "" + userBean.getProFlower());
        } else {
            userDBOperator.insertInfo(USER_FLOWER, ""+ userBean.getProFlower());
        }
        if (userDBOperator.getInfoValue(USER_NUM) != null) {
            userDBOperator.updateInfo(USER_NUM, "" + userBean.getSerNum());
        } else {
            userDBOperator.insertInfo(USER_NUM, ""+ userBean.getSerNum());
        }
        if (userDBOperator.getInfoValue(USER_ORGID) != null) {
            userDBOperator.updateInfo(USER_ORGID, "" + userBean.getOrgId());
        } else {
            userDBOperator.insertInfo(USER_ORGID, ""+ userBean.getOrgId());
        }
        if (userDBOperator.getInfoValue(USER_NUMBER) != null) {
            userDBOperator.updateInfo(USER_NUMBER, "" + userBean.getProNumber());
        } else {
            userDBOperator.insertInfo(USER_NUMBER, ""+ userBean.getProNumber());
        }
        if (!TextUtils.isEmpty(userBean.getImageUrl())){
            if (userDBOperator.getInfoValue(USER_ICON) != null) {
                userDBOperator.updateInfo(USER_ICON, userBean.getImageUrl());
            } else {
                userDBOperator.insertInfo(USER_ICON, userBean.getImageUrl());
            }
        }
        if (!TextUtils.isEmpty(userBean.getProName())){
            if (userDBOperator.getInfoValue(USER_USERNAME) != null) {
                userDBOperator.updateInfo(USER_USERNAME, userBean.getProName());
            } else {
                userDBOperator.insertInfo(USER_USERNAME, userBean.getProName());
            }
        }
        if (userDBOperator.getInfoValue(USER_COMPANYADMIN) != null) {
            userDBOperator.updateInfo(USER_COMPANYADMIN, "" + userBean.getProCompanyAdmin());
        } else {
            userDBOperator.insertInfo(USER_COMPANYADMIN, ""+ userBean.getProCompanyAdmin());
        }
        // Type follows its own rule: an existing row is overwritten only when the bean's type is
        // positive, while a first insert stores any value. Example: stored "2" with bean type 0
        // keeps "2", and stored "2" with bean type 3 gives "3". After clear() the row holds "", so
        // bean type 0 leaves it blank and getProtype returns -1. With no row at all, type 0 is
        // inserted as "0" and getProtype returns 0.
        if (userDBOperator.getInfoValue(USER_TYPE) != null) {
            // Logs the incoming type at error level with tag USERUTIl on both branches, whether or
            // not it gets written.
            Log.e("USERUTIl","---------"+userBean.getProType());
            if (userBean.getProType() > 0) {
                userDBOperator.updateInfo(USER_TYPE, ""+ userBean.getProType());
            }
        } else {
            Log.e("USERUTIl","---------"+userBean.getProType());
            userDBOperator.insertInfo(USER_TYPE, ""+ userBean.getProType());
        }
        if (userDBOperator.getInfoValue(USER_STATUS) != null) {
            userDBOperator.updateInfo(USER_STATUS, "" + userBean.getProStatus());
        } else {
            userDBOperator.insertInfo(USER_STATUS, ""+ userBean.getProStatus());
        }

        if (userDBOperator.getInfoValue(USER_MONEY) != null) {
            userDBOperator.updateInfo(USER_MONEY, "" + userBean.getProMoney());
        } else {
            userDBOperator.insertInfo(USER_MONEY, ""+ userBean.getProMoney());
        }

        if (userDBOperator.getInfoValue(USER_ONLINE) != null) {
            userDBOperator.updateInfo(USER_ONLINE, "" + userBean.getProOnline());
        } else {
            userDBOperator.insertInfo(USER_ONLINE, ""+ userBean.getProOnline());
        }
        if (userDBOperator.getInfoValue(USER_CREATEDAT) != null) {
            userDBOperator.updateInfo(USER_CREATEDAT, "" + userBean.getCreatedAt());
        } else {
            userDBOperator.insertInfo(USER_CREATEDAT, ""+ userBean.getCreatedAt());
        }

        if (userDBOperator.getInfoValue(USER_UPDATEAT) != null) {
            userDBOperator.updateInfo(USER_UPDATEAT, "" + userBean.getUpdatedAt());
        } else {
            userDBOperator.insertInfo(USER_UPDATEAT, ""+ userBean.getUpdatedAt());
        }
        // The bean's company name goes to PROCOMPANY_NAME, which getPrCompanyName reads, not to
        // COMPANY_NAME, which getCompanyName reads.
        if (!TextUtils.isEmpty(userBean.getCompanyName())){
            if (userDBOperator.getInfoValue(PROCOMPANY_NAME) != null) {
                userDBOperator.updateInfo(PROCOMPANY_NAME, userBean.getCompanyName());
            } else {
                userDBOperator.insertInfo(PROCOMPANY_NAME, userBean.getCompanyName());
            }
        }
        // Empty sessions are skipped here; updateSession stores whatever it is given.
        if (!TextUtils.isEmpty(userBean.getImSession())) {
            if (userDBOperator.getInfoValue(IM_SESSION) != null) {
                userDBOperator.updateInfo(IM_SESSION, userBean.getImSession());
            } else {
                userDBOperator.insertInfo(IM_SESSION, userBean.getImSession());
            }
        }
    }

    /**
     * Upserts the status as decimal text. No input is rejected, so 0 or negative values are stored
     * too. Does nothing if the store instance is null.
     */
    public static void updateUserStatus(int stusts){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null){
            if (userDBOperator.getInfoValue(USER_STATUS) != null) {
                userDBOperator.updateInfo(USER_STATUS, String.valueOf(stusts));
            } else {
                userDBOperator.insertInfo(USER_STATUS,String.valueOf(stusts) );
            }
        }
    }
    /**
     * Stores the session through String.valueOf, so a null argument is saved as the text "null"
     * and later returned as such by getImSession; an empty string is stored as it is.
     */
    public static void updateSession(String  session){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null){
            if (userDBOperator.getInfoValue(IM_SESSION) != null) {
                userDBOperator.updateInfo(IM_SESSION, String.valueOf(session));
            } else {
                userDBOperator.insertInfo(IM_SESSION,String.valueOf(session) );
            }
        }
    }
    /**
     * Stores the text without any check. getPromoney later parses it with Float.parseFloat, so
     * "12.5" reads back as 12.5f, and text that is not a float makes that getter throw
     * NumberFormatException.
     */
    public static void updateUserMoney(String promoney){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null){
            if (userDBOperator.getInfoValue(USER_MONEY) != null) {
                userDBOperator.updateInfo(USER_MONEY, promoney);
            } else {
                userDBOperator.insertInfo(USER_MONEY,promoney );
            }
        }
    }
    /**
     * Performs the same unchecked upsert for the company balance that getCompanyomoney parses as a
     * float.
     */
    public static void updateCompanyomoney(String companymoney){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null){
            if (userDBOperator.getInfoValue(COMPANY_MONEY) != null) {
                userDBOperator.updateInfo(COMPANY_MONEY, companymoney);
            } else {
                userDBOperator.insertInfo(COMPANY_MONEY,companymoney );
            }
        }
    }
    /**
     * Is_Attestation treats only the exact text "1" as true, so values such as "true" or " 1"
     * stored here read back as false.
     */
    public static void updateAttestation(String checked){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null){
            if (userDBOperator.getInfoValue(IS_ATTESTATION) != null) {
                userDBOperator.updateInfo(IS_ATTESTATION, checked);
            } else {
                userDBOperator.insertInfo(IS_ATTESTATION,checked );
            }
        }
    }
    /**
     * Stores the flag as decimal text, which getOnline reads back as an int.
     */
    public static void updateOnline(int online){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null){
            if (userDBOperator.getInfoValue(USER_ONLINE) != null) {
                userDBOperator.updateInfo(USER_ONLINE, ""+online);
            } else {
                userDBOperator.insertInfo(USER_ONLINE,""+online);
            }
        }
    }

    /**
     * Stores the name with no empty check, so an empty nickname overwrites the stored one, whereas
     * updateInfo skips empty names.
     */
    public static void updateUserName(String nickname){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null){
            if (userDBOperator.getInfoValue(USER_USERNAME) != null) {
                userDBOperator.updateInfo(USER_USERNAME, nickname);
            } else {
                userDBOperator.insertInfo(USER_USERNAME,nickname);
            }
        }
    }

    /**
     * This and the following string setters return early on null or empty input, so none of them
     * can blank a value; only clear() does that.
     */
    public static void updateUserId(String uid){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator==null||TextUtils.isEmpty(uid))
            return;
        if (userDBOperator.getInfoValue(USER_UID) != null) {
            userDBOperator.updateInfo(USER_UID, uid);
        } else {
            userDBOperator.insertInfo(USER_UID, uid);
        }
    }

    public static void updatePhone(String phone){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator==null|| TextUtils.isEmpty(phone))
            return;
        if (userDBOperator.getInfoValue(USER_PHONENUM) != null) {
            userDBOperator.updateInfo(USER_PHONENUM, phone);
        } else {
            userDBOperator.insertInfo(USER_PHONENUM, phone);
        }
    }

    /**
     * Calling this with a non-empty token is what makes isLogin return true.
     */
    public static void updateToken(String token){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator==null|| TextUtils.isEmpty(token))
            return;
        if (userDBOperator.getInfoValue(USER_TOKEN) != null) {
            userDBOperator.updateInfo(USER_TOKEN, token);
        } else {
            userDBOperator.insertInfo(USER_TOKEN, token);
        }
    }
    public static void updateUserIconUrl(String iconUrl){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator==null|| TextUtils.isEmpty(iconUrl))
            return;
        if (userDBOperator.getInfoValue(USER_ICON) != null) {
            userDBOperator.updateInfo(USER_ICON, iconUrl);
        } else {
            userDBOperator.insertInfo(USER_ICON, iconUrl);
        }
    }
    /**
     * Stored as text, and getCompanyId returns it as text with no numeric conversion.
     */
    public static void updateCompanyid(String companyID){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator==null|| TextUtils.isEmpty(companyID))
            return;
        if (userDBOperator.getInfoValue(USER_COMPANYID) != null) {
            userDBOperator.updateInfo(USER_COMPANYID, companyID);
        } else {
            userDBOperator.insertInfo(USER_COMPANYID, companyID);
        }
    }

    /**
     * Writes USER_PROVINCENAME, not USER_PROVINCE, so getProvince does not see this value; no
     * getter in this class reads the province name key.
     */
    public static void updateProvinceName(String province){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator==null|| TextUtils.isEmpty(province))
            return;
        if (userDBOperator.getInfoValue(USER_PROVINCENAME) != null) {
            userDBOperator.updateInfo(USER_PROVINCENAME, province);
        } else {
            userDBOperator.insertInfo(USER_PROVINCENAME, province);
        }
    }
    /**
     * Writes the same key that updateInfo fills from UserBean.getProCity and that getCity reads;
     * getCityName reads a separate key.
     */
    public static void updateCity(String city){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator==null|| TextUtils.isEmpty(city))
            return;
        if (userDBOperator.getInfoValue(USER_CITY) != null) {
            userDBOperator.updateInfo(USER_CITY, city);
        } else {
            userDBOperator.insertInfo(USER_CITY, city);
        }
    }
    /**
     * Takes the sex as text, and getGender parses it with Integer.parseInt, so only integer text
     * reads back without throwing NumberFormatException.
     */
    public static void updateSex(String sex){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator==null|| TextUtils.isEmpty(sex))
            return;
        if (userDBOperator.getInfoValue(USER_SEX) != null) {
            userDBOperator.updateInfo(USER_SEX, sex);
        } else {
            userDBOperator.insertInfo(USER_SEX, sex);
        }
    }
    /**
     * getPoint parses this text as an int, so "15" reads back as 15 and non-integer text makes it
     * throw.
     */
    public static void updatePoint(String point){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator==null|| TextUtils.isEmpty(point))
            return;
        if (userDBOperator.getInfoValue(USER_PIONT) != null) {
            userDBOperator.updateInfo(USER_PIONT, point);
        } else {
            userDBOperator.insertInfo(USER_PIONT, point);
        }
    }

    /**
     * Stores the admin flag as decimal text; getCompanyAdmin parses it back and uses 0 for a blank
     * value.
     */
    public static void updateCompanyadmin (int companyadmin){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null){
            if (userDBOperator.getInfoValue(USER_COMPANYADMIN) != null) {
                userDBOperator.updateInfo(USER_COMPANYADMIN, String.valueOf(companyadmin));
            } else {
                userDBOperator.insertInfo(USER_COMPANYADMIN,String.valueOf(companyadmin) );
            }
        }
    }

    /**
     * Returns the raw stored token: null when no row exists and "" after clear(). It calls
     * getInstance without a null check, so the store instance must be available.
     */
    public static String getToken() {
        String token = UserDBOperator.getInstance().getInfoValue(USER_TOKEN);
        return token;
    }

    /**
     * Login is judged only by a non-empty stored token; no other profile key is consulted. Logs
     * the result at error level with tag aaaa on every call.
     */
    public static boolean isLogin() {
        String token = getToken();
        android.util.Log.e("aaaa","token present====="+!TextUtils.isEmpty(token));
        if (TextUtils.isEmpty(token))
            return false;
        return true;
    }

    /**
     * Adds the token under the request key "token" only when one is stored, so requests made while
     * logged out carry no token entry. The map must be non-null.
     */
    public static void addParamsToken(HashMap<String, Object> map) {
            String s = getToken();
        if (!TextUtils.isEmpty(s)) {
            map.put("token", s);
        }
    }

    /**
     * Builds a query fragment: stored token abc gives "token=abc", and no token gives "", so
     * callers can append the result unconditionally.
     */
    public static String getUserToken() {
        String token = UserDBOperator.getInstance().getInfoValue(USER_TOKEN);
        if(TextUtils.isEmpty(token)){
            return "";
        }
        return "token="+UserDBOperator.getInstance().getInfoValue(USER_TOKEN);
    }

    /**
     * Works like the overload above with flag put in front, so flag "&" and token abc give
     * "&token=abc". The flag is dropped too when there is no token, so no lone separator is
     * produced.
     */
    public static String getUserToken(String flag) {
        String token = UserDBOperator.getInstance().getInfoValue(USER_TOKEN);
        if(TextUtils.isEmpty(token)){
            return "";
        }
        return flag+"token="+UserDBOperator.getInstance().getInfoValue(USER_TOKEN);
    }

    /**
     * Maps a null or empty id to "0" before parsing, so a logged-out user gives 0; a stored id
     * that is not integer text throws NumberFormatException.
     */
    public static  int  getUserIdInt(){
        int  uid = Integer.parseInt(TextUtils.isEmpty(getUserId())?"0":getUserId());
        return uid;
    }

    /**
     * Returns null when no id row exists, "" after clear(), and "" when the store instance is
     * null.
     */
    public static String getUserId() {
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
       if (userDBOperator!=null){
           return userDBOperator.getInfoValue(USER_UID);
       }else {
           return "";
       }
    }

    /**
     * Defaults to 0 when the key is absent or blank; otherwise the stored text is parsed as an
     * int.
     */
    public static int getOnline(){
        int onlineflag = 0;
        if(!TextUtils.isEmpty(UserDBOperator.getInstance().getInfoValue(USER_ONLINE))){
            onlineflag = Integer.parseInt(UserDBOperator.getInstance().getInfoValue(USER_ONLINE));
        }
        return onlineflag;
    }

    /**
     * Defaults to -1, not 0, so callers can tell a missing type from a stored 0; updateInfo
     * explains when a 0 can be stored.
     */
    public static int getProtype(){
        int type = -1;
        if(!TextUtils.isEmpty(UserDBOperator.getInstance().getInfoValue(USER_TYPE))){
            type = Integer.parseInt(UserDBOperator.getInstance().getInfoValue(USER_TYPE));
        }
        return type;
    }

    /**
     * Parses the balance written by updateInfo or updateUserMoney, and returns 0 when it is absent
     * or blank.
     */
    public static float getPromoney(){
        float money = 0;
        if(!TextUtils.isEmpty(UserDBOperator.getInstance().getInfoValue(USER_MONEY))){
            money = Float.parseFloat(UserDBOperator.getInstance().getInfoValue(USER_MONEY));
        }
        return money;
    }

    /**
     * Parses the value written by updateCompanyomoney, and returns 0 when it is absent or blank.
     */
    public static float getCompanyomoney(){
        float money = 0;
        if(!TextUtils.isEmpty(UserDBOperator.getInstance().getInfoValue(COMPANY_MONEY))){
            money = Float.parseFloat(UserDBOperator.getInstance().getInfoValue(COMPANY_MONEY));
        }
        return money;
    }

    /**
     * Returns a boxed Boolean that is never null: false for absent, empty or any text other than
     * "1", and true only for "1".
     */
    public static Boolean Is_Attestation (){
        String attestation = UserDBOperator.getInstance().getInfoValue(IS_ATTESTATION);
        if(TextUtils.isEmpty(attestation)){
            return false;
        }
        if (attestation.equals("1")){
            return true;
        }else{
            return false;
        }

    }
    /**
     * Parses the integer text written from UserBean.getSerNum, and returns 0 when it is absent or
     * blank.
     */
    public static int getSernum(){
        int num = 0;
        if(!TextUtils.isEmpty(UserDBOperator.getInstance().getInfoValue(USER_NUM))){
            num = Integer.parseInt(UserDBOperator.getInstance().getInfoValue(USER_NUM));
        }
        return num;
    }

    /**
     * Returns 0 both when no status is stored and when 0 was stored, so the result cannot tell
     * these two cases apart.
     */
    public static int getUserStatus(){
        int status =0;
        if(!TextUtils.isEmpty(UserDBOperator.getInstance().getInfoValue(USER_STATUS))){
            status = Integer.parseInt(UserDBOperator.getInstance().getInfoValue(USER_STATUS));
        }
        return status;
    }
    /**
     * Parses the integer text written from UserBean.getProFlower, and returns 0 when it is absent
     * or blank.
     */
    public static int getflower(){
        int flower= 0;
        if(!TextUtils.isEmpty(UserDBOperator.getInstance().getInfoValue(USER_FLOWER))){
            flower = Integer.parseInt(UserDBOperator.getInstance().getInfoValue(USER_FLOWER));
        }
        return flower;
    }

    /**
     * Unlike the numeric getters, returns the stored text unparsed, so it is null when no row
     * exists and "" after clear().
     */
    public static  String getNumber(){
        String number = UserDBOperator.getInstance().getInfoValue(USER_NUMBER);
        return number;
    }


    /**
     * Parses the integer text written from UserBean.getOrgId, and returns 0 when it is absent or
     * blank.
     */
    public static int getOrgId(){
        int id = 0;
        if(!TextUtils.isEmpty(UserDBOperator.getInstance().getInfoValue(USER_ORGID))){
            id = Integer.parseInt(UserDBOperator.getInstance().getInfoValue(USER_ORGID));
        }
        return id;
    }

    /**
     * Reads without a null check on the store instance, whereas most getters here fall back to ""
     * when it is null.
     */
    public static String getUserName() {
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        return userDBOperator.getInfoValue(USER_USERNAME);
    }
    public static String getUsericon() {
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null){
            return userDBOperator.getInfoValue(USER_ICON);
        }else {
            return "";
        }
    }

    public static String getProJob() {
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null){
            return userDBOperator.getInfoValue(USER_JOB);
        }else {
            return "";
        }
    }
    /**
     * Returns the value written from UserBean.getProCity or by updateCity; getCityName reads the
     * separate key filled from UserBean.getCityName.
     */
    public static String getCity() {
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null){
            return userDBOperator.getInfoValue(USER_CITY);
        }else {
            return "";
        }
    }
    /**
     * Returns the value written from UserBean.getProProvince; updateProvinceName writes a
     * different key and does not change this one.
     */
    public static String getProvince() {
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null){
            return userDBOperator.getInfoValue(USER_PROVINCE);
        }else {
            return "";
        }
    }

    public static String getCityName() {
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null){
            return userDBOperator.getInfoValue(USER_CITYNAME);
        }else {
            return "";
        }
    }

    /**
     * Reads a key that no method in this class writes, so it is null until a row exists for it and
     * "" after clear().
     */
    public static String getIndustryName() {
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null){
            return userDBOperator.getInfoValue(INDUSTRYNAME);
        }else {
            return "";
        }
    }
    public static String getIndustryId() {
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null){
            return userDBOperator.getInfoValue(INDUSTRYID);
        }else {
            return "";
        }
    }


    /**
     * Stores a whole info string under USER_INFO. Empty input is ignored, so only clear() empties
     * it, and getInfo returns it unchanged.
     */
    public static void updateUserInfo(String info){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator==null||TextUtils.isEmpty(info))
            return;
        if (userDBOperator.getInfoValue(USER_INFO) != null) {
            userDBOperator.updateInfo(USER_INFO, info);
        } else {
            userDBOperator.insertInfo(USER_INFO, info);
        }
    }

    /**
     * Returns the session stored by updateInfo or updateSession: null when no row exists, the text
     * "null" if updateSession got null, and "" after clear().
     */
    public static String getImSession() {
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null){
            return userDBOperator.getInfoValue(IM_SESSION);
        }else {
            return "";
        }
    }

    public static String getInfo() {
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null){
            return userDBOperator.getInfoValue(USER_INFO);
        }else {
            return "";
        }
    }
    /**
     * Reads COMPANY_NAME, which updateInfo does not fill; the bean's company name is read by
     * getPrCompanyName.
     */
    public static String getCompanyName(){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator != null) {
            return userDBOperator.getInfoValue(COMPANY_NAME);
        } else {
            return "";
        }
    }
    public static String getPrCompanyName(){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator != null) {
            return userDBOperator.getInfoValue(PROCOMPANY_NAME);
        } else {
            return "";
        }
    }
    public static String getPpEducationName(){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator != null) {
            return userDBOperator.getInfoValue(PPEDUCATIONNAME);
        } else {
            return "";
        }
    }
    public static String getPpEducationNum(){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator != null) {
            return userDBOperator.getInfoValue(PPEDUCATIONNUM);
        } else {
            return "";
        }
    }
    /**
     * Returns null until a row exists for USER_ADDRESS and "" after clear(), since no method in
     * this class stores an address.
     */
    public static String getAddress(){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator != null) {
            return userDBOperator.getInfoValue(USER_ADDRESS);
        } else {
            return "";
        }
    }

    /**
     * Has three outcomes: -1 when the store instance is null, 0 when the value is absent or blank,
     * and otherwise the parsed int, so stored "1" gives 1.
     */
    public static int getCompanyAdmin (){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null){
            if (!TextUtils.isEmpty(userDBOperator.getInfoValue(USER_COMPANYADMIN))){
                int companyadmin = Integer.parseInt(userDBOperator.getInfoValue(USER_COMPANYADMIN));
                return companyadmin;
            }else{
                return 0;
            }
        }else {
            return -1;
        }
    }

    /**
     * Returns 0 when the store is null or the value is blank; otherwise parses the stored text as
     * an int and throws NumberFormatException for non-integer text.
     */
    public static int getPoint(){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null&&!TextUtils.isEmpty(userDBOperator.getInfoValue(USER_PIONT))){
            int point = Integer.parseInt(userDBOperator.getInfoValue(USER_PIONT));
            return point;
        }else {
            return 0;
        }
    }
    public static String getPhoneNum(){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null){
            return userDBOperator.getInfoValue(USER_PHONENUM);
        }else {
            return "";
        }
    }
    /**
     * Parses the value written by updateInfo or updateSex; a null store and a blank value both
     * give 0.
     */
    public static int getGender(){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null&&!TextUtils.isEmpty(userDBOperator.getInfoValue(USER_SEX))){
            int sex = Integer.parseInt(userDBOperator.getInfoValue(USER_SEX));
            return sex;
        }else {
            return 0;
        }
    }
    public static String getCompanyId(){
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator!=null){
            return userDBOperator.getInfoValue(USER_COMPANYID);
        }else {
            return "";
        }
    }

    /**
     * Logs the user out by setting every listed key to "" through updateInfo only, so keys that
     * never had a row stay absent rather than being created. Afterwards isLogin returns false,
     * getProtype returns -1, the other numeric getters return 0, and string getters return ""
     * instead of null for keys that had rows. Later upserts find these "" rows non-null and update
     * them in place.
     */
    public static void clear() {
        UserDBOperator userDBOperator = UserDBOperator.getInstance();
        if (userDBOperator != null) {
            userDBOperator.updateInfo(USER_TOKEN, "");
            userDBOperator.updateInfo(USER_UID, "");
            userDBOperator.updateInfo(USER_PHONENUM, "");
            userDBOperator.updateInfo(USER_ICON, "");
            userDBOperator.updateInfo(USER_ADDRESS, "");
            userDBOperator.updateInfo(USER_CITY, "");
            userDBOperator.updateInfo(USER_PROVINCE, "");
            userDBOperator.updateInfo(USER_PROVINCENAME, "");
            userDBOperator.updateInfo(USER_CITYNAME, "");
            userDBOperator.updateInfo(USER_COMPANYID, "");
            userDBOperator.updateInfo(USER_SEX, "");
            userDBOperator.updateInfo(USER_PIONT, "");
            userDBOperator.updateInfo(USER_USERNAME, "");
            userDBOperator.updateInfo(USER_JOB, "");
            userDBOperator.updateInfo(USER_COMPANYADMIN, "");
            userDBOperator.updateInfo(USER_TYPE, "");
            userDBOperator.updateInfo(USER_UPDATEAT, "");
            userDBOperator.updateInfo(USER_STATUS, "");
            userDBOperator.updateInfo(COMPANY_MONEY, "");
            userDBOperator.updateInfo(IS_ATTESTATION, "");
            userDBOperator.updateInfo(USER_MONEY, "");
            userDBOperator.updateInfo(USER_ONLINE, "");
            userDBOperator.updateInfo(PROCOMPANY_NAME, "");
            userDBOperator.updateInfo(IM_SESSION, "");
            userDBOperator.updateInfo(USER_FLOWER, "");
            userDBOperator.updateInfo(USER_NUM, "");
            userDBOperator.updateInfo(USER_NUMBER, "");
            userDBOperator.updateInfo(USER_ORGID,"");
            userDBOperator.updateInfo(USER_CREATEDAT, "");
            userDBOperator.updateInfo(USER_UPDATEAT, "");
            userDBOperator.updateInfo(PPEDUCATIONNAME,"");
            userDBOperator.updateInfo(PPEDUCATIONNUM,"");
            userDBOperator.updateInfo(INDUSTRYNAME,"");
            userDBOperator.updateInfo(COMPANY_NAME,"");
            userDBOperator.updateInfo(USER_INFO,"");
        }
    }
}
