package com.rendanor.www.bsaAssociatorApp.ui.myspace;

import com.rendanor.www.bsaAssociatorApp.ui.NewsDetailActivity;

/**
 * 作品详情：显示 "community_bean" 中的作品
 */
public class MyWorkDetailActivity extends NewsDetailActivity {
}
