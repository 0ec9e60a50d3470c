package com.app.chuanhuo.common.ui;

/**
 * 同意隐私政策前打开协议页用（此时未初始化 X5），与 WebActivity 一样用系统 WebView，extra "url"、"title"
 */
public class WebNoTbsActivity extends WebActivity {
}
