/*
 * Both constructors fill the same five fields. One reads keys straight from a map. The other
 * parses JSON into a temporary instance and copies its fields across, leaving them all null when
 * parsing yields nothing.
 */
package com.lib.pay.um.login;

import com.syrifen.liblibrary.utils.GsonUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * The user fields a WeChat sign-in hands back, from the platform's map or from a JSON result.
 */
public class AuthModel implements Serializable {
    private String openid;
    private String unionid;
    private String name;
    private String iconurl;
    private String accessToken;

    public AuthModel(Map<String, String> map) {
        // A missing key leaves its field null; a null map throws.
        openid = map.get("openid");
        unionid = map.get("unionid");
        name = map.get("name");
        iconurl = map.get("iconurl");
        accessToken = map.get("accessToken");
    }

    public AuthModel(String result) {
        // A constructor cannot become the parsed object, so the parsed copy's fields are copied
        // over one by one.
        AuthModel model = GsonUtils.fromJson(result, AuthModel.class);
        if (model != null) {
            openid = model.openid;
            unionid = model.unionid;
            name = model.name;
            iconurl = model.iconurl;
            accessToken = model.accessToken;
        }
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getName() {
        return name;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
