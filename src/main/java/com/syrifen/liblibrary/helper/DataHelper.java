/*
 * Lazily loads app configuration once per process. The private constructor reads the file
 * "xmkj_data" through FileUtils, parses it with GsonUtils into Data, then overwrites the three
 * agreement URL fields. getInstance creates that single instance. getData returns a non-null Data
 * even when loading failed.
 */
package com.syrifen.liblibrary.helper;

import android.text.TextUtils;

import com.syrifen.liblibrary.utils.GsonUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;

import java.io.Serializable;
import java.util.List;

public class DataHelper {

    private Data data;
    private DataHelper() {
        String data = FileUtils.readFile("xmkj_data");
        if (TextUtils.isEmpty(data)) return;
        this.data = GsonUtils.fromJson(data, Data.class);
        if (this.data != null) {
            // These values replace whatever the file held. A missing PRODUCT_ID is concatenated as
            // the text "null".
            this.data.XIEYI = "http://p.legal-pages.example/" + this.data.PRODUCT_ID + "/yhxy/39002.html";
            this.data.VIPXIEYI = "http://p.legal-pages.example/" + this.data.PRODUCT_ID + "/vip/39002.html";
            this.data.ZHEENGCE = "http://p.legal-pages.example/" + this.data.PRODUCT_ID + "/yszc/39002.html";
        }
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DataHelper instance;
    public static DataHelper getInstance() {
        if (instance == null) {
            synchronized (DataHelper.class) {
                if (instance == null) {
                    instance = new DataHelper();
                }
            }
        }
        return instance;
    }

    public Data getData() {
        // When loading left data null, an empty Data with all fields null is created here once and
        // then reused by later calls.
        if (data == null) {
            data = new Data();
        }
        return data;
    }

    public static class Data implements Serializable {

        public String UMENG_APPKEY;
        public String PRODUCT_ID;
        public String ICP;
        public String ICP_APP;
        public String XIEYI;
        public String VIPXIEYI;
        public String ZHEENGCE;
        public String PAY_WX_APPID;
        public String PAY_WX_SECRET;
        public AdData GDT;
        public AdData CSJ;
        public AdData HMS;

        public static class AdData implements Serializable{
            public String APPID;
            public String SPLASH_ID;
            public List<AdsData> BANNER_ID;
            public List<AdsData> NATIVE_ID;
            public List<AdsData> REWARD_ID;
            public List<AdsData> SPLASH_IDS;
        }

        public static class AdsData implements Serializable{
            public String TAG;
            public String AD_ID;
        }
    }
}
