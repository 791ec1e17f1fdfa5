/*
 * Holds the values the phone dialog sends: the phone number plus the trademark name, id, action
 * and business id. Gson turns these into the JSON payload.
 */
package com.cyneren.sbregquery.entity;

public class CommitTel {

    private String tel;
    /**
     * These fields default to empty strings, so if they are never set they appear as "" in the
     * JSON. tel has no default and, like any field set to null, is omitted from the JSON.
     */
    private String sbname="";
    private String sbid="";
    private String action="";
    private String businessid="";

    public String getBusinessid() {
        return businessid;
    }

    public void setBusinessid(String businessid) {
        this.businessid = businessid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getSbname() {
        return sbname;
    }

    public void setSbname(String sbname) {
        this.sbname = sbname;
    }

    public String getSbid() {
        return sbid;
    }

    public void setSbid(String sbid) {
        this.sbid = sbid;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
