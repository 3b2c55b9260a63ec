/*
 * Fetches a URL by GET, refuses any status but 200, parses the body as XML and visits every
 * element in document order. An element becomes one row only if all its element children are
 * leaves; the row maps each child's name to its text. Any failure, and a document that yields no
 * rows, is thrown as TypeException.
 */
package com.drarorio.android.schwank;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Loads an XML document by GET and turns every element whose children are all text-only elements
 * into one map (child name to text), in document order.
 */
public class DrarorioParser {

	/**
	 * The request failed or the body is not such XML.
	 */
	public static class TypeException extends Exception {
		public TypeException(Throwable cause) {
			super(cause);
		}
	}

	public DrarorioParser(Context context) {
	}

	public ArrayList<HashMap<String, String>> getDataFromUrl(String url) throws TypeException {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != 200) {
				throw new IllegalStateException(response.getStatusLine().toString());
			}
			InputStream in = response.getEntity().getContent();
			NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("*");
			in.close();
			for (int i = 0; i < elements.getLength(); i++) {
				HashMap<String, String> row = new HashMap<String, String>();
				NodeList children = elements.item(i).getChildNodes();
				// The row != null test stops the scan at the first child that has elements of its
				// own. For <a><b><t>x</t></b></a>, a is dropped because b nests t, and b gives
				// {t=x}. The leaf t has no element children, so its map stays empty and is
				// skipped. A repeated child name keeps the later text.
				for (int j = 0; j < children.getLength() && row != null; j++) {
					Node child = children.item(j);
					if (child.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					if (((Element) child).getElementsByTagName("*").getLength() > 0) {
						row = null;
					} else {
						row.put(child.getNodeName(), child.getTextContent());
					}
				}
				if (row != null && !row.isEmpty()) {
					rows.add(row);
				}
			}
		} catch (Exception e) {
			throw new TypeException(e);
		}
		if (rows.isEmpty()) {
			// An empty result is thrown with a null cause.
			throw new TypeException(null);
		}
		return rows;
	}
}
