/*
 * Writes one page's pen strokes to an XML file and reads such a file back into StrokeInfo objects,
 * all through one shared instance. Saving builds a DOM tree in which a data root holds stroke
 * elements, each holding event elements, and serializes it to the given path. Every path written
 * successfully is remembered. Loading parses that shape back into a list in document order.
 * Clearing deletes the remembered files and forgets them, so it covers only files saved through
 * this instance since the last clear.
 */
package com.privenex.uxcontrol.uicontrol.drawing;

import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.sdraw.StrokeInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DrawingHistoryDataManager {

	/**
	 * Created eagerly when the class loads. The private constructor leaves getInstance as the only
	 * way to reach it, so all callers share m_listSavedDataList.
	 */
	private static final DrawingHistoryDataManager INSTANCE = new DrawingHistoryDataManager();
	private ArrayList<String> m_listSavedDataList = new ArrayList<String>();

	private DrawingHistoryDataManager() { }

	public static DrawingHistoryDataManager getInstance() {
		return INSTANCE;
	}

	/*************************************************************************************
	 *
	 * Save the drawing history data
	 *
	 *************************************************************************************/
	public boolean saveDrawingDataFile(LinkedList<StrokeInfo> a_oStrokeInfoList, int a_nPageIndex, String a_strXMLFilePath) {

		// A null or empty list writes nothing and returns false, so this method never produces a
		// file with a bare data root.
		if ( a_oStrokeInfoList == null || a_oStrokeInfoList.size() < 1 )
		{
			return false;
		}

		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = null;
		try {
			docBuilder = docFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		if ( docBuilder == null )
		{
			return false;
		}
		Document doc = docBuilder.newDocument();

		// Resulting shape, for example: <data page="3"><stroke type="1" color="-1" alpha="255"
		// width="4" meta_state="0"><event x="10.5" y="20.0" pressure="0.5"
		// event_time="1200"/></stroke></data>.
		Element rootElement = doc.createElement("data");
		Attr rootAttr = doc.createAttribute("page");
		rootAttr.setValue(Integer.toString(a_nPageIndex));
		rootElement.setAttributeNode(rootAttr);
		doc.appendChild(rootElement);

		for (int nStrokeIndex=0; nStrokeIndex < a_oStrokeInfoList.size(); nStrokeIndex++) {
			StrokeInfo oInfo = a_oStrokeInfoList.get(nStrokeIndex);
			Element stroke = doc.createElement("stroke");
			Attr typeAttr = doc.createAttribute("type");
			typeAttr.setValue(Integer.toString(oInfo.type));
			stroke.setAttributeNode(typeAttr);
			Attr colorAttr = doc.createAttribute("color");
			colorAttr.setValue(Integer.toString(oInfo.color));
			stroke.setAttributeNode(colorAttr);
			Attr alphaAttr = doc.createAttribute("alpha");
			alphaAttr.setValue(Integer.toString(oInfo.alpha));
			stroke.setAttributeNode(alphaAttr);
			Attr widthAttr = doc.createAttribute("width");
			// The float width is cast to int, which drops any fraction: a width of 2.7 is stored
			// as "2" and is loaded back as 2.
			widthAttr.setValue(Integer.toString((int) oInfo.width));
			stroke.setAttributeNode(widthAttr);
			Attr metaStateAttr = doc.createAttribute("meta_state");
			metaStateAttr.setValue(Integer.toString(oInfo.meta_state));
			stroke.setAttributeNode(metaStateAttr);
			rootElement.appendChild(stroke);
			// The points array drives the loop, and pressure and event_time are read at the same
			// index. Those two arrays must therefore be at least as long as points, or an
			// ArrayIndexOutOfBoundsException escapes.
			for (int nEventIndex=0; nEventIndex<oInfo.points.length; nEventIndex++) {
				Element eventInfo = doc.createElement("event");
				Attr xPosAttr = doc.createAttribute("x");
				xPosAttr.setValue(Float.toString(oInfo.points[nEventIndex].x));
				eventInfo.setAttributeNode(xPosAttr);
				Attr yPosAttr = doc.createAttribute("y");
				yPosAttr.setValue(Float.toString(oInfo.points[nEventIndex].y));
				eventInfo.setAttributeNode(yPosAttr);
				Attr pressureAttr = doc.createAttribute("pressure");
				pressureAttr.setValue(Float.toString(oInfo.pressure[nEventIndex]));
				eventInfo.setAttributeNode(pressureAttr);
				Attr eventTimeAttr = doc.createAttribute("event_time");
				eventTimeAttr.setValue(Long.toString(oInfo.event_time[nEventIndex]));
				eventInfo.setAttributeNode(eventTimeAttr);
				stroke.appendChild(eventInfo);
			}
		}

		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = null;
		try {
			transformer = transformerFactory.newTransformer();
		} catch (TransformerConfigurationException e) {
			return false;
		}

		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		// The indentation only adds whitespace text nodes. The loader reads attributes and finds
		// elements by tag name, so that whitespace does not affect loading.
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		DOMSource source = new DOMSource(doc);
		FileOutputStream fos = null;
		StreamResult result = null;
		try {
			// Opening the stream creates or truncates the file. An unwritable path returns false
			// before anything is written.
			fos = new FileOutputStream(new File(a_strXMLFilePath));
			result = new StreamResult(fos);
		} catch (FileNotFoundException e) {
			return false;
		}

		try {
			transformer.transform(source, result);
			// The path is recorded only after a successful transform. The contains check keeps
			// each path listed once, even when the same file is saved again.
			if ( !m_listSavedDataList.contains(a_strXMLFilePath) )
			{
				m_listSavedDataList.add(a_strXMLFilePath);
			}
		} catch (TransformerException e) {
			if ( fos != null )
			{
				try {
					fos.close();
				} catch (IOException e1) {
				}
			}
			return false;
		}
		if ( fos != null )
		{
			try {
				fos.close();
			} catch (IOException e1) {
			}
		}
		return true;
	}
	/*************************************************************************************
	 *
	 * Load the drawing history data
	 *
	 *************************************************************************************/
	public LinkedList<StrokeInfo> loadDrawingDataFile(String a_strXMLPath) {

		// A null path or a missing file returns null. A file that fails to parse or has no stroke
		// elements returns an empty list instead, so callers can tell "no file" apart from
		// "nothing usable".
		if ( a_strXMLPath == null )
		{
			return null;
		}

		File oFile = new File(a_strXMLPath);
		if ( oFile.exists() == false )
		{
			return null;
		}

		LinkedList<StrokeInfo> oStrokeInfoList = new LinkedList<StrokeInfo>();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringElementContentWhitespace(true);
		// reject DOCTYPE declarations so no external entities get resolved
		try
		{
			// With this feature on, a document that has a DOCTYPE declaration fails in parse with
			// a SAXException and ends in the empty-list case below.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		DocumentBuilder builder = null;

		try
		{
			builder = factory.newDocumentBuilder();
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}

		Document xmlDoc = null;
		try
		{
			xmlDoc = builder.parse(oFile);
		}
		catch (SAXException e1)
		{
			e1.printStackTrace();
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}

		if ( xmlDoc == null)
		{
			return oStrokeInfoList;
		}

		// Matches stroke elements anywhere in the document, in document order, so the returned
		// list keeps the saved stroke order.
		NodeList nodes = xmlDoc.getElementsByTagName("stroke");
		if ( nodes.getLength() <= 0)
		{
			return oStrokeInfoList;
		}

		for (int nStrokeIndex=0; nStrokeIndex<nodes.getLength(); nStrokeIndex++)
		{
			NamedNodeMap nodeMap = nodes.item(nStrokeIndex).getAttributes();

			// type, color, alpha and width are required. If one is missing, getNamedItem returns
			// null and a NullPointerException follows. A non-integer value throws
			// NumberFormatException. Neither exception is caught here. meta_state is optional and
			// defaults to 0.
			int penType = Integer.parseInt(nodeMap.getNamedItem("type").getNodeValue());
			int penColor = Integer.parseInt(nodeMap.getNamedItem("color").getNodeValue());
			int penAlpha = Integer.parseInt(nodeMap.getNamedItem("alpha").getNodeValue());
			int penWidth = Integer.parseInt(nodeMap.getNamedItem("width").getNodeValue());
			int metaState = 0;
			if (nodeMap.getNamedItem("meta_state") != null) {
				metaState = Integer.parseInt(nodeMap.getNamedItem("meta_state").getNodeValue());
			}

			Element strokeEl = (Element)nodes.item(nStrokeIndex);
			// Only events under this stroke are collected, and all three arrays share its length,
			// so index i of each array describes the same event.
			NodeList children = strokeEl.getElementsByTagName("event");
			int childrenLen = children.getLength();
			PointF[] position = new PointF[childrenLen];
			float[] pressure = new float[childrenLen];
			long[] event_time = new long[childrenLen];
			RectF boundRect = null;		// not used

			for (int nEventIndex=0; nEventIndex<childrenLen; nEventIndex++)
			{
				NamedNodeMap childrenNodeMap = children.item(nEventIndex).getAttributes();

				// x, y and pressure are required in the same way as the stroke attributes.
				// event_time is optional and stays 0 when it is absent.
				position[nEventIndex] = new PointF(Float.parseFloat(childrenNodeMap.getNamedItem("x").getNodeValue()), Float.parseFloat(childrenNodeMap.getNamedItem("y").getNodeValue()));
				pressure[nEventIndex] = Float.parseFloat(childrenNodeMap.getNamedItem("pressure").getNodeValue());

				event_time[nEventIndex] = 0L;
				if (childrenNodeMap.getNamedItem("event_time") != null) {
					event_time[nEventIndex] = Long.parseLong(childrenNodeMap.getNamedItem("event_time").getNodeValue());
				}
			}

			StrokeInfo oStrokeInfo = new StrokeInfo(penType, penColor, penAlpha, penWidth, pressure, position, metaState, event_time, boundRect, 0);
			oStrokeInfoList.add(oStrokeInfo);
		}

		return oStrokeInfoList;
	}

	/*************************************************************************************
	 *
	 * delete saved cache data.
	 *
	 *************************************************************************************/
	public void clearCacheData()
	{
		// Deletes each recorded file that still exists, ignoring the result of delete. The list is
		// then emptied, even for files that could not be deleted.
		Iterator<String> it = m_listSavedDataList.iterator();
		while( it.hasNext() )
		{
			String strFilePath = it.next();
			File oFile = new File(strFilePath);
			if ( oFile.exists() )
			{
				oFile.delete();
			}
		}
		m_listSavedDataList.clear();
	}

}
