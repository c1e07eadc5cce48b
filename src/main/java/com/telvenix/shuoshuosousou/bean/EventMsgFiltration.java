/*
 * Value object carrying two int codes, type and filtrationType, which its only constructor sets
 * and setters can change later; what each code means is left to the code that uses it.
 */
package com.telvenix.shuoshuosousou.bean;

public class EventMsgFiltration {

    private int type;

    private int filtrationType;

    public EventMsgFiltration(int type, int filtrationType) {
        this.type = type;
        this.filtrationType = filtrationType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFiltrationType() {
        return filtrationType;
    }

    public void setFiltrationType(int filtrationType) {
        this.filtrationType = filtrationType;
    }
}
