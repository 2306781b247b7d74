/*
 * Builds and extends XmlDoc trees from XML with a pull parser: parseFromFile reads a whole file
 * into a new document, while the addFromTag methods parse an XML fragment string and graft its
 * elements under an existing node. Start tags become nodes carrying their namespace and
 * attributes, text goes to the node just built, and every end tag calls closeNode. The fragment
 * methods keep their own stack of parent nodes beside the document's state, so both must move in
 * step.
 */
package com.privenex.snoteutil.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.privenex.snoteutil.xml.XmlDoc.XmlNode;

public class XmlParser
{			
	public static XmlDoc parseFromFile(String a_strFilename)
	{
		XmlDoc oXmlDoc = new XmlDoc();
		FileInputStream oFis = null;
		
		try
		{
			XmlPullParser oParser = XmlPullParserFactory.newInstance().newPullParser();
						
			File oFile = new File(a_strFilename);
			oFis = new FileInputStream(oFile);
			// A null encoding lets the parser detect the encoding from the stream, and the
			// detected value is then copied into the document.
			oParser.setInput(oFis, null);
			
			oXmlDoc.setEncoding(oParser.getInputEncoding());
			
			int nEventType = oParser.getEventType();
			
			while (nEventType != XmlPullParser.END_DOCUMENT)
			{				
				switch (nEventType)
				{
					case XmlPullParser.START_TAG:
					{
						// The TEXT case depends on this node being what getCurrentNode returns,
						// and each END_TAG's closeNode pairs with this call.
						XmlNode oNode = oXmlDoc.openNode(oParser.getName());
						oNode.setNameSpace(oParser.getNamespace());
						
						for (int i=0; i<oParser.getAttributeCount(); ++i)
							oNode.addAttribute(oParser.getAttributeNamespace(i), oParser.getAttributeName(i), oParser.getAttributeValue(i));
					}
					break;
					
					case XmlPullParser.TEXT:
					{						
						XmlNode oCurNode = oXmlDoc.getCurrentNode();
						oCurNode.setText(oParser.getText());
					}
					break;
					
					case XmlPullParser.END_TAG:
					{
						oXmlDoc.closeNode();
					}
					break;
				}
				
				nEventType = oParser.next();
			}
			
			oFis.close();
		}
		catch (Exception e)
		{
			// Any I/O or parse failure returns null rather than a partial tree, so callers must
			// check for null.
			oXmlDoc = null;
		}
		finally
		{
			if (oFis != null)
			{
				try
				{
					oFis.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		
		return oXmlDoc;
	}
	
	/**
	 * parentTag에 해당하는 노드를 찾아 그 아래에 a_strTag 문자열을 파싱한 노드들을 추가함.
	 * **/
	public static void addFromTag(XmlDoc oXmlDoc, String parentTag, String a_strTag, boolean bTop )
	{
		addFromTag(oXmlDoc, oXmlDoc.findNode(parentTag), a_strTag, bTop);
	}
	/**
	 * a_oParentNode 아래에 a_strTag 문자열을 파싱한 노드들을 추가함.
	 * listTag로 depth별 parent 노드를 관리하여 end tag에서 한 depth 위로 돌아감.
	 * **/
	public static void addFromTag(XmlDoc oXmlDoc, XmlNode a_oParentNode, String a_strTag, boolean bTop )
	{
		if(oXmlDoc == null)
			return;
		// oNode is the node made by the latest start tag and is reset to null by each end tag;
		// listTag is the chain of parents from the given node down to the current depth.
		XmlNode	oNode = null;
		XmlNode	oParentNode =  a_oParentNode;
		List<XmlNode> listTag = new ArrayList<XmlNode>();
	
		try
		{
			XmlPullParser oParser = XmlPullParserFactory.newInstance().newPullParser();
								
			listTag.add(oParentNode);
			oParser.setInput(new StringReader(a_strTag));
			
			int nEventType = oParser.getEventType();
			boolean bEndTag = false;
			while (nEventType != XmlPullParser.END_DOCUMENT)
			{			
				switch (nEventType)
				{
					case XmlPullParser.START_TAG:
					{
						// bEndTag records whether the previous tag event was an end tag.
						bEndTag = false;
						// A start tag right after another start tag means the previous node is
						// still open, so it becomes the parent and is pushed.
						if(oNode != null)
						{
							oParentNode = oNode;
							listTag.add(oParentNode);
						}
						oNode = oXmlDoc.addNode(oParentNode, oParser.getName(), bTop);
						oNode.setNameSpace(oParser.getNamespace());
						
						for (int i=0; i<oParser.getAttributeCount(); ++i)
							oNode.addAttribute(oParser.getAttributeNamespace(i), oParser.getAttributeName(i), oParser.getAttributeValue(i));
					}
					break;
					
					case XmlPullParser.TEXT:
					{						
						if (oNode != null)
							oNode.setText(oParser.getText());
					}
					break;
					
					case XmlPullParser.END_TAG:
					{
						// Only an end tag that follows another end tag climbs a level, because a
						// leaf is never pushed. For <a><b/></a> under P, the stack is [P,a] when b
						// is added, ending b pops nothing, and ending a pops back to [P] with P as
						// parent again.
						if(bEndTag && listTag.size() >= 2)
						{
							oParentNode = listTag.get(listTag.size() - 2);
							listTag.remove(listTag.size()-1);
						}
						oNode = null;
						oXmlDoc.closeNode();
						
						bEndTag = true;
					}
					break;
				}
				
				nEventType = oParser.next();
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Like addFromTag, but top-level fragment elements go at the index of the sn:page node among
	 * parentTag's children, and nested ones are appended with bTop false.
	 */
	public static void addFromTagInCurrentPage(XmlDoc oXmlDoc, String parentTag, String a_strTag, boolean bTop )
	{
		if (null == oXmlDoc)
			return;

		XmlNode	oNode = null;
		List<XmlNode> listTag = new ArrayList<XmlNode>();

		try
		{
			XmlNode oTextNode = oXmlDoc.findNode(parentTag);
			XmlNode	oParentNode = oTextNode;
			XmlPullParser oParser = XmlPullParserFactory.newInstance().newPullParser();

			listTag.add(oTextNode);
			
			// nIndex is where the first sn:page node sits among parentTag's direct children, or -1
			// when it is not one of them.
			XmlNode oPageNode = oXmlDoc.findNode("sn:page");
			int nIndex = oTextNode.getChildList().indexOf(oPageNode);

			oParser.setInput(new StringReader(a_strTag));

			int nEventType = oParser.getEventType();
			boolean bEndTag = false;
			while (nEventType != XmlPullParser.END_DOCUMENT)
			{
				switch (nEventType)
				{
					case XmlPullParser.START_TAG:
					{
						bEndTag = false;
						if(null != oNode)
						{							
							oTextNode = oNode;
							listTag.add(oTextNode);
						}

						if(oTextNode.equals(oParentNode))
						{
							// 첫 depth의 노드는 sn:page 노드의 위치(nIndex)에 삽입함.
							oNode = oXmlDoc.addNodeforIndex(oTextNode, nIndex, oParser.getName(), bTop);
						}
						else
						{
							oNode = oXmlDoc.addNode(oTextNode, oParser.getName(), false);
						}
						
						oNode.setNameSpace(oParser.getNamespace());

						for (int i=0; i < oParser.getAttributeCount(); ++i)
							oNode.addAttribute(oParser.getAttributeNamespace(i), oParser.getAttributeName(i), oParser.getAttributeValue(i));
					}
					break;

					case XmlPullParser.TEXT:
					{						
						if (oNode != null)
							oNode.setText(oParser.getText());
					}
					break;

					case XmlPullParser.END_TAG:
					{
						// This uses the same two-end-tags rule as addFromTag to pop back to the
						// enclosing parent.
						if(bEndTag && listTag.size() >= 2)
						{
							oTextNode = listTag.get(listTag.size() - 2);
							listTag.remove(listTag.size()-1);
						}

						oNode = null;
						oXmlDoc.closeNode();						
						bEndTag = true;
					}
					
					break;
				}

				nEventType = oParser.next();
			}
		}
		catch (Exception e)
		{
		}
	}
}
