/*
 * Holds the values returned by SDK initialisation: an init type, a version model, contact strings
 * and a greyOut flag, each with a plain getter and setter.
 */
package com.mk.sdk.models.respone;

import com.mk.sdk.models.biz.MKVersionModel;

public class MKInitResponeModel {
    private int initType;

    /**
     * Its accessors are named getVersionModel and setVersionModel, not after the field name.
     */
    private MKVersionModel version;

    /**
     * All string fields start as "", so their getters return null only if a setter was given null.
     */
    private String serviceMobile = "";

    private String qqGroup = "";

    private String qqPlayerGroup = "";

    private String WCAccounts = "";

    private String qqGroupKey = "";

    /**
     * Defaults to 1, unlike initType, which defaults to 0.
     */
    private int greyOut = 1;

    public int getInitType() {
        return initType;
    }

    public void setInitType(int initType) {
        this.initType = initType;
    }

    public MKVersionModel getVersionModel() {
        return this.version;
    }

    public void setVersionModel(MKVersionModel versionModel) {
        version = versionModel;
    }

    public String getServiceMobile() {
        return serviceMobile;
    }

    public void setGreyOut(int greyOut) {
        this.greyOut = greyOut;
    }

    public int getGreyOut() {
        return this.greyOut;
    }

    public void setServiceMobile(String serviceMobile) {
        this.serviceMobile = serviceMobile;
    }

    public String getQqGroup() {
        return qqGroup;
    }

    public void setQqGroup(String qqGroup) {
        this.qqGroup = qqGroup;
    }

    public String getQqPlayerGroup() {
        return qqPlayerGroup;
    }

    public void setQqPlayerGroup(String qqPlayerGroup) {
        this.qqPlayerGroup = qqPlayerGroup;
    }

    public String getWCAccounts() {
        return WCAccounts;
    }

    public void setWCAccounts(String WCAccounts) {
        this.WCAccounts = WCAccounts;
    }

    public String getQqGroupKey() {
        return qqGroupKey;
    }

    public void setQqGroupKey(String qqGroupKey) {
        this.qqGroupKey = qqGroupKey;
    }

}
