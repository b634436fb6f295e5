package net.talnero.RRSupport;

import java.io.File;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * The thread Housekeeper starts: every waitTime milliseconds it reads the rows of the mailfile table
 * of the repository datasource not yet sent, mails each file, attached, to its recipients through
 * the SMTP server mailhost, and marks the row sent. An empty file is only marked, unless
 * sendEmptyFile is true. The SMTP port and other mail.* settings come from the system properties.
 */
public class sendfile extends Thread
{
	String path;
	String dbsource;
	String mailfrom;
	String mailhost;
	String username;
	String password;
	boolean dbg;
	long waitTime;
	boolean sendEmptyFile;

	public sendfile(String path, String dbsource, String mailfrom, String mailhost,
		String username, String password, boolean dbg, long waitTime, boolean sendEmptyFile)
	{
		this.path=path;
		this.dbsource=dbsource;
		this.mailfrom=mailfrom;
		this.mailhost=mailhost;
		this.username=username;
		this.password=password;
		this.dbg=dbg;
		this.waitTime=waitTime;
		this.sendEmptyFile=sendEmptyFile;
		setDaemon(true);
	}

	public void run()
	{
		while (true)
		{
			try {
				sendFiles();
			} catch(Exception e)
			{
				System.out.println("sendfile:"+e);
			}
			try {
				sleep(waitTime);
			} catch(InterruptedException e)
			{
				return;
			}
		}
	}

	void sendFiles() throws Exception
	{
		tagResults files = new tagResults(path, dbsource,
			"select fileid, filename, mailto from mailfile where sent=0", 0);
		while (files.next())
		{
			File f = new File(files.Field("filename"));
			try {
				if (f.length()>0 || sendEmptyFile)
					mail(f, files.Field("mailto"));
				else if (dbg)
					System.out.println("sendfile: empty file not sent:"+f);
				tagResults done = new tagResults(path, dbsource,
					"update mailfile set sent=1 where fileid=?", 0, true);
				done.setInt(1, files.getInt("fileid"));
				done.execute();
			} catch(Exception e)
			{
				System.out.println("sendfile: "+f+":"+e);
			}
		}
	}

	void mail(File f, String mailto) throws Exception
	{
		Properties props = new Properties(System.getProperties());
		props.setProperty("mail.smtp.host", mailhost);
		boolean login = username!=null && username.length()>0;
		if (login)
			props.setProperty("mail.smtp.auth", "true");
		MimeMessage msg = new MimeMessage(Session.getInstance(props));
		msg.setFrom(new InternetAddress(mailfrom));
		msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mailto));
		msg.setSubject(f.getName());
		MimeBodyPart part = new MimeBodyPart();
		part.attachFile(f);
		msg.setContent(new MimeMultipart(part));
		if (login)
			Transport.send(msg, username, password);
		else
			Transport.send(msg);
		if (dbg)
			System.out.println("sendfile: sent "+f+" to "+mailto);
	}
}
