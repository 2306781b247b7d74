/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.Version (not served by any registry): an engine version number.
 */
package com.zensatro.myscript.engine;

public final class Version {
    private final int major, minor, patch;

    public Version(int major, int minor, int patch) {
        if (major < 0 || major > 255 || minor < 0 || minor > 255 || patch < 0 || patch > 255)
            throw new IllegalArgumentException("invalid version: each number must be 0..255");
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    public Version(int major, int minor) { this(major, minor, 0); }

    /** major.minor.patch packed as 0xMMmmpp, so versions compare in order. */
    public int getValue() { return (major << 16) | (minor << 8) | patch; }

    /** Parses "major.minor" or "major.minor.patch". */
    public static Version valueOf(String text) {
        String[] parts = text.trim().split("\\.");
        if (parts.length < 2 || parts.length > 3)
            throw new IllegalArgumentException("invalid version: " + text);
        return new Version(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), parts.length == 3 ? Integer.parseInt(parts[2]) : 0);
    }

    @Override
    public boolean equals(Object o) { return o instanceof Version && ((Version) o).getValue() == getValue(); }

    @Override
    public int hashCode() { return getValue(); }

    @Override
    public String toString() { return major + "." + minor + "." + patch; }
}
