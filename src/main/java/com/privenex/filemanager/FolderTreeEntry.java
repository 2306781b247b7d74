/*
 * Node of a folder tree: each entry wraps one FmFileItem and links to its parent and child
 * entries, and its depth is set from the parent as it is linked. Expansion, selection, focus and
 * loaded state are plain flags, except that expanding an entry can also expand its parents.
 * Children are kept in name order by sortChildren. Until an entry is loaded, hasChildren relies on
 * a hint set through mightHaveChild instead of the real child list.
 */
package com.privenex.filemanager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <pre>
 * Folder Tree Entry
 * 폴더 트리 Entry 구현을 위한 클래스
 * IFolderTreeEntry 구현
 * </pre>
 *
 */
public class FolderTreeEntry implements IFolderTreeEntry
{
	private static final long serialVersionUID = -4601406543156323623L;

	// Member variables
	private FolderTreeEntry	m_oParent;
	private FmFileItem		m_oEntryFileItem;
	private int				m_nDepth;
	private ArrayList<IFolderTreeEntry> m_oChildren;
	private boolean			m_bSelected;
	private boolean			m_bIsExpandedItself 	= false;
	/**
	 * Starts as true, so an entry is treated as a root for expansion until this is cleared.
	 */
	private boolean			m_bIsExpandedAncestor 	= true; // Default는 Root라고 가정
	private boolean			m_bIsLoaded				= false;
	private boolean			m_bIsFocusEntry;
	
	private boolean			m_bMightHaveChild;	// 하위에 Folder가 있다면(Folder를 포함한다면) true
	
	public  boolean			m_bIsLastChildForParent;
	/**
	 * Default constructor
	 */
	public FolderTreeEntry() { }
	
	
	/**
	 * FolderTree Entry 자식 객체 생성을 위한 Constructor
	 * 	- 부모 Entry를 이용해서 자식을 생성한다.
	 * @param a_rParent 부모
	 */
	public FolderTreeEntry(FolderTreeEntry a_rParent)
	{
		m_oChildren = new ArrayList<IFolderTreeEntry>();
		
		setParent(a_rParent);
		
		a_rParent.sortChildren();
	}
	
	
	/**
	 * FolderTree Entry 객체 생성을 위한 Constructor
	 * 	- FmFileItem을 이용해서 새로운 Entry를 만든다.
	 * @param a_oFileItem
	 */
	public FolderTreeEntry(FmFileItem a_oFileItem)
	{
		m_oChildren = new ArrayList<IFolderTreeEntry>();
		
		setFileItem(a_oFileItem);
	}
	
	
	/**
	 * Entry의 부모 FolderTree Entry를 설정한다.
	 * @param a_oParent 부모
	 */
	public void setParent(FolderTreeEntry a_oParent)
	{
		if(m_oParent != null)
			m_oParent.removeChild(this);
		
		m_oParent = a_oParent;
		
		if(m_oParent != null)
		{
			m_oParent.addChild(this);
			m_nDepth = m_oParent.getDepth() + 1; // Parent가 있다면 Depth는 Parent + 1
		}
		else
			m_nDepth = 0; // Parent가 없다면 Depth는 Default => 0
	}
	
	
	/**
	 * Entry의 부모 FolderTree Entry를 리턴한다.
	 * @return 부모
	 */
	public FolderTreeEntry getParent()
	{
		return m_oParent;
	}
	
	
	/**
	 * ChildEntry 자식 추가
	 *	- ChildEntry를 자식으로 추가한다.
	 * @param a_oChild 자식 객체
	 * @return 자식 추가가 성공했을시 true, 자식 리스트 객체가 NULL일 경우 false 반환
	 */
	public boolean addChild(FolderTreeEntry a_oChild)
	{
		if(m_oChildren == null)
			return false;
		
		m_oChildren.add(a_oChild);
		
		return true;
	}
	
	
	/**
	 * Add children fileitem list.
	 * 
	 * @param a_oChildren the a_o children
	 * @return true, if successful
	 */
	public boolean addChildren(List<IFolderTreeEntry> a_oChildren)
	{
		if(m_oChildren == null)
			return false;
		
		m_oChildren.addAll(a_oChildren);
		
		return true;
	}
	
	
	/**
	 * Remove the specified child from the Entry's children list
	 * @param a_oChild 자식 객체
	 * @return Entry의 children list에서 삭제 성공 시 true, 자식 객체가 존재하지 않을 경우 false 반환
	 */
	public boolean removeChild(FolderTreeEntry a_oChild)
	{
		// Uses the list's equality, so it returns false when the child is not in the list.
		return m_oChildren.remove(a_oChild);
	}
	
	
	/**
	 * Remove the all children from the Entry's children list
	 */
	public void removeAllChildren()
	{
		if(m_oChildren != null)
			m_oChildren.clear();
	}
	
	
	/**
	 * Return the Entry's children list
	 * @return 자식 리스트
	 */
	public List<IFolderTreeEntry> getChildren()
	{
		return m_oChildren;
	}
	
	
	/**
	 * Return the Number of children
	 * @return 자식 개수
	 */
	public int getChildCount()
	{
		return ( m_oChildren == null ) ? 0 : m_oChildren.size();
	}
	
	
	/**
	 * Check this Entry has children
	 * @return 자식 Entry가 존재할 경우 true, 존재하지 않을 경우 false 반환
	 */
	public boolean hasChildren()
	{
		// loaded가 되었다면 하위 폴더가 있는지 여부를 리턴한다.
		if(isLoaded())
		{
			if(m_oEntryFileItem != null)
				return m_oEntryFileItem.m_bIsFolder && getChildCount() > 0 ? true : false;
			else
				return false;
		}
		else
		{
			return m_oEntryFileItem.m_bIsFolder && m_bMightHaveChild ? true : false;
		}
	}
	
	
	/**
	 * Return the depth value to decide where the Entry is located in direct folder tree view 
	 * @return Entry의 Indenting level을 표시하기 위한 Depth값
	 */
	public int getDepth()
	{
		return m_nDepth;
	}
	
	
	/**
	 * Set the boolean to display selected view
	 * @param a_bSelected 현재 Entry가 선택된 상태일 경우 true, 선택되지 않았을 경우 false
	 */
	public void setSelected(boolean a_bSelected)
	{
		m_bSelected = a_bSelected;
	}
	
	
	/**
	 * Return the boolean whether the Entry is selected or not
	 * @return 현재 Entry가 선택된 상태일 경우 true, 선택되지 않았을 경우 false 반환
	 */
	public boolean isSelected()
	{
		return m_bSelected;
	}
	
	
	/**
	 * Set whether this Entry is expanded itself
	 * @param a_bExpanded 현재 Entry의 곳에서 펼쳐진 상태일 경우 true, 펼쳐지지 않았을 경우 false
	 */
	public void setExpandedItself(boolean a_bExpanded)
	{
		m_bIsExpandedItself = a_bExpanded;
		
		/* mExpandedItself가 true이면서 mExpandedAncestor가 false일 경우 ...
		 * 즉, Focus Tree에서 벗어난 경우
		 */
		if(a_bExpanded && !isExpandedAncestor())
			getParent().setExpandedItself(a_bExpanded);
	}
	
	
	/**
	 * 이 Entry에서 펼쳐진 상태인지를 가져온다.
	 * @return 이 Entry에서 펼쳐진 상태일 경우 true, 펼쳐지지 않았을 경우 false
	 */
	public boolean isExpandedItself()
	{
		return m_bIsExpandedItself;
	}
	
	
	/**
	 * 
	 * @param a_bExpanded 현재 Focus Entry에서 펼쳐진 상태일 경우 true, 펼쳐지지 않았을 경우 false
	 */
	public void setExpandedAncestor(boolean a_bExpanded)
	{
		m_bIsExpandedAncestor = a_bExpanded;
	}
	
	
	/**
	 * Get the boolean to check whether current Focus Entry is expanded or not
	 * @return 현재 Focus Entry에서 펼쳐진 상태일 경우 true, 펼쳐지지 않았을 경우 false 반환
	 */
	public boolean isExpandedAncestor()
	{
		return m_bIsExpandedAncestor;
	}
	
	
	/**
	 * Folder Tree Entry에 대한 mFmFileItem 설정 메소드
	 * @param a_oEntryFileItem
	 */
	public void setFileItem(FmFileItem a_oEntryFileItem)
	{
		m_oEntryFileItem = a_oEntryFileItem;
	}
	
	
	/**
	 * Folder Tree Entry에 대한 mFmFileItem 리턴 메소드
	 * @return FmFileItem
	 */
	public FmFileItem getFileItem()
	{
		return m_oEntryFileItem;
	}

	public void setLoaded(boolean a_bLoaded)
	{
		m_bIsLoaded = a_bLoaded;
	}
	
	
	public boolean isLoaded()
	{
		return m_bIsLoaded;
	}
	
	
	public void setFocusEntry(boolean a_bFocusEntry)
	{
		m_bIsFocusEntry = a_bFocusEntry;
	}
	
	
	public boolean IsFocusEntry()
	{
		return m_bIsFocusEntry;
	}
	
	
	/**
	 * Sorts the Entry's children on the name
	 */
	public void sortChildren()
	{
		if(m_oChildren == null || m_oChildren.size() < 1)
			return;
		
    	Collections.sort(m_oChildren, new NameCompare());
    }
	
	
	public void mightHaveChild(boolean a_bHas)
	{
		m_bMightHaveChild = a_bHas;
	}
	
	
	public void lastChild(boolean a_bIsLastChild)
	{
		m_bIsLastChildForParent = a_bIsLastChild;
	}
	
	
	public boolean isLastChild()
	{
		return m_bIsLastChildForParent;
	}
	
	
	/**
	 * Compare instance implements Comparator Sort the folder tree Entry via Name
	 */
	private class NameCompare implements Comparator<IFolderTreeEntry>
	{
		public int compare(IFolderTreeEntry o1, IFolderTreeEntry o2)
		{
			// Compares the names of the wrapped file items; entries without a file item sort last.
			if(o1.getFileItem() == null || o2.getFileItem() == null)
				return (o1.getFileItem() == null ? 1 : 0) - (o2.getFileItem() == null ? 1 : 0);
			return o1.getFileItem().m_strName.compareToIgnoreCase(o2.getFileItem().m_strName);
		}
	}
}
