package com.quanotec.util;

/**
 * 底部菜单的适配器：代码里只声明了这个类型的字段，从未创建。
 */
public class HorizontalListViewButtomMenuAdapter {
}
