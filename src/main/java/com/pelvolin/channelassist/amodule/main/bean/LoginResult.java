/*
 * Reply model whose infor lists LoginBean entries, each with a package-private phone string.
 */
package com.pelvolin.channelassist.amodule.main.bean;

import com.pelvolin.channelassist.http.entity.HttpBaseReplyBean;

import java.util.List;

public class LoginResult extends HttpBaseReplyBean {

    public List<LoginBean> infor;


    public class LoginBean{
        String phone;
    }

}
