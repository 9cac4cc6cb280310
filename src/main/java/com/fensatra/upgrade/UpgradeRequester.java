/*
 * Fetches the upgrade JSON over HTTP and maps its keys onto an UpgradeBean. Any network, timeout
 * or JSON error, including a missing key, is thrown to the caller; UpgradeManager catches it and
 * treats it as no result.
 */
package com.fensatra.upgrade;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class UpgradeRequester {
    public static UpgradeBean requestUpgrade() throws Throwable {
        UpgradeLog.log("API", "requestUpgrade start ");
        URL url = new URL("https://upgrade.example/upgrade/simple_ponydonwloader.json");
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // 15-second limits on connecting and on each read keep the background thread from waiting
        // indefinitely.
        httpURLConnection.setReadTimeout(15 * 1000);
        httpURLConnection.setConnectTimeout(15 * 1000);
        httpURLConnection.connect();
        String result;
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
        try {
            while ((result = reader.readLine()) != null) {
                buffer.append(new String(result.getBytes("UTF-8")));
            }
        } finally {
            // The reader and the connection are closed even when reading fails.
            reader.close();
            httpURLConnection.disconnect();
        }
        // Lines are joined without separators, which JSON parsing does not need.
        JSONObject jsonObject = new JSONObject(buffer.toString());
        int code = jsonObject.getInt("code");
        UpgradeLog.log("API", "requestUpgrade end" + " code: " + code);
        UpgradeBean bean = new UpgradeBean();
        bean.code = code;
        bean.description = jsonObject.getString("des");
        bean.force = jsonObject.getInt("force");
        bean.iconUrl = jsonObject.getString("icon");
        bean.packageName = jsonObject.getString("package_name");
        // Every key read here must be present, since getString and getInt throw when a key is
        // absent, and that fails the whole request.
        bean.clientId = jsonObject.getString("jamendo_client_id");
        bean.intervalTime = jsonObject.getLong("interval_time");
        bean.name = jsonObject.getString("name");
        return bean;
    }
}
