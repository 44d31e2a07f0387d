/**
 * This class provides multi-lingual messages.
 * <p>
 * These messages are part of the user interface.
 * <p>
 * It uses a simple lookup of LCID.
 * <p>
 * If you want new or additional languages or strings added beyond English 
 *  add them here.
 * <p>
 * By default message IDs have the same values in all languages. Some languages may need
 * to have slightly different initialized arrays so the index used to acces a message is the same 
 * across all supported languages. Assigning new message ID values will have to updated with this 
 * index
 * value. 
 * 
 */

public class msgLogin {

    /**
     * Language ID for Japanese
     */
    public static final int LCID_JAPANESE = 1041;
    /**
     * Language ID for English USA
     */
    public static final int LCID_EN_UNITEDSTATES = 1033;

    /** Current locale or LCID... Default English USA
     */
    static private int nCurrentLCID = LCID_EN_UNITEDSTATES;

 
	/**
	 * Account Administrator
	 */
	public static final int CPQLOGIN_ACOUNTADMIN =	0;

	/**
	 * Name 
	 */
	public static final int CPQLOGIN_NAME =	1;

	/**
	 * Password 
	 */
	public static final int CPQLOGIN_PASSWORD =	2;

	/**
	 * Change Account 
	 */
	public static final int CPQLOGIN_CHGACCOUNT =	3;

	/**
	 * New Password
	 */
	public static final int CPQLOGIN_NEWPASSWORD =	4;

	/**
	 * Confirm Password:
	 */
	public static final int CPQLOGIN_CONFIRMPASSWORD =	5;

	/**
	 * Incorrect, Try again
	 */
	public static final int CPQLOGIN_INCORRECT =	6;

	/**
	 * Complete change form
	 */
	public static final int CPQLOGIN_COMPLETECHANGE =7;
	/**
	 * IDs 0 to 12 match the row order in both arrays. The lookup searches by the stored ID,
	 * though, so row order alone does not decide the result.
	 */
	public static final int CPQLOGIN_ENTERNEW =		8;
	public static final int CPQLOGIN_RETYPE =			9;
	public static final int CPQLOGIN_DONTMATCH =		10;
	public static final int CPQLOGIN_PROCESSING =	11;
	public static final int CPQLOGIN_ERASE =			12;


  	/**
    	 * English Language of all UI message strings.
         * 
	 */
	static final Object[][] msgEng = {
		{new Integer (CPQLOGIN_ACOUNTADMIN),	" Account Administrator"   	},
		{new Integer (CPQLOGIN_NAME),			" Name: "					},
		{new Integer (CPQLOGIN_PASSWORD),		" Password: "				},
		{new Integer (CPQLOGIN_CHGACCOUNT),		" Change Account"			},
		{new Integer (CPQLOGIN_NEWPASSWORD),	" New Password: "	},
		{new Integer (CPQLOGIN_CONFIRMPASSWORD), " Confirm Password: "	},
		{new Integer (CPQLOGIN_INCORRECT),      " Incorrect, try again..."	},
		{new Integer (CPQLOGIN_COMPLETECHANGE), " Complete change form."	},
		{new Integer (CPQLOGIN_ENTERNEW),       "Enter Name and Password."		},
		{new Integer (CPQLOGIN_RETYPE),			"Re-type Account Name..."	},
		{new Integer (CPQLOGIN_DONTMATCH),		"Passwords don't match!"	},
		{new Integer (CPQLOGIN_PROCESSING),		"processing login!"	},
		{new Integer (CPQLOGIN_ERASE),			" Erase "	}
	};

	/**
     * Japanese Language messages
	 *
	 */
	static final Object[][] msgJpn = {
		{new Integer (CPQLOGIN_ACOUNTADMIN),	" \u30a2\u30ab\u30a6\u30f3\u30c8\u7ba1\u7406\u8005"	},
		{new Integer (CPQLOGIN_NAME),			" \u540d\u524d: "	},
		{new Integer (CPQLOGIN_PASSWORD),		" \u30d1\u30b9\u30ef\u30fc\u30c9: "	},
		{new Integer (CPQLOGIN_CHGACCOUNT),		" \u30a2\u30ab\u30a6\u30f3\u30c8\u5909\u66f4"},
		{new Integer (CPQLOGIN_NEWPASSWORD),	" \u65b0\u3057\u3044\u30d1\u30b9\u30ef\u30fc\u30c9: "},
		{new Integer (CPQLOGIN_CONFIRMPASSWORD)," \u30d1\u30b9\u30ef\u30fc\u30c9\u306e\u78ba\u8a8d: "},
		{new Integer (CPQLOGIN_INCORRECT),      " \u7121\u52b9\u3067\u3059\u3002\u518d\u5ea6\u5b9f\u884c\u3057\u3066\u304f\u3060\u3055\u3044..."},
		{new Integer (CPQLOGIN_COMPLETECHANGE), " \u5909\u66f4\u5143\u3092\u6307\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044\u3002"	},
		{new Integer (CPQLOGIN_ENTERNEW),       "\u540d\u524d\u304a\u3088\u3073\u30d1\u30b9\u30ef\u30fc\u30c9\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002"},
		{new Integer (CPQLOGIN_RETYPE),			"\u30a2\u30ab\u30a6\u30f3\u30c8\u540d\u306e\u518d\u5165\u529b..."  },
		{new Integer (CPQLOGIN_DONTMATCH),		"\u30d1\u30b9\u30ef\u30fc\u30c9\u4e0d\u4e00\u81f4!"},
		{new Integer (CPQLOGIN_PROCESSING),		"\u30ed\u30b0\u30a4\u30f3\u4e2d!"},
		{new Integer (CPQLOGIN_ERASE),			" \u6d88\u53bb "}	
	};


   
	/**
	 * Get the message text for the current LCID.
	 * 
	 * @param ID Integer ID of the message in the message array.
	 * @return the requested locale string, or "NO MESSAGE" if the ID is unknown.
	 */
	public static String getString (int ID)
	{
		// An ID missing from the selected array returns "NO MESSAGE" in either language.
		String strMsg = "NO MESSAGE";
		// Any LCID other than 1041 falls back to the English array.
		Object dataMsg[][] = msgEng;
		
		// Select the correct message array based on the LCID
		if (nCurrentLCID == LCID_JAPANESE)
			dataMsg = msgJpn;

		// Look up the message with this ID
		for (int ii = 0; ii < dataMsg.length; ii++ ) {
			// The scan stops at the first matching row, so if an ID is listed twice, the later row
			// is never returned.
			if (ID == ((Integer)dataMsg[ii][0]).intValue()) {
				strMsg = (dataMsg[ii][1]).toString();
				break;
			} // End if
		} // End for

		return strMsg;
	}

	/**
	 * Set the current LCID and get the message text for it.
	 * 
	 * @param ID Integer ID of the message in the message array.
	 * @param LCID Language identifier.
	 * @return message The localized string for the message.
	 */
	public static String getString (int ID, int LCID)
	{
		// The LCID is static, so it also changes what every later one-argument getString call
		// returns, for all callers.
		nCurrentLCID = LCID;
		return getString (ID);
	}
	
	/**
	 * Get the default LCID of the current message array.
	 * 
	 * @return int value of the LCID.
	 */
	public static int getLCID ()
	{
		// This is the last LCID set, or 1033 if none was set.
		return nCurrentLCID;
	}
	
	/**
	 * Set the current LCID from a two character language symbol, such as en
	 * for English, and get the message text for it.
	 * 
	 * @param ID Integer ID of the message in the message array.
	 * @param aLang 2 character language tag that determines the language used
	 * 	to retrieve message strings. It is case sensitive; only "ja" selects
	 * 	Japanese, anything else selects English.
	 * @return the requested locale string for the String argument.
	 */
	public static String getString (int ID, String aLang)
	{
		/* Determine default LCID by 2 letter name, 
		 * ie "en" is english user settings
		 */ 
		if (aLang.equals ("ja"))
			nCurrentLCID = LCID_JAPANESE;
			
		else {
			// Any tag other than exactly "ja", such as "JA" or "ja-JP", resets to English. A null
			// tag throws NullPointerException at equals.
			nCurrentLCID = LCID_EN_UNITEDSTATES;
		}
			
		// get the ID from the default message array.
		return getString (ID);
	}
}
