/*
 * Stand-in for Umeng's SHARE_MEDIA (a sign-in and share service, not rebuilt here).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, SINA, QQ }
