/*
 * Base reply plus an integer code and an info string.
 */
package com.pelvolin.channelassist.http.entity;

public class HttpCommonReply extends HttpBaseReplyBean {
    public int code;//标示业务类型
    public String info;
}
