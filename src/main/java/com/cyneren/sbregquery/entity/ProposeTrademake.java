/*
 * Models a trademark search response. It holds top-level counters, a message, a return code and a
 * log id as strings, a list of facets, and a list of Item records, each describing one trademark's
 * application, announcement and registration details. String fields default to empty, so unset
 * values read as "" rather than null, while the two lists stay null until set. Item adds a public
 * isSale flag and replaces an empty status with fixed text.
 */
package com.cyneren.sbregquery.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ProposeTrademake {

    /**
     * Count-like values such as allRecords and remainCount are kept as strings, so callers must
     * parse them before doing arithmetic.
     */
    private String allRecords = "";
    /**
     * facets and results have no default value. Their getters return null until a setter runs, so
     * callers must check before iterating.
     */
    private List<String> facets;
    private String logId = "";
    private String msg = "";
    private String remainCount = "";
    private List<Item> results;
    private String ret = "";
    public void setAllRecords(String allRecords) {
        this.allRecords = allRecords;
    }

    public String getAllRecords() {
        return allRecords;
    }

    public void setFacets(List<String> facets) {
        this.facets = facets;
    }

    public List<String> getFacets() {
        return facets;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getLogId() {
        return logId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setRemainCount(String remainCount) {
        this.remainCount = remainCount;
    }

    public String getRemainCount() {
        return remainCount;
    }

    public void setResults(List<Item> results) {
        this.results = results;
    }

    public List<Item> getResults() {
        return results;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getRet() {
        return ret;
    }

    /**
     * Item is a non-static inner class, so each instance is tied to an enclosing ProposeTrademake.
     * Creating one by hand needs an outer instance, as in outer.new Item().
     */
    public class Item implements Serializable{
        private String agent = "";

        private String announcementDate = "";
        private String announcementIssue = "";
        private String appDate = "";
        private String applicantCn = "";
        private String currentStatus = "";
        private String intCls = "";
        private String regDate = "";
        private String regIssue = "";
        private String regNo = "";
        private String tmImg = "";
        private String tmName = "";
        /**
         * isSale is public, has no accessor, and starts false. Code reads and writes it directly.
         */
        public boolean isSale=false;

        public void setAgent(String agent) {
            this.agent = agent;
        }

        public String getAgent() {
            return agent;
        }

        public void setAnnouncementDate(String announcementDate) {
            this.announcementDate = announcementDate;
        }

        public String getAnnouncementDate() {
            return announcementDate;
        }

        public void setAnnouncementIssue(String announcementIssue) {
            this.announcementIssue = announcementIssue;
        }

        public String getAnnouncementIssue() {
            return announcementIssue;
        }

        public void setAppDate(String appDate) {
            this.appDate = appDate;
        }

        public String getAppDate() {
            return appDate;
        }

        public void setApplicantCn(String applicantCn) {
            this.applicantCn = applicantCn;
        }

        public String getApplicantCn() {
            return applicantCn;
        }

        public void setCurrentStatus(String currentStatus) {
            this.currentStatus = currentStatus;
        }

        public String getCurrentStatus() {
            // Both null and "" count as empty and return the fixed placeholder text. A status made
            // only of spaces is not empty to TextUtils and is returned unchanged.
            if(TextUtils.isEmpty(currentStatus)){
                return "商标无状态";
            }else{
                return currentStatus;
            }
        }

        public void setIntCls(String intCls) {
            this.intCls = intCls;
        }

        public String getIntCls() {
            return intCls;
        }

        public void setRegDate(String regDate) {
            this.regDate = regDate;
        }

        public String getRegDate() {
            return regDate;
        }

        public void setRegIssue(String regIssue) {
            this.regIssue = regIssue;
        }

        public String getRegIssue() {
            return regIssue;
        }

        public void setRegNo(String regNo) {
            this.regNo = regNo;
        }

        public String getRegNo() {
            return regNo;
        }

        public void setTmImg(String tmImg) {
            this.tmImg = tmImg;
        }

        public String getTmImg() {
            return tmImg;
        }

        public void setTmName(String tmName) {
            this.tmName = tmName;
        }

        public String getTmName() {
            return tmName;
        }
    }
}
