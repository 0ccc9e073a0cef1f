/*
 * Holds one account's strings, all fixed by the constructor. Only name, id, imgeurl and address
 * can be read back, and those are the four fields SharedPrefManager writes and restores.
 */
package com.quadenix.mychat.Model;

public class UserDetails {
    // address holds the account type: "0" company, "1" user; userAddress is the street address
    private String name, company_name, phone, id, imgeurl, city, address, userAddress;

    /**
     * All eight arguments are positional Strings, so swapping two of them still compiles;
     * SharedPrefManager.getUser passes null for the four it does not keep.
     */
    public UserDetails(String name, String company_name, String phone, String id, String imgeurl, String city, String address, String userAddress) {
        this.name = name;
        this.company_name = company_name;
        this.phone = phone;
        this.id = id;
        this.imgeurl = imgeurl;
        this.city = city;
        this.address = address;
        this.userAddress = userAddress;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getImgeurl() {
        return imgeurl;
    }

    public String getAddress() {
        return address;
    }
}
