/*
 * Holds one transaction record for the history adapters. All fields are strings used as they
 * arrive, with no conversion. GridViewAdapter2 shows operator, number, amount, status, date, ID
 * and closing balance, and GridViewAdapterSearchTran adds cost, commission and API.
 */
package com.mobile.androidapprecharge;

public class GridItem2 {
    private String servicetype;
    private String dispute;
    private String image;
    /**
     * Displayed with an "ID: " prefix.
     */
    private String rechargeid;
    private String opname;
    private String number;
    /**
     * Cost, commamt and API are shown only by the search adapter.
     */
    private String cost;
    private String commamt;
    /**
     * Displayed after a rupee sign; a null value appears as "₹ null".
     */
    private String amount;
    /**
     * Displayed as "Closing Bal: ₹ " followed by this value.
     */
    private String balance;
    private String status;
    private String rechargedate;
    private String operatorid;
    private String API;
    private String complainStatus;
    private String complainMsg;
    private String complainReply;

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public void setDispute(String dispute) {
        this.dispute = dispute;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRechargeid() {
        return rechargeid;
    }

    public void setRechargeid(String rechargeid) {
        this.rechargeid = rechargeid;
    }

    public String getOpname() {
        return opname;
    }

    public void setOpname(String opname) {
        this.opname = opname;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCommamt() {
        return commamt;
    }

    public void setCommamt(String commamt) {
        this.commamt = commamt;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRechargedate() {
        return rechargedate;
    }

    public void setRechargedate(String rechargedate) {
        this.rechargedate = rechargedate;
    }

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }

    public String getAPI() {
        return API;
    }

    public void setAPI(String API) {
        this.API = API;
    }

    public void setComplainStatus(String complainStatus) {
        this.complainStatus = complainStatus;
    }

    public void setComplainMsg(String complainMsg) {
        this.complainMsg = complainMsg;
    }

    public void setComplainReply(String complainReply) {
        this.complainReply = complainReply;
    }
}
