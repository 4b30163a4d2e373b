/*
 * Holds one UPI entry. DataAdapterUpi shows the name and loads the image from its URL; app and
 * upiid are kept as strings for whoever handles the tap.
 */
package com.mobile.androidapprecharge;

public class GridItemUpi {
    private String name;
    private String image;
    private String id;
    private String app;
    private String upiid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getUpiid() {
        return upiid;
    }

    public void setUpiid(String upiid) {
        this.upiid = upiid;
    }
}
