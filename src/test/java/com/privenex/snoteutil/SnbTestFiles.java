package com.privenex.snoteutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/** Builds and reads small .snb files (plain zips) for the tests, and waits for background work. */
public class SnbTestFiles {
    public static final String NS = "xmlns:sn=\"urn:privenex:snote\" xmlns:r=\"r\" xmlns:v=\"v\" xmlns:o=\"o\"";

    /** Writes a zip of entries given as name, content, name, content... (file entries only). */
    public static File write(File file, String... entries) throws Exception {
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        return file;
    }

    /** A one-page note whose page holds one picture (rId1) using 300pt from the top. */
    public static File onePageNote(File file) throws Exception {
        return write(file,
            "snote/snote.xml", "<sn:document " + NS + "><sn:body><sn:page><sn:pagePr sn:pgNum=\"0\" sn:id=\"1\" sn:pageName=\"\"/></sn:page>"
                + "<sn:SNoteObj sn:id=\"2\" sn:type=\"0\"><sn:pict><v:shape id=\"_x0000_s2\" style=\"position:absolute;margin-top:100pt;width:50pt;height:200pt;z-index:1\">"
                + "<v:imagedata r:id=\"rId1\" o:title=\"75\"/></v:shape></sn:pict></sn:SNoteObj></sn:body></sn:document>",
            "snote/_rels/snote.xml.rels", "<Relationships><Relationship Id=\"rId1\" Type=\"image\" Target=\"media/old.png\"/></Relationships>",
            "snote/settings.xml", "<sn:settings " + NS + "><sn:Totalpages sn:val=\"1\"/><sn:MaxObjectID sn:val=\"2\"/></sn:settings>",
            "docProps/app.xml", "<Properties><Pages>1</Pages></Properties>",
            "snote/media/old.png", "png",
            "snote/media/snb_thumbnailimage_001.jpg", "thumb");
    }

    /** Entry name to content of a zip. */
    public static TreeMap<String, String> read(File file) throws Exception {
        TreeMap<String, String> entries = new TreeMap<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; )
                entries.put(e.getName(), new String(zip.readAllBytes(), "UTF-8"));
        }
        return entries;
    }

    /** Runs the main looper, its clock going on, until the condition holds (background threads post their results there). */
    public static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
