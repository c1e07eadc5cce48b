package com.telvenix.shuoshuosousou.bean;

import java.util.List;

/**
 * One province of assets/LocationJson.json for the address picker: its name and its cities,
 * each city with its list of district names.
 */
public class AddressSelector {

    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
