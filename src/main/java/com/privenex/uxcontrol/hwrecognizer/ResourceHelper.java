/*
 * Reads a semicolon-separated list of supported locales, either from a `language.xml` under
 * `CUSTOMER_PATH` or from a built-in default, and turns it into `Locale` objects. It then scans
 * the `/system/VODB/` directory and keeps only the entries whose names parse to a supported
 * locale, mapping each locale to its full path. XML access goes through `loadXMLFile`, which fills
 * the static DOM fields that the `getTagValue` family reads, so a file must be loaded before any
 * tag lookup. Callers then use `getLocales` and `getPath` to find resource folders by language
 * code.
 */
package com.privenex.uxcontrol.hwrecognizer;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ResourceHelper {

    private static final String CUSTOMER_PATH 					= "/system/csc/";
    private static final String CUSTOMER_XML 					= "customer.xml";
    private static final String TAG_CUSTOMER_ROOT 				= "Settings";
    private static final String TAG_MAIN 						= "Main";
    private static final String TAG_INPUT 						= "Input";
    private static final String LANGUAGE_XML 					= "language.xml";
    private static final String TAG_LANGUAGE_ROOT 				= "LanguageSet";
    public static final String CSC_LIST_SEPERATOR 				= ";";
    public static final String CSC_LANGUAGE_SEPERATOR 			= "_";
    private static final String TAG_PHONE                      = "Phone";

    /**
     * These are static, so every instance shares them: each `loadXMLFile` call replaces them, and
     * tag lookups always read the most recently loaded document.
     */
    private static Document mDoc;
    private static Node mRoot;
    private static Node mNode;
    private ArrayList<Locale> mLocales;
    private HashMap<Locale, String> mLocaleMap;
    private String mBasePath;

    private String mCscVal_SupportLanguageListOnLanguageXml;
    private String mCscVal_EnableLanguageListOnLanguageXml;
    private ArrayList<Locale> mSupportLocales = new ArrayList<Locale>();

    /**
     * Matches against `mSupportLocales`. A language-only entry such as "de" accepts any country
     * (de_AT matches), while an entry with a country such as "en_GB" needs both parts equal, so
     * en_US does not match it.
     */
    private boolean IsSupportLocale(Locale a_locale) {

        for (int nLoop = 0; nLoop < mSupportLocales.size(); nLoop++) {
            String supportLanguage = mSupportLocales.get(nLoop).getLanguage();
            String supportCountry = mSupportLocales.get(nLoop).getCountry();

            // An entry with no language can never match, so it is skipped rather than treated as a
            // wildcard.
            if (supportLanguage.isEmpty()) {
                continue;
            }

            if (supportCountry.isEmpty()) {
                if (supportLanguage.equals(a_locale.getLanguage())) {
                    return true;
                }
            } else {
                if (supportLanguage.equals(a_locale.getLanguage()) && supportCountry.equals(a_locale.getCountry())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Parses `CUSTOMER_PATH` plus the given name and returns true only when a root element exists,
     * which also resets `mNode` to that root. On any exception the static fields keep their
     * previous values; a missing file surfaces as an `IOException` and is logged at info level
     * only.
     */
    private boolean loadXMLFile(String fileName) {
        boolean bRet = false;

        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            final DocumentBuilder builder = factory.newDocumentBuilder();
            mDoc = builder.parse(new File(CUSTOMER_PATH + fileName));

            if (mDoc != null) {
                mRoot = mDoc.getDocumentElement();
                if (mRoot != null) {
                    mNode = mRoot;
                    bRet = true;
                }
            }

        } catch (ParserConfigurationException ex) {
            Log.e("JHS", "ParserConfigurationException:" + ex);
        } catch (SAXException ex) {
            Log.e("JHS", "SAXException: " + ex);
        } catch (IOException ex) {
            Log.i("JHS", "IOException: " + ex + " But, This is normal operation. That's OK. :)");
        }

        return bRet;
    }

    /**
     * Searches only the direct children of `d` and returns the first whose node name equals `tag`,
     * or null when the arguments are null or nothing matches.
     */
    private Node getTagNode(Node d, String tag) {

        if( d == null || tag == null ) {
            return null;
        }


        final NodeList nodes = d.getChildNodes();

        if( nodes!=null ) {
            final int nCount = nodes.getLength();
            Node node = null;

            for (int i = 0; i < nCount; i++) {
                node = nodes.item(i);
                if (node!=null && tag.equals( node.getNodeName() ) ) {
                    return node;
                }
            }
        }


        return null;
    }

    /**
     * Returns the value of the tag's first child, which is the text for an element like
     * `<SupportList>a;b</SupportList>`. Direct children of `mNode` are tried first; otherwise the
     * first matching element anywhere under the root, in document order, is used. The result is
     * null when the element is absent or has no child.
     */
    private String getTagValue( String tag )
    {
        String strTag = null;

        if( tag!=null && mNode != null ) {
            Node node = getTagNode( mNode, tag );
            if (node != null) {

                Node nodeFirst = node.getFirstChild();

                if (nodeFirst != null) {
                    final Node nodeValue = node.getFirstChild();
                    strTag = nodeValue.getNodeValue();
                }
            } else {
                final Element root = mDoc.getDocumentElement();
                final NodeList items = root.getElementsByTagName( tag );

                if ( items.getLength() > 0 ) {
                    final Node itemFirst = items.item(0).getFirstChild();
                    if (itemFirst != null) {
                        strTag = itemFirst.getNodeValue();
                    }
                }
            }

        }

        return strTag;
    }

    private boolean getTagValueReturnBoolean( String tag , boolean bDefValue )
    {
        if( tag == null ) {
            return false;
        }

        final String val = getTagValue( tag );
        // Comparison ignores case, so "Enable" and "ENABLE" both give true; any other value,
        // including a missing tag, yields `bDefValue`.
        if ( "enable".equalsIgnoreCase( val ) ) {
            return true;
        }
        else if ( "disable".equalsIgnoreCase( val ) ) {
            return false;
        }
        else {
            return bDefValue;
        }
    }


    private String getTagValueReturnString( String tag , String strDefValue )
    {
        // A null default makes the whole call return null even when the tag exists.
        if( tag == null || strDefValue == null ) {
            return null;
        }

        final String val = getTagValue( tag );
        if( val != null ) {
            return val;
        }
        else {
            return strDefValue;
        }
    }

    public ResourceHelper() {
        String t_SupportStringTokenizer = null;
        t_SupportStringTokenizer = "en_GB;en_US;az;ca;cs;da;de;et;es;eu;el;fr;gl;ka;hr;it;is;kk;lv;lt;hu;nb;nl;pl;ru;ro;fi;sr;sk;sl;sv;tr;uk;ko;hy;bg;";
        String t_CSCStringTokenizer = null;
        //language.xml parsing
        if (loadXMLFile(LANGUAGE_XML)) {
            // The default passed here equals the built-in list, so the result is never null. An
            // empty value leaves the built-in list in place.
            t_CSCStringTokenizer = getTagValueReturnString( "SupportList", "en_GB;en_US;az;ca;cs;da;de;et;es;eu;el;fr;gl;ka;hr;it;is;kk;lv;lt;hu;nb;nl;pl;ru;ro;fi;sr;sk;sl;sv;tr;uk;ko;hy;bg;");
            if (t_CSCStringTokenizer.isEmpty() == false) {
                    t_SupportStringTokenizer = t_CSCStringTokenizer;
            }
        }

        mCscVal_SupportLanguageListOnLanguageXml = t_SupportStringTokenizer.trim();
        if (mCscVal_SupportLanguageListOnLanguageXml != null ){
            StringTokenizer supportLangStringTokenizer = new StringTokenizer(mCscVal_SupportLanguageListOnLanguageXml, CSC_LIST_SEPERATOR);

            while( supportLangStringTokenizer.hasMoreTokens() ) {
                String supportLang = supportLangStringTokenizer.nextToken();

                if( supportLang != null ) {
                    Locale data = null;

                    // Splits at the first underscore: "en_GB" becomes language "en" and country
                    // "GB". A token of just "_" gives two empty parts and is dropped.
                    int index = supportLang.indexOf("_");
                    if( index != -1 ) {
                        String language = supportLang.substring(0, index);
                        String country = supportLang.substring(index + 1, supportLang.length());

                        if (language.isEmpty() && country.isEmpty()) {
                            continue;
                        }

                        data = new Locale( language, country );
                        mSupportLocales.add(data);
                    } else {
                        // Tokens without an underscore go through `stringToLocale`, so only
                        // two-letter codes produce a language-only `Locale`.
                        data = stringToLocale(supportLang);
                        if (data != null) {
                            mSupportLocales.add(data);
                        }
                    }

                }

            }
        }


        mLocales= new ArrayList<Locale>();
        mLocaleMap= new HashMap<Locale, String>();
        // Each directory entry name is treated as a locale code. `mBasePath` is only assigned when
        // the directory exists.
        File vodbPath = new File("/system/VODB/");
        if (vodbPath.exists()) {
            mBasePath = vodbPath.getAbsolutePath();
            String[] files = vodbPath.list();
            if (files != null) {
                for (String file : files) {
                    Locale locale = stringToLocale(file);
                    // Entries that do not parse, such as "mul", give null and are skipped, as are
                    // locales absent from `mSupportLocales`.
                    if( locale!=null && IsSupportLocale( locale ) ) {
                        mLocales.add(locale);
                        mLocaleMap.put(locale, mBasePath + "/" + file);
                    }

                }
            }
        }
    }

    public List<Locale> getLocales() {
        return mLocales;
    }

    /**
     * "mul" is handled before parsing because `stringToLocale` maps it to null. Other codes are
     * looked up in `mLocaleMap`, giving null for unsupported or absent locales.
     */
    public String getPath(String language){
        if( language.equals("mul") ) {
            return mBasePath + "/mul";
        }
        else {
            final Locale l = stringToLocale(language);

            return mLocaleMap.get(l);
        }
    }

    /**
     * Handles exactly two shapes: five characters, where characters 0–1 are the language and 3–4
     * the country (the middle character is skipped, so "en_GB" gives en/GB), and two characters,
     * which give a language-only `Locale`. "mul" and every other length give null.
     */
    private static Locale stringToLocale(String s) {
        Locale locale = null;

        if( s .equals("mul") ) {
            locale = null;
        }
        else {
            if (s.length() == 5) {
                locale = new Locale(s.substring(0, 2), s.substring(3, 5));
            } else if (s.length() == 2) {
                locale = new Locale(s.substring(0, 2));
            }
        }
        return locale;
    }
}
