package com.telvenix.shuoshuosousou.bean;

/**
 * One dish in the local cart (table ORDERING_DAO_BEAN, see gen.OrderingDaoBeanDao). The key is the
 * dish id of the menu. position is the dish's row in the menu list, orderNum how many are ordered.
 * Also stored as JSON inside OrderingListDaoBean.
 */
public class OrderingDaoBean {

    private long id;
    private String title;
    private String cost;
    private String imgUrl;
    private String content;
    private double price;
    private int stock;
    private int orderNum;
    private int position;

    public OrderingDaoBean(String title, String cost, String imgUrl, String content, double price, long id, int stock, int orderNum, int position) {
        this.title = title;
        this.cost = cost;
        this.imgUrl = imgUrl;
        this.content = content;
        this.price = price;
        this.id = id;
        this.stock = stock;
        this.orderNum = orderNum;
        this.position = position;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getCost() {
        return cost;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }

    public double getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getPosition() {
        return position;
    }
}
