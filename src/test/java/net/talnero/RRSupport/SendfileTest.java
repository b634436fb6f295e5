/*
 * Tests the sendfile thread against mailfile rows and a GreenMail SMTP server. A new server starts
 * for each test on a free local port, which reaches the mail code through the mail.smtp.port
 * system property. due() writes a temporary file and inserts its row. runUntilSent starts a
 * thread, polls until the row is marked sent, waits a little longer, then interrupts the thread
 * and joins it. Each test then checks what GreenMail received.
 */
package net.talnero.RRSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/** The sendfile thread against the test repository and a GreenMail SMTP server on this machine. */
public class SendfileTest {

	GreenMail smtp;

	@Before
	public void startSmtp() throws Exception {
		TestDb.load();
		int port;
		// Port 0 makes the system pick a free port, and the socket is closed so GreenMail can bind
		// to that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// Set before any sendfile thread starts, so its mail session uses the test server's port.
		System.setProperty("mail.smtp.port", String.valueOf(port));
		smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
		smtp.start();
	}

	@After
	public void stopSmtp() {
		smtp.stop();
	}

	/** Adds a mailfile row for a new file with the given text; returns the row's id. */
	static int due(String text) throws Exception {
		File f = File.createTempFile("report", ".txt");
		// The file goes when the JVM exits, while its mailfile row stays in the table.
		f.deleteOnExit();
		Files.write(f.toPath(), text.getBytes());
		try (Connection c = TestDb.connect(); PreparedStatement ps = c.prepareStatement(
				"insert into mailfile (filename, mailto) values (?, ?) returning fileid")) {
			ps.setString(1, f.getPath());
			ps.setString(2, "boss@localhost");
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		}
	}

	/** Runs a sendfile thread until the row is marked sent and a few rounds more. */
	static void runUntilSent(int fileid, boolean sendEmpty) throws Exception {
		sendfile s = new sendfile(TestDb.ROOT, "rrtest", "reports@localhost", "localhost",
			null, null, false, 100, sendEmpty);
		s.start();
		try (Connection c = TestDb.connect();
			 PreparedStatement ps = c.prepareStatement("select sent from mailfile where fileid=?")) {
			ps.setInt(1, fileid);
			// Up to 100 checks, 100 ms apart. The loop stops early once sent is 1.
			for (int i = 0; i < 100; i++) {
				ResultSet rs = ps.executeQuery();
				rs.next();
				if (rs.getInt(1) == 1)
					break;
				Thread.sleep(100);
			}
			// The extra half second lets any second send arrive, so a test that expects one
			// message would see a duplicate.
			Thread.sleep(500);
			ResultSet rs = ps.executeQuery();
			rs.next();
			// Fails here if the row was never marked sent within the polling rounds.
			assertEquals(1, rs.getInt(1));
		} finally {
			s.interrupt();
			// Waits at most five seconds for the interrupted thread to finish.
			s.join(5000);
		}
	}

	@Test
	public void dueFileMailedOnceWithItsAttachment() throws Exception {
		int id = due("total 42");
		runUntilSent(id, false);
		MimeMessage[] got = smtp.getReceivedMessages();
		assertEquals(1, got.length);
		assertEquals("reports@localhost", got[0].getFrom()[0].toString());
		assertEquals("boss@localhost", got[0].getAllRecipients()[0].toString());
		MimeMultipart parts = (MimeMultipart) got[0].getContent();
		assertTrue(parts.getBodyPart(0).getFileName().startsWith("report"));
		assertEquals("total 42", parts.getBodyPart(0).getContent());
	}

	@Test
	public void emptyFileSkippedUnlessSendEmpty() throws Exception {
		// The empty file's row is still marked sent, but no message goes out. With sendEmpty the
		// second file is mailed, and since the server is new for each test the count is 1.
		runUntilSent(due(""), false);
		assertEquals(0, smtp.getReceivedMessages().length);
		runUntilSent(due(""), true);
		assertEquals(1, smtp.getReceivedMessages().length);
	}
}
