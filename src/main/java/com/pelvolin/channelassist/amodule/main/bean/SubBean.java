package com.pelvolin.channelassist.amodule.main.bean;

/**
 * 服务类别子项（仅作类型引用）
 */
public class SubBean {
}
