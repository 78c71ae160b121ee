/*
 * SAX handler that buffers each element's text and, at the element's end, stores it under the
 * element name if that name is in KEYS; call getVersionInfo once parsing is done.
 */
package com.taobao.meipingmi.utils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the update XML: the text of the elements versionCode, versionName, updateMessage,
 * minVersionCode, minVersionName and url.
 */
public class VersionXMLHandler extends DefaultHandler {

    private static final List<String> KEYS = Arrays.asList("versionCode", "versionName",
            "updateMessage", "minVersionCode", "minVersionName", "url");

    private final Map<String, String> versionInfo = new HashMap<>();
    private final StringBuilder text = new StringBuilder();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX can split one text node over several calls, so the pieces are appended.
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = qName.length() > 0 ? qName : localName;
        if (KEYS.contains(name)) {
            versionInfo.put(name, text.toString().trim());
        }
        // The buffer is cleared at both start and end of elements, so a parent's text around its
        // children never joins a stored value.
        text.setLength(0);
    }

    /**
     * The values found, or null if the XML held none of them.
     */
    public Map<String, String> getVersionInfo() {
        return versionInfo.isEmpty() ? null : versionInfo;
    }
}
