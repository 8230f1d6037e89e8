/*
 * Serializable bean for a real-name verification outcome: an error id and message, the is_realname
 * flag and a birthday, all private with plain accessors. Nothing here parses JSON, and errorid
 * defaults to 0 until it is set.
 */
package com.alsalin.sdk.data;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class VerifiedBean implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 454545445232L;
    private String birthday;
    private int errorid;
    private String errormsg;
    private String is_realname;

    public String getBirthday() {
        return birthday;
    }

    public int getErrorid() {
        return errorid;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public String getIs_realname() {
        return is_realname;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setErrorid(int errorid) {
        this.errorid = errorid;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public void setIs_realname(String is_realname) {
        this.is_realname = is_realname;
    }
}
