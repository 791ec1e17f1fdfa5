/*
 * A plain serializable holder for one trademark returned by a request. It carries the database id,
 * image URL, applicant, registration number, class, name and status, plus flags for whether the
 * trademark is in the app's own database and whether it is on sale.
 */
package com.cyneren.sbregquery.entity;

import java.io.Serializable;

/**
 * 接口请求后返回的商标实体类
 */
public class TM implements Serializable {
    private String id;              //数据库的记录id
    private String picUrl;          //商标的图片地址
    private String proposer;        //申请人
    /**
     * RegNo and TmName are capitalized field names. A field-based serializer such as Gson would
     * use these exact spellings as keys, not the names implied by the getters.
     */
    private String RegNo;            //注册号
    private String intCls;     		//类别
    private String TmName;          //商标名称
    private String currentStatus;   //商标状态
    /**
     * inOurDB starts false explicitly. onsale also starts false, because that is Java's default
     * for an unset boolean field.
     */
    private boolean inOurDB=false;  //商标是否在自己的数据库里面
    private boolean onsale;         //商标是否在售
    
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

    public boolean isInOurDB() {
        return inOurDB;
    }

    public void setInOurDB(boolean inOurDB) {
        this.inOurDB = inOurDB;
    }
    public boolean isOnsale() {
        return onsale;
    }
    public void setOnsale(boolean onsale) {
        this.onsale = onsale;
    }

    public String getProposer() {
		return proposer;
	}
	public void setProposer(String proposer) {
		this.proposer = proposer;
	}
	public String getRegNo() {
		return RegNo;
	}
	public void setRegNo(String regNo) {
		RegNo = regNo;
	}
	public String getIntCls() {
		return intCls;
	}
	public void setIntCls(String intCls) {
		this.intCls = intCls;
	}
	public String getTmName() {
		return TmName;
	}
	public void setTmName(String tmName) {
		TmName = tmName;
	}
	public String getCurrentStatus() {
		return currentStatus;
	}
	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}

}
