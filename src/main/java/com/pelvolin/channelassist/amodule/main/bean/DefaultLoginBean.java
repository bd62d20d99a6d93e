/*
 * Reply model whose infor is a list of entries that each carry only a mobile string.
 */
package com.pelvolin.channelassist.amodule.main.bean;

import com.pelvolin.channelassist.http.entity.HttpBaseReplyBean;

import java.util.ArrayList;

public class DefaultLoginBean extends HttpBaseReplyBean {


    public ArrayList<InforBean> infor;

    public static class InforBean{
        public String mobile;
    }
}
