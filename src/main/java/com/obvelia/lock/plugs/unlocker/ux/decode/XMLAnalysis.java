/*
 * Pulls the current_id, install_flag and preset_flag text out of an XML stream with an
 * XmlPullParser and returns them in one XMLCurrent; other tags are logged and ignored.
 */
package com.obvelia.lock.plugs.unlocker.ux.decode;

import android.util.Log;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class XMLAnalysis {
	public static XMLCurrent ReadCurrentXml(InputStream inputStream)
			throws Exception {
		XMLCurrent XmlCurrent = null;
		XmlPullParser xmlpull = Xml.newPullParser();
		xmlpull.setInput(inputStream, "utf-8");
		int eventCode = xmlpull.getEventType();
		while (eventCode != XmlPullParser.END_DOCUMENT) {
			switch (eventCode) {
			case XmlPullParser.START_DOCUMENT:
				// The result object is created on START_DOCUMENT, before any tag is handled.
				XmlCurrent = new XMLCurrent();
				break;
			case XmlPullParser.START_TAG:
				Log.e("ReadCurrentXml", "xmlpull.getName() is : "+xmlpull.getName());
				if ("current_id".equals(xmlpull.getName())) {
					// nextText leaves the parser on the matching end tag, so the loop's next()
					// continues after this element.
					XmlCurrent.setCurrent_id(xmlpull.nextText());
				}
				if ("install_flag".equals(xmlpull.getName())) {
					XmlCurrent.setInstall_flag(xmlpull.nextText());
				}
				if ("preset_flag".equals(xmlpull.getName())) {
					XmlCurrent.setPreset_flag(xmlpull.nextText());
				}
				break;
			}
			eventCode = xmlpull.next();
		}
		return XmlCurrent;
	}
}
