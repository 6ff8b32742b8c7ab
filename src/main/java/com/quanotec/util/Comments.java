package com.quanotec.util;

/**
 * 评论：代码里只声明了这个类型的字段，从未创建。
 */
public class Comments {
}
