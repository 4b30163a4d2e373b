/*
 * Parses an XML string into a DOM Document, and reads the text of the first descendant element
 * with a given tag name.
 */
package com.mobile.androidapprecharge;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XMLParser {

    public Document getDomElement(String xml) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new StringReader(xml)));
            // Merges adjacent text nodes throughout the tree before any values are read.
            doc.getDocumentElement().normalize();
            return doc;
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure returns null, so callers must check the Document before using it.
            return null;
        }
    }

    public String getValue(Element item, String name) {
        Node node = item.getElementsByTagName(name).item(0);
        // A missing tag gives an empty string instead of null. Only the first match is read, so
        // two <x> children give the text of the first.
        if (node == null) {
            return "";
        }
        return node.getTextContent();
    }
}
