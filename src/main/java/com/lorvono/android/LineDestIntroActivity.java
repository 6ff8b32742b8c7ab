package com.lorvono.android;

/**
 * 线路站点的介绍页, 与 DescActivity 相同 (extra desc)
 */
public class LineDestIntroActivity extends DescActivity {
}
