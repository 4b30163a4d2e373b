/*
 * Holds plain data for one list entry, shared by several adapters that each read a different
 * subset of the fields. All values except imageint are strings, with no parsing or checks. equals
 * is not overridden, so list lookups such as indexOf match by identity.
 */
package com.mobile.androidapprecharge;

public class GridItem {
    /**
     * Label text in CustomAdapterFetchLabels.
     */
    private String name;
    private int imageint;
    /**
     * Caption shown by GridViewAdapter.
     */
    private String title;
    /**
     * Image URL loaded by GridViewAdapter through Picasso.
     */
    private String image;
    /**
     * API identifier; CustomAdapterSetCommAdmin stores it in API1 to API5 and sends it to the
     * server.
     */
    private String opcode;
    /**
     * Value text shown beside the name in CustomAdapterFetchLabels.
     */
    private String value;
    /**
     * Row identifier sent as the id parameter of a commission update.
     */
    private String id;
    /**
     * Sent as the packageid parameter of a commission update.
     */
    private String packageId;
    private String operatorName;
    private String service;
    /**
     * Commission amount kept as the text the user typed, e.g. "2.5".
     */
    private String amount;
    /**
     * Matched against the charge-type list, ignoring case, when a row is bound.
     */
    private String chargeType;
    /**
     * API1 to API5 hold opcodes and are compared exactly, case included, when the spinners are
     * bound.
     */
    private String API1;
    private String API2;
    private String API3;
    private String API4;
    private String API5;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageint() {
        return imageint;
    }

    public void setImageint(int imageint) {
        this.imageint = imageint;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOpcode() {
        return opcode;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getAPI1() {
        return API1;
    }

    public void setAPI1(String API1) {
        this.API1 = API1;
    }

    public String getAPI2() {
        return API2;
    }

    public void setAPI2(String API2) {
        this.API2 = API2;
    }

    public String getAPI3() {
        return API3;
    }

    public void setAPI3(String API3) {
        this.API3 = API3;
    }

    public String getAPI4() {
        return API4;
    }

    public void setAPI4(String API4) {
        this.API4 = API4;
    }

    public String getAPI5() {
        return API5;
    }

    public void setAPI5(String API5) {
        this.API5 = API5;
    }
}
