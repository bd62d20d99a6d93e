/*
 * Stores app settings and session data in the private SharedPreferences file named "qudao". init
 * creates the single instance from a Context and getInstance returns it, throwing until init has
 * run; PreferencesUtil.getInstance is what calls init. Every setter writes one key through the
 * shared editor and commits synchronously, and every getter reads with a default of false for
 * booleans and an empty string for strings. Passwords are stored only as a lowercase hex SHA-256
 * digest.
 */
package com.pelvolin.channelassist.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SharePreferenceUtil {


    /**
     * Public, so instances can be built outside init; each one reassigns the static editor used by
     * every instance.
     */
    public SharePreferenceUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences("qudao", Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    private static SharePreferenceUtil mPreferenceUtils;

    private SharedPreferences mSharedPreferences;
    /**
     * Static and reset by each constructor call, it is reused for every write instead of calling
     * edit() each time.
     */
    private static SharedPreferences.Editor editor;

    /**
     * These instance fields hold the exact key strings on disk; renaming one makes values saved
     * under the old key read back as defaults. MOBILE maps to "moblie" as written.
     */
    private String IS_LOGIN_AUTO = "login_auto";

    private String USERNAME = "userName";

    private String PASSWORD = "password";

    private String SESSION_ID = "sessionid";

    private String USER_LOGO_URL = "userLogoUrl";

    private String MANAGERID = "managerId";

    private String MANAGERNAME = "managerName";

    private String MOBILE = "moblie";

    private String PHONE = "phone";

    private String LATITUDE = "latitude";

    private String LONGTITUDE = "longtitude";

    private String TIME = "time";

    private String APPKEY = "appkey";

    private String CITYID = "cityId";

    private String CITY = "cityName";

    private String APPCERT = "appcert";

    private String PUSH_Flag = "pushFlag";

    private String IS_NEW_MESSAGE = "message";

    /**
     * Synchronized and null-checked so only the first Context is used; later calls do nothing.
     */
    public static synchronized void init(Context cxt) {
        if (mPreferenceUtils == null) {
            mPreferenceUtils = new SharePreferenceUtil(cxt);
        }
    }

    /**
     * Not synchronized; it only reads the field set by init and throws RuntimeException if init
     * has not run.
     */
    public static SharePreferenceUtil getInstance() {
        if (mPreferenceUtils == null) {
            throw new RuntimeException("please init first!");
        }
        return mPreferenceUtils;
    }

    public boolean getNewMesssage(){
        return mSharedPreferences.getBoolean(IS_NEW_MESSAGE,false);
    }

    public void setNewMessage(boolean mesage){
        editor.putBoolean(IS_NEW_MESSAGE,mesage);
        // commit writes synchronously on the calling thread and returns whether it succeeded; each
        // setter here discards that result.
        editor.commit();
    }

    public void setPushFlag(boolean pushFlag){
        editor.putBoolean(PUSH_Flag,pushFlag);
        editor.commit();
    }

    public boolean getPushFlag(){
        return mSharedPreferences.getBoolean(PUSH_Flag,false);
    }

    public void setCityId(String cityId){
        editor.putString(CITYID,cityId);
        editor.commit();
    }

    /**
     * Spelled getCtiyId; PreferencesUtil calls it by this name.
     */
    public String getCtiyId(){
        return mSharedPreferences.getString(CITYID,"");
    }

    public void setCityName(String cityName){
        editor.putString(CITY,cityName);
        editor.commit();
    }

    public String getCtiyName(){
        return mSharedPreferences.getString(CITY,"");
    }

    public void setAppCert(String appCert){
        editor.putString(APPCERT,appCert);
        editor.commit();
    }

    public String getAppCert(){
        return mSharedPreferences.getString(APPCERT,"");
    }

    public void setAppKey(String appkey){
        editor.putString(APPKEY,appkey);
        editor.commit();
    }

    public String getAppKey(){
        return mSharedPreferences.getString(APPKEY,"");
    }

    public void setTime(String time){
        editor.putString(TIME,time);
        editor.commit();
    }

    public String getTime(){
        return mSharedPreferences.getString(TIME,"");
    }

    public void setLatitude(String latitude){
        editor.putString(LATITUDE,latitude);
        editor.commit();
    }

    public String getLatitude(){
        return  mSharedPreferences.getString(LATITUDE,"");
    }

    public void setLongtitude(String longtitude){
        editor.putString(LONGTITUDE,longtitude);
        editor.commit();
    }

    public String getLongtitude(){
        return  mSharedPreferences.getString(LONGTITUDE,"");
    }


    public void setManagerId(String managerId){
        editor.putString(MANAGERID,managerId);
        editor.commit();
    }

    public String getManagerId(){
        return  mSharedPreferences.getString(MANAGERID,"");
    }

    public void setPhone(String phone){
        editor.putString(PHONE,phone);
        editor.commit();
    }

    public String getPhone(){
        return  mSharedPreferences.getString(PHONE,"");
    }

    public void setManagerName(String managerName){
        editor.putString(MANAGERNAME,managerName);
        editor.commit();
    }

    public String getManagerName(){
        return  mSharedPreferences.getString(MANAGERNAME,"");
    }

    public void setMobile(String mobile){
        editor.putString(MOBILE,mobile);
        editor.commit();
    }

    public String getMobile(){
        return  mSharedPreferences.getString(MOBILE,"");
    }

    /**
     * Defaults to false, so auto-login stays off until setUserAuto(true) is committed.
     */
    public boolean isLoginAuto() {
        return mSharedPreferences.getBoolean(IS_LOGIN_AUTO, false);
    }

    public  void setUserAuto(boolean autoLogin){
        editor.putBoolean(IS_LOGIN_AUTO, autoLogin);
        editor.commit();
    }

    /**
     * The SHA-256 digest (hex) that setUserPassword stored; the password itself is never kept.
     */
    public String getUserPassword() {
        return  mSharedPreferences.getString(PASSWORD, "");
    }

    public void setUserPassword(String password) {
        // Only the digest is committed; a null password throws NullPointerException inside sha256
        // before anything is written.
        editor.putString(PASSWORD, sha256(password));
        editor.commit();
    }

    /**
     * Hex-encodes each digest byte as two lowercase digits; b & 0xff turns a signed byte into 0 to
     * 255, so -1 prints as "ff" and 0x0a as "0a", giving 64 characters for the 32-byte digest.
     */
    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSessionId() {
        return  mSharedPreferences.getString(SESSION_ID, "");
    }

    public void setSessionId(String sessionId) {
        // Stored as given; unlike the password, the session id is kept in plain form.
        editor.putString(SESSION_ID, sessionId);
        editor.commit();
    }

    public String getUserName() {
        return  mSharedPreferences.getString(USERNAME, "");
    }

    public void setUserName(String userName) {
        editor.putString(USERNAME, userName);
        editor.commit();
    }

    public String getUserLogoUrl() {
        return  mSharedPreferences.getString(USER_LOGO_URL, "");
    }

    public void setUserLogoUrl(String userLogoUrl) {
        editor.putString(USER_LOGO_URL, userLogoUrl);
        editor.commit();
    }





}
