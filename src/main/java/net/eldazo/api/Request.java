package net.eldazo.api;

/**
 * 请求实体
 */
public abstract class Request {

}
