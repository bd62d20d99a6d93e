package com.pelvolin.smartliving.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * 搜索历史
 */
@Entity
public class SearchHistory {

    @Id(autoincrement = true)
    private Long id;

    @Unique
    private String keyword;

    private long current_timemillis;

    @Generated
    public SearchHistory(Long id, String keyword, long current_timemillis) {
        this.id = id;
        this.keyword = keyword;
        this.current_timemillis = current_timemillis;
    }

    @Generated
    public SearchHistory() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getCurrent_timemillis() {
        return this.current_timemillis;
    }

    public void setCurrent_timemillis(long current_timemillis) {
        this.current_timemillis = current_timemillis;
    }
}
