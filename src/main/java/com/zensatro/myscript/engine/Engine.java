package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.OpaquePointer;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.ServiceInitializer;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.engine.VO_ENGINE_T;
import com.zensatro.myscript.internal.engine.VO_ENGINE_TPROP;
import com.zensatro.myscript.internal.engine.voMemoryStatistics;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * The MyScript Engine is accessed through the Engine object.<BR>
 * Before any applications start using the MyScript Engine, an Engine object must be created.
 * <p>
 * In order to create an Engine object, a valid version number and a valid certificate are required.
 * @see #create(int, int, int, byte[])
 * @see #create(Version, byte[])
 * @see Version
 */
public final class Engine implements IDisposable {
	/**
	 * The default Engine limit.
	 */
	public static final int DEFAULT_LIMIT = 128;

	/**
	 * The list of valid Engine versions. This array is used by {@link #Engine(Version, byte[]) Engine} constructor to check whether a version is supported by the
	 * com.zensatro.myscript.engine package or not.
	 */
	private static final int[] VALID_VERSIONS = {
		new Version(4, 0, 0).getValue(), new Version(4, 1, 0).getValue(), // 4.0 4.1
		new Version(4, 2, 0).getValue(), new Version(4, 2, 1).getValue(), new Version(4, 2, 2).getValue(), // 4.2.*
		new Version(4, 3, 0).getValue(), new Version(4, 3, 1).getValue(), new Version(4, 3, 2).getValue(), new Version(4, 3, 3).getValue(), new Version(4, 3, 4).getValue(), // 4.3.*
		new Version(4, 4, 0).getValue(), new Version(4, 4, 1).getValue(), new Version(4, 4, 2).getValue(), new Version(4, 4, 3).getValue(), new Version(4, 4, 4).getValue(), // 4.4.*
		new Version(4, 4, 5).getValue(), new Version(4, 4, 6).getValue(), // 4.4.*
		new Version(4, 5, 0).getValue(), new Version(4, 5, 1).getValue(), new Version(4, 5, 2).getValue(), new Version(4, 5, 3).getValue(), new Version(4, 5, 4).getValue(),// 4.5.*
		new Version(4, 5, 5).getValue(), new Version(4, 5, 6).getValue(), new Version(4, 5, 7).getValue(), // 4.5.*
		new Version(4, 6, 0).getValue(), new Version(4, 6, 1).getValue(), new Version(4, 6, 2).getValue(), new Version(4, 6, 3).getValue(), new Version(4, 6, 4).getValue(),// 4.6.*
		new Version(4, 6, 5).getValue(), new Version(4, 6, 6).getValue(), new Version(4, 6, 7).getValue(), new Version(4, 6, 8).getValue(), // 4.6.*
		new Version(4, 7, 0).getValue(), new Version(4, 7, 1).getValue(), new Version(4, 7, 2).getValue(), new Version(4, 7, 3).getValue(), new Version(4, 7, 4).getValue(),// 4.7.*
		new Version(4, 7, 5).getValue(), new Version(4, 7, 6).getValue(), new Version(4, 7, 7).getValue(), new Version(4, 7, 8).getValue(), new Version(4, 7, 9).getValue(), // 4.7.*
		new Version(4, 8, 0).getValue(), new Version(4, 8, 1).getValue(), new Version(4, 8, 2).getValue(), new Version(4, 8, 3).getValue(), new Version(4, 8, 4).getValue(),// 4.8.*
		new Version(4, 8, 5).getValue(), new Version(4, 8, 6).getValue(), new Version(4, 8, 7).getValue(), new Version(4, 8, 8).getValue(), new Version(4, 8, 9).getValue(), // 4.8.*
	};

	/**
	 * The version of the native <em>libmyscript</em> library.
	 * @see #create(Version, byte[])
	 */
	private static final int NATIVE_VERSION = new Version(4, 8, 8).getValue();

	/**
	 * The MyScript Engine specification version.<BR>
	 * This field is valued with the "Specification-Version" attribute found in the com/zensatro/myscript/engine section of the package manifest.
	 * If not found, this field is valued with the default MyScript Engine specification version.
	 */
	public static final Version SPECIFICATION_VERSION;

	/**
	 * The MyScript Engine implementation version.<BR>
	 * This field is valued with the "Implementation-Version" attribute found in the com/zensatro/myscript/engine section of the package manifest.
	 * If not found, this field is valued with the default MyScript Engine implementation version.
	 */
	public static final Version IMPLEMENTATION_VERSION;
	static {
		// Fallback values, kept when the manifest cannot be found or read.
		Version specificationVersion = new Version(4, 8, 9);
		Version implementationVersion = new Version(1, 5, 1);

		// Any exception here leaves the defaults in place, including a null URL from
		// getManifestURL or a missing manifest section. Class initialization therefore never fails
		// because of the manifest.
		try {
			final InputStream stream = getManifestURL().openStream();
			try {
				final Attributes attributes = new Manifest(stream).getAttributes("com/zensatro/myscript/engine");
				specificationVersion = Version.valueOf(attributes.getValue(Attributes.Name.SPECIFICATION_VERSION));
				// Runs after the specification version is set. If only this line fails, the parsed
				// specification version is kept alongside the default implementation version.
				implementationVersion = Version.valueOf(attributes.getValue(Attributes.Name.IMPLEMENTATION_VERSION));
			} finally {
				// A failure to close is ignored, so it cannot discard versions that were already
				// read.
				try {stream.close();} catch (Exception e) {/**/}
			}
		} catch (Exception e) {/**/}

		SPECIFICATION_VERSION = specificationVersion;
		IMPLEMENTATION_VERSION = implementationVersion;
	}
	
	/**
	 * Initialize the services.
	 */
	static {
		// Static initializers run in textual order. Services are therefore initialized after the
		// manifest versions are read and before any Engine can be constructed.
		ServiceInitializer.initialize();
	}

	/**
	 * The JNI reference of the Engine object. The value of this field is a pointer to the native Engine object (VO_Engine*).
	 */
	private long reference;

	/**
	 * The version of the Engine object.
	 */
	private final Version version;

	/**
	 * Instance constructor. This constructor is used by the {@link #create(Version, byte[])} method to instantiate a new Engine object.
	 * @param version The version of the Engine object.
	 * @param certificate The certificate to create this Engine object with.
	 * @throws InvalidVersionException if the specified version is not supported by the com.zensatro.myscript.engine package.
	 * @throws InvalidCertificateException if the specified certificate is invalid.
	 */
	private Engine(final Version version, final byte[] certificate) throws InvalidVersionException, InvalidCertificateException {
		// Asserts only run with assertions enabled. create(Version, byte[]) is what actually
		// rejects null arguments before this point.
		assert version != null : "invalid version: null is not allowed";
		assert certificate != null : "invalid certificate: null is not allowed";

		// The version must be one of the listed supported versions.
		if (Arrays.binarySearch(VALID_VERSIONS, version.getValue()) < 0) {
			// Reached when binarySearch returns a negative insertion point. binarySearch is only
			// correct while VALID_VERSIONS stays in ascending getValue order. A version added out
			// of order may be rejected here even though it is listed.
			throw new InvalidVersionException("invalid version: this version is not supported by the deployed com.zensatro.myscript.engine package");
		}

		try {
			// The native engine is always created with NATIVE_VERSION. The requested version is
			// only checked above and then stored for getSpecificationVersion.
			this.reference = Library.createEngine(Engine.NATIVE_VERSION, certificate);
		} catch (InvalidVersionException e) {
			// Rethrown with a message naming the native side, so it can be told apart from the
			// Java-side check above.
			throw new InvalidVersionException("invalid version: this version is not supported by the native side of the MyScript Engine", e.getCause());
		}
		this.version = version;

		// Default charset initialization.
		long charset = 0;
		try {
			// The trailing NUL ends the charset name for the native side, the same way
			// create(Engine, String) builds it.
			final byte[] UTF8 = "UTF-8\0".getBytes("US-ASCII"); 
			charset = Library.createObject(this.reference, VO_ENGINE_T.VO_Charset.getValue(), new Pointer(Int8.newArray(UTF8)[0]), Library.SIZE_OF_POINTER);
			
			final OpaquePointer defaultCharset = new OpaquePointer();
			defaultCharset.set(charset);
			
			// Installs the new charset as the engine's default charset.
			Library.setTypeProperty(reference, VO_ENGINE_T.VO_Engine.getValue(), VO_ENGINE_TPROP.VO_DEFAULT_CHARSET.getValue(), new Pointer(defaultCharset));
		} catch (Throwable e) {
			// Any failure becomes an Error, which escapes the checked exceptions declared by
			// create.
			throw new AssertionError("unable to create default charset");
		} finally {
			// Runs on both success and failure, so the local charset reference is always released.
			Library.releaseObject(this.reference, charset);
		}
	}

	/**
	 * <em>Internal use.</em> Looks if this Engine object has been disposed of, and if so, throws an IllegalStateException.
	 * @throws IllegalStateException if this Engine object has been disposed of.
	 * @see #dispose()
	 */
	private final void checkDisposed() throws IllegalStateException {
		// A zero reference is the disposed state. It is set only by dispose, and a created engine
		// never holds it.
		if (this.reference == 0) {
			throw new IllegalStateException("invalid method invocation : this Engine object has been disposed of");
		}
	}

	/**
	 * Creates a MyScript Engine with the specified version and certificate.
	 * @param majorVersion The major version of the Engine object, as defined in the {@link Version} class.
	 * @param minorVersion The minor version of the Engine object, as defined in the {@link Version} class.
	 * @param patchVersion The patch version of the Engine object, as defined in the {@link Version} class.
	 * @param certificate The certificate to create this Engine object with.
	 * @return the newly created Engine instance.
	 * @throws IllegalArgumentException if the specified version numbers are invalid.
	 * @throws NullPointerException if the specified certificate is null.
	 * @throws InvalidVersionException if the specified version is not supported by the com.zensatro.myscript.engine package.
	 * @throws InvalidCertificateException if the specified certificate is invalid.
	 * @throws LimitExceededException if a limit according to the version of the Engine has been exceeded.
	 * @see Version#Version(int majorVersion, int minorVersion, int patchVersion)
	 */
	public static final Engine create(final int majorVersion, final int minorVersion, final int patchVersion, final byte[] certificate) throws IllegalArgumentException,
			NullPointerException, InvalidVersionException, InvalidCertificateException, LimitExceededException {
		return Engine.create(new Version(majorVersion, minorVersion, patchVersion), certificate);
	}

	/**
	 * Creates a MyScript Engine with the specified version and certificate.
	 * @param majorVersion The major version of the Engine object, as defined in the {@link Version} class.
	 * @param minorVersion The minor version of the Engine object, as defined in the {@link Version} class.
	 * @param certificate The certificate to create this Engine object with.
	 * @return the newly created Engine instance.
	 * @throws IllegalArgumentException if the specified version numbers are invalid.
	 * @throws NullPointerException if the specified certificate is null.
	 * @throws InvalidVersionException if the specified version is not supported by the com.zensatro.myscript.engine package.
	 * @throws InvalidCertificateException if the specified certificate is invalid.
	 * @throws LimitExceededException if a limit according to the version of the Engine has been exceeded.
	 * @see Version#Version(int majorVersion, int minorVersion, int patchVersion)
	 */
	public static final Engine create(final int majorVersion, final int minorVersion, final byte[] certificate) throws IllegalArgumentException,
			NullPointerException, InvalidVersionException, InvalidCertificateException, LimitExceededException {
		return Engine.create(new Version(majorVersion, minorVersion), certificate);
	}

	/**
	 * Creates a MyScript Engine with the specified version and certificate.
	 * @param version The version of the Engine object represented by an instance of the {@link Version} class.
	 * @param certificate The certificate to create this Engine object with.
	 * @return the newly created Engine instance.
	 * @throws NullPointerException if the specified version or the specified certificate is null.
	 * @throws InvalidVersionException if the specified version is not supported by the com.zensatro.myscript.engine package.
	 * @throws InvalidCertificateException if the specified certificate is invalid.
	 * @throws LimitExceededException if a limit according to the version of the Engine has been exceeded.
	 */
	public static final Engine create(final Version version, final byte[] certificate) throws NullPointerException, InvalidVersionException, InvalidCertificateException,
			LimitExceededException {
		if (version == null) {
			throw new NullPointerException("invalid version: null is not allowed");
		}
		if (certificate == null) {
			throw new NullPointerException("invalid certificate: null it not allowed");
		}
		return new Engine(version, certificate);
	}

	/**
	 * Gets the number of instantiated Engine objects at this time.
	 * @return The number of instantiated Engine objects at this time.
	 * @see EngineObject#getEngine()
	 */
	public static final int getCount() {
		final UInt32 count = new UInt32();
		// Reference 0 addresses the Engine type as a whole rather than one instance. The same
		// holds for the other static queries and setters.
		Library.getTypeProperty(0, VO_ENGINE_T.VO_Engine.getValue(), VO_ENGINE_TPROP.VO_ENGINE_COUNT.getValue(), new Pointer(count));
		return (int)count.get();
	}

	/**
	 * Gets an instance of the {@link MemoryStatistics} class collecting statistical information about global memory usage of the MyScript Engine.
	 * <p>
	 * For a local memory usage of an Engine instance, use the {@link #getMemoryStatistics()} method.
	 * @return an instance of the {@link MemoryStatistics} class collecting statistical information about global memory usage of the MyScript Engine.
	 */
	public static final MemoryStatistics getGlobalMemoryStatistics() {
		final voMemoryStatistics statistics = new voMemoryStatistics();
		Library.getTypeProperty(0, VO_ENGINE_T.VO_Engine.getValue(), VO_ENGINE_TPROP.VO_MEM_STATS.getValue(), new Pointer(statistics));
		// Same conversion as getMemoryStatistics, but with reference 0 it reports global usage.
		return new MemoryStatistics(statistics.currentMemoryUsage.get(), statistics.maximumMemoryUsage.get(), statistics.currentAllocationCount.get(), statistics.totalAllocationCount.get());
	}

	/**
	 * Gets the global Engine limit.
	 * @return The global Engine limit.
	 * @see #setLimit(int)
	 * @see #resetLimit()
	 */
	public static final int getLimit() {
		final UInt32 limit = new UInt32();
		Library.getTypeProperty(0, VO_ENGINE_T.VO_Engine.getValue(), VO_ENGINE_TPROP.VO_ENGINE_LIMIT.getValue(), new Pointer(limit));
		return (int)limit.get();
	}
	
	/**
	 * Computes the manifest url from the location this class was loaded from.
	 */
	private static final URL getManifestURL() {
		final String name = com.zensatro.myscript.engine.Engine.class.getName();
		final String pkg = com.zensatro.myscript.engine.Engine.class.getPackage().getName();
		// For com.zensatro.myscript.engine.Engine this gives "Engine.class", the class file
		// name relative to its package.
		final String locationSuffix = new StringBuffer().append(name.substring(pkg.length() + 1)).append(".class").toString();	
		
        String resourceUrl = com.zensatro.myscript.engine.Engine.class.getResource(locationSuffix).toString();		
		// Removes "/Engine.class", leaving the URL of the package directory, e.g.
		// "jar:file:lib.jar!/com/zensatro/myscript/engine".
		resourceUrl = resourceUrl.substring(0, resourceUrl.length() - locationSuffix.length() - 1);
		
		// Drops one trailing path segment per dot in the class name. The four dots remove engine,
		// myscript, zensatro and com, leaving the root "jar:file:lib.jar!".
		for (int index = 0; (index = name.indexOf('.', index)) != -1; ++index) {
			resourceUrl = resourceUrl.substring(0, resourceUrl.lastIndexOf('/'));
		}	
				
		URL url;
		try {
			// The root plus this suffix gives "jar:file:lib.jar!/META-INF/MANIFEST.MF", the
			// manifest of the archive or directory the class was loaded from.
			url = new URL(new StringBuffer().append(resourceUrl).append("/META-INF/MANIFEST.MF").toString());
		} catch (MalformedURLException e) {
			// A null return makes openStream throw in the static initializer, which then keeps the
			// default versions.
			url = null;
		}		
		
		return url;
	}

	/**
	 * Deletes the global limit expressly set using the {@link #setLimit(int)} method and reverts to the default limit.
	 * @see #getLimit()
	 * @see #setLimit(int)
	 */
	public static final void resetLimit() {
		// A null pointer, rather than a value, is what tells the native side to drop the expressly
		// set limit.
		Library.setTypeProperty(0, VO_ENGINE_T.VO_Engine.getValue(), VO_ENGINE_TPROP.VO_ENGINE_LIMIT.getValue(), Pointer.NULL);
	}

	/**
	 * Sets the global Engine limit.
	 * @param limit the limit to set.
	 * @throws IllegalArgumentException if the specified limit is negative.
	 * @see #getLimit()
	 * @see #resetLimit()
	 */
	public static final void setLimit(final int limit) throws IllegalArgumentException {
		// The limit is stored as an unsigned 32-bit value, so negatives are refused here. Zero is
		// accepted.
		if (limit < 0) {
			throw new IllegalArgumentException("invalid limit: must be >= 0");
		}
		final UInt32 newLimit = new UInt32();
		newLimit.set(limit);
		Library.setTypeProperty(0, VO_ENGINE_T.VO_Engine.getValue(), VO_ENGINE_TPROP.VO_ENGINE_LIMIT.getValue(), new Pointer(newLimit));
	}

	/**
	 * Releases any resources associated with this Engine object.
	 * <p>
	 * After a call to this method, the Engine object can no longer be used.
	 * @see java.lang.Object#finalize()
	 */
	@Override
	public final void dispose() {
		// Calling dispose more than once is a no-op. Zeroing the reference also makes
		// checkDisposed throw on every later use.
		if (isDisposed() == false) {
			Library.destroyEngine(this.reference);
			this.reference = 0;
		}
	}

	/**
	 * Indicates whether some other object is "equal to" this Engine.
	 * @param obj the reference object with which to compare.
	 * @return {@code true} if this object is the same as the obj argument; {@code false} otherwise.
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(final Object obj) {
		// Two Engine objects are equal only if they are the same instance, never by comparing
		// native references.
		return this == obj;
	}

	/**
	 * Called by the garbage collector on an object when garbage collection determines that there are no more references to the object.
	 * <p>
	 * The implementation of <CODE>finalize()</CODE> in class <CODE>Engine</CODE> does nothing more than call {@code dispose}.
	 * @see #dispose()
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected final void finalize() throws Throwable {
		dispose();
	}

	/**
	 * Gets a new instance of the {@link MemoryStatistics} class collecting local statistical information about memory usage of the MyScript Engine.
	 * <p>
	 * For a global memory usage of all instantiated Engine objects, use the {@link #getGlobalMemoryStatistics()} method.
	 * @return a new instance of the {@link MemoryStatistics} class collecting local statistical information about memory usage of the MyScript Engine.
	 * @see #getGlobalMemoryStatistics()
	 * @see MemoryStatistics
	 */
	public final MemoryStatistics getMemoryStatistics() throws IllegalStateException {
		checkDisposed();
		final voMemoryStatistics statistics = new voMemoryStatistics();
		Library.getTypeProperty(this.reference, VO_ENGINE_T.VO_Engine.getValue(), VO_ENGINE_TPROP.VO_MEM_STATS.getValue(), new Pointer(statistics));
		return new MemoryStatistics(statistics.currentMemoryUsage.get(), statistics.maximumMemoryUsage.get(), statistics.currentAllocationCount.get(), statistics.totalAllocationCount.get());
	}

	/**
	 * Gets the JNI reference of the Engine object.
	 * @return the JNI reference of the Engine object.
	 * @throws IllegalStateException if this Engine object has been disposed of.
	 */
	public final long getNativeReference() throws IllegalStateException {
		checkDisposed();
		return this.reference;
	}

	/**
	 * Gets the specification version used to create this Engine instance.
	 * @return the specification version used to create this Engine instance.
	 * @throws IllegalStateException if this Engine object has been disposed of.
	 * @see #create(int, int, int, byte[])
	 * @see #create(int, int, byte[])
	 * @see #create(Version, byte[])
	 */
	public final Version getSpecificationVersion() throws IllegalStateException {
		checkDisposed();
		return this.version;
	}

	/**
	 * Returns a hash code value for this Engine.
	 * @return a hash code value for this Engine object.
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public final int hashCode() {
		// Identity hash, which stays consistent with the identity equals.
		return System.identityHashCode(this);
	}

	/**
	 * <em>Internal use</em> Indicates if this Engine object has been disposed of.
	 * @return {@code true} if this Engine object has been disposed of, {@code false} otherwise.
	 * @see IDisposable
	 * @see #dispose()
	 */
	public final boolean isDisposed() {
		return this.reference == 0;
	}

	/**
	 * Returns a string representation of this Engine object.
	 * <p>
	 * The string representation consists of {@code Engine(} followed by the hexadecimal representation of the engine (as returned by the
	 * {@link #getNativeReference()} method) and finally a {@code )}, or {@code Engine(DISPOSED)} once disposed of.
	 * @return a string representation of this Engine object.
	 * @see java.lang.Object#toString()
	 * @see #getNativeReference()
	 */
	@Override
	public final String toString() {
		// Reads the field directly instead of calling getNativeReference, so a disposed engine
		// prints "Engine(DISPOSED)" rather than throwing.
		return isDisposed() ? "Engine(DISPOSED)" : new StringBuffer().append("Engine(").append(Long.toHexString(this.reference)).append(')').toString();
	}
}
