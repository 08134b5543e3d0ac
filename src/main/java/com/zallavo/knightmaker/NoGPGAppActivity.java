/*
 * A bare Cocos2dx activity with no Play Games code.
 */
package com.zallavo.knightmaker;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NoGPGAppActivity extends Cocos2dxActivity{
}
