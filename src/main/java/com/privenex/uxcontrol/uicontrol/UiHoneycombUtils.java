/*
 * Reaches the action bar, action mode and menu-item APIs only through reflection, so the same code
 * loads whether or not the running platform has them. The static block reads platform constants
 * once into final fields, and 0 stands in for any that can't be read. Each helper first checks
 * isHoneycombAvailable, then looks up the method by name on the object it is given, and drops most
 * exceptions so the call does nothing. startActionMode puts a dynamic proxy of the platform
 * Callback in front of the app's ActionMode.Callback, and the handler wraps each platform mode
 * object in the nested ActionMode class.
 */
package com.privenex.uxcontrol.uicontrol;

import android.R;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class UiHoneycombUtils
{
	/**
	 * Holds ActivityInfo's constant of the same name, read at class load, or 0 when it can't be
	 * read.
	 */
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

	/**
	 * These mirror MenuItem's constants of the same names and are 0 when the lookup fails, so
	 * callers can't tell a missing field from a field whose value is 0.
	 */
	public static final int SHOW_AS_ACTION_IF_ROOM;
	public static final int SHOW_AS_ACTION_ALWAYS;
	public static final int SHOW_AS_ACTION_NEVER;
	public static final int SHOW_AS_ACTION_WITH_TEXT;

	/**
	 * Holds android.R.id.home (R here is the platform's R, not the app's), or 0 when the field is
	 * absent.
	 */
	public static final int homeActionId;

	/**
	 * Stays null when the platform has no ActionMode.Callback, and startActionMode checks it
	 * before building a proxy.
	 */
	private static Class<?> ActionModeCallbackInterface;

	/**
	 * Each lookup has its own try, so one missing member doesn't stop the rest. Each value goes
	 * through a temp because a static final must be assigned exactly once, which the catch path
	 * would not allow inside the try.
	 */
	static
	{
		try
		{
			ActionModeCallbackInterface = Class.forName("android.view.ActionMode$Callback");
		}
		catch (ClassNotFoundException e)
		{
			ActionModeCallbackInterface = null;
		}

		int homeActionIdTemp = 0;
		try
		{
			Field idHomeField = R.id.class.getField("home");
			if (idHomeField != null)
				homeActionIdTemp = idHomeField.getInt(null);
		} catch (Exception e) { }
		homeActionId = homeActionIdTemp;

		int screenOrientationSensorLandscapeTemp = 0;
		try
		{
			Field screenOrientationSensorLandscapeField = ActivityInfo.class.getField("SCREEN_ORIENTATION_SENSOR_LANDSCAPE");
			if (screenOrientationSensorLandscapeField != null)
				screenOrientationSensorLandscapeTemp = screenOrientationSensorLandscapeField.getInt(null);
		} catch (Exception e) { }
		SCREEN_ORIENTATION_SENSOR_LANDSCAPE = screenOrientationSensorLandscapeTemp;

		int showAsActionIfRoomTemp = 0;
		try
		{
			Field showAsActionIfRoomField = MenuItem.class.getField("SHOW_AS_ACTION_IF_ROOM");
			if (showAsActionIfRoomField != null)
				showAsActionIfRoomTemp = showAsActionIfRoomField.getInt(null);
		} catch (Exception e) { }
		SHOW_AS_ACTION_IF_ROOM = showAsActionIfRoomTemp;

		int showAsActionAlwaysTemp = 0;
		try
		{
			Field showAsActionAlwaysField = MenuItem.class.getField("SHOW_AS_ACTION_ALWAYS");
			if (showAsActionAlwaysField != null)
				showAsActionAlwaysTemp = showAsActionAlwaysField.getInt(null);
		} catch (Exception e) { }
		SHOW_AS_ACTION_ALWAYS = showAsActionAlwaysTemp;

		int showAsActionNeverTemp = 0;
		try
		{
			Field showAsActionNeverField = MenuItem.class.getField("SHOW_AS_ACTION_NEVER");
			if (showAsActionNeverField != null)
				showAsActionNeverTemp = showAsActionNeverField.getInt(null);
		} catch (Exception e) { }
		SHOW_AS_ACTION_NEVER = showAsActionNeverTemp;

		int showAsActionWithTextTemp = 0;
		try
		{
			Field showAsActionWithTextField = MenuItem.class.getField("SHOW_AS_ACTION_WITH_TEXT");
			if (showAsActionWithTextField != null)
				showAsActionWithTextTemp = showAsActionWithTextField.getInt(null);
		} catch (Exception e) { }
		SHOW_AS_ACTION_WITH_TEXT = showAsActionWithTextTemp;
	}

	/**
	 * Looks for the HONEYCOMB field on the running platform's Build.VERSION_CODES on every call,
	 * with no caching, and every helper below runs this check first.
	 */
	public static boolean isHoneycombAvailable()
	{
		boolean bAvailable = false;
		try
		{
			Build.VERSION_CODES.class.getField("HONEYCOMB");
			bAvailable = true;
		}
		catch (NoSuchFieldException e)
		{
		}

		return bAvailable;
	}

	/**
	 * Returns quietly on a null menu or an id the menu doesn't hold, then uses the MenuItem
	 * overload.
	 */
	public static void setShowAsActionIfPossible(Menu a_oMenu, int a_nMenuItemId, int a_nActionEnum)
	{
		if (a_oMenu == null)
			return;

		MenuItem oItem = a_oMenu.findItem(a_nMenuItemId);
		if (oItem == null)
			return;

		setShowAsActionIfPossible(oItem, a_nActionEnum);
	}

	/**
	 * a_nActionEnum is a combination of the SHOW_AS_ACTION constants, for example
	 * SHOW_AS_ACTION_IF_ROOM | SHOW_AS_ACTION_WITH_TEXT. Any failure in lookup or invoke leaves
	 * the item as it was.
	 */
	public static void setShowAsActionIfPossible(MenuItem a_oItem, int a_nActionEnum)
	{
		if (isHoneycombAvailable() == false || a_oItem == null)
			return;

		try
		{
			// getMethod on the item's runtime class finds public methods, inherited ones included.
			Method setShowAsActionMethod = a_oItem.getClass().getMethod("setShowAsAction", int.class);

			// Fails early when these constants are not available on this platform
			MenuItem.class.getField("SHOW_AS_ACTION_IF_ROOM");
			MenuItem.class.getField("SHOW_AS_ACTION_WITH_TEXT");

			setShowAsActionMethod.invoke(a_oItem, a_nActionEnum);
		} catch (Exception e) { }
	}

	public static void hideActionIfPossible(Menu a_oMenu, int a_nMenuItemId)
	{
		if (a_oMenu == null)
			return;

		MenuItem oItem = a_oMenu.findItem(a_nMenuItemId);
		if (oItem == null)
			return;

		hideActionIfPossible(oItem);		
	}

	/**
	 * Moves the item to the overflow menu by passing SHOW_AS_ACTION_NEVER, which is read fresh
	 * from MenuItem.
	 */
	public static void hideActionIfPossible(MenuItem a_oItem)
	{
		if (isHoneycombAvailable() == false || a_oItem == null)
			return;

		try
		{
			Method setShowAsActionMethod = a_oItem.getClass().getMethod("setShowAsAction", int.class);
			// This local shadows the static field of the same name, so the value passed comes from
			// this lookup and not from the class-load copy.
			Field SHOW_AS_ACTION_NEVER = MenuItem.class.getField("SHOW_AS_ACTION_NEVER");
			setShowAsActionMethod.invoke(a_oItem, SHOW_AS_ACTION_NEVER.getInt(null));
		} catch (Exception e) { }
	}

	public static void setActionViewIfPossible(Menu a_oMenu, int a_nMenuItemId, View a_oView)
	{
		if (a_oMenu == null)
			return;

		MenuItem oItem = a_oMenu.findItem(a_nMenuItemId);
		if (oItem == null)
			return;

		setActionViewIfPossible(oItem, a_oView);
	}

	/**
	 * Replaces the item's action view with a_oView through the method found on the item's runtime
	 * class, and drops any failure.
	 */
	public static void setActionViewIfPossible(MenuItem a_oItem, View a_oView)
	{
		if (isHoneycombAvailable() == false || a_oItem == null)
			return;

		try
		{
			Method setActionViewMethod = a_oItem.getClass().getMethod("setActionView", View.class);
			setActionViewMethod.invoke(a_oItem, a_oView);
		} catch (Exception e) { }
	}

	/**
	 * Asks the activity to rebuild its options menu. A null activity fails on getClass inside the
	 * try and is ignored like any other failure.
	 */
	public static void invalidateOptionsMenuIfPossible(Activity a_oActivity)
	{
		if (isHoneycombAvailable())
		{
			try
			{
				Method invalidateOptionsMenuMethod = a_oActivity.getClass().getMethod("invalidateOptionsMenu");
				invalidateOptionsMenuMethod.invoke(a_oActivity);
			} catch (Exception e) { }
		}
	}

	/**
	 * Does nothing when Honeycomb or the platform Callback interface is missing. The proxy is
	 * created in the interface's own class loader so the platform accepts it as a real Callback.
	 */
	public static void startActionMode(View a_oView, ActionMode.Callback a_oCallback)
	{
		if (isHoneycombAvailable() == false || ActionModeCallbackInterface == null)
			return;

		Object callback = Proxy.newProxyInstance(ActionModeCallbackInterface.getClassLoader(),
				new Class[] { ActionModeCallbackInterface }, new ActionModeCallbackInvocationHandler(a_oCallback));

		try
		{
			// The mode object returned by View.startActionMode is discarded, so callers get mode
			// objects only as callback arguments. Unlike the other helpers, a failure here prints
			// its stack trace.
			a_oView.getClass().getMethod("startActionMode", new Class[] { ActionModeCallbackInterface }).invoke(a_oView, new Object[] { callback });
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * getActionBar is looked up on Activity.class itself. If it returns null, the invoke on a null
	 * target throws and is caught.
	 */
	public static void setDisplayHomeAsUpEnabledIfPossible(Activity a_oActivity, boolean a_bShowHomeAsUp)
	{
		if (isHoneycombAvailable() == false || a_oActivity == null)
			return;

		try
		{
			Method getActionBarMethod = Activity.class.getMethod("getActionBar");
			Object actionBar = getActionBarMethod.invoke(a_oActivity);

			Class<?> ActionBarClass = Class.forName("android.app.ActionBar");
			Method setDisplayHomeAsUpEnabledMethod = ActionBarClass.getMethod("setDisplayHomeAsUpEnabled", boolean.class);
			setDisplayHomeAsUpEnabledMethod.invoke(actionBar, a_bShowHomeAsUp);
		} catch (Exception e) { }
	}

	/**
	 * Wraps one platform action-mode object and forwards each call through a Method cached once
	 * per class. A call whose Method is missing or fails returns null, or does nothing.
	 */
	public static final class ActionMode
	{
		private static Class<?> ActionModeClass;
		private static Method finishMethod;
		private static Method getCustomViewMethod;
		private static Method getMenuMethod;
		private static Method getMenuInflaterMethod;
		private static Method getSubtitleMethod;
		private static Method getTitleMethod;
		private static Method invalidateMethod;
		private static Method setCustomViewMethod;
		private static Method setSubtitleWithResourceMethod;
		private static Method setSubtitleWithCharSequenceMethod;
		private static Method setTitleWithResourceMethod;
		private static Method setTitleWithCharSequenceMethod;

		/**
		 * All lookups share one try, so the first missing member leaves that Method and every one
		 * after it null.
		 */
		static
		{
			try
			{
				ActionModeClass = Class.forName("android.view.ActionMode");
				finishMethod = ActionModeClass.getMethod("finish");
				getCustomViewMethod = ActionModeClass.getMethod("getCustomView");
				getMenuMethod = ActionModeClass.getMethod("getMenu");
				getMenuInflaterMethod = ActionModeClass.getMethod("getMenuInflater");
				getSubtitleMethod = ActionModeClass.getMethod("getSubtitle");
				getTitleMethod = ActionModeClass.getMethod("getTitle");
				invalidateMethod = ActionModeClass.getMethod("invalidate");
				setCustomViewMethod = ActionModeClass.getMethod("setCustomView", View.class);
				setSubtitleWithResourceMethod = ActionModeClass.getMethod("setSubtitle", int.class);
				setSubtitleWithCharSequenceMethod = ActionModeClass.getMethod("setSubtitle", CharSequence.class);
				setTitleWithResourceMethod = ActionModeClass.getMethod("setTitle", int.class);
				setTitleWithCharSequenceMethod = ActionModeClass.getMethod("setTitle", CharSequence.class);
			} catch (Exception e) { }
		}

		private Object m_oInstance;

		/**
		 * The cast throws ClassCastException when the object isn't a platform ActionMode.
		 */
		public ActionMode(Object a_oActualInstance)
		{
			m_oInstance = ActionModeClass.cast(a_oActualInstance);
		}

		public void finish()
		{
			try
			{
				finishMethod.invoke(m_oInstance);
			} catch (Exception e) { }	
		}

		/**
		 * The getters below all return null when the reflective call fails.
		 */
		public View getCustomView()
		{
			View retView = null;
			try
			{
				retView = (View)getCustomViewMethod.invoke(m_oInstance);
			} catch (Exception e) { }

			return retView;
		}

		public Menu getMenu()
		{
			Menu retMenu = null;
			try
			{
				retMenu = (Menu)getMenuMethod.invoke(m_oInstance);
			}
			catch (Exception e) { }

			return retMenu;
		}

		public MenuInflater getMenuInflater()
		{
			MenuInflater retMenuInflater = null;
			try
			{
				retMenuInflater = (MenuInflater)getMenuInflaterMethod.invoke(m_oInstance);
			}
			catch (Exception e) { }

			return retMenuInflater;
		}

		public CharSequence getSubtitle()
		{
			CharSequence retSubTitle = null;
			try
			{
				retSubTitle = (CharSequence)getSubtitleMethod.invoke(m_oInstance);
			}
			catch (Exception e) { }

			return retSubTitle;
		}

		public CharSequence getTitle()
		{
			CharSequence retTitle = null;
			try
			{
				retTitle = (CharSequence)getTitleMethod.invoke(m_oInstance);
			}
			catch (Exception e) { }

			return retTitle;
		}

		public void invalidate()
		{
			try
			{
				invalidateMethod.invoke(m_oInstance);
			} catch (Exception e) { }	
		}

		public void setCustomView(View a_oCustomView)
		{
			try
			{
				setCustomViewMethod.invoke(m_oInstance, a_oCustomView);
			} catch (Exception e) { }
		}

		/**
		 * The resource id is boxed to Integer for invoke and matched to the setSubtitle(int)
		 * overload cached above.
		 */
		public void setSubtitle(int a_nResId)
		{
			try
			{
				setSubtitleWithResourceMethod.invoke(m_oInstance, a_nResId);
			} catch (Exception e) { }
		}

		public void setSubtitle(CharSequence a_oSubtitle)
		{
			try
			{
				setSubtitleWithCharSequenceMethod.invoke(m_oInstance, a_oSubtitle);
			} catch (Exception e) { }
		}

		public void setTitle(int a_nResId)
		{
			try
			{
				setTitleWithResourceMethod.invoke(m_oInstance, a_nResId);
			} catch (Exception e) { }
		}

		public void setTitle(CharSequence a_oTitle)
		{
			try
			{
				setTitleWithCharSequenceMethod.invoke(m_oInstance, a_oTitle);
			} catch (Exception e) { }
		}

		/**
		 * Mirrors the platform callback but receives the wrapper ActionMode. The boolean results
		 * go back to the platform through the proxy handler.
		 */
		public static interface Callback
		{
			public boolean onActionItemClicked(ActionMode a_oActionMode, MenuItem a_oItem);
			public boolean onCreateActionMode(ActionMode a_oActionMode, Menu a_oMenu);
			public void onDestroyActionMode(ActionMode oMode);
			public boolean onPrepareActionMode(ActionMode a_oActionMode, Menu a_oMenu);
		}
	}

	/**
	 * Dispatches by method name only. Every call builds a new ActionMode wrapper, so two callbacks
	 * for the same mode receive different wrapper objects.
	 */
	private static class ActionModeCallbackInvocationHandler implements InvocationHandler
	{
		private ActionMode.Callback m_oCallback;

		public ActionModeCallbackInvocationHandler(ActionMode.Callback a_oCallback)
		{
			m_oCallback = a_oCallback;
		}

		@Override
		public Object invoke(Object a_oProxy, Method a_oMethod, Object[] a_oArgs) throws Throwable
		{
			Object retObject = null;
			String methodName = a_oMethod.getName();

			// The boolean results are autoboxed. onDestroyActionMode leaves null, which matches a
			// void method. Any other name, including equals, hashCode and toString that Proxy also
			// routes here, throws NoSuchMethodException.
			if (methodName.equals("onActionItemClicked"))
				retObject = m_oCallback.onActionItemClicked(new ActionMode(a_oArgs[0]), (MenuItem)a_oArgs[1]);
			else if (methodName.equals("onCreateActionMode"))
				retObject = m_oCallback.onCreateActionMode(new ActionMode(a_oArgs[0]), (Menu)a_oArgs[1]);
			else if (methodName.equals("onDestroyActionMode"))
				m_oCallback.onDestroyActionMode(new ActionMode(a_oArgs[0]));
			else if (methodName.equals("onPrepareActionMode"))
				retObject = m_oCallback.onPrepareActionMode(new ActionMode(a_oArgs[0]), (Menu)a_oArgs[1]);
			else // 존재하지 않는 메소드
				throw new NoSuchMethodException(a_oMethod.getName());

			return retObject;
		}
	}
}
