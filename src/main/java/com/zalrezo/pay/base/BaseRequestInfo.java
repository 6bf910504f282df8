package com.zalrezo.pay.base;

/**
 * 请求参数实体的基类（model/request 下的 *Info）
 */
public class BaseRequestInfo {
}
