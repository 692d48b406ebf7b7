/*
 * Holds a leave type's code and name as Strings; each setter takes a parameter named like its
 * field and assigns through this.
 */
package com.SolreLix.stc.data;

public class LeavePojo {
    String LTypeCode;
    String LTypeName;

    public String getLTypeCode() {
        return LTypeCode;
    }

    public void setLTypeCode(String LTypeCode) {
        this.LTypeCode = LTypeCode;
    }

    public String getLTypeName() {
        return LTypeName;
    }

    public void setLTypeName(String LTypeName) {
        this.LTypeName = LTypeName;
    }
}
