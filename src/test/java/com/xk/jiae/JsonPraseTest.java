/*
 * Plain JUnit tests of the three JSON parsers on small hand-written inputs, run without
 * Robolectric or a server.
 */
package com.xk.jiae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xk.jiae.JsonPrase.DetailsPrase;
import com.xk.jiae.JsonPrase.FindJsonPrase;
import com.xk.jiae.JsonPrase.loginJsonPrase;
import com.xk.jiae.jsonBean.Detail_Idea_bean;
import com.xk.jiae.jsonBean.FindBean;
import com.xk.jiae.jsonBean.Product;

import java.util.ArrayList;

import org.junit.Test;

public class JsonPraseTest {
	@Test
	public void loginJsonPraseFlattensEachParentBeforeItsChildren() {
		// Product 1 nests 2 and 4, and 2 nests 3, so a depth-first, parent-first walk gives the
		// order 1, 2, 3, 4, 5.
		ArrayList<Product> list = loginJsonPrase.GetloginJsonPrase("[{\"id\":1,\"__type\":\"Topic\","
				+ "\"name\":\"T\",\"sale_taobao\":\"s\",\"products_involved\":[{\"id\":2,"
				+ "\"products_involved\":[{\"id\":3}]},{\"id\":4}]},{\"id\":5}]");
		StringBuilder ids = new StringBuilder();
		for (Product product : list) {
			ids.append(product.id);
		}
		assertEquals("12345", ids.toString());
		assertEquals("Topic", list.get(0).__type);
		assertEquals("s", list.get(0).sale_taobao);
		// The flattened parent keeps its own fields, but its products_involved is expected to be
		// null once its children are pulled out.
		assertNull(list.get(0).products_involved);
	}

	@Test
	public void loginJsonPraseGivesNullForNoProducts() {
		// Both null input and an empty array are expected to give null rather than an empty list.
		assertNull(loginJsonPrase.GetloginJsonPrase(null));
		assertNull(loginJsonPrase.GetloginJsonPrase("[]"));
	}

	@Test
	public void findJsonPraseSkipsEntriesWithASource() {
		// Entry 2 carries a source object and is dropped. Entry 1 stays, and its detailSrc value
		// is expected in the field desrc.
		ArrayList<FindBean> list = FindJsonPrase.FindJsonGet("{\"status\":true,\"ideaList\":["
				+ "{\"id\":\"1\",\"desc\":\"d\",\"src\":\"s\",\"detailSrc\":\"ds\"},"
				+ "{\"id\":\"2\",\"source\":{\"id\":\"1\"}}]}");
		assertEquals(1, list.size());
		assertEquals("1", list.get(0).id);
		assertEquals("ds", list.get(0).desrc);
		// An empty ideaList gives an empty list, unlike a false status, which gives null.
		assertTrue(FindJsonPrase.FindJsonGet("{\"status\":true,\"ideaList\":[]}").isEmpty());
	}

	@Test
	public void findJsonPraseGivesNullForAFalseStatusOrBadJson() {
		assertNull(FindJsonPrase.FindJsonGet("{\"status\":false}"));
		// Non-JSON input such as an HTML page is expected to yield null rather than throw.
		assertNull(FindJsonPrase.FindJsonGet("<html>"));
	}

	@Test
	public void detailsPraseKeepsOnlyATrueStatus() {
		assertNull(DetailsPrase.getJson("{\"status\":false}"));
		// An empty string counts as unparseable and also gives null.
		assertNull(DetailsPrase.getJson(""));
		Detail_Idea_bean bean = DetailsPrase.getJson("{\"status\":true,\"data\":{\"idea\":"
				+ "{\"media\":{\"url\":\"u\"}},\"board_ideas\":[{\"ideaId\":\"7\"}]}}");
		assertEquals("u", bean.data.idea.media.url);
		assertEquals("7", bean.data.board_ideas.get(0).ideaId);
	}
}
