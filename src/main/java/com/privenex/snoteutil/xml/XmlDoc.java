/*
 * Editable tree of one XML part of a note file, built by XmlParser and written back by saveFile.
 * Names are qualified names as written (e.g. "sn:page"), compared exactly. openNode/closeNode keep
 * the parser's stack of open nodes; closeNode does nothing when no node is open. After
 * setSearchPage(n) the look-ups by name stay inside page n: a match is an ancestor of the n-th
 * sn:page, or lies from that page up to the next sn:page in document order.
 */
package com.privenex.snoteutil.xml;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XmlDoc
{
	private static final String PAGE_NODE = "sn:page";

	public static class XmlAttribute
	{
		private String m_strNameSpace;
		private String m_strName;
		private String m_strValue;

		public XmlAttribute(String a_strNameSpace, String a_strName, String a_strValue)
		{
			m_strNameSpace = a_strNameSpace;
			m_strName = a_strName;
			m_strValue = a_strValue;
		}

		public String getNameSpace() { return m_strNameSpace; }
		public String getName() { return m_strName; }
		public String getValue() { return m_strValue; }
		public void setValue(String a_strValue) { m_strValue = a_strValue; }
	}

	public static class XmlNode
	{
		private String m_strName;
		private String m_strNameSpace;
		private String m_strText;
		private XmlNode m_oParent;
		private List<XmlNode> m_listChild = new ArrayList<XmlNode>();
		private List<XmlAttribute> m_listAttribute = new ArrayList<XmlAttribute>();

		public XmlNode(String a_strName)
		{
			m_strName = a_strName;
		}

		public String getName() { return m_strName; }
		public void setNameSpace(String a_strNameSpace) { m_strNameSpace = a_strNameSpace; }
		public String getNameSpace() { return m_strNameSpace; }
		public void setText(String a_strText) { m_strText = a_strText; }
		public String getText() { return m_strText; }
		public XmlNode getParent() { return m_oParent; }
		public List<XmlNode> getChildList() { return m_listChild; }
		public Iterator<XmlAttribute> getAttributeIter() { return m_listAttribute.iterator(); }

		public void addAttribute(String a_strNameSpace, String a_strName, String a_strValue)
		{
			m_listAttribute.add(new XmlAttribute(a_strNameSpace, a_strName, a_strValue));
		}

		public String getAttributeValue(String a_strName)
		{
			for (XmlAttribute oAttribute : m_listAttribute)
			{
				if (oAttribute.getName().equals(a_strName))
					return oAttribute.getValue();
			}
			return null;
		}
	}

	private String m_strEncoding = null;
	private XmlNode m_oRoot = null;
	private ArrayList<XmlNode> m_listOpen = new ArrayList<XmlNode>();
	private int m_nSearchPage = 0;

	public void setEncoding(String a_strEncoding)
	{
		m_strEncoding = a_strEncoding;
	}

	public XmlNode getRoot()
	{
		return m_oRoot;
	}

	/** New child of the open node (or the root when none is open), which becomes the open node. */
	public XmlNode openNode(String a_strName)
	{
		XmlNode oNode = addNode(getCurrentNode(), a_strName, false);
		m_listOpen.add(oNode);
		return oNode;
	}

	public XmlNode getCurrentNode()
	{
		return m_listOpen.isEmpty() ? null : m_listOpen.get(m_listOpen.size() - 1);
	}

	public void closeNode()
	{
		if (!m_listOpen.isEmpty())
			m_listOpen.remove(m_listOpen.size() - 1);
	}

	/**
	 * Adds a node under a_oParent, first when bTop, else last. With no parent it becomes the root,
	 * or goes under the root when the document has one.
	 */
	public XmlNode addNode(XmlNode a_oParent, String a_strName, boolean bTop)
	{
		XmlNode oNode = new XmlNode(a_strName);
		if (a_oParent == null)
		{
			if (m_oRoot == null)
			{
				m_oRoot = oNode;
				return oNode;
			}
			a_oParent = m_oRoot;
		}
		oNode.m_oParent = a_oParent;
		if (bTop)
			a_oParent.m_listChild.add(0, oNode);
		else
			a_oParent.m_listChild.add(oNode);
		return oNode;
	}

	/** Adds a node at a_nIndex among a_oParent's children; an index out of range falls back to addNode. */
	public XmlNode addNodeforIndex(XmlNode a_oParent, int a_nIndex, String a_strName, boolean bTop)
	{
		if (a_oParent == null || a_nIndex < 0 || a_nIndex > a_oParent.m_listChild.size())
			return addNode(a_oParent, a_strName, bTop);
		XmlNode oNode = new XmlNode(a_strName);
		oNode.m_oParent = a_oParent;
		a_oParent.m_listChild.add(a_nIndex, oNode);
		return oNode;
	}

	/** Page number (1-based) that later look-ups are limited to; 0 or less searches the whole document. */
	public void setSearchPage(int a_nPage)
	{
		m_nSearchPage = a_nPage;
	}

	/** The nodes of the document in document order (pre-order). */
	private void collect(XmlNode a_oNode, List<XmlNode> a_listOut)
	{
		if (a_oNode == null)
			return;
		a_listOut.add(a_oNode);
		for (XmlNode oChild : a_oNode.m_listChild)
			collect(oChild, a_listOut);
	}

	/**
	 * Nodes that searches starting at a_oStart see: its subtree, or with no start the whole
	 * document limited to the search page.
	 */
	private List<XmlNode> searchList(XmlNode a_oStart)
	{
		List<XmlNode> listAll = new ArrayList<XmlNode>();
		collect(a_oStart != null ? a_oStart : m_oRoot, listAll);
		if (a_oStart != null || m_nSearchPage <= 0)
			return listAll;

		int nPage = 0;
		int nBegin = -1;
		int nEnd = listAll.size();
		for (int i = 0; i < listAll.size(); i++)
		{
			if (PAGE_NODE.equals(listAll.get(i).m_strName))
			{
				nPage++;
				if (nPage == m_nSearchPage)
					nBegin = i;
				else if (nPage == m_nSearchPage + 1)
				{
					nEnd = i;
					break;
				}
			}
		}
		if (nBegin < 0)
			return listAll;

		List<XmlNode> listPage = new ArrayList<XmlNode>();
		for (XmlNode oNode = listAll.get(nBegin).m_oParent; oNode != null; oNode = oNode.m_oParent)
			listPage.add(0, oNode);
		listPage.addAll(listAll.subList(nBegin, nEnd));
		return listPage;
	}

	/** First node of that name in document order within the search page, or null. */
	public XmlNode findNode(String a_strName)
	{
		for (XmlNode oNode : searchList(null))
		{
			if (oNode.m_strName.equals(a_strName))
				return oNode;
		}
		return null;
	}

	/** Last node of that name under a_oParent (the search page when null), or null. */
	public XmlNode findLastNode(XmlNode a_oParent, String a_strName)
	{
		XmlNode oFound = null;
		for (XmlNode oNode : searchList(a_oParent))
		{
			if (oNode != a_oParent && oNode.m_strName.equals(a_strName))
				oFound = oNode;
		}
		return oFound;
	}

	/** Nodes of that name under a_oStart (the search page when null), appended to a_listOut. */
	public void collectionByImageObject(XmlNode a_oStart, String a_strName, ArrayList<XmlNode> a_listOut)
	{
		for (XmlNode oNode : searchList(a_oStart))
		{
			if (oNode.m_strName.equals(a_strName))
				a_listOut.add(oNode);
		}
	}

	/**
	 * Largest integer value of the attribute in a_oStart's subtree, or in the whole document when
	 * null (ids are unique across pages); 0 when none.
	 */
	public int findMaxIdNode(XmlNode a_oStart, String a_strAttribute)
	{
		List<XmlNode> listAll = new ArrayList<XmlNode>();
		collect(a_oStart != null ? a_oStart : m_oRoot, listAll);
		int nMax = 0;
		for (XmlNode oNode : listAll)
		{
			String strValue = oNode.getAttributeValue(a_strAttribute);
			if (strValue == null)
				continue;
			try
			{
				nMax = Math.max(nMax, Integer.parseInt(strValue.trim()));
			}
			catch (NumberFormatException e)
			{
			}
		}
		return nMax;
	}

	public String getAttributeValue(XmlNode a_oNode, String a_strName)
	{
		return a_oNode == null ? null : a_oNode.getAttributeValue(a_strName);
	}

	/** Writes the document with its declaration, names and attributes as read; false on failure. */
	public boolean saveFile(String a_strPath)
	{
		String strEncoding = m_strEncoding != null ? m_strEncoding : "UTF-8";
		Writer oWriter = null;
		try
		{
			oWriter = new OutputStreamWriter(new FileOutputStream(a_strPath), strEncoding);
			oWriter.write("<?xml version=\"1.0\" encoding=\"" + strEncoding + "\" standalone=\"yes\"?>\r\n");
			if (m_oRoot != null)
				write(oWriter, m_oRoot);
			oWriter.close();
			return true;
		}
		catch (Exception e)
		{
			try
			{
				if (oWriter != null)
					oWriter.close();
			}
			catch (Exception e2)
			{
			}
			return false;
		}
	}

	private void write(Writer a_oWriter, XmlNode a_oNode) throws java.io.IOException
	{
		a_oWriter.write("<" + a_oNode.m_strName);
		for (XmlAttribute oAttribute : a_oNode.m_listAttribute)
			a_oWriter.write(" " + oAttribute.getName() + "=\"" + escape(oAttribute.getValue(), true) + "\"");
		if (a_oNode.m_listChild.isEmpty() && a_oNode.m_strText == null)
		{
			a_oWriter.write("/>");
			return;
		}
		a_oWriter.write(">");
		if (a_oNode.m_strText != null)
			a_oWriter.write(escape(a_oNode.m_strText, false));
		for (XmlNode oChild : a_oNode.m_listChild)
			write(a_oWriter, oChild);
		a_oWriter.write("</" + a_oNode.m_strName + ">");
	}

	private static String escape(String a_strText, boolean a_bAttribute)
	{
		if (a_strText == null)
			return "";
		StringBuilder oBuilder = new StringBuilder();
		for (char c : a_strText.toCharArray())
		{
			switch (c)
			{
			case '&': oBuilder.append("&amp;"); break;
			case '<': oBuilder.append("&lt;"); break;
			case '>': oBuilder.append("&gt;"); break;
			case '"': oBuilder.append(a_bAttribute ? "&quot;" : "\""); break;
			default: oBuilder.append(c);
			}
		}
		return oBuilder.toString();
	}
}
