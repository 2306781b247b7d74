/*
 * Describes the running platform and resolves the name of the native library to load. A static
 * initializer reads os.arch and os.name once and derives the platform directory, library prefix
 * and suffix. getNativeLibrary substitutes those values into the configured name. The other
 * helpers filter, print and safely read properties.
 */
package com.zensatro.im;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Properties;

class PropertyUtils {

    public static final String OS;

    public static final String ARCH;

    public static final String PLATFORM_DIR;

    public static final String LIB_PREFIX;

    public static final String LIB_SUFFIX;

    static {
	// Detect architecture
	String os_arch = getSystemProperty("os.arch", "unknown");
	String arch;
	// matches needs the whole string to fit, so i386 or i686 match but i86pc does not.
	if (os_arch.equals("x86") || os_arch.matches("i.86")) {
	    arch = "x86";
	} else if (os_arch.startsWith("amd64") || os_arch.equals("x86_64")) {
	    arch = "x64";
	} else {
	    arch = "unknown";
	}

	// Detect operating system
	String os_name = getSystemProperty("os.name", "unknown");
	String os;
	String libprefix;
	String libsuffix;
	// Example: os.name Linux with os.arch amd64 gives OS lin, ARCH x64, platform directory
	// lin-x64, prefix lib and suffix .so.
	if (os_name.startsWith("Windows")) {
	    os = "win";
	    libprefix = "";
	    libsuffix = ".dll";
	} else if (os_name.startsWith("Linux") || os_name.startsWith("LINUX")) {
	    os = "lin";
	    libprefix = "lib";
	    libsuffix = ".so";
	} else if (os_name.startsWith("Mac")) {
	    os = "mac";
	    // On Mac and Android the detected architecture is replaced by a fixed one, so those
	    // platform directories never depend on os.arch.
	    arch = "x86+x64";
	    libprefix = "lib";
	    libsuffix = ".dylib";
	} else if (os_name.startsWith("Android")) {
	    os = "android";
	    arch = "armeabi-v7a";
	    libprefix = "lib";
	    libsuffix = ".so";
	} else {
	    os = "unknown";
	    libprefix = "lib";
	    libsuffix = ".a";
	}

	// platform directory
	String platformdir = os + "-" + arch;
	// Only when both parts are unknown is the name collapsed; an unknown OS with a known arch
	// gives, for example, unknown-x64.
	if (platformdir.equals("unknown-unknown")) {
	    platformdir = "unknown";
	}

	OS = os;
	ARCH = arch;
	PLATFORM_DIR = platformdir;
	LIB_PREFIX = libprefix;
	LIB_SUFFIX = libsuffix;
    }

    /**
     * Keys must match the regex in full; keys and values are copied as strings into a new
     * Properties, and the input is not modified.
     */
    public static Properties filter(Properties prop, String regex) {
	Properties result = new Properties();
	Iterator<Entry<Object, Object>> iterator = prop.entrySet().iterator();
	while (iterator.hasNext()) {
	    Entry<Object, Object> entry = iterator.next();
	    String name = entry.getKey().toString();
	    String value = entry.getValue().toString();
	    if (name.matches(regex)) {
		result.setProperty(name, value);
	    }
	}
	return result;
    }

    /**
     * The library name comes from the given properties first. Only when that has no entry is
     * propertyFile read, and only a relative name read from the file is resolved against the
     * file's directory.
     */
    public static String getNativeLibrary(File propertyFile,
	    Properties prop) {
	String library = prop == null ? null
		: prop.getProperty("com.zensatro.im.library");
	if (library == null) {
	    InputStream input = null;
	    try {
		input = new FileInputStream(propertyFile);
		prop = new Properties();
		prop.load(input);
		library = prop.getProperty("com.zensatro.im.library");
		// Example: library ${libprefix}voim${libsuffix} in /opt/im/x.properties resolves to
		// /opt/im/${libprefix}voim${libsuffix}; the placeholders are filled in later.
		if (library != null && !new File(library).isAbsolute()) {
		    File path = propertyFile.getParentFile();
		    if (path != null) {
			library = new File(path, library).getPath();
		    }
		}
	    } catch (IOException exception) {
		// unreadable property file: fall back to the default library
	    } finally {
		try {
		    if (input != null) {
			input.close();
		    }
		} catch (IOException exception) {
		    // ignored
		}
	    }
	}
	// The plain default is returned without placeholder substitution.
	if (library == null) {
	    library = "voim";
	} else {
	    // replaceFirst fills only the first occurrence of each placeholder; a repeated
	    // ${platformdir} keeps its second copy.
	    library = library.replaceFirst("\\$\\{platformdir\\}",
		    PLATFORM_DIR);
	    library = library.replaceFirst("\\$\\{libprefix\\}",
		    LIB_PREFIX);
	    library = library.replaceFirst("\\$\\{libsuffix\\}",
		    LIB_SUFFIX);
	}
	return library;
    }

    /**
     * Reads a system property, falling back to <code>defaultValue</code> when
     * access to it is denied.
     *
     * @return The property value, or <code>defaultValue</code>
     */
    public static final String getSystemProperty(String property,
	    String defaultValue) {
	try {
	    return System.getProperty(property, defaultValue);
	} catch (SecurityException exception) {
	    return defaultValue;
	}
    }

    /**
     * Returns null for null input; otherwise one name=value line per entry, in the Properties
     * iteration order.
     */
    public static String toString(Properties prop) {
	String result;
	if (prop == null) {
	    result = null;
	} else {
	    StringBuffer buffer = new StringBuffer();
	    Iterator<Entry<Object, Object>> iterator = prop.entrySet()
		    .iterator();
	    while (iterator.hasNext()) {
		Entry<Object, Object> entry = iterator.next();
		String name = entry.getKey().toString();
		String value = entry.getValue().toString();
		buffer.append(name).append('=').append(value).append('\n');
	    }
	    result = buffer.toString();
	}
	return result;
    }

}
