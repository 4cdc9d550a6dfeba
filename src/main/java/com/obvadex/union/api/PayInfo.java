/*
 * Holds one order as the game fills it in, plus the server's reply. requestPayData sends every
 * field except serverPayData to the EgSDK server under the field's own name. EgSDK then stores the
 * returned order in serverPayData before the channel plug-in's pay reads it.
 */
package com.obvadex.union.api;

/**
 * An order as the game places it. The price is counted in the unit that setPriceUnit gives; 0 is
 * fen, the one unit in use.
 */
public class PayInfo {
    /**
     * A whole number in the unit of priceUnit; with unit 0, 6.00 is sent as 600.
     */
    private int price;
    /**
     * Defaults to 0, the fen unit, when the game never sets it.
     */
    private int priceUnit;
    /**
     * Like the other string fields, sent to the server as an empty value when null.
     */
    private String orderId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String ext1;
    private String ext2;
    /**
     * Not sent to the server; it is filled only from the server's reply.
     */
    private String serverPayData;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(int priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    /**
     * The order as the server returned it, a JSON object; set by EgSDK before pay runs.
     */
    public String getServerPayData() {
        return serverPayData;
    }

    public void setServerPayData(String serverPayData) {
        this.serverPayData = serverPayData;
    }
}
