package net.talnero.RRSupport;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspFactoryImpl;
import org.junit.Test;

/** avLoop as the generated pages drive it, over a page context of the real Jasper runtime. */
public class avLoopTest {

	@Test
	public void loopStartsAtTheFirstRowOfAResultReadOnlyInPart() throws Exception {
		TestDb.load();
		// one object stands for the servlet, its config and context, the request and the response
		Object web = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Servlet.class,
				ServletConfig.class, ServletContext.class, HttpServletRequest.class, HttpServletResponse.class},
				(p, m, a) -> m.getName().equals("getServletConfig") || m.getName().equals("getServletContext") ? p
						: m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? 0 : null);
		PageContext pc = new JspFactoryImpl().getPageContext((Servlet) web, (HttpServletRequest) web,
				(HttpServletResponse) web, null, false, 8192, true);
		// maxrows 1: the first row is read ahead and the cursor stays open after it
		tagResults types = new tagResults(TestDb.ROOT, "rrtest",
				"select val from selectbl where selectid = 'GRAPHTYPES' order by val", 1);
		pc.setAttribute("graphtypes", types);

		avLoop loop = new avLoop();
		loop.setPageContext(pc);
		loop.setParent(null);
		loop.setQuery("graphtypes");
		ArrayList<String> seen = new ArrayList<String>();
		if (loop.doStartTag() != Tag.SKIP_BODY)
			do
				seen.add(types.Field("val"));
			while (loop.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
		assertEquals(Tag.EVAL_PAGE, loop.doEndTag());
		assertEquals("AreaChart", seen.get(0));
		assertEquals("ThermometerChart", seen.get(seen.size() - 1));
	}
}
