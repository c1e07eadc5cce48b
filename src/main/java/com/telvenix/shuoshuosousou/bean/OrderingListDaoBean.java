/*
 * Pairs a merchant id with that merchant's list of OrderingDaoBean entries.
 */
package com.telvenix.shuoshuosousou.bean;

import java.util.List;

public class OrderingListDaoBean {

    int merchantId;

    private List<OrderingDaoBean> orderingDaoBeanList;

    /**
     * Keeps the given list by reference, so later changes the caller makes to it show through this
     * bean.
     */
    public OrderingListDaoBean(int merchantId,List<OrderingDaoBean> orderingDaoBeanList){
        this.merchantId = merchantId;
        this.orderingDaoBeanList =orderingDaoBeanList;
    }

    /**
     * Leaves merchantId at 0 and the list null until the setters run.
     */
    public OrderingListDaoBean() {
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public List<OrderingDaoBean> getOrderingDaoBeanList() {
        return orderingDaoBeanList;
    }

    public void setOrderingDaoBeanList(List<OrderingDaoBean> orderingDaoBeanList) {
        this.orderingDaoBeanList = orderingDaoBeanList;
    }
}
