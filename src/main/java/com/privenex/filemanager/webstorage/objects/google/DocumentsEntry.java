/*
 * Adds export-format selection to the shared Atom entry for documents, presentations and
 * spreadsheets. getExportFormat picks the format lazily from the kind category's label and the
 * title's extension, then caches it in exportFormat. A value passed to setExportType beforehand
 * skips that lookup. The nested ExportFormat subclasses hold fixed instances, one per extension
 * string, grouped by kind so that each kind offers only its own targets.
 */
package com.privenex.filemanager.webstorage.objects.google;

import java.util.List;

/**
 * 
 * Google custom class for Drive feed.
 * 
 */
public class DocumentsEntry extends Entry{
	
	/**
	 * Null until it is set or first derived; a kind outside the three constants leaves it null, so
	 * every later call derives it again.
	 */
	private ExportFormat exportFormat = null;
	
	@Override
	public DocumentsEntry clone() {
		// Entry.clone builds the copy with DataUtil.clone; the cast only narrows its declared
		// type.
		return (DocumentsEntry)super.clone();
	}

	/**
	 * These match the kind category labels compared in getExportFormat.
	 */
	public static final String DOCUMENT = "document";
	public static final String PRESENTATION = "presentation";
	public static final String SPREADSHEET = "spreadsheet";

	public void setCategories(List<Category> categories){
		this.categories = categories;
	}

	public void setContent(Content content){
		this.content = content;	
	}

	public String getContentSrc()
	{
		// Returns an empty string, not null, when no content element is present.
		return (content != null) ? content.src : "";
	}
	
	public void setExportType(ExportFormat type)
	{
		exportFormat = type;
	}

	/**
	 * Wraps the extension string that toString returns; Document and Presentation constructors are
	 * private, so outside this class only their listed constants exist.
	 */
	public static class ExportFormat {
		protected String exportFormat;
		protected ExportFormat(String exportFormat) {
			this.exportFormat = exportFormat;
		}

		public String toString() {
			return exportFormat;
		}

		public static class Document extends ExportFormat {
			private Document(String exportFormat) {
				super(exportFormat);
			}

			public static final Document DOC = new Document("doc");
			public static final Document ODT = new Document("odt");
			public static final Document PDF = new Document("pdf");
			public static final Document PNG = new Document("png");
			public static final Document BMP = new Document("bmp");
			public static final Document GIF = new Document("gif");
			public static final Document JPG = new Document("jpg");
			public static final Document RTF = new Document("rtf");
			public static final Document TXT = new Document("txt");
			public static final Document ZIP = new Document("zip");
			public static final Document HTML = new Document("html");
		}

		public static class Presentation extends ExportFormat {
			private Presentation(String exportFormat) {
				super(exportFormat);
			}

			public static final Presentation PDF = new Presentation("pdf");
			public static final Presentation PNG = new Presentation("png");
			public static final Presentation PPT = new Presentation("ppt");
			public static final Presentation SWF = new Presentation("swf");
			public static final Presentation TXT = new Presentation("txt");
		}

		public static class Spreadsheet extends ExportFormat {
			protected Spreadsheet(String exportFormat) {
				super(exportFormat);
			}

			public static final Spreadsheet XLS = new Spreadsheet("xls");
			public static final Spreadsheet CSV = new Spreadsheet("csv");
			public static final Spreadsheet PDF = new Spreadsheet("pdf");
			public static final Spreadsheet ODS = new Spreadsheet("ods");
			public static final Spreadsheet TSV = new Spreadsheet("tsv");
			public static final Spreadsheet HTML = new Spreadsheet("html");
		}
	}

	/**
	 * MS Office 와 확장자 명은 다르지만 Format이 동일한 타입에 대한 처리
	 */
	public ExportFormat getExportFormat() {
		
		// Derived once and cached, and a value from setExportType is returned as is.
		if (exportFormat == null) {
			
			String kind = Category.find(categories, "http://schemas.google.com/g/2005#kind");
			// Takes the text after the last dot; with no dot lastIndexOf gives -1, so the whole
			// title is used, e.g. "notes" stays "notes" and falls to the default.
			String extend = title.substring(title.lastIndexOf(".") + 1, title.length());
			
			// Extensions compare case-insensitively, so "Report.HTM" maps to Document.HTML.
			if (kind.equals(DOCUMENT)) {					// 문서
				if (extend.equalsIgnoreCase("html") ||
					extend.equalsIgnoreCase("htm")	)	{	// HTML
					exportFormat = ExportFormat.Document.HTML;
				} else if (extend.equalsIgnoreCase("odt"))	{	// ODF
					exportFormat = ExportFormat.Document.ODT;
				} else if (extend.equalsIgnoreCase("pdf"))	{	// PDF
					exportFormat = ExportFormat.Document.PDF;
				} else if (extend.equalsIgnoreCase("png"))	{	// PNG
					exportFormat = ExportFormat.Document.PNG;
				} else if (extend.equalsIgnoreCase("bmp"))	{	// BMP
					exportFormat = ExportFormat.Document.BMP;
				} else if (extend.equalsIgnoreCase("jpg"))	{	// JPG
					exportFormat = ExportFormat.Document.JPG;
				} else if (extend.equalsIgnoreCase("gif"))	{	// GIF
					exportFormat = ExportFormat.Document.GIF;
				} else if (extend.equalsIgnoreCase("rtf")) {	// RTF
					exportFormat = ExportFormat.Document.RTF;	
				} else if (extend.equalsIgnoreCase("txt")) {	// TXT
					exportFormat = ExportFormat.Document.TXT;
				} else if (extend.equalsIgnoreCase("zip")) {	// ZIP
					exportFormat = ExportFormat.Document.ZIP;
				} else {										// default
					// Any other extension, including a title with no dot, exports as doc.
					exportFormat = ExportFormat.Document.DOC;				
				}
			} else if (kind.equals(PRESENTATION)) {			// 프리젠테이션
				
				if (extend.equalsIgnoreCase("pdf")) {
					exportFormat = ExportFormat.Presentation.PDF;
				} else if (extend.equalsIgnoreCase("png")) {
					exportFormat = ExportFormat.Presentation.PNG;
				} else if (extend.equalsIgnoreCase("swf")) {
					exportFormat = ExportFormat.Presentation.SWF;
				} else if (extend.equalsIgnoreCase("txt")) {
					exportFormat = ExportFormat.Presentation.TXT;
				} else {
					// Unlisted extensions export as ppt.
					exportFormat = ExportFormat.Presentation.PPT;
				}					
			} else if (kind.equals(SPREADSHEET)) {	// 스프래드 시트	
				
				// Only "html" is matched here, so a spreadsheet titled "x.htm" falls through to
				// xls.
				if (extend.equalsIgnoreCase("csv")) {
					exportFormat = ExportFormat.Spreadsheet.CSV;
				} else if (extend.equalsIgnoreCase("pdf")) { 
					exportFormat = ExportFormat.Spreadsheet.PDF;
				} else if (extend.equalsIgnoreCase("ods")) { 
					exportFormat = ExportFormat.Spreadsheet.ODS;
				} else if (extend.equalsIgnoreCase("tsv")) { 
					exportFormat = ExportFormat.Spreadsheet.TSV;
				} else if (extend.equalsIgnoreCase("html")) { 
					exportFormat = ExportFormat.Spreadsheet.HTML;
				} else {
					exportFormat = ExportFormat.Spreadsheet.XLS;
				}
			}
		}
		// Null when the kind label is another value.
		return exportFormat;
	}

}
