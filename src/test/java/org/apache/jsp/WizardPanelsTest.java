/*
 * Starts an embedded Jetty server once on a free port, serving the web app from src/main/webapp,
 * and runs tests that fetch the JSP-generated wizard scripts over HTTP and check their text. The
 * static server and base URL are set in start before any test and shared by all of them. Within
 * one test, get carries the session from call to call through the cookie field, so request order
 * matters there.
 */
package org.apache.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Sends real requests to the web app, served from src/main/webapp through its web.xml. */
public class WizardPanelsTest {

  private static Server server;
  private static String base;
  /**
   * JUnit 4 makes a new instance for each test method, so every test begins with no cookie and
   * therefore no session.
   */
  private String cookie;

  @BeforeClass
  public static void start() throws Exception {
    // Port 0 lets the operating system pick a free port, which start reads back from the first
    // connector to build the base URL.
    server = new Server(0);
    // the annotation configuration runs the JSP initializer that sets JspFactory's default factory
    Configuration.ClassList.setServerDefault(server).addBefore(
        "org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
        "org.eclipse.jetty.annotations.AnnotationConfiguration");
    server.setHandler(new WebAppContext("src/main/webapp", "/"));
    server.start();
    base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  /**
   * Fails the test unless the response is 200, and returns the body decoded as UTF-8.
   */
  private String get(String path) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
    if (cookie != null) c.setRequestProperty("Cookie", cookie);
    assertEquals(200, c.getResponseCode());
    String set = c.getHeaderField("Set-Cookie");
    // Only the part before the first ";" is kept and sent back, so "name=value; Path=/" becomes
    // "name=value".
    if (set != null) cookie = set.split(";")[0];
    InputStream in = c.getInputStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    // Reads one byte at a time until read returns -1 at the end of the stream.
    for (int b; (b = in.read()) != -1; ) body.write(b);
    return body.toString("UTF-8");
  }

  @Test
  public void graftTreesFillsThePanelFromTheRequest() throws Exception {
    // The container value decodes to ou="a\b" followed by a newline, which tests escaping of
    // quotes, backslashes and line breaks.
    String js = get("/GraftTrees.js.jsp?DSMerge_Hidden_TargetTreeName=CORP&DSMerge_Hidden_TargetTreeUserName=admin"
        + "&DSMerge_Hidden_TargetTreeUserContext=o%3Dcorp&DSMerge_Hidden_TargetTreeContainer=ou%3D%22a%5Cb%22%0A"
        + "&DSMerge_Hidden_Server=srv1&DSMerge_Hidden_Port=524&DSMerge.SourceTreeName=SRC");
    assertTrue(js.contains("DSMerge_Hidden_SourceTreeName.value = \"SRC\";"));
    assertTrue(js.contains("destTreeName.value \t\t\t= \"CORP\";"));
    assertTrue(js.contains("destTreeAdminName.value \t\t= \"admin\";"));
    assertTrue(js.contains("destTreeAdminContext.value \t\t= \"o=corp\";"));
    // In the script, each quote must appear as \", the backslash as \\ and the newline as \n.
    assertTrue(js.contains("destContainer.value \t\t= \"ou=\\\"a\\\\b\\\"\\n\";"));
    assertTrue(js.contains("[\"DSMerge_Banner_Text\"]     = \"Graft Trees\";"));
    assertTrue(js.contains("[\"DSMerge_Header_Item_0\"]   = \"srv1\";"));
    assertTrue(js.contains("[\"DSMerge_Header_Type_0\"]   = \"Server\";"));
    assertTrue(js.contains("[\"DSMerge_Header_Item_1\"]   = \"524\";"));
    assertTrue(js.contains("[\"DSMerge_Header_Type_1\"]   = \"Port\";"));
    assertTrue(js.contains("runHelp( \"grafttrees.html\" );"));
    assertTrue(js.contains("alert( \"Internal error: unknown button pressed.\" );"));
    for (String icon : new String[] {"DSM_NCPServer.gif", "DSM_Port.gif"}) {
      assertTrue(js.contains("= \"/modules/DSMerge/images/\" + \"" + icon + "\";"));
      get("/modules/DSMerge/images/" + icon);
    }
  }

  @Test
  public void mergeTreesFillsThePanelFromTheRequest() throws Exception {
    String js = get("/MergeTrees.js.jsp?DSMerge_Hidden_TargetTreeName=CORP&DSMerge_Hidden_Server=srv2");
    assertTrue(js.contains("destTreeName.value \t\t\t= \"CORP\";"));
    // The admin name is not given in this request, so the script must hold an empty value.
    assertTrue(js.contains("destTreeAdminName.value \t\t= \"\";"));
    assertFalse(js.contains("destContainer"));
    assertTrue(js.contains("[\"DSMerge_Banner_Text\"]     = \"Merge Trees\";"));
    assertTrue(js.contains("[\"DSMerge_Header_Item_0\"]   = \"srv2\";"));
    assertTrue(js.contains("runHelp( \"mergetrees.html\" );"));
  }

  @Test
  public void sourceTreeNameIsKeptInTheSession() throws Exception {
    String kept = "DSMerge_Hidden_SourceTreeName.value = \"SRC\";";
    assertTrue(get("/GraftTrees.js.jsp?DSMerge.SourceTreeName=SRC").contains(kept));
    assertTrue(get("/MergeTrees.js.jsp").contains(kept));
    // an empty name is shown as given, but not stored over the kept one
    assertTrue(get("/MergeTrees.js.jsp?DSMerge.SourceTreeName=").contains("SourceTreeName.value = \"\";"));
    assertTrue(get("/GraftTrees.js.jsp").contains(kept));
    // Dropping the cookie starts a new session, so the kept source tree name is gone.
    cookie = null;
    assertTrue(get("/GraftTrees.js.jsp").contains("SourceTreeName.value = \"\";"));
  }
}
