package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A GET request for {@link HttpClient}: the url, its parameters in the order added (a name may
 * come twice), the key its parser stores versions under, and the file a download is saved to.
 */
public class HttpRequest {
    /**
     * The address the parameters are appended to; getRequestUrl adds no separator when there are
     * no parameters, so a null url comes back as null.
     */
    private String url;
    private final List<Map.Entry<String, String>> params = new ArrayList<>();
    private String cacheKey;
    private String savePath;

    public HttpRequest() {
    }

    public HttpRequest(String url) {
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Pairs are kept in the order added and a name may be added twice, so "a=1&a=2" is possible.
     */
    public void addParam(String name, String value) {
        params.add(new AbstractMap.SimpleEntry<>(name, value));
    }

    public List<Map.Entry<String, String>> getParams() {
        return params;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setDownloadPath(String downloadPath) {
        setSavePath(downloadPath);
    }

    /** The url with the parameters appended to its query. */
    public String getRequestUrl() {
        String query = getParamsString();
        if (query.isEmpty()) {
            return url;
        }
        // The separator depends on the url: "?" when it has none, nothing after a trailing "?" or
        // "&", else "&". For example, "x?a=1" with "b=2" gives "x?a=1&b=2".
        return url + (!url.contains("?") ? "?" : url.endsWith("?") || url.endsWith("&") ? "" : "&") + query;
    }

    /** "name=value&..." in the order added, values encoded. */
    public String buildQueryString(List<Map.Entry<String, String>> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Only the value is encoded; the name goes in as it is.
            query.append(param.getKey()).append('=').append(Uri.encode(param.getValue()));
        }
        return query.toString();
    }

    /** What a sign covers: the query string with its pairs sorted, whatever order they were added in. */
    public String buildSignString(List<Map.Entry<String, String>> params) {
        return toQueryString(buildQueryString(params));
    }

    public String getParamsString() {
        return buildQueryString(params);
    }

    /** The same pairs, sorted. */
    public String toQueryString(String paramsString) {
        String[] pairs = paramsString.split("&");
        // Sorting whole "name=value" strings orders by name and then by value. For example,
        // "b=2&a=1" gives "a=1&b=2".
        Arrays.sort(pairs);
        return TextUtils.join("&", pairs);
    }

    /** The url with its query's pairs sorted, so one request gives one string and one cache key. */
    public String signUrl(String url) {
        int start = url.indexOf('?');
        // A url without "?" comes back unchanged; otherwise the part up to and including "?" is
        // kept and only the query is sorted.
        return start < 0 ? url : url.substring(0, start + 1) + toQueryString(url.substring(start + 1));
    }
}
