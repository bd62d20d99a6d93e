/*
 * Reply model whose infor list has no declared element type.
 */
package com.pelvolin.channelassist.amodule.main.bean;

import com.pelvolin.channelassist.http.entity.HttpBaseReplyBean;

import java.util.ArrayList;

public class CodeBean extends HttpBaseReplyBean {

    public ArrayList<?> infor;


}
