/*
 * Reply model whose infor is one object carrying head_img, number, username and user_id, all as
 * strings.
 */
package com.pelvolin.channelassist.amodule.main.bean;

import com.pelvolin.channelassist.http.entity.HttpBaseReplyBean;

public class MineBean extends HttpBaseReplyBean {

    public InforBean infor;

    public static class InforBean{
        public String head_img;

        public String number;

        public String username;

        public String user_id;
    }
}
