/*
 * Holds one query result: a fee as a double, four text values kept as raw Strings, and a success
 * flag. Each is set and read through accessors that do no parsing or checks. It is Serializable
 * with no declared serialVersionUID, so field changes break reading of earlier serialized forms.
 */
package com.jalrobex.entity;

import java.io.Serializable;

/**
 * @Filename SchoolNetWorkBean.java
 * <p>
 * 校园网查询
 */
public class SchoolNetWorkBean implements Serializable {
    /**
     * A double cannot hold most decimal fractions exactly; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double accountFee;
    private String chargeDesc;
    private String nextBillingTime;
    private String packageName;
    private String periodStartTime;
    private boolean success;

    public double getAccountFee() {
        return accountFee;
    }

    public void setAccountFee(double accountFee) {
        this.accountFee = accountFee;
    }

    public String getChargeDesc() {
        return chargeDesc;
    }

    public void setChargeDesc(String chargeDesc) {
        this.chargeDesc = chargeDesc;
    }

    public String getNextBillingTime() {
        return nextBillingTime;
    }

    public void setNextBillingTime(String nextBillingTime) {
        this.nextBillingTime = nextBillingTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPeriodStartTime() {
        return periodStartTime;
    }

    public void setPeriodStartTime(String periodStartTime) {
        this.periodStartTime = periodStartTime;
    }

    /**
     * JavaBeans allows the is-prefix for a boolean, so the property is still named success; it
     * reads false until setSuccess is called.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
