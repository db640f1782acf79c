/*
 * Mutable bean holding one banner record: an integer id, name, picture and URL strings, and
 * integer type, status, order and category codes, each behind a plain getter and setter, with a
 * toString that lists all eight fields.
 */
package com.weltevik.wtv.request.model;

public class BannerInfo {
    private int id;
    private String bName;
    private int bType;
    private String bPic;
    private String bUrl;
    private int bStatus;
    private int bOrder;
    private int bCata;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Accessors keep the lowercase b right after get and set; renaming them changes the property
     * name that any accessor-based mapping derives.
     */
    public String getbName() {
        return bName;
    }

    public void setbName(String bName) {
        this.bName = bName;
    }

    public int getbType() {
        return bType;
    }

    public void setbType(int bType) {
        this.bType = bType;
    }

    public String getbPic() {
        return bPic;
    }

    public void setbPic(String bPic) {
        this.bPic = bPic;
    }

    public String getbUrl() {
        return bUrl;
    }

    public void setbUrl(String bUrl) {
        this.bUrl = bUrl;
    }

    public int getbStatus() {
        return bStatus;
    }

    public void setbStatus(int bStatus) {
        this.bStatus = bStatus;
    }

    public int getbOrder() {
        return bOrder;
    }

    public void setbOrder(int bOrder) {
        this.bOrder = bOrder;
    }

    public int getbCata() {
        return bCata;
    }

    public void setbCata(int bCata) {
        this.bCata = bCata;
    }

    @Override
    public String toString() {
        // Quotes the string fields and prints the ints bare, so a banner with id 3 and name x
        // begins BannerInfo{id=3, bName='x'.
        return "BannerInfo{" +
                "id=" + id +
                ", bName='" + bName + '\'' +
                ", bType=" + bType +
                ", bPic='" + bPic + '\'' +
                ", bUrl='" + bUrl + '\'' +
                ", bStatus=" + bStatus +
                ", bOrder=" + bOrder +
                ", bCata=" + bCata +
                '}';
    }
}
