package com.sec.android.app.snotebook;

// Resource ids, grouped in one nested class per resource type.
public final class R {
	public static final class style {
		public static final int Dialog = 0x7f0b0000;
		public static final int DialogWithoutFooter = 0x7f0b0001;
		public static final int Context = 0x7f0b0002;
		public static final int ContextNoTitle = 0x7f0b0003;
		public static final int ContextSpinner = 0x7f0b0004;
		public static final int ContextButton = 0x7f0b0005;
		public static final int searchResult = 0x7f0b0006;
		public static final int InsertDialog = 0x7f0b0007;
		public static final int setting_title_style = 0x7f0b0008;
		public static final int SettingPopupTitle = 0x7f0b0009;
		public static final int setting_close_btn_style = 0x7f0b000a;
		public static final int setting_btn_style = 0x7f0b000b;
		public static final int style_actionbar = 0x7f0b000c;
		public static final int style_actionmode = 0x7f0b000d;
		public static final int actionmode_title = 0x7f0b000e;
		public static final int actionbar_text_title = 0x7f0b000f;
		public static final int style_overflow = 0x7f0b0010;
		public static final int setting_progress_style = 0x7f0b0011;
		public static final int setting_eraser_progress_style = 0x7f0b0012;
		public static final int custom_seekbar = 0x7f0b0013;
		public static final int q1_custom_seekbar = 0x7f0b0014;
		public static final int shape_setting_progress_style = 0x7f0b0015;
		public static final int CustomTheme = 0x7f0b0016;
	}

	/**
	 * <p>Ids of the string resources.
	 */
	public static final class string {
		public static final int string_nonotes = 0x7f0e0114;
		/**
		 * Progress string
		 */
		public static final int string_progress_app_name_version = 0x7f0e0002;
		public static final int string_progress_loading = 0x7f0e0008;
		public static final int string_progress_loading_folder = 0x7f0e0009;
		public static final int string_progress_deleting = 0x7f0e005b;
		/**
		 * Menu string
		 */
		public static final int string_menu_newfile = 0x7f0e017b;
		public static final int string_menu_newfolder = 0x7f0e017d;
		public static final int string_menu_editmode = 0x7f0e017c;
		public static final int string_menu_paste = 0x7f0e017f;
		public static final int string_menu_cancel = 0x7f0e017e;
		public static final int string_menu_export = 0x7f0e010d;
		public static final int string_menu_share = 0x7f0e010c;
		public static final int string_menu_delete = 0x7f0e010b;
		public static final int string_menu_change_layout = 0x7f0e010a;
		public static final int string_menu_print = 0x7f0e010f;
		public static final int string_menu_shortcut = 0x7f0e010e;
		public static final int string_menu_sortby_date_mostrecent = 0x7f0e0119;
		public static final int string_menu_sortby_date_oldest = 0x7f0e011a;
		public static final int string_menu_sortby_name = 0x7f0e011b;
		public static final int string_menu_sortby_tag = 0x7f0e011c;
		public static final int string_menu_sortby_favorite = 0x7f0e011d;
		public static final int string_slidenote_max_length = 0x7f0e0058;
		public static final int string_menu_shape_setting = 0x7f0e01be;
		public static final int string_menu_create_event = 0x7f0e0112;
		public static final int string_menu_edit_tag = 0x7f0e01b1;
		public static final int string_title_filemanager_editmode = 0x7f0e0118;
		public static final int string_title_addtag_dialog = 0x7f0e00c2;
		public static final int string_title_backgroundcolor_sketchbookbackground = 0x7f0e00c7;
		public static final int string_title_bookcover_dialog = 0x7f0e00a3;
		public static final int string_title_clipart_dialog = 0x7f0e00a5;
		public static final int string_title_searchresult = 0x7f0e0113;
		public static final int string_title_shape_dialog = 0x7f0e00ca;
		public static final int string_title_template_dialog = 0x7f0e00a4;
		public static final int string_title_textsetting_dropdown = 0x7f0e00c1;
		public static final int warn_deleting_all_pages = 0x7f0e01c0;
		public static final int string_update_engine = 0x7f0e01fa;
		public static final int string_user_registration_btn_ok = 0x7f0e00d2;
		public static final int string_user_registration_btn_yes = 0x7f0e00d3;
		public static final int string_user_registration_btn_no = 0x7f0e00d4;
		public static final int string_user_registration_error_regist_unknown = 0x7f0e00d5;
		public static final int string_multiple_close_only = 0x7f0e0076;
		public static final int string_multiple_close_with_save = 0x7f0e0077;
		public static final int string_searchview_hint = 0x7f0e0178;
		public static final int string_select_folder_message = 0x7f0e0031;
		public static final int string_select_folder_copy_message = 0x7f0e0032;
		public static final int string_select_folder_move_message = 0x7f0e0033;
		public static final int string_select_language = 0x7f0e01f8;
		public static final int string_shapesetting_title = 0x7f0e01f2;
		/**
		 * Template strings
		 */
		public static final int string_template_title_text = 0x7f0e013b;
		public static final int string_template_contacts = 0x7f0e013e;
		public static final int string_template_location = 0x7f0e013f;
		public static final int string_template_address = 0x7f0e0140;
		public static final int string_template_sender = 0x7f0e0141;
		public static final int string_template_card_content = 0x7f0e0142;
		public static final int string_template_card_ingredients = 0x7f0e0143;
		public static final int viewmode_view = 0x7f0e00ec;

		/**
		 * Default names of new files
		 */
		public static final int string_new_file_name_note = 0x7f0e01fe;
		public static final int string_new_file_name_meeting = 0x7f0e01ff;
		public static final int string_new_file_name_sketchbook = 0x7f0e0200;
		public static final int string_new_file_name_travel = 0x7f0e0201;
		public static final int string_new_file_name_magazine = 0x7f0e0202;
		public static final int string_new_file_name_card = 0x7f0e0203;
		public static final int string_new_file_name_diary = 0x7f0e0204;
		public static final int string_new_file_name_recipe = 0x7f0e0205;
		public static final int string_search_category_foldername = 0x7f0e01b9;
		public static final int string_search_category_notename = 0x7f0e01ba;
		public static final int string_search_category = 0x7f0e01bb;
		public static final int string_slide_textbox_text = 0x7f0e013d;
		/**
		 * Object string
		 */
		public static final int string_object_contextmenu_clipboard = 0x7f0e00b5;
		public static final int string_page_gallery_close = 0x7f0e0185;
		public static final int string_object_paste_error_video_fail = 0x7f0e0221;
		public static final int string_object_contextmenu_video = 0x7f0e01b3;

		/**
		 * Tutorial
		 */
		public static final int string_tutorial = 0x7f0e01f0;
		public static final int string_tutorial_productivitytools_explanation_ko = 0x7f0e01ca;
		public static final int string_tutorial_productivitytools = 0x7f0e01c8;
		public static final int string_tutorial_productivitytools_explanation = 0x7f0e01c9;

		/**
		 * Object context menu string
		 */
		public static final int string_object_image_contextmenu = 0x7f0e00a8;
		public static final int string_object_video_contextmenu = 0x7f0e00a9;
		public static final int string_object_destination_contextmenu = 0x7f0e00aa;
		public static final int string_object_adress_contextmenu = 0x7f0e00ab;
		public static final int string_object_location_contextmenu = 0x7f0e00ac;
		public static final int string_object_member_contextmenu = 0x7f0e00ad;
		public static final int string_object_Attendee_contextmenu = 0x7f0e00ae;
		public static final int string_object_signature_contextmenu = 0x7f0e00af;
		public static final int string_object_date_contextmenu = 0x7f0e00b0;
		public static final int string_object_starttime_contextmenu = 0x7f0e00b1;
		public static final int string_object_endtime_contextmenu = 0x7f0e00b2;
		public static final int string_object_contextmenu_take_picture = 0x7f0e00b3;
		public static final int string_object_contextmenu_picture = 0x7f0e00b4;
		public static final int string_object_contextmenu_textinput = 0x7f0e00b6;
		public static final int string_object_contextmenu_selectfrommap = 0x7f0e00b7;
		public static final int string_object_contextmenu_selectfromcontacts = 0x7f0e00b8;
		public static final int string_object_contextmenu_viewcontactsinfo = 0x7f0e00b9;
		public static final int string_object_contextmenu_createsignature = 0x7f0e00ba;
		public static final int string_object_contextmenu_replacesignature = 0x7f0e00bb;
		public static final int string_object_contextmenu_deletesignature = 0x7f0e00bc;
		public static final int string_object_contextmenu_date = 0x7f0e00bd;
		public static final int string_object_contextmenu_starttime = 0x7f0e00be;
		public static final int string_object_contextmenu_endtime = 0x7f0e00bf;
		public static final int string_object_contextmenu_deleteobject = 0x7f0e00c0;
		public static final int string_object_contextmenu_record_video = 0x7f0e01b2;

		public static final int tag = 0x7f0e00ff;
		public static final int viewmode_edit = 0x7f0e00ed;
		public static final int string_voicememo_cannot_play_caused_by_call = 0x7f0e0215;
		public static final int string_multi_folders = 0x7f0e0214;
		public static final int string_vo_trueknowledge = 0x7f0e01af;

		public static final int string_password_notmatch = 0x7f0e00fd;
		public static final int string_template_sheet_official_record = 0x7f0e007c;
		public static final int string_tutorial_create = 0x7f0e01e8;
		public static final int string_tutorial_create_explanation = 0x7f0e01e9;
		public static final int string_tutorial_save = 0x7f0e01ea;
		public static final int string_tutorial_save_explanation = 0x7f0e01eb;
		public static final int string_tutorial_shapematch = 0x7f0e01cd;
		public static final int string_tutorial_shapematch_explanation = 0x7f0e01ce;
		public static final int string_tutorial_formulamatch = 0x7f0e01cf;
		public static final int string_tutorial_formulamatch_explanation = 0x7f0e01d0;
		public static final int string_tutorial_panning = 0x7f0e01d3;
		public static final int string_tutorial_panning_explanation = 0x7f0e01d4;
		public static final int string_tutorial_toolbar = 0x7f0e01d5;
		public static final int string_tutorial_editmode = 0x7f0e01d6;
		public static final int string_tutorial_editmode_explanation = 0x7f0e01d7;
		public static final int string_tutorial_viewmode = 0x7f0e01d8;
		public static final int string_tutorial_penselectionmode = 0x7f0e01d9;
		public static final int string_tutorial_penselectionmode_explanation = 0x7f0e01da;
		public static final int string_tutorial_textselectionmode = 0x7f0e01dc;
		public static final int string_tutorial_productivitytools_explanation2 = 0x7f0e01db;
		public static final int string_tutorial_textselectionmode_explanation = 0x7f0e01dd;
		public static final int string_tutorial_redo = 0x7f0e01e1;
		public static final int string_tutorial_undo = 0x7f0e01e0;
		public static final int string_tutorial_erasermode = 0x7f0e01de;
		public static final int string_tutorial_erasermode_explanation = 0x7f0e01df;
		public static final int string_tutorial_insertobject = 0x7f0e01e2;
		public static final int string_tutorial_insertobject_explanation = 0x7f0e01e3;
		public static final int string_tutorial_favorite = 0x7f0e01e6;
		public static final int string_tutorial_favorite_explanation = 0x7f0e01e7;
		public static final int string_tutorial_recordvoice = 0x7f0e01e4;
		public static final int string_tutorial_recordvoice_explanation = 0x7f0e01e5;
		public static final int string_tutorial_menu = 0x7f0e01ee;

		public static final int string_tutorial_close = 0x7f0e01ec;
		public static final int string_tutorial_close_explanation = 0x7f0e01ed;
		public static final int string_tutorial_learningapplication = 0x7f0e01c7;

		public static final int string_tutorial_dontshow = 0x7f0e01ef;
		public static final int string_voice_memo_title = 0x7f0e007f;
		public static final int string_voice_memo_replace = 0x7f0e0080;
		public static final int string_voice_memo_delete = 0x7f0e0081;
		/**
		 * text Style for formating
		 */
		public static final int string_text_setting_style_standard = 0x7f0e01f3;
		public static final int string_text_setting_style_title = 0x7f0e01f4;
		public static final int string_text_setting_style_subtitle = 0x7f0e01f5;
		public static final int string_text_setting_style_highlight = 0x7f0e01f6;
		public static final int string_text_setting_style_reference = 0x7f0e01f7;
		public static final int string_voice_memo_record = 0x7f0e0184;
		public static final int string_slide_subtitle_text = 0x7f0e013c;
		public static final int string_vo_wolframalpha = 0x7f0e01b0;
		public static final int string_voice_memo_title_Recording = 0x7f0e0196;
		public static final int string_tutorial_knowledgesearch = 0x7f0e01d1;
		public static final int string_tutorial_knowledgesearch_explanation = 0x7f0e01d2;
		public static final int string_tutorial_textmatch = 0x7f0e01cb;
		public static final int string_tutorial_textmatch_explanation = 0x7f0e01cc;
		public static final int string_vo_network_error = 0x7f0e01bc;
		public static final int string_vo_network_error_msg = 0x7f0e01bd;

		/**
		 * Text Setting tabs
		 */
		public static final int text_setting_tab_font = 0x7f0e00ee;
		public static final int text_setting_tab_list = 0x7f0e00f1;
		public static final int text_setting_tab_paragraph = 0x7f0e00ef;
		public static final int text_setting_tab_style = 0x7f0e00f0;
		public static final int text_setting_list_style_none = 0x7f0e00f2;

		/*
		--------------------- Video attach -------------------
		 */
		public static final int string_video_title_tag_list = 0x7f0e021c;
		public static final int string_video_title_page_list = 0x7f0e021d;
		public static final int string_video_button_video_tag = 0x7f0e021e;
		public static final int string_video_message_no_played_video = 0x7f0e021f;
		public static final int string_video_message_existed_tag = 0x7f0e0220;
		public static final int videoview_cannot_find_video = 0x7f0e014c;

		/**
		 * Word editor main menu
		 */
		public static final int string_wordeditor_mainmenu_viewmode = 0x7f0e000a;
		public static final int string_wordeditor_mainmenu_save = 0x7f0e000b;
		public static final int string_wordeditor_mainmenu_saveas = 0x7f0e000c;
		public static final int string_wordeditor_mainmenu_zoom = 0x7f0e000d;
		public static final int string_wordeditor_mainmenu_reflowtext = 0x7f0e000e;
		public static final int string_wordeditor_mainmenu_find = 0x7f0e000f;
		public static final int string_wordeditor_mainmenu_replace = 0x7f0e0010;
		public static final int string_wordeditor_mainmenu_insert = 0x7f0e0011;
		public static final int string_wordeditor_mainmenu_format = 0x7f0e0012;
		public static final int string_wordeditor_mainmenu_table = 0x7f0e0013;

		/**
		 * Template titles and sketchbook backgrounds
		 */
		public static final int template_sketchbook_background_brown = 0x7f0e012a;
		public static final int template_sketchbook_background_pure_white = 0x7f0e012b;
		public static final int template_sketchbook_background_white = 0x7f0e012c;
		public static final int template_sketchbook_background_graph = 0x7f0e012d;
		public static final int template_title_magazine = 0x7f0e00d7;
		public static final int template_title_meeting = 0x7f0e00d8;
		public static final int template_title_diary = 0x7f0e00d9;
		public static final int template_title_card = 0x7f0e00da;
		public static final int template_title_sketchbook = 0x7f0e00db;
		public static final int template_title_recipe = 0x7f0e00dc;
		public static final int template_title_travel = 0x7f0e00dd;
		public static final int template_title_note = 0x7f0e00de;
		public static final int template_title_freenote = 0x7f0e00df;
		public static final int template_title_gridnote = 0x7f0e00e0;
		public static final int want_to_save = 0x7f0e012e;
	}

	public static final class styleable {
		public static final int MenuItem_android_icon = 0;
		public static final int MenuItem_android_enabled = 1;
		public static final int MenuItem_android_id = 2;
		public static final int MenuItem_android_checked = 3;
		public static final int MenuItem_android_visible = 4;
		public static final int MenuItem_android_menuCategory = 5;
		public static final int MenuItem_android_orderInCategory = 6;
		public static final int MenuItem_android_title = 7;
		public static final int MenuItem_android_titleCondensed = 8;
		public static final int MenuItem_android_alphabeticShortcut = 9;
		public static final int MenuItem_android_numericShortcut = 10;
		public static final int MenuItem_android_checkable = 11;
		public static final int MenuItem_android_onClick = 12;
		public static final int MenuItem_android_showAsAction = 13;
		public static final int MenuItem_android_actionLayout = 14;
		public static final int MenuItem_android_actionViewClass = 15;
		public static final int MenuItem_android_actionProviderClass = 16;
		/**
		 * Attributes that can be used with a CompoundButton.
		 * @see #CompoundButton_android_button
		 */
		public static final int CompoundButton[] = {
			0x01010107
		};
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#button}
		 * attribute's value can be found in the {@link #CompoundButton} array.</p>
		 */
		public static final int CompoundButton_android_button = 0;
		/**
		 * Attributes that can be used with a Gallery.
		 * @see #Gallery_android_animationDuration
		 * @see #Gallery_android_gravity
		 * @see #Gallery_android_spacing
		 * @see #Gallery_android_unselectedAlpha
		 */
		public static final int Gallery[] = {
			0x010100af, 0x01010112, 0x01010113, 0x0101020e
		};
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#animationDuration}
		 * attribute's value can be found in the {@link #Gallery} array.</p>
		 */
		public static final int Gallery_android_animationDuration = 1;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#gravity}
		 * attribute's value can be found in the {@link #Gallery} array.</p>
		 */
		public static final int Gallery_android_gravity = 0;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#spacing}
		 * attribute's value can be found in the {@link #Gallery} array.</p>
		 */
		public static final int Gallery_android_spacing = 2;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#unselectedAlpha}
		 * attribute's value can be found in the {@link #Gallery} array.</p>
		 */
		public static final int Gallery_android_unselectedAlpha = 3;
		/**
		 * Attributes that can be used with a MenuItem.
		 * @see #MenuItem_android_actionLayout
		 * @see #MenuItem_android_actionProviderClass
		 * @see #MenuItem_android_actionViewClass
		 * @see #MenuItem_android_alphabeticShortcut
		 * @see #MenuItem_android_checkable
		 * @see #MenuItem_android_checked
		 * @see #MenuItem_android_enabled
		 * @see #MenuItem_android_icon
		 * @see #MenuItem_android_id
		 * @see #MenuItem_android_menuCategory
		 * @see #MenuItem_android_numericShortcut
		 * @see #MenuItem_android_onClick
		 * @see #MenuItem_android_orderInCategory
		 * @see #MenuItem_android_showAsAction
		 * @see #MenuItem_android_title
		 * @see #MenuItem_android_titleCondensed
		 * @see #MenuItem_android_visible
		 */
		public static final int MenuItem[] = {
			0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df,
			0x010101e1, 0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5, 0x0101026f, 0x010102d9, 0x010102fb, 0x010102fc, 0x01010389
		};
		/**
		 * Attributes that can be used with a ProgressBar.
		 */
		public static final int ProgressBar[] = {
			0x0101011f, 0x01010120, 0x01010136, 0x01010137, 0x01010138, 0x0101013c, 0x0101013f,
			0x01010140
		};
		public static final int ProgressBar_android_max = 2;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#maxHeight}
		 * attribute's value can be found in the {@link #ProgressBar} array.</p>
		 */
		public static final int ProgressBar_android_maxHeight = 1;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#maxWidth}
		 * attribute's value can be found in the {@link #ProgressBar} array.</p>
		 */
		public static final int ProgressBar_android_maxWidth = 0;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#progress}
		 * attribute's value can be found in the {@link #ProgressBar} array.</p>
		 */
		public static final int ProgressBar_android_progress = 3;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#secondaryProgress}
		 * attribute's value can be found in the {@link #ProgressBar} array.</p>
		 */
		public static final int ProgressBar_android_secondaryProgress = 4;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#progressDrawable}
		 * attribute's value can be found in the {@link #ProgressBar} array.</p>
		 */
		public static final int ProgressBar_android_progressDrawable = 5;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#minWidth}
		 * attribute's value can be found in the {@link #ProgressBar} array.</p>
		 */
		public static final int ProgressBar_android_minWidth = 6;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#minHeight}
		 * attribute's value can be found in the {@link #ProgressBar} array.</p>
		 */
		public static final int ProgressBar_android_minHeight = 7;
		/**
		 * Attributes that can be used with a SeekBar.
		 * @see #SeekBar_android_thumb
		 * @see #SeekBar_android_thumbOffset
		 */
		public static final int SeekBar[] = {
			0x01010142, 0x01010143
		};
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#thumb}
		 * attribute's value can be found in the {@link #SeekBar} array.</p>
		 */
		public static final int SeekBar_android_thumb = 0;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#thumbOffset}
		 * attribute's value can be found in the {@link #SeekBar} array.</p>
		 */
		public static final int SeekBar_android_thumbOffset = 1;
		/**
		 * Attributes that can be used with a Spinner.
		 * @see #Spinner_android_dropDownHeight
		 * @see #Spinner_android_dropDownHorizontalOffset
		 * @see #Spinner_android_dropDownSelector
		 * @see #Spinner_android_dropDownVerticalOffset
		 * @see #Spinner_android_dropDownWidth
		 * @see #Spinner_android_gravity
		 * @see #Spinner_android_popupBackground
		 * @see #Spinner_android_popupPromptView
		 * @see #Spinner_android_prompt
		 * @see #Spinner_android_spinnerMode
		 */
		public static final int Spinner[] = {
			0x010100af, 0x01010175, 0x01010176, 0x0101017b, 0x01010262, 0x01010283, 0x010102ac, 0x010102ad, 0x010102f1, 0x010103ed
		};
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#dropDownHeight}
		 * attribute's value can be found in the {@link #Spinner} array.</p>
		 */
		public static final int Spinner_android_dropDownHeight = 5;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#dropDownHorizontalOffset}
		 * attribute's value can be found in the {@link #Spinner} array.</p>
		 */
		public static final int Spinner_android_dropDownHorizontalOffset = 6;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#dropDownSelector}
		 * attribute's value can be found in the {@link #Spinner} array.</p>
		 */
		public static final int Spinner_android_dropDownSelector = 1;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#dropDownVerticalOffset}
		 * attribute's value can be found in the {@link #Spinner} array.</p>
		 */
		public static final int Spinner_android_dropDownVerticalOffset = 7;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#dropDownWidth}
		 * attribute's value can be found in the {@link #Spinner} array.</p>
		 */
		public static final int Spinner_android_dropDownWidth = 4;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#gravity}
		 * attribute's value can be found in the {@link #Spinner} array.</p>
		 */
		public static final int Spinner_android_gravity = 0;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#popupBackground}
		 * attribute's value can be found in the {@link #Spinner} array.</p>
		 */
		public static final int Spinner_android_popupBackground = 2;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#popupPromptView}
		 * attribute's value can be found in the {@link #Spinner} array.</p>
		 */
		public static final int Spinner_android_popupPromptView = 9;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#prompt}
		 * attribute's value can be found in the {@link #Spinner} array.</p>
		 */
		public static final int Spinner_android_prompt = 3;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#spinnerMode}
		 * attribute's value can be found in the {@link #Spinner} array.</p>
		 */
		public static final int Spinner_android_spinnerMode = 8;
		/**
		 * Attributes that can be used with a Theme.
		 * @see #Theme_android_disabledAlpha
		 */
		public static final int Theme[] = {
			0x01010033
		};
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#disabledAlpha}
		 * attribute's value can be found in the {@link #Theme} array.</p>
		 */
		public static final int Theme_android_disabledAlpha = 0;
	}

	/**
	 * Refer to <code>res/xml/settings.xml</code>.
	 */
	public static final class xml {
		public static final int settings = 0x7f050000;
	}
}
