/*
 * Holds shared constants for UI units: int request codes, string pairs and three enums for unit
 * styles, unit commands and input events. The nested classes and enums are static, so callers use
 * them as UiEnum.X without an instance of UiEnum, which declares no members of its own. Enum
 * constants carry no fields or methods, so each one's ordinal(), name() and place in values() all
 * come only from its position and spelling in the source. Inserting, removing or reordering a
 * constant shifts the ordinal of every later one in that enum.
 */
package com.privenex.uxcontrol.uiunit;

/**
 * Serves only as a namespace; nothing in it needs an instance.
 */
public class UiEnum {
    // Activity Request
    public static class ACTIVITY_REQUEST{
        public static final int REQ_GET_CONTENT = 7;
        public static final int REQ_ACTION_IMAGE_CAPTURE = 8;
        public static final int REQ_ACTION_VIDEO_CAPTURE = 9;
        /**
         * Declared before the code 10 entry, though its value is 11. Numeric order comes from the
         * literals, not from the order of declaration.
         */
        public static final int REQ_ACTION_SAVE_FOR_RESTART = 11;
        public static final int REQ_ACTION_SLIDESHOW = 10;
    }

    /**
     * Not final, so these strings can be reassigned at run time, and the nested class adds no
     * guard around them.
     */
    public static class ACTIVITY_EXTRATYPE{
        public static String EXTRATYPE_SLIDESHOW = "SlideShow Type";
    }

    /**
     * Matched by content with equals, not by reference, when compared to a string that arrives
     * from elsewhere.
     */
    public static class ACTIVITY_EXTRAVALUE{
        public static String EXTRAVALUE_SLIDESHOW_FIRST = "First";
        public static String EXTRAVALUE_SLIDESHOW_CURRENT = "Current";
    }

    /**
     * Constants are grouped by prefix in the source, such as Toolbar, Dialog, Spinner and Submenu.
     * The grouping is only textual; values() returns them in exactly this order.
     */
    public enum EUnitStyle {
        /**
         * Ordinal 0, so it is the value at index 0 of values().
         */
        eUS_None,

        eUS_ToolbarWord,
        eUS_ToolbarSlide,
        eUS_ToolbarSheet,
        eUS_ToolbarFind,
        eUS_ToolbarReplace,
        eUS_ToolbarFileSync,
        eUS_ToolbarSheetTabControl,
        
        
        eUS_ToggleButtonGroupRadio,     //one select
        eUS_ToggleButtonGroupCheckBox,  //multiple select


        /**
         * The dialog variants differ only by name; the enum attaches no button count or other data
         * to them.
         */
        eUS_DialogNoButton,
        eUS_Dialog1Button,
        eUS_Dialog2Button,
        eUS_Dialog2SaveFileButton,
        eUS_Dialog3Button,
        eUS_Dialog1CancelButton,
        eUS_DialogContextMenu,
        eUS_DialogContextMenuNoTitle,
        eUS_DialogContextMenuButton,
        eUS_DialogSpinner,
        eUS_DialogSpinnerButton,
        eUS_DialogSpinnerDropDown,
        eUS_DialogSpinnerFontDropDown,
        eUS_DialogSpinnerGridDropDown,

        /**
         * Spinner and dialog spinner constants are separate values, even where their names share a
         * suffix such as GridDropDown.
         */
        eUS_SpinnerList,
        eUS_SpinnerGrid,
        eUS_SpinnerListButton,
        eUS_SpinnerFontList,
        eUS_SpinnerDropDown,
        eUS_SpinnerCompositedDropDown,
        eUS_SpinnerGridDropDown,

        eUS_SubmenuToolbar,
        eUS_SubmenuSearchOption,
        eUS_Submenu_Align_Center,
        eUS_Submenu_Align_Left,
        eUS_Submenu_Align_Right,

        /**
         * Document-kind styles sit in the same enum as widget styles, so a switch over EUnitStyle
         * sees both kinds together.
         */
        eUS_Viewer,
        eUS_Word,
        eUS_Sheet,
        eUS_Slide,
        eUS_Bookclip,
        eUS_Bookmark,
        
        eUS_InsertTable_Word,
        /**
         * The trailing comma before the closing brace is legal Java and leaves the constant list
         * unchanged.
         */
        eUS_InsertTable_SLIDE,         
    }


    /**
     * The largest enum here. Because ordinals follow position, new commands placed mid-list
     * renumber everything after them, while a switch on the constants themselves is unaffected.
     */
    public enum EUnitCommand {
        /**
         * Ordinal 0 in this enum, matching the None-first layout of the other two enums.
         */
        eUC_None,

        eUC_EditTextChange,
        eUC_BeforeTextChange,
        eUC_AfterTextChange,
        
        eUC_UserValueInput,
        
        eUC_ShowPanel,

        eUC_FileUpload,
        eUC_FileDownload,
        eUC_FileDelete,

        eUC_SheetSelect,
        eUC_ThumbnailSelect,
        
        eUC_FindNext,
        eUC_FindPrev,
        eUC_FindOption,
        
        eUC_Replace,
        eUC_ReplaceAll,
        
        eUC_SearchEnd,
        eUC_SearchNo,
        eUC_SearchClose,
        
        eUC_BookclipAdd,
        eUC_BookclipRemove,

        /**
         * Separate constants for body items and footer items, so a handler can tell the two
         * sources apart by value alone.
         */
        eUC_ItemSelect,
        eUC_FooterItemSelect,
        
        /**
         * One constant per dialog button role: positive, neutral and negative.
         */
        eUC_DialogPositiveDismiss,
        eUC_DialogNeutralDismiss,
        eUC_DialogNegativeDismiss,

        
        // Toolbar Itme
        eUC_ShowToolbarInfo,
        /**
         * Word, sheet and slide toolbars each get their own Save, Undo and Redo constants rather
         * than shared ones, so a handler distinguishes them by document kind.
         */
        eUC_WordToolbarSave,
        eUC_WordToolbarUndo,
        eUC_WordToolbarRedo,
        eUC_WordToolbarEdit,
        eUC_WordToolbarFont,
        eUC_WordToolbarParagraph,
        eUC_WordToolbarBulletNumberedList,
        eUC_WordToolbarInsert,
        eUC_WordToolbarFillsBorders,
        eUC_WordToolbarFillsLines,
        eUC_WordToolbarTable,

        eUC_WordToolbarsetFocus,
        
        eUC_SheetToolbarSave,
        eUC_SheetToolbarUndo,
        eUC_SheetToolbarRedo,
        eUC_SheetToolbarClipboard,
        eUC_SheetToolbarFont,
        eUC_SheetToolbarAlignment,
        eUC_SheetToolbarNumbers,
        eUC_SheetToolbarInsert,
        eUC_SheetToolbarFillsBorder,
        eUC_SheetToolbarEditChart,
        eUC_SheetToolbarCells,
        eUC_SheetToolbarDisable,
        eUC_SheetToolbarEnable,
        
        /**
         * Sheet tab actions: select, add, remove, rename and move, plus a context entry.
         */
        eUC_SheetSelectSheet,
        eUC_SheetAddSheet,
        eUC_SheetRemoveSheet,
        eUC_SheetRenameSheet,
        eUC_SheetMoveSheet,
        eUC_SheetContext,
        eUC_SheetMergeConfirm,        
        
        eUC_SlideToolbarSave,
        eUC_SlideToolbarUndo,
        eUC_SlideToolbarRedo,
        eUC_SlideToolbarEdit,
        eUC_SlideToolbarFont,
        /**
         * valueOf needs the identifier exactly as spelled, so lookups by name must use
         * "eUC_SlideToolbarParagaph" as written.
         */
        eUC_SlideToolbarParagaph,
        eUC_SlideToolbarBulletNumbering,
        eUC_SlideToolbarInsert,
        eUC_SlideToolbarFillsBorders,
        eUC_SlideToolbarFillsLines,
        eUC_SlideToolbarTable,
        
        eUC_ZoomLevelChange,
        eUC_FontSizeChange,

        //Slide
        eUC_SlideNoteShow,

        eUC_TableChange,

        // Submenu
        eUC_FontStyleBold,
        eUC_FontStyleItalic,
        eUC_FontStyleUnderline,
        eUC_FontStyleStrike,
        eUC_FontStyleOutline,
        eUC_FontStyleEmboss,
        eUC_FontStyleEngrave,
        
        /**
         * Three mutually named positions; the enum itself does not enforce that only one applies
         * at a time.
         */
        eUC_FontPositionNormal,
        eUC_FontPositionSubscript,
        eUC_FontPositionSuperscript,
        
        eUC_AlignmentTop,
        eUC_AlignmentCenterVertical,
        eUC_AlignmentBottom,
        eUC_AlignmentLeft,
        eUC_AlignmentCenterHorizontal,
        eUC_AlignmentRight,
        eUC_AlignmentJustify,
        
        eUC_BulletTabSelect,
        eUC_NumberingTabSelect,
        
        eUC_BulletNone,
        eUC_BulletCircle,
        eUC_BulletRectangle,
        eUC_BulletDiamond,
        eUC_BulletCheck,
        eUC_BulletArrow,
        
        eUC_NumberingNone,
        eUC_NumberingArabic,
        eUC_NumberingCircledArabic,
        eUC_NumberingUppercase,
        eUC_NumberingLowercase,
        eUC_NumberingRoman,
        
        /**
         * Border sides and the Init, ALL and None entries are sibling constants; the enum does not
         * combine them as flags.
         */
        eUC_BorderInit,
        eUC_BorderTop,
        eUC_BorderMiddle,
        eUC_BorderBottom,
        eUC_BorderLeft,
        eUC_BorderCenter,
        eUC_BorderRight,
        eUC_BorderALL,
        eUC_BorderNone,
        
        /**
         * Line weights are kept apart from the side constants above, so a weight and a side are
         * two separate values.
         */
        eUC_BorderThin,
        eUC_BorderMedium,
        
        
        /**
         * Column counts one to three, followed by two scope constants for where they apply.
         */
        eUC_ColumnsTypeOne,
        eUC_ColumnsTypeTwo,
        eUC_ColumnsTypeThree,
        
        eUC_ColumnsApplyToCurrent,
        eUC_ColumnsApplyToAll,        


        eUC_FunctionChange,
        eUC_FunctionContextStart,
        eUC_FunctionOk,
        eUC_FunctionCommaAdd,
        
        eUC_SheetAdd,
        
        eUC_SlideTypeSelect,
        eUC_SlideAdd,
        eUC_SlideLongpressContext,
        eUC_SlideDelete,
        eUC_SlideDuplicate,
        

        eUC_ChartVerticalBar,
        eUC_ChartHorizontalBar,
        eUC_ChartPie,
        eUC_ChartLine,
        
        /**
         * Three sort levels, each with an ascending and a descending constant.
         */
        eUC_SortPrimaryAscending,
        eUC_SortPrimaryDescending,
        eUC_SortSecondaryAscending,
        eUC_SortSecondaryDescending,
        eUC_SortFinalAscending,
        eUC_SortFinalDescending,
        eUC_SlideNote,
        
        //////////////////////////////////////////////////////// 
        //Cloud 
        //////////////////////////////////////////////////////// 
        
        eUC_Account_Add,
        eUC_Account_Edit,
        
        eUC_Account_Chosen_Edit,
        eUC_Account_Chosen_Delete,
        /**
         * name() returns "eUC_Account_Delete_Comfirm" exactly, so any string matched against it
         * must keep this spelling.
         */
        eUC_Account_Delete_Comfirm,
        
        eUC_Account_Login,
        
        eUC_Account_Name_Edit_Comfirm,
        eUC_Account_Password_Edit_Comfirm,
        eUC_Account_Storage_chosen,
        eUC_Account_Invalid_Address,
        eUC_Account_Invalid_Password,
        eUC_Account_not_exist,
        
        eUC_File_NewFolder,
        eUC_File_SelectAccount,
        eUC_File_LongpressContext,
        eUC_File_Rename,
        eUC_File_SaveDialog_Dismiss,
        eUC_File_SaveAs,
        eUC_File_SaveAsOverwite,
        
        // layout : cloud or file_todo
        eUC_File_ContextMove,
        /**
         * Context-menu file actions from Move through Download, followed by separate Download and
         * Download_ByOne constants.
         */
        eUC_File_ContextPaste,
        eUC_File_ContextCopy,
        eUC_File_ContextSend,
        eUC_File_ContextExtract,
        eUC_File_ContextRename,
        eUC_File_ContextDelete,
        eUC_File_ContextProperties,
        eUC_File_ContextDownload,
        // Open for Cloud
        eUC_File_Download,
        eUC_File_Download_ByOne,
        
        
        
        eUC_File_Big_Folder_Loading,
        eUC_File_Sort,
        eUC_File_PptTypeIndex,
        eUC_File_TemplateTypeString,
        
        //checking 할때
        eUC_File_CheckedSend,
        /**
         * Bulk actions on checked items parallel the context actions above but are distinct
         * values.
         */
        eUC_File_CheckedMove,
        eUC_File_CheckedCopy,
        eUC_File_CheckedDelete,
        /**
         * valueOf and name() use the identifier as written, "Ckecked" included.
         */
        eUC_File_CkeckedDelete_Except_LockFile,
        
        eUC_File_CheckedPaste,
        
        
        eUC_File_FolderSelect,
        eUC_File_PasteCancel,
        
        
        /**
         * Confirm and Cancel are separate constants for the checked-file delete, while the context
         * delete below has only a Confirm.
         */
        eUC_File_CheckedFileDelete_Confirm,
        eUC_File_CheckedFileDelete_Cancel,
        
        eUC_File_ContextFileDelete_Confirm,

        
        eUC_Web_ViewFile,
        eUC_Web_DownloadFile,

        
        eUC_LeftPanelOpen,
        eUC_LeftPanelClose,
        
        eUC_ProgressCancel,
        
        eUC_Setting_ClearRecentFiles,
        eUC_Setting_ClearRecentFiles_Confirm,
        
        eUC_Setting_ChangeCustomZoom,
        
        /**
         * Three outcomes of the save prompt on close: confirm, no and cancel.
         */
        eUC_Doc_Close_Save_Confirm,
        eUC_Doc_Close_Save_No,
        eUC_Doc_Close_Save_Cancel,
        
        eUC_Doc_Edit_Print_Save_Confirm,
        eUC_Doc_Edit_Send_Save_Confirm,

        
        //////////////////////////////////////////////////////// 
        //File 
        //////////////////////////////////////////////////////// 
        eUC_File_Rename_Exttype,

        eUC_CellFormat_Separator,
        eUC_Resize_Ratio,
        
        /**
         * Overwrite, Overwrite_ByOne, Skip and Cancel are the download conflict choices; copy and
         * drag get their own sets below.
         */
        eUC_Download_Overwrite,
        eUC_Download_Overwrite_ByOne,
        eUC_Download_Skip,
        
        eUC_Download_Cancel,
        
        eUC_Copy_Overwrite,
        eUC_Not_Overwrite,
        eUC_Copy_Cancel,
        
        /**
         * Drag results are move, copy or cancel, kept apart from the copy-overwrite set.
         */
        eUC_Drag_Move,
        eUC_Drag_Copy,
        eUC_Drag_Cancel,
        
        //////////////////////////////////////////////////////// 
        //Archive
        //////////////////////////////////////////////////////// 
        eUC_Zip_Password_Confirm,
        eUC_Zip_Password_Ok,
        eUC_Zip_Password_Cancel,
        
        eUC_Zip_Operate,    //ZIP Password, File Delete
        
        /**
         * Confirm and No for the save-format prompt; no cancel value is declared here.
         */
        eUC_Save_to_2003_format_Confirm,
        eUC_Save_to_2003_format_No,
        
        eUC_Account_Lead_To_BoxNet,
        eUC_Account_Login_Fail,
        eUC_Account_Add_Check_Network,
        
        eUC_File_Close_Actionbar,
        eUC_File_Property_Close,
        
        eUC_File_Inline_Rename,
        
        eUC_File_Drag_Begin,
        eUC_Start_Anyway,
        eUC_ColorPicker_ColorChanged,
        
        
        eUC_Edit_Anyway,   //onComplete 상태여도 수정할 경우
        eUC_Edit_Cancel,
        
        //////////////////////////////////////////////////////// 
        //Archive
        //////////////////////////////////////////////////////// 
        eUC_File_Preview_Zip,
        
        /**
         * Play and stop visibility, completion and not-enabled states are four independent values.
         */
        eUC_TTS_Show_Play_Button,
        eUC_TTS_Show_Stop_Button,
        eUC_TTS_Select_Play_Complete,
        eUC_TTS_Not_Enable,
        
        /**
         * Save, Close and Cancel choices for handling several documents at once.
         */
        eUC_Multiple_Save,
        eUC_Multiple_Close,
        eUC_Multiple_Cancel,
        
        /**
         * The three shape-style selections: None, Normal and Bold.
         */
        eUC_ShapeStyle_Select_None,
        eUC_ShapeStyle_Select_Normal,
        eUC_ShapeStyle_Select_Bold,
        
        eUC_Sheet_Linebreak,
        
        eUC_ShapePanel_Hide,
        

        /**
         * Despite the eUS_ prefix these are EUnitCommand values, because the type comes from the
         * enclosing enum and not from the name.
         */
        eUS_SoftInputShown,
        eUS_SoftInputHidden,

        /* OutOfMemoryError 처리 */
        eUC_OutOfMemory,

        /**
         * OK and Cancel outcomes of the document password prompt.
         */
        eUC_DocPassword_OK,
        eUC_DocPassword_Cancel,

        /* Live Update */
        eUC_LiveUpdate_StatusChanged,
        eUC_LiveUpdate_Confirm,

        /**
         * Lock sits apart from the LockFile actions that follow it.
         */
        eUC_Lock,
        
        /**
         * Each lock-file operation has its own constant, so a handler can switch on them without
         * extra data.
         */
        eUC_LockFile_Open,
        eUC_LockFile_Unlock,
        eUC_LockFile_Delete,
        eUC_LockFile_Rename,
        eUC_LockFile_EditCover,
        eUC_LockFile_Export,
        eUC_LockFile_Sharevia,
        eUC_LockFile_Print,
        eUC_LockFile_AccessFail,
        eUC_LockFile_PickPageMode,

        /**
         * The Google and Evernote sync blocks each have the same Login, SyncNow and Logout set.
         */
        eUC_GoogleSync_Login,
        eUC_GoogleSync_SyncNow,
        eUC_GoogleSync_Logout,

        eUC_Evernote_Login,
        eUC_Evernote_SyncNow,
        eUC_Evernote_Logout,
        
        eUC_WS_Login_Cancel,

        /**
         * Also an EUnitCommand despite its eUS_ prefix.
         */
        eUS_WS_Sync_Select,
        
        /**
         * Last constant, so it has the highest ordinal, and appending here is the one edit that
         * leaves all earlier ordinals unchanged.
         */
        eUC_Lockfile_Delete_Confirm,
    }
    
    /**
     * Input events kept apart from commands, so one handler can receive an event kind and a
     * command as two separate values.
     */
    public enum EUnitEvent {
        /**
         * Ordinal 0, the neutral default like the None constants in the other enums.
         */
        eUE_None,
        
        /**
         * Click, long click and double click are separate constants; the enum does not nest one
         * inside another.
         */
        eUE_Click,
        eUE_LongClick,
        eUE_DoubleClick,
        
        eUE_TouchDown,
        eUE_TouchUp,
        eUE_TouchMove,
        
        eUE_Flick,
        
        /**
         * Three drag phases in start, move, done order. values() lists them in this order too.
         */
        eUE_DragStarted,
        eUE_DragMove,
        eUE_DragDone,
        
        /**
         * Item selection and item long-click are separate from the raw Click and LongClick
         * constants above.
         */
        eUE_ItemSelected,
        eUE_ItemLongClicked,

        eUE_EditTextChanged,
        
        /**
         * Final constant of EUnitEvent; the trailing comma adds no extra value.
         */
        eUE_TableSelect,        
    }
}
