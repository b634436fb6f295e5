/*
 * Servlet whose start-up work runs on a background thread. That thread reads init parameters and
 * loads the report class properties through ReportFactory. It then starts a monitorPools thread
 * and a sendfile thread, both given the same wait time and debug flag. GET and POST report JVM
 * memory figures and, with action=status, the pool status; destroy terminates the pools.
 */
package net.talnero.RRSupport;

import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Housekeeper extends HttpServlet implements Runnable
{
	boolean dbg;

	public void init()
	{
		// init returns at once. Set-up errors on this thread end only the thread and are never
		// reported to the container.
		Thread t = new Thread(this);
		t.start();
	}
	public void run()
	{
		System.out.println("Housekeeper: start of init()");
		System.out.println("Housekeeper: path="+getInitParameter("path"));
		String path=getInitParameter("path");
		if (path==null)
			path=getServletContext().getRealPath("/");
		String ReportPropFileName="ReportClasses.prop";

		ReportPropFileName= getInitParameter("reportclass");
		if( ReportPropFileName==null)
		{
			ReportPropFileName="ReportClasses.prop";
			System.out.println("Housekeeper: param reportclass not found,using default :"+
			  ReportPropFileName);
		}
		System.out.println("Housekeeper: ReportPropFileName="+ReportPropFileName);
		ReportFactory.loadProps(path,
			ReportPropFileName);

		boolean sendEmptyFile=true;
		try { 
		  // A missing sendempty makes equals throw on null, which is caught and leaves true; any
		  // value other than "true" gives false.
		  sendEmptyFile=getInitParameter("sendempty").
		     equals("true") ;
		}
		catch(Exception e) 
		{
			sendEmptyFile=true;
		}

		// waittime and debug are required: a missing waittime throws NumberFormatException and a
		// missing debug throws NullPointerException, either one ending this thread before any pool
		// starts.
		long waitTime= Long.parseLong(getInitParameter("waittime"));

		dbg = getInitParameter("debug").equalsIgnoreCase("debug");
		System.out.println("Housekeeper: starting threadpools");
		monitorPools mp = new monitorPools(waitTime, dbg);
		mp.start();
		System.out.println("Housekeeper: starting sendifle");
		try {
			System.out.println("in try");
			sendfile s = new sendfile(path,
				getInitParameter("dbsource"),
				getInitParameter("mailfrom"),
				getInitParameter("mailhost"),
				getInitParameter("username"),
				getInitParameter("password"),
				dbg, waitTime, sendEmptyFile);
			System.out.println("Housekeeper: starting threads");
			s.start();
		}
		catch(Exception e)
		{
			System.out.println("HouseKeeper:"+e);
		}	
		System.out.println("Housekeeper:init() done");
	}

	public void doGet(HttpServletRequest request,
		HttpServletResponse response)
		throws ServletException
	{
		String act = request.getParameter("action");
		PrintWriter writer=null;
		try { 
			writer = response.getWriter();
		} catch( Exception ex)
		{
		}

                writer.println("<p><b>Max Memory:"+Runtime.getRuntime().maxMemory());
                writer.println("<p><b>Total Memory:"+Runtime.getRuntime().totalMemory());
                writer.println("<p><b>Free Memory:"+Runtime.getRuntime().freeMemory());
                writer.println("<p></b>");

		if( "status".equalsIgnoreCase(act))
		{
			StringBuffer sb = new StringBuffer();
			writer.println();
			monitorPools.returnStatus(sb);
			writer.println(sb.toString());
		}
	}
	public void doPost(HttpServletRequest request,
		HttpServletResponse response)
		throws ServletException
	{
		this.doGet(request, response);
	}

	/**
	 * Takes no request arguments, so it does not override HttpServlet's doDelete and is not
	 * reached by HTTP DELETE requests; destroy calls it directly.
	 */
	public void doDelete()
		throws ServletException
	{
		System.out.println("terminating thread pools");
		monitorPools.doTerminate(dbg);
	}

	public void destroy()
	{
		System.out.println("detroy() called");
		try {
			doDelete();
		} catch( Exception e)
		{
			System.out.println("Error:"+e);
		}
	}
}
