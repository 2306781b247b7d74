/*
 * Calls the static setHoveringSpenIcon and removeHoveringSpenCustomIcon methods of
 * android.view.PointerIcon through reflection. Callers use the single shared instance from
 * getInstance. Each public method first runs init, which loads the class until a lookup succeeds.
 * Each method then looks up its own overload once and keeps the Method in a field for later calls.
 * Any reflection failure, such as a missing class or overload, reaches the caller as one of the
 * declared checked exceptions.
 */
package com.privenex.widget;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WrapperPointerIcon
{

	private Class mKlass;

	private static WrapperPointerIcon mInstance = null;

	private boolean mIsInit = false;

	/**
	 * Creates the single instance on the first call; every later call returns that same object.
	 */
	public static WrapperPointerIcon getInstance(){
		if(mInstance == null){
			mInstance = new WrapperPointerIcon();
		}
		return mInstance;
	}

	public int setHoveringSpenIcon(int icon, Drawable d) throws NoSuchMethodException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException, ClassNotFoundException
	{
		init();

		// The (int, Drawable) overload is matched by exact parameter types. If getMethod throws
		// NoSuchMethodException, the field stays null and the next call repeats the lookup.
		if(mSetHoveringSpenIcon == null){
			Class[] paramTypes = new Class[2];
			paramTypes[0] = int.class;
			paramTypes[1] = Drawable.class;

			mSetHoveringSpenIcon = mKlass.getMethod("setHoveringSpenIcon", paramTypes);
		}

		Object[] parameters = new Object[2];
		parameters[0] = new Integer(icon);
		parameters[1] = d;

		// The receiver is null because the target method is static. The Integer returned by invoke
		// is unboxed to int on return.
		return (Integer)mSetHoveringSpenIcon.invoke(null, parameters);
	}

	public void setHoveringSpenIcon(int icon) throws NoSuchMethodException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException, ClassNotFoundException
	{
		init();

		if(mSetHoveringSpenIcon2 == null){
			Class[] paramTypes = new Class[2];
			paramTypes[0] = int.class;
			paramTypes[1] = int.class;

			mSetHoveringSpenIcon2 = mKlass.getMethod("setHoveringSpenIcon", paramTypes);
		}

		Object[] parameters = new Object[2];
		parameters[0] = new Integer(icon);
		// The (int, int) overload always receives -1 as its second argument, and nothing is
		// returned to the caller.
		parameters[1] = new Integer(-1);

		mSetHoveringSpenIcon2.invoke(null, parameters);
	}

	public int setHoveringSpenIcon(int icon, Drawable d, Point pt) throws NoSuchMethodException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException, ClassNotFoundException
	{
		init();

		if(mSetHoveringSpenIcon3 == null){
			Class[] paramTypes = new Class[3];
			paramTypes[0] = int.class;
			paramTypes[1] = Drawable.class;
			paramTypes[2] = Point.class;

			// Each overload has its own cache field, because each parameter list resolves to a
			// different Method.
			mSetHoveringSpenIcon3 = mKlass.getMethod("setHoveringSpenIcon", paramTypes);
		}

		Object[] parameters = new Object[3];
		parameters[0] = new Integer(icon);
		parameters[1] = d;
		parameters[2] = pt;

		return (Integer)mSetHoveringSpenIcon3.invoke(null, parameters);
	}

	public void removeHoveringSpenCustomIcon(int customIconId) throws NoSuchMethodException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException, ClassNotFoundException
	{
		init();

		if(mRemoveHoveringSpenCustomIcon == null){
			Class[] paramTypes = new Class[1];
			paramTypes[0] = int.class;

			mRemoveHoveringSpenCustomIcon = mKlass.getMethod("removeHoveringSpenCustomIcon", paramTypes);
		}

		Object[] parameters = new Object[1];
		parameters[0] = new Integer(customIconId);

		mRemoveHoveringSpenCustomIcon.invoke(null, parameters);
	}

	/**
	 * mIsInit is set after Class.forName succeeds, so a failed lookup is tried again on the next
	 * call. Every public method relies on the mKlass set here.
	 */
	private void init() throws ClassNotFoundException
	{
		if(!mIsInit){
			mKlass = Class.forName("android.view.PointerIcon");
			mIsInit = true;
		}
	}

	private Method mSetHoveringSpenIcon;
	private Method mSetHoveringSpenIcon2;
	private Method mSetHoveringSpenIcon3;
	private Method mRemoveHoveringSpenCustomIcon;
}
