package com.example.yashang.my;

/**
 * 登录时合并购物车的一条记录（LoginActivity 只声明了它的列表）
 */
public class StateItem {
}
