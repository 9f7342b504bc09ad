/*
 * Gson-filled pay info, one entry of PayConf's map, which App can also hold through setPayInfo. A
 * number missing from the JSON reads as 0, and a missing string reads as null.
 */
package com.belranex.themestore.huodong;

/**
 * The pay info of one cp name: item, price, pay background and the pay and charge URLs.
 */
public class PayInfoRsp {
    public int id;
    public String title;
    public String name;
    public int price;
    public int cost;
    public int force;
    public String paybg;
    public String activeurl;
    public String chargeurl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getCost() {
        return cost;
    }

    public int getForce() {
        return force;
    }

    public String getPaybg() {
        return paybg;
    }

    public String getActiveurl() {
        return activeurl;
    }

    public String getChargeurl() {
        return chargeurl;
    }
}
