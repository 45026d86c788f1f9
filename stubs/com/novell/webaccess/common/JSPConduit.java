/*
 * Stand-in for the web access framework's JSPConduit, which is not to be had.
 * It holds only the members that the wizard pages call: the values of one
 * request, the module's strings and the modules URL.
 */
package com.novell.webaccess.common;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

public class JSPConduit {

  private final HttpServletRequest request;
  private final Map<String, String> values = new HashMap<String, String>();

  private JSPConduit(HttpServletRequest request) {
    this.request = request;
  }

  /** The conduit of this request, made on first use. */
  public static JSPConduit getJSPConduit(HttpServletRequest request) {
    JSPConduit jc = (JSPConduit) request.getAttribute(JSPConduit.class.getName());
    if (jc == null) {
      jc = new JSPConduit(request);
      request.setAttribute(JSPConduit.class.getName(), jc);
    }
    return jc;
  }

  /** Whether the name has a value, set here or given by the request. */
  public boolean def(String name) {
    return values.containsKey(name) || request.getParameter(name) != null;
  }

  public void set(String name, String value) {
    values.put(name, value);
  }

  /** The value set here, else the request's parameter, else "". */
  public String var(String name) {
    String value = values.containsKey(name) ? values.get(name) : request.getParameter(name);
    return value == null ? "" : value;
  }

  /** The text for a key from its module's strings ("DSMerge.X" from DSMerge.properties), in the request's locale. */
  public String string(String key) {
    return ResourceBundle.getBundle(key.substring(0, key.indexOf('.')), request.getLocale()).getString(key);
  }

  public String getModulesUrl() {
    return request.getContextPath() + "/modules";
  }

  /** Escapes a value for a double-quoted JavaScript string. */
  public static String toScript(String value) {
    return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n");
  }
}
