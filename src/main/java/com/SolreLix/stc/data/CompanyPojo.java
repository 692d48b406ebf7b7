/*
 * Mutable holder for a company name and address; values are stored exactly as given, and unset
 * fields return null.
 */
package com.SolreLix.stc.data;

public class CompanyPojo {
    String CompanyName,Address;

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }


}
