/*
 * Reply model whose infor is a list of RegResult entries, each carrying one appkey string.
 */
package com.pelvolin.channelassist.amodule.main.bean;

import com.pelvolin.channelassist.http.entity.HttpBaseReplyBean;

import java.util.ArrayList;

public class RegBean extends HttpBaseReplyBean {

    public ArrayList<RegResult> infor;


    public class RegResult{
        public String appkey;
    }
}
