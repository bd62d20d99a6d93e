package com.pelvolin.smartliving.greendao.entity;

/**
 * 学生（仅StudentDaoBiz引用，无表）
 */
public class Student {
}
