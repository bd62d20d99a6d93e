/*
 * Shared reply fields; error_code, msg and success are all strings.
 */
package com.pelvolin.channelassist.http.entity;

public class HttpBaseReplyBean {
    public String error_code;//错误码
    public String msg;
    public String success;
}
