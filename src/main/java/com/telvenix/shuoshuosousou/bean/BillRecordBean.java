package com.telvenix.shuoshuosousou.bean;

/**
 * One row of the money record as the screen shows it, filled from a cash or a budget row:
 * time, type label, numeric type (0 is income) and amount.
 */
public class BillRecordBean {

    private String time;
    private String type;
    private int typeNunber;
    private String paidAmount;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTypeNunber() {
        return typeNunber;
    }

    public void setTypeNunber(int typeNunber) {
        this.typeNunber = typeNunber;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }
}
