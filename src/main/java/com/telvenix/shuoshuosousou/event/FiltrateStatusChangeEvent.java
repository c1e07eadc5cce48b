/*
 * Holds one integer filtration type, set at construction and readable or replaceable through its
 * getter and setter.
 */
package com.telvenix.shuoshuosousou.event;

public class FiltrateStatusChangeEvent {
	int filtrationType;

	public int getFiltrationType() {
		return filtrationType;
	}

	public void setFiltrationType(int filtrationType) {
		this.filtrationType = filtrationType;
	}

	public FiltrateStatusChangeEvent(int filtrationType) {
		this.filtrationType = filtrationType;
	}
}
