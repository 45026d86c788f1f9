/*
 * Emits, as a script response, the browser-side functions for the merge-trees panel of a DSMerge
 * wizard. setFocusAndInitializeForm fills the destination tree name, admin name and context, and
 * validateForm_PerPanel copies them back and chooses the result by the button pressed. The panel
 * has no container field. The source tree name is restored from the session when the request lacks
 * it, and saved back when non-empty. Failures clear the buffered output and go to the page
 * exception handler.
 */
package org.apache.jsp;

import com.novell.webaccess.common.JSPConduit;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.HttpJspBase;

public class MergeTrees_js_jsp extends HttpJspBase {

  public MergeTrees_js_jsp( ) {
  }

  public List getIncludes() {
    return _jspx_includes;
  }

  public void _jspService(HttpServletRequest request,
                          HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=utf-8");
      // The session is requested here, which the source tree name fallback below relies on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\r\n");

// Supplies the source and target values, localized strings and the modules URL printed below.
JSPConduit jc = JSPConduit.getJSPConduit(request);

      out.write(" \r\nfunction setFocusAndInitializeForm()\r\n{\r\n\t");
      out.write(" \r\n\twith (getMainDSMergeForm())\r\n\t{\r\n\t\tvar\taCaptionData;\r\n\t\tvar\toNavData;\r\n\t\t\r\n\t\t");
      out.write(" \r\n\t\tinitializePanel_Common();\r\n\t\t\r\n\t\t");

	// Runs before the hidden field is printed, so a name held only in the session still reaches
	// the script.
	if( !jc.def("DSMerge.SourceTreeName") )
	{
		// fall back to the source tree name kept in the session
		Object sessionSourceTreeName = session.getAttribute("DSMerge.SourceTreeName");
		if (sessionSourceTreeName != null) {
			jc.set("DSMerge.SourceTreeName", (String)sessionSourceTreeName);
		}
	}

      out.write("\r\n\r\n\t\r\n\t\t");
      out.write(" \r\n\t\tDSMerge_Hidden_SourceTreeName.value = \"");
      // Passed through JSPConduit.toScript because it is placed inside a double-quoted script
      // string.
      out.print( JSPConduit.toScript( jc.var("DSMerge.SourceTreeName")) );
      out.write("\";\r\n\t\t\r\n\t\t");

	// keep the source tree name in the session
	String sourceTreeName;
	sourceTreeName = jc.var("DSMerge.SourceTreeName");
	// A null or empty name is not saved, so an earlier non-empty session value survives.
	if (sourceTreeName != null && !sourceTreeName.equals("")) {
		session.setAttribute("DSMerge.SourceTreeName", sourceTreeName);
	}

      out.write("\r\n\t\r\n\t\t");
      out.write(" \r\n\t\t\r\n\t\tdestTreeName.value \t\t\t= \"");
      // Only three destination fields are pre-filled here, and there is no destContainer on this
      // panel.
      out.print( JSPConduit.toScript( jc.var("DSMerge_Hidden_TargetTreeName")) );
      out.write("\";\r\n\t\tdestTreeAdminName.value \t\t= \"");
      out.print( JSPConduit.toScript( jc.var("DSMerge_Hidden_TargetTreeUserName")) );
      out.write("\";\r\n\t\tdestTreeAdminContext.value \t\t= \"");
      out.print( JSPConduit.toScript( jc.var("DSMerge_Hidden_TargetTreeUserContext")) );
      out.write("\";\r\n\t\tdestTreeName.focus();\r\n\r\n\t\t");
      out.write(" \r\n\t\taCaptionData = new Array();\t\t\r\n\t\taCaptionData[\"DSMerge_Banner_Text\"]     = \"");
      out.print( jc.string("DSMerge.MergeTrees.Title") );
      // Header_Size is 2 because exactly entries 0 (server) and 1 (port) follow.
      out.write("\";\r\n\t\taCaptionData[\"DSMerge_Banner_ShowHelp\"] = true;\r\n\t\taCaptionData[\"DSMerge_Header_Size\"]     = 2;\r\n\t\taCaptionData[\"DSMerge_Header_Icon_0\"]   = \"");
      out.print( jc.getModulesUrl() );
      out.write("/DSMerge/images/\" + \"DSM_NCPServer.gif\";\r\n\t\taCaptionData[\"DSMerge_Header_Item_0\"]   = \"");
      out.print( JSPConduit.toScript( jc.var("DSMerge_Hidden_Server")) );
      out.write("\";\r\n\t\taCaptionData[\"DSMerge_Header_Type_0\"]   = \"");
      out.print( jc.string("DSMerge.Common.Server") );
      out.write("\";\r\n\t\taCaptionData[\"DSMerge_Header_Icon_1\"]   = \"");
      out.print( jc.getModulesUrl() );
      out.write("/DSMerge/images/\" + \"DSM_Port.gif\";\r\n\t\taCaptionData[\"DSMerge_Header_Item_1\"]   = \"");
      out.print( JSPConduit.toScript( jc.var("DSMerge_Hidden_Port")) );
      out.write("\";\r\n\t\taCaptionData[\"DSMerge_Header_Type_1\"]   = \"");
      out.print( jc.string("DSMerge.Common.Port") );
      out.write("\";\r\n\t\tparent.window.DSMerge_BannerFrame.updateCaption( aCaptionData );\r\n\t\t\r\n\t\t");
      // Next stays disabled on this panel, and validateForm_PerPanel also returns false for it.
      out.write(" \r\n\t\toNavData             = new Object();\r\n\t\toNavData.disableNext = true;\r\n\t\tparent.window.DSMerge_NavigationFrame.updateNavigation( oNavData );\r\n\t} ");
      out.write(" \r\n} ");
      out.write(" \r\nfunction showHelp()\r\n{\r\n\trunHelp( \"mergetrees.html\" );\r\n} ");
      out.write(" \r\nfunction validateForm_PerPanel()\r\n{\r\n\t");
      out.write(" \r\n\twith (getMainDSMergeForm())\r\n\t{\r\n\t\tvar\tsPB;\r\n\r\n\t\t");
      // Copies the visible fields, password included, into the hidden ones before the button
      // check, so they are set whichever button is handled.
      out.write(" \r\n\t\t\r\n\t\tDSMerge_Hidden_TargetTreeName.value = destTreeName.value;\r\n\t\tDSMerge_Hidden_TargetTreeUserName.value = destTreeAdminName.value;\r\n\t\tDSMerge_Hidden_TargetTreeUserContext.value = destTreeAdminContext.value;\r\n\t\tDSMerge_Hidden_TargetTreePswd.value = destTreePswd.value;\r\n\r\n\t\t");
      out.write(" \r\n\t\tsPB = getPBClicked();\r\n\t\tif (\"DSMergePB_Back\" == sPB)\r\n\t\t{\r\n\t\t\tperformBack();\r\n\t\t\treturn( false );\r\n\t\t} ");
      out.write(" \r\n\t\tif (\"DSMergePB_Next\" == sPB)\r\n\t\t{\r\n\t\t\treturn( false );\r\n\t\t} ");
      out.write(" \r\n\t\tif (\"DSMergePB_Close\" == sPB)\r\n\t\t{\r\n\t\t\t");
      out.write(" \r\n\t\t\treturn( true );\r\n\t\t} ");
      // Any button other than Back, Next, Close or Finish reaches this alert and returns false.
      // Finish falls through and returns true.
      out.write(" \r\n\t\tif (\"DSMergePB_Finish\" != sPB)\r\n\t\t{\r\n\t\t\talert( \"");
      out.print( jc.string("DSMerge.InternalError.UnknownPB") );
      out.write("\" );\r\n\t\t\treturn( false );\r\n\t\t} ");
      out.write(" \r\n\t\treturn( true );\t\t\t\r\n\t} ");
      out.write(" \r\n} ");
      out.write(" \r\n");
    } catch (Throwable t) {
      // Discards partial output so that only the exception handling reaches the client.
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Releases the page context on every path once the factory exists.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

  private static Vector _jspx_includes;
}
