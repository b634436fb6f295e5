/*
 * Runs the compiled about_jsp class directly, with no server. fake builds each servlet interface
 * as a dynamic proxy that answers from a map. The test wires a session, request, response and
 * config together, renders the page into a StringWriter, and checks that the session values appear
 * and the trial notice does not. The Jasper JspFactory must be set before the page is initialised.
 */
package net.talnero.RRweb;

import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.JspFactoryImpl;
import org.junit.Test;

/** about.jsp through its real class, with a session holding what a login would have put there. */
public class aboutTest {

	/**
	 * Proxy of an interface. A method whose name is a key returns that value, and getAttribute(x)
	 * returns the value under "attr:" + x, or null if that key is absent. Any other method returns
	 * false, 0 or null according to its return type. All overloads of a name share one answer.
	 */
	@SuppressWarnings("unchecked")
	static <T> T fake(Class<T> type, Map<String, Object> answers) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
			// Name keys are checked first, so a map key named getAttribute would hide the attr:
			// entries.
			if (answers.containsKey(m.getName()))
				return answers.get(m.getName());
			if (m.getName().equals("getAttribute"))
				return answers.get("attr:" + a[0]);
			Class<?> r = m.getReturnType();
			// These defaults stop boolean and int calls from unboxing a null.
			return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : null;
		});
	}

	@Test
	public void sessionValuesAreShown() throws Exception {
		Map<String, Object> s = new HashMap<>();
		s.put("attr:username", "jsmith");
		s.put("attr:serial", "RR-1234");
		s.put("attr:purchaser", "Acme Ltd");
		HttpSession session = fake(HttpSession.class, s);
		Map<String, Object> rq = new HashMap<>();
		rq.put("getSession", session);
		StringWriter body = new StringWriter();
		Map<String, Object> rs = new HashMap<>();
		// Everything the page writes goes through this writer into body.
		rs.put("getWriter", new PrintWriter(body));
		Map<String, Object> cf = new HashMap<>();
		cf.put("getServletContext", fake(ServletContext.class, new HashMap<>()));

		// The generated page takes its JspFactory from this default during init and _jspService.
		JspFactory.setDefaultFactory(new JspFactoryImpl());
		about_jsp page = new about_jsp();
		page.init(fake(ServletConfig.class, cf));
		page._jspService(fake(HttpServletRequest.class, rq), fake(HttpServletResponse.class, rs));

		String html = body.toString();
		assertTrue(html, html.contains("Currently logged in as: jsmith"));
		assertTrue(html, html.contains("Serial Number: RR-1234"));
		assertTrue(html, html.contains("Licensed to: Acme Ltd"));
		assertTrue(html, !html.contains("30 day trial"));
	}
}
