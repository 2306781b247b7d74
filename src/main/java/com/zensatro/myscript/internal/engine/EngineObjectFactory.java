package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Static factory class for engine object instances.
 */
public final class EngineObjectFactory
{
    /**
     * Engine object base class type.
     */
    static Class engineObjectClass;

    /**
     * Engine class.
     */
    static Class engineClass;

    /**
     * Generic handler for object types without a registered class.
     */
    static final class Unknown extends EngineObject
    {
        /**
         * Constructor.
         * 
         * @param engine
         *            the engine instance this object relates to.
         * @param nativeReference
         *            the native reference of this object.
         */
        Unknown (final Engine engine, final long nativeReference)
        {
            super (engine, nativeReference);
        }
    }

    /**
     * Initial size of the registry hash table.
     */
    private static final int INITIAL_SIZE = 18;

    /**
     * Registry.
     */
    private static final Map registry = new HashMap (INITIAL_SIZE);

    /**
     * Private empty constructor to prevent instantiation.
     */
    private EngineObjectFactory ()
    {

    }

    /**
     * Creates an engine object instance of given type and referencing the given
     * native reference.
     * 
     * @param engine
     *            The engine instance this object belongs to.
     * @param type
     *            An integer value identifying the type of the engine object to
     *            create.
     * @param nativeReference
     *            The native reference.
     * @return An {@link EngineObject} instance of the same type as the
     *         referenced engine object.
     * @throws NullPointerException
     *             If <code>engine</code> is null and assertions are disabled.
     * @throws AssertionError
     *             When assertions are enabled and
     *             <ul>
     *             <li>nativeReference is 0 or,</li>
     *             <li>engine is null.</li>
     *             </ul>
     */
    public static final EngineObject create (final Engine engine, final int type, final long nativeReference) throws NullPointerException
    {
        assert engine != null : "invalid engine: null is not allowed";
        assert nativeReference != 0 : "invalid reference: null is not allowed";
        // The registry is keyed by the boxed type value. On a miss, the service that handles the
        // type is loaded and asked to register its class.
        Class clazz = (Class) registry.get (new Integer (type));
        if (clazz == null)
        {
            // The service name is lower-cased to form a package segment. For example, a service
            // named Abc leads to com.zensatro.myscript.internal.abc.ServiceInitializer.
            final String serviceName = Library.voTypeToServiceName (engine.getNativeReference (), type);
            if (serviceName != null)
            {
                final StringBuffer buf = new StringBuffer ();
                buf.append ("com.zensatro.myscript.internal.");
                buf.append (serviceName.toLowerCase ());
                buf.append (".ServiceInitializer");
                final String className = buf.toString ();

                try
                {
                    // The service initializer is expected to register the
                    // class handling the given object type.
                    final Class initializer = Class.forName (className);
                    // initialize is called as a static method with no arguments, and the registry
                    // is then read again. Any failure leaves clazz null: a missing class, a
                    // missing method, or an exception thrown by initialize.
                    initializer.getMethod ("initialize", null).invoke (initializer, null);
                    clazz = (Class) registry.get (new Integer (type));
                }
                catch (Exception e)
                {
                    // Ignored: the object is then handled as a generic
                    // engine object.
                }
            }
        }
        EngineObject instance;
        // A type with no registered handler still gets an object, as Unknown, so this method never
        // returns null.
        if (clazz == null)
        {
            instance = new Unknown (engine, nativeReference);
        }
        else
        {
            try
            {
                // Handler classes must declare a constructor taking (Engine, long). It need not be
                // public, since setAccessible opens it. The Engine class is loaded once and then
                // reused from engineClass.
                final Constructor constructor = clazz.getDeclaredConstructor (new Class [] {engineClass == null ? (engineClass = loadClass("com.zensatro.myscript.engine.Engine")) : engineClass, long.class});
                constructor.setAccessible (true);
                // The native reference is boxed to Long because reflective construction takes only
                // objects.
                instance = (EngineObject) constructor.newInstance (new Object [] { engine, new Long (nativeReference) });
            }
            catch (final NoSuchMethodException e)
            {
                throw new AssertionError ("unreachable code");
            }
            catch (final IllegalAccessException e)
            {
                throw new AssertionError ("unreachable code");
            }
            catch (final InstantiationException e)
            {
                throw new AssertionError ("unreachable code");
            }
            catch (final InvocationTargetException e)
            {
                if (e.getTargetException () instanceof RuntimeException)
                {
                    throw (RuntimeException) e.getTargetException ();
                }
                throw new RuntimeException ("handler constructor failed", e.getTargetException ());
            }
        }
        return instance;
    }
    
    /**
     * Lookup a class handler for an object type. 
     */
    public static final Class lookup (final Engine engine, final int type) throws NullPointerException
    {
        // This resolves handlers the same way as create, including loading the service
        // initializer. It returns null instead of falling back to Unknown.
        assert engine != null : "invalid engine: null is not allowed";
        Class clazz = (Class) registry.get (new Integer (type));
        if (clazz == null)
        {
            final String serviceName = Library.voTypeToServiceName (engine.getNativeReference (), type);
            if (serviceName != null)
            {
                final StringBuffer buf = new StringBuffer ();
                buf.append ("com.zensatro.myscript.internal.");
                buf.append (serviceName.toLowerCase ());
                buf.append (".ServiceInitializer");
                final String className = buf.toString ();

                try
                {
                    // The service initializer is expected to register the
                    // class handling the given object type.
                    final Class initializer = Class.forName (className);
                    initializer.getMethod ("initialize", null).invoke (initializer, null);
                    clazz = (Class) registry.get (new Integer (type));
                }
                catch (Exception e)
                {
                    // Ignored: no handler class is returned then.
                }
            }
        }
        return clazz;
    }
    
    /**
     * Registers a handler of a given type.
     */
    public static void register (final int type, final Class clazz) throws NullPointerException, IllegalArgumentException
    {
        if (clazz == null)
        {
            throw new NullPointerException ("invalid type: null it not allowed");
        }
        else
        {
            // Only subclasses of EngineObject are accepted, which keeps the cast in create valid.
            // The EngineObject class is loaded once and cached.
            if (!(engineObjectClass == null ? (engineObjectClass = loadClass("com.zensatro.myscript.engine.EngineObject")) : engineObjectClass).isAssignableFrom (clazz))
            {
                throw new IllegalArgumentException ("invalid type: only derived types of EngineObject are allowed");
            }
            else
            {
                // Registering the same type again replaces the earlier handler class.
                registry.put (new Integer (type), clazz);
            }
        }
    }
    
    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError with the original as
     * cause, so callers need no checked handling.
     */
    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
