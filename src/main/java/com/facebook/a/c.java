/*
 * Holds named int constants in one final class with no methods, read by callers as static fields.
 * Twenty values are given inline, and two more are set in the static initializer.
 */
package com.facebook.a;

public final class c {
	
		/**
		 * Fields initialized with a constant expression are compile-time constants, so classes
		 * that use them copy the number in when compiled and must be recompiled if it changes.
		 */
		public static final int com_facebook_usersettingsfragment_profile_name = 2131624606;
		public static final int com_facebook_picker_image = 2131624592;
		public static final int com_facebook_usersettingsfragment_logo_image = 2131624605;
		public static final int com_facebook_picker_list_view = 2131624587;
		public static final int com_facebook_picker_activity_circle = 2131624588;
		public static final int com_facebook_picker_top_bar = 2131624597;
		public static final int com_facebook_picker_done_button = 2131624598;
		public static final int com_facebook_picker_divider = 2131624599;
		public static final int com_facebook_picker_title_bar_stub = 2131624600;
		public static final int com_facebook_picker_title_bar = 2131624601;
		public static final int search_box = 2131624603;
		public static final int picker_subtitle = 2131624604;
		public static final int com_facebook_placepickerfragment_search_box_stub = 2131624602;
		public static final int com_facebook_usersettingsfragment_login_button = 2131624607;
		
		// Assigned in the static initializer, so these are not compile-time constants
		public static final int com_facebook_fragment_container;
		/**
		 * Because these two are set at run time, reading either one initializes class c first, and
		 * neither can serve as a switch case label.
		 */
		public static final int com_facebook_login_activity_progress_bar;
		
		public static final int com_facebook_picker_profile_pic_stub = 2131624593;
		public static final int com_facebook_picker_checkbox = 2131624591;
		
		public static final int com_facebook_picker_title = 2131624594;
		public static final int com_facebook_picker_row_activity_circle = 2131624590;
		
		public static final int com_facebook_picker_list_section_header = 2131624596;
		public static final int com_facebook_picker_checkbox_stub = 2131624595;
		
	
	/**
	 * These three lie between 2131623964 and 2131623975, below the 2131624586 to 2131624607 block
	 * used above, so no value is shared.
	 */
	public static final int small = 2131623975;
	public static final int large = 2131623973;
	public static final int normal = 2131623964;	

	static {
		// Runs once at class initialization; each blank final field must be assigned exactly once
		// here or compilation fails.
		com_facebook_fragment_container = 2131624586;
		com_facebook_login_activity_progress_bar = 2131624589;
	}
}
