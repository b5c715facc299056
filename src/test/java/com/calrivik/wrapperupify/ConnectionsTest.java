/*
 * Sets the filter's three static fields directly and checks which URLs checkConnection returns
 * unchanged and which it turns into null.
 */
package com.calrivik.wrapperupify;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.calrivik.wrapperupify.intercept.Connections;

import org.junit.Test;

import java.net.URL;

public class ConnectionsTest {

  @Test
  public void allowedUrlsPassListedOrWithBlockAllEveryOtherIsBlocked() throws Exception {
    URL allowed = new URL("https://api.test/scores?level=1");
    URL listed = new URL("https://ads.test/banner");
    URL other = new URL("https://other.test/");
    Connections.blockedUrls = new String[] {"https://ads.test/", "https://api.test/"};
    // api.test is both blocked and allowed; the allowed list is checked first, so it passes.
    Connections.allowedUrls = new String[] {"https://api.test/"};
    Connections.blockAllUrls = false;
    assertSame(allowed, Connections.checkConnection(allowed));
    assertNull(Connections.checkConnection(listed));
    assertSame(other, Connections.checkConnection(other));

    Connections.blockAllUrls = true;
    assertSame(allowed, Connections.checkConnection(allowed));
    // Now blockAllUrls blocks other.test, which no list names.
    assertNull(Connections.checkConnection(other));
  }
}
