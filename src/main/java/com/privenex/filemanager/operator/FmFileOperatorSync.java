/*
 * Keeps one pending file operation in static fields so that separate screens and operators can
 * share it: the origin and target operators, the command, a display name and a list of names to
 * process. setAsyncOperation starts it and clearAsyncOperation ends it. In between, callers either
 * walk the list with CreateListIterator, advanceIterator and DestroyListIterator while counting
 * successes and failures, or consume it from the head. Byte sizes for progress accumulate
 * alongside.
 */
package com.privenex.filemanager.operator;

import android.os.Handler;

import com.privenex.filemanager.FmFileItem;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;

import java.util.Iterator;
import java.util.List;

public class FmFileOperatorSync {
	/**
	 * True from a successful setAsyncOperation until clearAsyncOperation; it gates
	 * getAsyncOperationName and the head-of-list methods.
	 */
	private static boolean m_bAsyncOperation = false;
	private static FmFileOperator m_oOriginOperator;
	private static FmFileOperator m_oTargetOperator;
	private static EUnitCommand m_eAsyncOperationCommand;
	private static String m_strAsyncOperationName;
	private static int m_nAsyncOperationFileExtType;
	private static List<String> m_listAsyncOperationName;
	private static Iterator m_oListIterator;
	
	/**
	 * Size of the name list when the operation was set. Unlike the list, it does not shrink as
	 * names are removed: with three names and two removed, the total stays 3 while the remaining
	 * count is 1.
	 */
	private static int m_nAsyncOperationNameCount;
	private static int m_nErrorCode;
	
	private static String m_strNewFileName;
	
	private static int m_nSuccessItemCount = 0;
	private static int m_nFailItemCount = 0;
	
	/**
	 * Number of names taken by advanceIterator since CreateListIterator, so it is 1 after the
	 * first name.
	 */
	private static int m_nCurrentIteratorIndex = 0;
	private static String m_strCurrentIteratorNode;
	
	private static List<FmFileItem> m_oListSelectedFiles;
	private static Iterator m_oItemIterator; 
	private static FmFileItem m_oItemCurrentNode;
	
	private static Handler  m_oHandler;
	
	/**
	 * Progress sizes; the current and delivery sizes are running sums and return to zero only in
	 * DestroyListIterator.
	 */
	private static long m_nMaxSize = 0;
	private static long m_nCurSize = 0;
	private static long m_nDeliverySize = 0;
	
	public static boolean getAsyncOperation()
	{
		return m_bAsyncOperation;
	}

	public static EUnitCommand getAsyncOperationCommand()
	{
		return m_eAsyncOperationCommand;
	}
	
	public static String getAsyncOperationName()
	{
		if ( m_bAsyncOperation == false )
			return null;
		
		return m_strAsyncOperationName;
	}
	
	public static int getAsyncOperationNameTotalCount()
	{
		return m_nAsyncOperationNameCount;
	}
	
	public static int getAsyncOperationNameRemainCount()
	{
		if( m_listAsyncOperationName == null )
			return 0;
		
		return m_listAsyncOperationName.size();
	}
	
	public static FmFileOperator getAsyncOperator()
	{
		return m_oOriginOperator;
	}

	public static FmFileOperator getAsyncTargetOperator()
	{
		return m_oTargetOperator;
	}
	
	public static List<String> getAsyncOperatorNameList()
	{
		return m_listAsyncOperationName;
	}

	/**
	 * Returns false and changes nothing if an operation is already pending. Otherwise it stores
	 * the arguments, fixes the total name count (0 for a null list) and resets the error code to
	 * 1.
	 */
	public static boolean setAsyncOperation( FmFileOperator a_oOriginOperator, FmFileOperator a_oTargetOperator, EUnitCommand a_eCommand, String a_strOperationName, List<String> a_listOperationName )
	{
		// Only one asynchronous operation may be pending at a time
		
		if (m_bAsyncOperation != false)
			return false;
		
		// Set the Asynchronize Operation Object
		
		m_bAsyncOperation 			= true;
		m_oOriginOperator 			= a_oOriginOperator;
		m_oTargetOperator 			= a_oTargetOperator;
		m_eAsyncOperationCommand 	= a_eCommand;
		m_strAsyncOperationName 	= a_strOperationName;
		m_listAsyncOperationName 	= a_listOperationName;
		
		if( m_listAsyncOperationName != null )
			m_nAsyncOperationNameCount = m_listAsyncOperationName.size();
		else
			m_nAsyncOperationNameCount = 0;
		
		m_nErrorCode = 1;

		return true;
	}

	/**
	 * Starts a fresh pass over the name list and zeroes the index and both counters; returns false
	 * without touching the existing iterator when the list is null or empty.
	 */
	public static boolean CreateListIterator()
	{
		// Check that there are names to iterate
		
		if ((m_listAsyncOperationName == null) || (m_listAsyncOperationName.size() <= 0))
			return false;

		// Create iterator
		
		m_oListIterator = m_listAsyncOperationName.iterator();
		m_nCurrentIteratorIndex = 0;
		
		m_nSuccessItemCount = 0;
		m_nFailItemCount = 0;

		return true;
	}
	
	public static boolean hasListIteratorNext()
	{
		if ( m_oListIterator == null )
			return false;
		
		return m_oListIterator.hasNext();
	}
	
	public static void advanceIterator()
	{
		if (m_oListIterator == null)
			return;
		
		// Callers check hasListIteratorNext first, since next past the end throws.
		m_strCurrentIteratorNode = (String)m_oListIterator.next();
		++m_nCurrentIteratorIndex;
	}

	public static String getCurrentIteratorNode()
	{
		if (m_strCurrentIteratorNode == null)
			return null;
		
		return m_strCurrentIteratorNode;
	}
	
	/**
	 * Ends a pass by dropping the iterator, counters, selected items and progress sizes, but
	 * leaves the pending operation itself for clearAsyncOperation.
	 */
	public static void DestroyListIterator()
	{
		if (m_oListIterator != null)
			m_oListIterator = null;
		
		m_nCurrentIteratorIndex = 0;
		m_nSuccessItemCount = 0;
		m_nFailItemCount = 0;
		
		if(m_oListSelectedFiles != null)
			m_oListSelectedFiles = null;
		
		m_nMaxSize = 0;
		m_nCurSize = 0;
		m_nDeliverySize = 0;
		
	}
	
	public static int getIteratorIndex()
	{
		if (m_oListIterator == null)
			return 0;
		
		return m_nCurrentIteratorIndex;
	}
	
	/**
	 * Counts are only kept while an iterator exists; without one, increments are ignored and the
	 * getters report 0.
	 */
	public static void increaseSuccessCount()
	{
		if (m_oListIterator == null)
			return;
		
		++m_nSuccessItemCount;
	}
	
	public static void increaseFailCount()
	{
		if (m_oListIterator == null)
			return;
		
		++m_nFailItemCount;
	}
	
	public static int getSuccessCount()
	{
		if (m_oListIterator == null)
			return 0;
		
		return m_nSuccessItemCount;
	}
	
	public static int getFailCount()
	{
		if (m_oListIterator == null)
			return 0;
		
		return m_nFailItemCount;
	}

	/**
	 * Releases the pending slot so the next setAsyncOperation can succeed; iterator state is left
	 * for DestroyListIterator.
	 */
	public static void clearAsyncOperation()
	{
		m_bAsyncOperation 			= false;
		m_oOriginOperator 			= null;
		m_oTargetOperator 			= null;
		m_eAsyncOperationCommand 	= EUnitCommand.eUC_None;
		m_strAsyncOperationName 	= null;
		m_listAsyncOperationName 	= null;
		m_nAsyncOperationNameCount	= 0;
		
		m_nErrorCode = 1;
	}
	
	public static String getAsyncOperationFirstName()
	{
		if ((m_bAsyncOperation == false) || (m_listAsyncOperationName == null) || (m_listAsyncOperationName.isEmpty() == true))
			return null;
		
		return m_listAsyncOperationName.get( 0 );
	}
	
	public static void clearAsyncOperationFirstName()
	{
		if (m_bAsyncOperation == false)
			return;
		
		// Drops the head name so getAsyncOperationFirstName returns the next one and the remaining
		// count falls by one.
		m_listAsyncOperationName.remove( 0 );
	}
	
	public static int getMaxTransferCount()
	{
		return m_nAsyncOperationNameCount;
	}
	
	/**
	 * Same value as getAsyncOperationNameRemainCount: the names still in the list.
	 */
	public static int getCurrentTransferCount()
	{
		if (m_listAsyncOperationName == null)
			return 0;
		
		return m_listAsyncOperationName.size();
	}
	
	public static void setErrorCode( int a_nErrorCode )
	{
		m_nErrorCode = a_nErrorCode;
	}
	
	public static int getErrorCode()
	{
		return m_nErrorCode;
	}
	
	public static void setNewFileName( String a_strFileName )
	{
		m_strNewFileName = a_strFileName;
	}
	
	public static String getNewFileName()
	{
		return m_strNewFileName;
	}

	/**
	 * Needs a non-null list, as the item iterator is built from it at once.
	 */
	public static void setSelectedFileItems( List<FmFileItem> a_olistSelectedFiles )
	{
		m_oListSelectedFiles = a_olistSelectedFiles;
		
		m_oItemIterator = m_oListSelectedFiles.iterator();
	}
	
	public static List<FmFileItem> getSelectedFileItems()
	{
		return m_oListSelectedFiles;
	}
	
	public static void setHandler( Handler a_oHandler )
	{
		m_oHandler = a_oHandler;
	}
	
	public static Handler getHandler()
	{
		return m_oHandler;
	}
	
	public static void setMaxSize( long a_nMaxSize )
	{
		m_nMaxSize = a_nMaxSize;
	}
	
	public static long getMaxSize()
	{
		return m_nMaxSize;
	}
	
	/**
	 * Adds to the running total rather than replacing it; calls of 100 and 50 leave 150.
	 */
	public static void setCurSize( long a_nSize )
	{
		m_nCurSize += a_nSize;
	}
	
	public static long getCurSize()
	{
		return m_nCurSize;
	}
	
	public static void setDelieverySize( long a_nSize )
	{
		m_nDeliverySize += a_nSize;
	}
	
	public static long getDelieverySize()
	{
		return m_nDeliverySize;
	}
	
}
