/* Stand-in for the Meishe engine (com.meicam.sdk), which no registry serves: an effect keeps the
   name and the parameters it is given. */
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

public class NvsFx extends NvsObject {
    private final String name;
    private final Map<String, Object> params = new HashMap<>();
    private float filterIntensity = 1f;

    NvsFx(String name) {
        this.name = name;
    }

    public String getBuiltinVideoFxName() {
        return name;
    }

    public void setFloatVal(String key, double value) {
        params.put(key, value);
    }

    public double getFloatVal(String key) {
        Object v = params.get(key);
        return v == null ? 0 : (Double) v;
    }

    public void setStringVal(String key, String value) {
        params.put(key, value);
    }

    public void setBooleanVal(String key, boolean value) {
        params.put(key, value);
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public float getFilterIntensity() {
        return filterIntensity;
    }
}
