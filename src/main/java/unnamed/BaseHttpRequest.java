/*
 * Defines the shared base for HTTP clients. Subclasses send the request and expose the status
 * code, headers, charset, body stream and redirect URL, and the base class gathers these into one
 * HttpConfig. Each instance carries its URL, the device's `http.agent` user agent and an SSL
 * socket factory built when the object is created. Call applyConfig after the subclass accessors
 * can return data, because it reads all of them in one pass.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * 功能：基本HTTP抽象类，与具体的HTTP类无关
 *
 */
public abstract class BaseHttpRequest {

  public String url;
  public String userAgent = System.getProperty("http.agent");
  public HttpConfig config = new HttpConfig();

  public TrustAllManager trustManager = new TrustAllManager();
  /**
   * This runs during field initialisation, before any subclass constructor body, so an override of
   * createSslSocketFactory must not rely on subclass fields.
   */
  public SSLSocketFactory sslSocketFactory = createSslSocketFactory();

  public abstract String getCharset() throws IOException;

  public abstract void sendRequest(HttpRequest request) throws IOException;

  /**
   * By default the URL is taken directly from the request; subclasses may override this to change
   * it.
   */
  public String buildUrl(HttpRequest requestParams) {
    return requestParams.getRequestUrl();
  }

  public abstract Map<String, String> getHeaders();

  public abstract long getContentLength();

  public abstract int getStatusCode() throws IOException;

  public abstract String getRedirectUrl() throws IOException;

  public abstract InputStream openStream() throws IOException;

  public abstract String decodeBody(String result);

  /**
   * The subclass accessors run in a fixed order, opening the stream first, and each result is
   * copied into config. A null config is replaced first. Any IOException is rethrown wrapped in a
   * new IOException, so the original becomes its cause.
   */
  public void applyConfig() throws IOException {
    if (config == null) {
      config = new HttpConfig();
    }
    try {
      config.setInputStream(openStream());
      config.setContentLength(getContentLength());
      config.setStatusCode(getStatusCode());
      config.setRedirectUrl(getRedirectUrl());
      config.setCharset(getCharset());
      config.setHeaders(getHeaders());
    } catch (IOException e) {
      throw new IOException(e);
    }
  }

  @SuppressLint("TrulyRandom")
  public SSLSocketFactory createSslSocketFactory() {
    SSLSocketFactory ssfFactory = null;
    try {
      SSLContext sslContext = SSLContext.getInstance("SSL");
      // 使用系统默认的证书校验
      sslContext.init(null, null, new SecureRandom());
      ssfFactory = sslContext.getSocketFactory();
    } catch (Exception e) {

    }
    // If getInstance or init throws, the exception is dropped and this returns null.
    return ssfFactory;
  }

  public HttpConfig getConfig() {
    return config;
  }

  public String getUrl() {
    return url;
  }

  @Override
  public String toString() {
    return getUrl();
  }
}
