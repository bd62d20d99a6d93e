/*
 * Reply model for one shop record: infor is a single InfoBean holding contact, address, category
 * and document strings plus an image list. Its lat and lng are kept as strings, so callers must
 * parse them before using them as numbers.
 */
package com.pelvolin.channelassist.amodule.main.bean;

import com.pelvolin.channelassist.http.entity.HttpBaseReplyBean;

import java.util.ArrayList;

public class ShopInfoBean extends HttpBaseReplyBean {



    public InfoBean infor;

    public class InfoBean{
        public String tel;
        public String logo;
        public ArrayList<String> image;
        public String id;
        public String merchant_tel;
        public String unitname;
        public String address;
        public String fuzeren;
        public String address_detail;
        public String cat_name;
        public String cat_id;
        public String lat;
        public String lng;
        public String yingyezhizhao;
        public String jingyingxukezheng;
        public String reason;
        public String shuiwudengji;
    }
}
