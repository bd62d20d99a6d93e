/*
 * Models a three-level category tree reply: infor lists Category entries, each holding SubCategory
 * children, each of which holds LastCategory leaves, and every level carries id, name and title
 * strings.
 */
package com.pelvolin.channelassist.amodule.main.bean;

import com.pelvolin.channelassist.http.entity.HttpBaseReplyBean;

import java.util.List;

public class CategoryBean extends HttpBaseReplyBean{

    public List<Category> infor;


    public static class Category {
        public String id;

        public String name;

        public String title;

        public List<SubCategory> child;
    }


    public static class SubCategory{
        public String id;

        public String name;

        public String title;

        public List<LastCategory> child;
    }


    public static class LastCategory{
        public String id;

        public String name;

        public String title;

    }



}
