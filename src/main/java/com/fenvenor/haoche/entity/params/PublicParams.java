/*
 * Collects request parameters in a sorted map and returns them together with a sign. The
 * constructor seeds four entries and callers add more with add. getResult then copies all of them
 * into result and adds sign, which createSign computes from the same sorted entries.
 */
package com.fenvenor.haoche.entity.params;

import com.fenvenor.haoche.util.Md5Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class PublicParams {

    private HashMap<String, String> result;

    private SortedMap<String, String> addParams;

    public PublicParams() {
        result = new HashMap();

        // TreeMap keeps keys in natural string order, which createSign relies on. The timestamp
        // added next is taken only once, in whole seconds, so every sign from this instance uses
        // the same value.
        addParams = new TreeMap();
        // 应用appid
        add("appid", "YOUR_APP_ID");
        // 应用密钥
        add("secret", "YOUR_APP_SECRET");
        // 时间戳，当前时间，如 1536300145
        add("timestamp", "" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
        // 版本号，1.0.0
        add("version", "1.0.0");
    }

    private String buildSign() {

        return createSign(addParams);
    }

    /**
     * 签名字符串
     *
     * @param params 需要签名的参数
     * @return 签名结果
     */
    public static String createSign(SortedMap<String, String> params) {
        // Example: {appid=a, note="", version=1.0.0} gives "appid=a&version=1.0.0", because null
        // or empty values are skipped and & is written only before the second and later pairs.
        StringBuilder sb = new StringBuilder();
        Set es = params.entrySet();
        Iterator it = es.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            if (null != v && !"".equals(v)) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(k).append("=").append(v);
            }
        }
        String md5Str = sb.toString();
        String md5Ency = Md5Utils.md5(md5Str);
        // Uppercased so the sign does not depend on the letter case Md5Utils.md5 returns.
        md5Ency = md5Ency.toUpperCase();
        System.out.println("MD5加密值:" + md5Ency);
        return md5Ency;
    }


    /**
     * Returns the live map itself, so changes made through it also go into the next sign; adding
     * an existing key replaces its value.
     */
    public SortedMap<String, String> add(String key, String value) {
        addParams.put(key, value);
        return addParams;
    }

    /**
     * result is kept between calls, so repeated calls fill the same map and recompute sign from
     * the current entries. A key added with a null or empty value is copied into result but left
     * out of the sign.
     */
    public HashMap<String, String> getResult() {
        result.putAll(addParams);
        result.put("sign", buildSign());
        return result;
    }


}
