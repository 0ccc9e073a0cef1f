/*
 * Read-only record for one row of the blocked-user list: the constructor fixes five strings, and
 * the id, company name and phone getters feed BlockedUserAdapter's rows and its profile intent.
 */
package com.quadenix.mychat.Model;

public class Users {
    private String id, company_name, phone, logo, block;

    public Users(String id, String company_name, String phone, String logo, String block) {
        this.id = id;
        this.company_name = company_name;
        this.phone = phone;
        this.logo = logo;
        this.block = block;
    }

    public String getId() {
        return id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getPhone() {
        return phone;
    }
}
