/*
 * Fetches the licence details for a key over HTTP and turns the JSON reply into a
 * GetLicensedAppsResult. The request address is the configured "licence/redapps" location with the
 * key added as a query parameter. A 200 reply is parsed field by field into the result, and any
 * other status becomes an exception. The connection is disconnected once the reply has been read
 * or parsing has failed.
 */
package com.evtavan.xtrip.server.web.rest.redapp;

import com.evtavan.xtrip.common.incidents.IncidentsLog;
import com.evtavan.xtrip.server.licence.Address;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.GetLicensedAppsResult;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedApp;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedAppExtra;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedAppLicenceChecker {

    /**
     * Only a 200 status yields a result. The apps, extras and allowed PCC lists are filled only
     * when the reply says the key is valid, so an invalid key returns a result with valid set to
     * false and empty lists.
     */
    public static GetLicensedAppsResult getLicensedApps(String key) throws Exception{
        GetLicensedAppsResult result = new GetLicensedAppsResult();
        URL url = new URL (Address.get("licence/redapps") + "?key=" + key);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // This limits only the connect phase, to 5000 ms.
        connection.setConnectTimeout(5000);
        if (connection.getResponseCode() == 200) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                StringBuilder sb = new StringBuilder();
                while (reader.ready()) sb.append(reader.readLine());
                String response = sb.toString();
                JSONObject jsonResponse = new JSONObject(response);
                // getBoolean throws if "valid" is missing or is not a boolean, so such a reply
                // fails the whole call.
                boolean valid = jsonResponse.getBoolean("valid");
                result.setValid(valid);
                if (valid) {
                    JSONArray apps = jsonResponse.getJSONArray("apps");
                    for (int i = 0; i < apps.length(); i++) {
                        // valueOf throws on a name that RedApp does not declare, and that aborts
                        // the call.
                        result.getApps().add(RedApp.valueOf(apps.getString(i)));
                    }
                    // Extras are optional: a missing "extras" key or an unknown extra name is
                    // logged and does not fail the call. Extras added before the failing entry
                    // stay in the result.
                    try {
                        JSONArray extras = jsonResponse.getJSONArray("extras");
                        for (int i = 0; i < extras.length(); i++) {
                            result.getExtras().add(RedAppExtra.valueOf(extras.getString(i)));
                        }
                    } catch (Exception ex) {
                        IncidentsLog.reportException("No RedAppExtras", ex);
                    }
                    // Unlike extras, this key is required for a valid key, and getJSONArray throws
                    // if it is absent.
                    JSONArray autoCreateUsersAllowedPccs = jsonResponse.getJSONArray("autoCreateUsersAllowedPccs");
                    for (int i = 0; i < autoCreateUsersAllowedPccs.length(); i++) {
                        result.getAutoCreateUsersAllowedPccs().add(autoCreateUsersAllowedPccs.getString(i));
                    }

                }

            } finally {
                // In the finally block, so the connection is released even when parsing throws.
                connection.disconnect();
            }
            return result;
        } else
            throw new Exception("Unable to get red app license info. Response code: " + connection.getResponseCode());

    }

}
