/*
 * Reply model for the home list: infor holds the summary strings success_count, audit, integral
 * and remname, plus data, a list of DataBean rows that HomeFirstFragment pages through and hands
 * to its adapter.
 */
package com.pelvolin.channelassist.amodule.main.bean;

import com.pelvolin.channelassist.http.entity.HttpBaseReplyBean;

import java.util.ArrayList;

public class HomeBean extends HttpBaseReplyBean {

    public InforBean infor;


    public static class InforBean{

        public String success_count;

        public String audit;

        public String integral;

        public String remname;

        public ArrayList<DataBean> data;

    }



    public static class DataBean{

        public String integral;

        public String logo;

        public String id;

        public String tel;

        public String unitname;

        public String status;

        public String add_time;

        public String address;




    }

}
