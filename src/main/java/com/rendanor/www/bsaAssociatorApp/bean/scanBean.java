/*
 * Carries a scanned code's URL and its title as two plain fields with getters and setters, with no
 * validation or defaults.
 */
package com.rendanor.www.bsaAssociatorApp.bean;

/**
 * Description: 扫码bean类
 */

public class scanBean {
    private String codeurl;
    private String title;

    public String getCodeurl() {
        return codeurl;
    }

    public void setCodeurl(String codeurl) {
        this.codeurl = codeurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
