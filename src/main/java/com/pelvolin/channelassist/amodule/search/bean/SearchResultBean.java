/*
 * Search reply: the base reply fields plus a list of items, each carrying id, name, pid and title
 * strings.
 */
package com.pelvolin.channelassist.amodule.search.bean;

import com.pelvolin.channelassist.http.entity.HttpBaseReplyBean;

import java.util.ArrayList;

public class SearchResultBean extends HttpBaseReplyBean {

    public ArrayList<InforBean> infor;

    public static class InforBean {
        public String id;
        public String name;
        public String pid;
        public String title;
    }
}
