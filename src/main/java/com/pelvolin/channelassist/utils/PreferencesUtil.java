/*
 * Wraps SharePreferenceUtil behind its own singleton. getInstance creates this object and calls
 * SharePreferenceUtil.init with the Context given, and every other method forwards one get or set
 * to SharePreferenceUtil.getInstance(); since init happens only inside getInstance here, the
 * forwarded calls throw if the store was never initialised. Getters return false or an empty
 * string when nothing was saved, and setters commit synchronously.
 */
package com.pelvolin.channelassist.utils;

import android.content.Context;

public class PreferencesUtil {


    /**
     * Private, so the only instance comes from getInstance.
     */
    private PreferencesUtil() {}

    private static PreferencesUtil mPreferenceUtils;

    /**
     * Synchronized and null-checked, so the first caller creates the instance and initialises the
     * store exactly once; any Context passed later is ignored.
     */
    public static synchronized PreferencesUtil getInstance(Context cxt) {
        if (mPreferenceUtils == null) {
            mPreferenceUtils = new PreferencesUtil();
            SharePreferenceUtil.init(cxt);
        }
        return mPreferenceUtils;
    }



    public void setNewMessage(boolean newMessage) {
        SharePreferenceUtil.getInstance().setNewMessage(newMessage);
    }

    public boolean getNewMessage(){
        // False until setNewMessage stores a value; forwards to the getter spelled getNewMesssage.
        return SharePreferenceUtil.getInstance().getNewMesssage();
    }

    public void setPushFlag(boolean pushflag){
        SharePreferenceUtil.getInstance().setPushFlag(pushflag);
    }

    public boolean getPushFlag(){
        return SharePreferenceUtil.getInstance().getPushFlag();
    }

    public void setCityId(String cityId){
        SharePreferenceUtil.getInstance().setCityId(cityId);
    }

    public String getCityId(){
        // Forwards to getCtiyId as spelled there; empty string when unset.
        return SharePreferenceUtil.getInstance().getCtiyId();
    }

    public void setCityName(String cityName){
        SharePreferenceUtil.getInstance().setCityName(cityName);
    }

    public String getCityName(){
        return SharePreferenceUtil.getInstance().getCtiyName();
    }

    public void setAppCert(String appCert){
        SharePreferenceUtil.getInstance().setAppCert(appCert);
    }

    public String getAppCert(){
        return SharePreferenceUtil.getInstance().getAppCert();
    }

    public void setAppKey(String appkey){
        SharePreferenceUtil.getInstance().setAppKey(appkey);
    }

    /**
     * HttpParamUtil reads this for every request and falls back to its built-in key when the
     * result is empty.
     */
    public String getAppKey(){
        return SharePreferenceUtil.getInstance().getAppKey();
    }

    public void setUserAuto(boolean isLoginAuto) {
        SharePreferenceUtil.getInstance().setUserAuto(isLoginAuto);
    }

    public boolean isLoginAuto() {
        // False unless setUserAuto(true) was committed.
        return SharePreferenceUtil.getInstance().isLoginAuto();
    }

    public void setTime(String date){
        SharePreferenceUtil.getInstance().setTime(date);
    }

    public String getTime(){
        return SharePreferenceUtil.getInstance().getTime();
    }

    public void setUserPassword(String password) {
        // The store saves a lowercase hex SHA-256 digest of this value, never the value itself.
        SharePreferenceUtil.getInstance().setUserPassword(password);
    }

    public String getUserPassword() {
        // Returns that digest, so a check against a typed password must hash the candidate the
        // same way first.
        return SharePreferenceUtil.getInstance().getUserPassword();
    }

    public String getSessionId() {
        // Kept in plain form, unlike the password.
        return SharePreferenceUtil.getInstance().getSessionId();
    }

    public void setSessionId(String sessionId) {
        SharePreferenceUtil.getInstance().setSessionId(sessionId);
    }

    public String getUserName() {
        return SharePreferenceUtil.getInstance().getUserName();
    }

    public void setUserName(String userName) {
        SharePreferenceUtil.getInstance().setUserName(userName);
    }

    public String getUserLogoUrl() {
        return SharePreferenceUtil.getInstance().getUserLogoUrl();
    }

    public void setUserLogoUrl(String userLogoUrl) {
        SharePreferenceUtil.getInstance().setUserLogoUrl(userLogoUrl);
    }

    public void setManagerId(String managerId){
        SharePreferenceUtil.getInstance().setManagerId(managerId);
    }

    public String getManagerId(){
        return SharePreferenceUtil.getInstance().getManagerId();
    }

    public void setManagerName(String managerName){
        SharePreferenceUtil.getInstance().setManagerName(managerName);
    }

    public String getManagerName(){
        return SharePreferenceUtil.getInstance().getManagerName();
    }

    public void setPhone(String phone){
        SharePreferenceUtil.getInstance().setPhone(phone);
    }

    public String getPhone(){
       return SharePreferenceUtil.getInstance().getPhone();
    }

    public void setMobile(String mobile){
        SharePreferenceUtil.getInstance().setMobile(mobile);
    }

    public String getMobile(){
        return SharePreferenceUtil.getInstance().getMobile();
    }

    public void setLatitude(String latitude){
        SharePreferenceUtil.getInstance().setLatitude(latitude);
    }

    public String getLatitude(){
       return SharePreferenceUtil.getInstance().getLatitude();
    }

    public void setLongtitude(String longtitude){
        SharePreferenceUtil.getInstance().setLongtitude(longtitude);
    }

    public String getLongtitude(){
        // The key on disk is spelled "longtitude", matching the method names.
        return SharePreferenceUtil.getInstance().getLongtitude();
    }
}
