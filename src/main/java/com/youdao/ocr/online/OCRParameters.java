/*
 * Holds OCR request settings built through the nested Builder, and turns them plus an image string
 * into signed form parameters for the HTTP request. Builder setters store raw values, and the
 * getters substitute defaults (type, language, a 10000 ms timeout) when a stored value is empty or
 * below 1. params() starts from the map the URL generator makes for the app key, then adds a
 * random salt, a signature over app key, image and salt, and the recognition fields. paramString()
 * flattens that map into URL-encoded key=value pairs.
 */
package com.youdao.ocr.online;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.youdao.sdk.app.YouDaoApplication;
import com.youdao.sdk.common.YDUrlGenerator;
import com.youdao.sdk.ydtranslate.TranslateSdk;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;

public final class OCRParameters {

    private final String mSource;
    private final String mType;
    private final String mLanType;
    private final int mTimeout;

    /**
     * The builder's values are read once here, so calling its setters again after build() does not
     * change this instance.
     */
    public OCRParameters(Builder builder) {
        this.mType = builder.type;
        this.mTimeout = builder.timeout;
        this.mSource = builder.source;
        this.mLanType = builder.lanType;
    }

    /**
     * 获得OCR类型
     *
     * @return OCR类型 默认10011
     */
    public final String getType() {
        // Both null and "" fall back to the default, so a Builder that never called type() still
        // yields a type.
        if (TextUtils.isEmpty(mType)) {
            return "10011";
        }
        return mType;
    }
    
    /**
     * 获得OCR语言类型
     *
     * @return OCR语言类型 默认en
     */
    public final String getLanType() {
        if (TextUtils.isEmpty(mLanType)) {
            return "en";
        }
        return mLanType;
    }

    /**
     * 获得appkey
     *
     * @return appkey
     */
    public final String getAppKey() {
        // The static field is read on every call, so the key is whatever was set at call time, not
        // at construction.
        return YouDaoApplication.mAppKey;
    }

    /**
     * 获得超时时间
     *
     * @return 超时时间 默认10000ms
     */
    public final int getTimeout() {
        // Zero (never set) and negative values both become 10000 ms; for example timeout(-5) gives
        // 10000.
        if (mTimeout < 1) {
            return 10 * 1000;
        }
        return mTimeout;
    }

    /**
     * 生成供http请求的参数
     *
     * @param context
     * @param q 图片数据
     * @return 请求参数
     */
    Map<String, String> params(Context context, String q) {
        String appKey = getAppKey();
        
        //设置url的参数 获得基本信息
        YDUrlGenerator generator = new YDUrlGenerator(context);
        generator.withAppKey(appKey);// 应用ID
        // The generator's map is the base, and the put calls below overwrite any key of the same
        // name it already holds.
        Map<String, String> params = generator.generateUrlMap();
        
        //生成签名
        Random random = new Random();
        // The salt is in 0..999, and the same value is both signed and sent as "salt", so the
        // server can recompute the signature from identical inputs.
        int salt = random.nextInt(1000);
        String sign = new TranslateSdk().sign(context, appKey, q, String.valueOf(salt));
        
        //检测参数
        params.put("img", q);
        params.put("langType", getLanType());
        params.put("detectType", getType());
        params.put("imageType", "1");
        params.put("salt", String.valueOf(salt));
        params.put("signType", "v1");
        params.put("docType", "json");
        params.put("sign", sign);
        // mSource may be null; paramString skips null or empty values, so an unset source never
        // reaches the string.
        params.put("source", mSource);
        // Only an explicitly set positive timeout is sent; the 10000 ms default from getTimeout is
        // not added here.
        if(mTimeout > 0){
        	params.put("timeout", String.valueOf(mTimeout));
        }
        return params;
    }

    /**
     * 生成供http请求的参数字符串
     *
     * @param context
     * @param q 图片数据
     * @return 参数字符串
     */
    public String paramString(Context context, String q) {
    	Map<String, String> params = params(context, q);
        // Pairs follow the map's iteration order, and the result ends with a trailing '&' whenever
        // at least one pair is written; it is "" when every value is empty.
        StringBuilder s = new StringBuilder("");
        Set<Entry<String, String>> entries = params.entrySet();
        Iterator<Entry<String, String>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();

            if (!TextUtils.isEmpty(value)) { // 写入非空参数
                // Only values are percent-encoded; keys are appended as they are.
                s.append(key).append("=").append(Uri.encode(value)).append("&");
            }
        }
        return s.toString();
    }

    /**
     * Every field is optional; an unset field keeps its Java default (null or 0), which the outer
     * getters replace with their defaults.
     */
    public static final class Builder {
        private String type;
        private String lanType;
		private String source;
        private int timeout;
        
        public Builder() {
        }

        public final Builder type(String type) {
            this.type = type;
            return this;
        }
        
        public final Builder lanType(String lanType) {
            this.lanType = lanType;
            return this;
        }

        public final Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public final Builder source(String source) {
            this.source = source;
            return this;
        }

        public final OCRParameters build() {
            return new OCRParameters(this);
        }
    }
    
    private Map<String, String> test(Context context, String q) {
    	String appKey = getAppKey();
    	
        YDUrlGenerator generator = new YDUrlGenerator(context);
        generator.withAppKey(appKey);// 应用ID
        Map<String, String> params = generator.generateUrlMap();
        params.put("type", mType);
        if(mTimeout > 0){
            params.put("timeout", String.valueOf(mTimeout));
        }
        params.put("img", q);
        return params;
    }
}
