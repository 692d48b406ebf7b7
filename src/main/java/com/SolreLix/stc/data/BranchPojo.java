/*
 * Stores a branch name and address as private Strings behind getters and setters; both read as
 * null until set.
 */
package com.SolreLix.stc.data;

public class BranchPojo {
    private String BranchName,Address;

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String BranchName) {
        this.BranchName = BranchName;
    }

    public String getAddress() {
        return  Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }
}
