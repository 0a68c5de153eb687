/*
 * Builds request URLs from a TaskMethod's host and path plus the stored session id. getURL also
 * appends region_id. getUri appends the caller's URL-encoded params instead and falls back to
 * getURL when there are none.
 */
package cn.com.qualerix.net;

import cn.com.qualerix.Methods;
import cn.com.qualerix.StoreApplication;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class UrlHelper {
	public static String getURL(TaskMethod api) {
		StringBuilder sb = new StringBuilder();
		sb.append(api.getHost()).append(api.getURL());
		// The stored session and region values are appended as they are, without URL encoding.
		sb.append("?" + HttpPamas.SESSION_ID + "=").append(
				Methods.getValue(HttpPamas.SESSION_ID,
						StoreApplication.getInstance()));
		sb.append("&region_id=").append(
				Methods.getValue("region_id", StoreApplication.getInstance()));
		return sb.toString();
	}

    public static String getUri(TaskMethod taskMethod, Map<String, String> params) {
        String tempUri = null;
        // A null or empty map delegates to getURL, so region_id appears only in that case.
        if (params == null || params.isEmpty()) {
            tempUri = getURL(taskMethod);
        } else {
            List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
            Set<Map.Entry<String, String>> set = params.entrySet();

            // The map's iteration order fixes the order of the query parameters.
            for (Map.Entry<String, String> entry : set) {
                postData.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            // Building a URI checks the syntax. For example, {page=2} gives host, path,
            // ?session_id=…&page=2. On URISyntaxException, null is returned.
            try {
                tempUri = new URI(taskMethod.getHost() + taskMethod.getURL() + "?"
                        + HttpPamas.SESSION_ID + "=" + Methods.getValue(HttpPamas.SESSION_ID, StoreApplication.getInstance())
                        + "&" + URLEncodedUtils.format(postData, "utf-8")).toString();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return tempUri;
    }
}
