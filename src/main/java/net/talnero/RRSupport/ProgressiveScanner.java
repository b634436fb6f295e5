/*
 * Calls continueReportTotals through the given ReportTotals on its own thread, doing nothing when
 * it is null and printing any JspException.
 */
package net.talnero.RRSupport;

import javax.servlet.jsp.JspException;

	public class ProgressiveScanner extends Thread
	{
		ReportTotals rt;
		public ProgressiveScanner(ReportTotals rt)
		{
			this.rt = rt;
		}
		public void run()
		{
			if( rt==null)
				return;
			try { rt.pr.continueReportTotals(); } catch( JspException ex) { ex.printStackTrace();}
			rt=null;
		}
	}
