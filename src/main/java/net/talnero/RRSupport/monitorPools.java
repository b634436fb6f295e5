package net.talnero.RRSupport;

/**
 * The thread Housekeeper starts: every waitTime milliseconds it retires the pools' stale
 * connections. returnStatus and doTerminate reach the pools for the Housekeeper page and shutdown.
 */
public class monitorPools extends Thread
{
	static monitorPools running;
	long waitTime;
	boolean dbg;
	volatile boolean stop=false;

	public monitorPools(long waitTime, boolean dbg)
	{
		this.waitTime=waitTime;
		this.dbg=dbg;
		setDaemon(true);
		running=this;
	}
	public void run()
	{
		while (!stop)
		{
			try {
				sleep(waitTime);
				avConnectionManager.timeoutConnections(dbg);
			} catch(InterruptedException e)
			{
			} catch(Exception e)
			{
				System.out.println("monitorPools:"+e);
			}
		}
	}

	public static void returnStatus(StringBuffer sb)
	{
		avConnectionManager.returnStatus(sb);
	}

	public static void doTerminate(boolean dbg)
	{
		if (running!=null)
		{
			running.stop=true;
			running.interrupt();
		}
		try {
			avConnectionManager.terminate(dbg);
		} catch(Exception e)
		{
			System.out.println("monitorPools:"+e);
		}
	}
}
