/*
 * greenDAO property converter that stores a list of OrderingDaoBean in one string column as Gson
 * JSON and parses it back on load, reusing one Gson instance per converter.
 */
package com.telvenix.shuoshuosousou.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class OrderingListConverent implements PropertyConverter<List<OrderingDaoBean>, String> {

    private final Gson mGson = new Gson();

    @Override
    public List<OrderingDaoBean> convertToEntityProperty(String databaseValue) {
        // The TypeToken keeps the element type that erasure would drop; parsing into a plain List
        // would produce maps instead of OrderingDaoBean objects.
        Type type = new TypeToken<ArrayList<OrderingDaoBean>>() {
        }.getType();
        List<OrderingDaoBean> list = mGson.fromJson(databaseValue, type);
        return list;

    }


    @Override
    public String convertToDatabaseValue(List<OrderingDaoBean> entityProperty) {
        return mGson.toJson(entityProperty);
    }
}
