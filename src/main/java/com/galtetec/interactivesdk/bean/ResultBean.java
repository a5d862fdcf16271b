package com.galtetec.interactivesdk.bean;

/**
 * A key and its value, serialised by fastjson in Utils.toJsonResult.
 */
public class ResultBean {
    private String key;
    private Object object;

    public ResultBean(String key, Object object) {
        this.key = key;
        this.object = object;
    }

    public String getKey() {
        return key;
    }

    public Object getObject() {
        return object;
    }
}
