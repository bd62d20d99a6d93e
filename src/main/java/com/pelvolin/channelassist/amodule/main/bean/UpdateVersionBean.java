/*
 * Reply model whose infor holds one VersionBean carrying the ver string as text.
 */
package com.pelvolin.channelassist.amodule.main.bean;

import com.pelvolin.channelassist.http.entity.HttpBaseReplyBean;

public class UpdateVersionBean extends HttpBaseReplyBean {

    public VersionBean infor;


    public static class VersionBean {

        public String ver;
    }
}
