package com.elsania.eyehealth.common.entity;

/**
 * 接口数据类型（ApiService 中只作为类型出现）
 */
public class Wanandroid {
}
