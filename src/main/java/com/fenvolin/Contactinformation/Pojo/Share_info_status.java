/*
 * The caller sets key, login user and share status before sending; no getters exist, so nothing
 * from the reply is readable here.
 */
package com.fenvolin.Contactinformation.Pojo;

/**
 * Body and answer of mobile_api/save_share_info_status.
 */
public class Share_info_status {

    private String securityKey;
    private String loginUserID;
    private String share_status;

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public void setLoginUserID(String loginUserID) {
        this.loginUserID = loginUserID;
    }

    public void setShare_status(String share_status) {
        this.share_status = share_status;
    }

}
