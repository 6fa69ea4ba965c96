/*
 * Declares an activity with no members of its own, so all of its behaviour comes from
 * WBShareCallBackActivity.
 */
package com.rendanor.www.bsaAssociatorApp;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
